package unnamed;

import com.garrilix.wifi.bean.AppConfigBean;

/**
 * The config in use. AppInitializer sets it before HomeActivity reads it, so it is never null
 * there.
 */
public class AppConfigHolder {

    public static AppConfigBean appConfig = new AppConfigBean();
}
