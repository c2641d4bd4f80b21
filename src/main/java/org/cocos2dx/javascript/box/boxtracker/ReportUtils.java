/*
 * Fills the tracker's common parameters with the device id and channel id, so events sent after
 * init carry both.
 */
package org.cocos2dx.javascript.box.boxtracker;

import com.appbox.baseutils.GlobalConfig;
import com.g.is.DeviceIdUtils;

/**
 * 埋点初始化：设备与渠道作为每个事件的公共参数
 */
public class ReportUtils {
    public static void init() {
        MultiProcessBoxTracker.commonParams.put("device_id", DeviceIdUtils.getDeviceId());
        MultiProcessBoxTracker.commonParams.put("channel", GlobalConfig.getInstance().getChannelId());
    }
}
