package com.garrilix.wifi.bean;

public class FlowExchangeBean {

    private int type;
    private String msg;
    private double flow;

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public double getFlow() {
        return flow;
    }
}
