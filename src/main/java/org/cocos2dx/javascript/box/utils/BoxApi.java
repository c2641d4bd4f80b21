/*
 * Performs a GET against the box server on a new background-priority thread and delivers the
 * parsed JSON object or the exception to the main thread. The URL is the configured server URL
 * plus the path, with the package name and channel id URL-encoded as query parameters. Exactly one
 * of the two callbacks runs for each call.
 */
package org.cocos2dx.javascript.box.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appbox.baseutils.GlobalConfig;

import org.cocos2dx.javascript.box.ThreadPriorityFactory;
import org.cocos2dx.javascript.box.appconfig.AppConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.Consumer;

/**
 * 盒子服务器的 GET 接口：后台线程请求，主线程回调
 */
class BoxApi {
    static void get(String path, Consumer<JSONObject> onSuccess, Consumer<Exception> onError) {
        // Created on the calling thread but bound to the main looper, so posts from the worker
        // land on the UI thread.
        Handler main = new Handler(Looper.getMainLooper());
        ThreadPriorityFactory.newThread("box_" + path, () -> {
            try {
                URL url = new URL(AppConfigManager.getInstance().getBoxServerUrl() + path
                        + "?pkg=" + URLEncoder.encode(AppConfigManager.getInstance().getpackageName(), "UTF-8")
                        + "&channel=" + URLEncoder.encode(GlobalConfig.getInstance().getChannelId(), "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // Any status other than 200, including other 2xx codes, goes to onError with the
                // path and code in the message.
                if (connection.getResponseCode() != 200) {
                    throw new Exception(path + " http " + connection.getResponseCode());
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(out);
                }
                // The body is decoded as UTF-8 and parsed by fastjson. A body that is not a JSON
                // object throws and is routed to onError.
                JSONObject json = JSON.parseObject(out.toString("UTF-8"));
                main.post(() -> onSuccess.accept(json));
            } catch (Exception e) {
                main.post(() -> onError.accept(e));
            }
        }).start();
    }
}
