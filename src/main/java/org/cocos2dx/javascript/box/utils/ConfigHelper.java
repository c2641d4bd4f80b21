/*
 * Fetches switch_config from the box server, maps it onto ConfigEntity and caches it in the static
 * configEntity before passing it to the callback on the main thread. Failures go straight to
 * onError and leave the previous entity in place.
 */
package org.cocos2dx.javascript.box.utils;

import android.content.Context;

/**
 * 盒子服务器的开关配置
 */
public class ConfigHelper {
    // 最近一次取到的配置
    public static ConfigEntity configEntity;

    public static void getConfigEntity(Context context, ConfigCallback callback) {
        BoxApi.get("switch_config", json -> {
            // fastjson maps keys to these snake_case field names; keys that are absent keep the
            // Java defaults of false and 0.
            configEntity = json.toJavaObject(ConfigEntity.class);
            callback.onSuccess(configEntity);
        }, callback::onError);
    }

    public interface ConfigCallback {
        void onError(Exception error);

        void onSuccess(ConfigEntity entity);
    }

    public static class ConfigEntity {
        public boolean location_flag;   // 申请定位权限
        public boolean sm_flag;         // 数盟
        public boolean td_flag;         // 同盾
        public boolean vv_flag;         // vivo 登录
        public boolean hs_flag;         // 安全 SDK
        public boolean tly_flag;        // 重力传感器
        public boolean dir_flag;        // 设备信息上报
        public boolean req_perm_flag;   // true 时不弹系统权限框
        public boolean ck_flag;         // 记录触摸
        public long per_dialog_delay;   // 权限弹框间隔，秒
    }
}
