package com.garrilix.wifi.vfun.utils;

import com.garrilix.wifi.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class Config
{

    /** Hawk key of the package names the scan skips; edited on the IGNORE screen. */
    public static final String KEY_IGNORE = "KEY_IGNORE_LIST";

    public static List<String> getIgnoreList()
    {
        return Hawk.get(KEY_IGNORE, new ArrayList<String>());
    }

    public enum FUNCTION
    {
        PHONE_BOOST(R.string.phone_boost, 1, R.string.boost_done),
        CPU_COOLER(R.string.cpu_cooler, 2, R.string.cool_down_done),
        POWER_SAVING(R.string.power_saving, 3, R.string.saving_done);

        public final int title;
        public final int id;
        /** What the result screen says was done. */
        public final int done;

        FUNCTION(int title, int id, int done)
        {
            this.title = title;
            this.id = id;
            this.done = done;
        }
    }
}
