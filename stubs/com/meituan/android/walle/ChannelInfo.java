// Stand-in for Walle's ChannelInfo (not served by the registry): the channel read from an APK's
// channel block.
package com.meituan.android.walle;

public class ChannelInfo {

    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
