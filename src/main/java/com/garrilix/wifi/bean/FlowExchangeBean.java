/*
 * A mutable exchange request; UserInfoBinder sets only flow, in KB, and hands the object to the
 * gold listener's onFlowExchange.
 */
package com.garrilix.wifi.bean;

public class FlowExchangeBean {

    private int type;
    private String msg;
    private double flow;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public double getFlow() {
        return flow;
    }

    public void setFlow(double flow) {
        this.flow = flow;
    }
}
