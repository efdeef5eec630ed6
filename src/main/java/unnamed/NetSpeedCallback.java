/*
 * Callbacks that HomeMainPage implements and passes to HomeNetSpeedView: gold, list reloads, sign
 * and flow exchange requests, connection changes and the tool tap.
 */
package unnamed;

import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeSignTask;

public interface NetSpeedCallback {

    void onGold(int gold);

    void onRefreshTasks();

    void submitFlowExchange(FlowExchangeBean data);

    void onGoldAdded(int gold, boolean sign);

    void onSignTask(HomeSignTask data);

    void onSignItem(HomeMainSignBean data);

    void onCountChanged(int count);

    void onWifiChanged(String wifiMsg);

    void onToolClicked();
}
