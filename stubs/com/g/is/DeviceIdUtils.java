// Stand-in for the device-id library: one random id per install, kept in SharedPreferences.
package com.g.is;

import com.appbox.baseutils.SpUtils;

import java.util.UUID;

public class DeviceIdUtils {
    public static String getDeviceId() {
        String id = SpUtils.getString("file_device", "device_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SpUtils.putString("file_device", "device_id", id);
        }
        return id;
    }
}
