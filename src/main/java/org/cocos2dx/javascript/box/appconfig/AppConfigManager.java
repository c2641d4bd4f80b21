/*
 * Reads SDK keys, the package name and the box server URL from string resources through the
 * application Context, with one getter per resource. Values are fetched on every call rather than
 * cached, so the application context must already be set.
 */
package org.cocos2dx.javascript.box.appconfig;

import com.huix.game.R;

import org.cocos2dx.javascript.BaseApplication;

/**
 * 应用配置：各 SDK 的 key、包名与盒子服务器地址，来自 res/values/config.xml
 */
public class AppConfigManager {
    private static final AppConfigManager INSTANCE = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    private String get(int id) {
        return BaseApplication.getContext().getString(id);
    }

    public String getSMKEY() { return get(R.string.sm_key); }

    public String getTalkingDataKey() { return get(R.string.talking_data_key); }

    public String getBuglyAppID() { return get(R.string.bugly_app_id); }

    public String getMQAppKey() { return get(R.string.mq_app_key); }

    public String getVivoAppId() { return get(R.string.vivo_app_id); }

    public String getAdAppId() { return get(R.string.ad_app_id); }

    public String getpackageName() { return get(R.string.config_package_name); }

    /**
     * BoxApi appends the request path directly to this value, so the URL has to end with its own
     * separator.
     */
    public String getBoxServerUrl() { return get(R.string.box_server_url); }
}
