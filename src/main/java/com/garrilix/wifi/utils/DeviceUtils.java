package com.garrilix.wifi.utils;

public class DeviceUtils {

    public static boolean isSpecialDevice() {
        return false; // TODO(C)
    }
}
