/*
 * Collects gravity-sensor readings while registered and can send them as one u_gravity_sensor
 * event on unregister. initSensor must run before registerListener; without it, or on a device
 * with no gravity sensor, registering does nothing. Readings build up in one shared buffer until
 * unRegisterListener clears it.
 */
package org.cocos2dx.javascript.box.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 重力传感器：注册期间记下读数，注销时上报
 */
public class SensorBdEventUtil implements SensorEventListener {
    private static final SensorBdEventUtil INSTANCE = new SensorBdEventUtil();
    private SensorManager sensorManager;
    /**
     * Grows with each reading. Two readings give "0.10,9.80,0.00;0.12,9.79,0.01;" with count 2.
     */
    private final StringBuilder samples = new StringBuilder();
    private int count;

    public static SensorBdEventUtil instance() {
        return INSTANCE;
    }

    public void initSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerListener() {
        // Null-safe against a missing initSensor call and against a device without a gravity
        // sensor.
        Sensor gravity = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (gravity != null) {
            sensorManager.registerListener(this, gravity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * @param report 是否上报注册期间的读数
     */
    public void unRegisterListener(boolean report) {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Nothing is sent if no reading arrived. The buffer and count are reset either way, so
        // report=false simply discards the readings.
        if (report && count > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("count", String.valueOf(count));
            params.put("gravity", samples.toString());
            MultiProcessBoxTracker.onEvent("u_gravity_sensor", params);
        }
        samples.setLength(0);
        count = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        count++;
        // Each reading adds x,y,z, rounded to two decimals, followed by a semicolon.
        samples.append(String.format("%.2f,%.2f,%.2f;", event.values[0], event.values[1], event.values[2]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
