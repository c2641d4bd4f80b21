/*
 * Fetches oaid_config from the box server and stores the raw JSON in shared preferences. When
 * asked, it then runs loadOAID, which logs the device id and notifies the listener.
 */
package org.cocos2dx.javascript.box.utils;

import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.SpUtils;
import com.g.is.DeviceIdUtils;

/**
 * OAID：先取盒子服务器的 OAID 配置，再取设备的 OAID
 */
public class OAIDUtils {
    private static final OAIDUtils INSTANCE = new OAIDUtils();

    public static OAIDUtils instance() {
        return INSTANCE;
    }

    /**
     * @param loadAfter 配置返回后是否接着取 OAID 并回调 listener
     */
    public void requestQAIDConf(boolean loadAfter, LoadOAIDListener listener) {
        BoxApi.get("oaid_config", json -> {
            // Stored as serialized JSON text; nothing in this class reads it back.
            SpUtils.putString("file_user_data", "key_oaid_config", json.toJSONString());
            if (loadAfter) {
                loadOAID(listener);
            }
        }, error -> LogUtils.log("OAIDUtils", "requestQAIDConf error " + error.getMessage()));
    }

    public void loadOAID(LoadOAIDListener listener) {
        LogUtils.log("OAIDUtils", "oaid " + DeviceIdUtils.getDeviceId());
        // A null listener is allowed when only the log line is wanted.
        if (listener != null) {
            listener.onLoad();
        }
    }

    public interface LoadOAIDListener {
        void onLoad();
    }
}
