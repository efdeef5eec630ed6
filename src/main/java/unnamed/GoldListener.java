package unnamed;

import com.garrilix.wifi.bean.FlowExchangeBean;

/**
 * What the home rows ask of HomeNetSpeedView: the guide's next step, gold, a reload, the flow
 * exchange of the gold pool and (SignListener) the sign row.
 */
public interface GoldListener extends SignListener {

    void onGuideRequest();

    void onGoldReward(int gold, String msg);

    void onRefreshTasks();

    void onFlowExchange(FlowExchangeBean data);
}
