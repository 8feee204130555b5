/*
 * Lazily created singleton that maps eight fixed channel keys to channel objects built once when
 * the class loads. getChannel looks a key up in the map and records the match in current, which is
 * null for an unknown key. isSupported checks the key array instead, so the two agree only while
 * every key has a map entry.
 */
package com.selrilor.android.ysepay.core.channel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ChannelManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ChannelManager instance;
    private PayChannel current;
    private static final String[] channelKeys = {
            "ali", "ali_web", "wx", "ept", "kl", "qq", "qq_web", "union_pay",};

    private static Map<String, PayChannel> channels = new HashMap<>();

    static {
        channels.put(channelKeys[0], new AliChannel());
        channels.put(channelKeys[1], new AliWebChannel());
        channels.put(channelKeys[2], new WxChannel());
        channels.put(channelKeys[3], new EptChannel());
        channels.put(channelKeys[4], new KlChannel());
        channels.put(channelKeys[5], new QqWalletChannel());
        channels.put(channelKeys[6], new QqWebChannel());
        channels.put(channelKeys[7], new UnionPayChannel());
    }

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    public PayChannel getChannel(String channel) {
        current = channels.get(channel);
        return current;
    }

    /**
     * 判断渠道是否支持
     * */
    public boolean isSupported(String channelName) {
        return Arrays.asList(channelKeys).contains(channelName);
    }
}
