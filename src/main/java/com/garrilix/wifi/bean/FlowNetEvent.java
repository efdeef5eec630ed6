/*
 * An immutable snapshot of the flow pool that PollingService.count posts: flowNetCount is the
 * stored byte total, flowRewardGoldCount the pool's gold, addGold the rise since the previous
 * post, and full whether the pool reached its cap.
 */
package com.garrilix.wifi.bean;

public class FlowNetEvent {

    private final long flowNetCount;
    private final int flowRewardGoldCount;
    private final int addGold;
    private final boolean full;

    public FlowNetEvent(long flowNetCount, int flowRewardGoldCount, int addGold, boolean full) {
        this.flowNetCount = flowNetCount;
        this.flowRewardGoldCount = flowRewardGoldCount;
        this.addGold = addGold;
        this.full = full;
    }

    public long getFlowNetCount() {
        return flowNetCount;
    }

    public int getFlowRewardGoldCount() {
        return flowRewardGoldCount;
    }

    public int getAddGold() {
        return addGold;
    }

    public boolean isFull() {
        return full;
    }
}
