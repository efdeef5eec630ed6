package unnamed;

public interface GoldListener {

    void onGuideRequest();

    void onGoldReward(int gold, String msg);

    void onRefreshTasks();
}
