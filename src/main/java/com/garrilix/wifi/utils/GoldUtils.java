package com.garrilix.wifi.utils;

public class GoldUtils {

    /**
     * Gold is kept as text (KEY_USER_GOLD); anything that is not a whole number counts as 0.
     */
    public static int parseGold(String gold) {
        try {
            return Integer.parseInt(gold.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
