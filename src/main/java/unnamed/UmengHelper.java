package unnamed;

import android.content.Context;

import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng set-up in two steps: preInit readies the settings and collects nothing; init starts the
 * SDK once.
 */
public class UmengHelper {

    public static void preInit(Context context) {
        UMConfigure.setLogEnabled(AppApplication.isDebug);
    }

    public static boolean shouldInit(Context context) {
        return !AppApplication.umengInited;
    }

    public static synchronized void init(Context context) {
        if (AppApplication.umengInited) {
            return;
        }
        UMConfigure.init(context, context.getString(R.string.umeng_app_key), AppApplication.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, null);
        AppApplication.umengInited = true;
    }
}
