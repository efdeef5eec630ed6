/*
 * Receives sign-in task data, a single sign item, and WiFi connection change messages.
 */
package unnamed;

import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeSignTask;

public interface SignListener {

    void onSignTask(HomeSignTask data);

    void onSignItem(HomeMainSignBean data);

    void onWifiConnectChanged(String wifiMsg);
}
