// Stand-in for the maker's base utils: the app's global settings, read from the manifest.
package com.appbox.baseutils;

public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private String channelId;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public String getChannelId() {
        if (channelId == null) {
            reload();
        }
        return channelId;
    }

    public void reload() {
        channelId = ChannelUtils.getChannel(ContextHolder.getContext());
    }
}
