/*
 * Builds a GET address from name/value pairs, fetches and parses it on a shared thread pool, and
 * hands the result to a Callback through a main-looper Handler. get is the entry point and fetch
 * is its blocking helper.
 */
package com.garrilix.wifi.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one HTTP helper. Requests go to the base address in R.string.api_base_url as GET with
 * query parameters, off the main thread; the answer is {"code":0,"msg":"","data":...} and the
 * callback gets data (parsed with Gson) or the failure message, on the main thread.
 */
public class ApiClient {

    /**
     * get posts either onSuccess or onFailure for a request, and always on the main thread.
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onFailure(String msg);
    }

    public static final Gson GSON = new Gson();
    /**
     * A cached pool reuses idle worker threads or starts new ones, so parallel requests don't wait
     * behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * params are name, value pairs; a null value is left out.
     */
    public static <T> void get(String path, Type type, Callback<T> callback, String... params) {
        Uri.Builder builder = Uri.parse(AppApplication.getAppContext().getString(R.string.api_base_url) + path).buildUpon();
        // Pairs are read two at a time, and i + 1 < length drops a trailing unpaired name:
        // ("a","1","b") sends only a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                builder.appendQueryParameter(params[i], params[i + 1]);
            }
        }
        final String url = builder.build().toString();
        EXECUTOR.execute(() -> {
            try {
                // A body that isn't a JSON object, or one with no code field, throws here and ends
                // in onFailure through the catch.
                JsonObject root = new JsonParser().parse(fetch(url)).getAsJsonObject();
                if (root.get("code").getAsInt() != 0) {
                    String msg = root.has("msg") ? root.get("msg").getAsString() : "error";
                    MAIN.post(() -> callback.onFailure(msg));
                    return;
                }
                // type sets the result's shape: JsonObject.class keeps the raw data object, and a
                // missing data field gives null.
                T data = GSON.fromJson(root.get("data"), type);
                MAIN.post(() -> callback.onSuccess(data));
            } catch (Exception e) {
                LogUtils.e("ApiClient", url + " : " + e);
                // getMessage can be null; String.valueOf turns that into the text "null", so
                // onFailure still gets a string.
                MAIN.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
            }
        });
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // For status 400 and above the error stream is read, so a JSON error body from the server
        // still reaches the code check.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // finally makes the disconnect happen even when reading throws.
            connection.disconnect();
        }
    }
}
