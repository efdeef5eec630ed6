package com.garrilix.wifi.vfun.utils;

import com.garrilix.wifi.R;

public class Config {

    public enum FUNCTION {
        PHONE_BOOST(R.string.phone_boost, 1),
        CPU_COOLER(R.string.cpu_cooler, 2),
        POWER_SAVING(R.string.power_saving, 3);

        public final int title;
        public final int id;

        FUNCTION(int title, int id) {
            this.title = title;
            this.id = id;
        }
    }
}
