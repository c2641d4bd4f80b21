/*
 * Builds tracking events by merging the shared common parameters with per-event ones, then hands
 * them to ReportHandler.
 */
package org.cocos2dx.javascript.box.boxtracker;

import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 盒子埋点：事件带上公共参数后交给 ReportHandler 上报
 */
public class MultiProcessBoxTracker {
    static final Map<String, String> commonParams = new HashMap<>();

    public static void onEvent(String event, Map<String, String> params) {
        // The copy starts from commonParams and the caller's values are layered on top, so the
        // caller wins on a duplicate key; commonParams itself is left unchanged.
        Map<String, String> report = new HashMap<>(commonParams);
        if (params != null) {
            report.putAll(params);
        }
        ReportHandler.onCoreEvent(event, report);
    }

    public static void onPageResume(String pageId, Map<String, String> params) {
        // Unlike onEvent, params must not be null here, and the caller's map gains a page_id
        // entry.
        params.put("page_id", pageId);
        onEvent("b_enter_page", params);
    }

    public static void onPagePause(String pageId, Map<String, String> params) {
        params.put("page_id", pageId);
        onEvent("b_pause_page", params);
    }
}
