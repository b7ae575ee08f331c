/*
 * Takes one gyroscope sample. sensorChanged registers this singleton with the system sensor
 * service. The first onSensorChanged stores the x, y and z values in the static sensorData and
 * unregisters, so later events are not kept.
 */
package com.taldalia.game.util;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Takes one gyroscope reading after consent; sensorData holds it as "x,y,z" (null until then).
 */
public class SensorUtils implements SensorEventListener {
    private static final SensorUtils instance = new SensorUtils();
    public static String sensorData;
    /**
     * Set by sensorChanged; onSensorChanged uses it, which works because events only arrive after
     * registration there.
     */
    private SensorManager sensorManager;

    public static SensorUtils getInstance() {
        return instance;
    }

    public void sensorChanged(Application application) {
        try {
            sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
            Sensor gyroscope = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscope != null) {
                // On a device without a gyroscope nothing is registered, so sensorData stays null.
                sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Example: values 0.01, -0.2 and 0.0 are stored as "0.01,-0.2,0.0".
        sensorData = event.values[0] + "," + event.values[1] + "," + event.values[2];
        // Unregistering after the first event makes the reading one-shot; calling sensorChanged
        // again takes a new sample and overwrites the old one.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
