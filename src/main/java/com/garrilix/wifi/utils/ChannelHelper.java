package com.garrilix.wifi.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.walle.ChannelInfo;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the APK's channel: a JSON map stored under id 0x71777777 in the APK signing block, which
 * sits right before the zip central directory.
 */
public class ChannelHelper {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final ChannelHelper INSTANCE = new ChannelHelper();

    public static ChannelHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the APK carries no channel block or cannot be read.
     */
    public ChannelInfo getChannelInfo(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String json = readChannelBlock(apk);
            if (json == null) {
                return null;
            }
            Map<String, String> values = ApiClient.GSON.fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
            return new ChannelInfo(values.get("channel"));
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile apk) throws Exception {
        // End of central directory: signature 0x06054b50, central directory offset at +16.
        long length = apk.length();
        long eocd = -1;
        for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
            if (readInt(apk, pos, 4) == 0x06054b50) {
                eocd = pos;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        long centralDir = readInt(apk, eocd + 16, 4);
        // The block ends with its size (8 bytes) and the magic "APK Sig Block 42" (16 bytes).
        byte[] magic = new byte[16];
        apk.seek(centralDir - 16);
        apk.readFully(magic);
        if (!"APK Sig Block 42".equals(new String(magic, Charset.forName("US-ASCII")))) {
            return null;
        }
        long blockSize = readInt(apk, centralDir - 24, 8);
        byte[] block = new byte[(int) blockSize - 24];
        apk.seek(centralDir - blockSize);
        apk.readFully(block);
        ByteBuffer pairs = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            int id = pairs.getInt();
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) pairLength - 4];
                pairs.get(value);
                return new String(value, Charset.forName("UTF-8"));
            }
            pairs.position(pairs.position() + (int) pairLength - 4);
        }
        return null;
    }

    private static long readInt(RandomAccessFile apk, long pos, int size) throws Exception {
        byte[] bytes = new byte[size];
        apk.seek(pos);
        apk.readFully(bytes);
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        return size == 8 ? buffer.getLong() : buffer.getInt() & 0xffffffffL;
    }
}
