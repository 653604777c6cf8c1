/*
 * Detects shaking from accelerometer readings and reports it to a Listener on the main thread.
 * start gets the sensor service and the accelerometer and registers this object at the fastest
 * rate. onSensorChanged samples at most once per 100 ms and estimates a speed from the change in
 * acceleration. On a strong change it re-posts a delayed message to ShakeHandler, which calls
 * notifyListener. stop unregisters and clears the handler, listener and sensor, so setListener is
 * needed again after a later start.
 */
package app.lifecycle;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ui.sizing.SdkContext;
import common.codec.text.strings.impl.StringDecoder;

import java.lang.ref.WeakReference;

/**
 * 晃动检测器。
 */
public class ShakeDetector implements SensorEventListener {
    /** 晃动监听器。 */
    public Listener listener;

    /** 用于获取传感器的系统服务。 */
    public SensorManager sensorManager;

    /** 用于监听晃动的传感器。 */
    public Sensor sensor;

    /** 延迟分发晃动回调。 */
    public ShakeHandler handler;

    // 上次检测时间
    public long lastTime;

    /**
     * Previous axis readings; they start at 0, so the first sample is compared against zero.
     */
    public float lastX;
    public float lastY;
    public float lastZ;

    public ShakeDetector() {
        handler = new ShakeHandler(this);
    }

    /**
     * 执行晃动监听的回调方法。
     */
    private void notifyListener() {
        if (this.listener != null) {
            this.listener.onShake();
        }
    }

    public void start() {
        if (handler == null) {
            handler = new ShakeHandler(this);
        }
        if (sensorManager == null) {
            sensorManager = (SensorManager) SdkContext.getApplication().getSystemService(StringDecoder.decode(new byte[0], 230));
        }
        if (sensorManager != null && sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensorManager != null && sensor != null) {
            // Registration happens only when both the service and an accelerometer exist; on a
            // device without one, start does nothing.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (handler != null) {
            handler.removeMessages(10011);
            handler = null;
        }
        listener = null;
        sensor = null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 计算晃动速率。
            long curTime = System.currentTimeMillis();
            // On the first event lastTime is 0, so the interval is the whole current time in
            // milliseconds and the computed speed is close to zero.
            long timeInterval = curTime - lastTime;
            // 每 100 毫秒检测一次即可。
            if (timeInterval < 100) {
                return;
            }
            lastTime = curTime;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;
            // Speed is the length of the change vector per millisecond, times 10000. Example: a
            // change of (3, 4, 0) over 100 ms gives 5 / 100 * 10000 = 500. Reaching 3000 in 100 ms
            // needs a change of length 30.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
            if (speed >= 3000) {
                // Removing before resending debounces a burst of strong readings into one pending
                // message, so onShake fires once, 300 ms after the last strong reading.
                handler.removeMessages(10011);
                handler.sendEmptyMessageDelayed(10011, 300);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface Listener {
        /**
         * 晃动回调方法。
         */
        void onShake();
    }

    /**
     * Uses the main looper so onShake runs on the main thread; the weak reference keeps pending
     * messages from holding the detector.
     */
    public static class ShakeHandler extends Handler {
        public final WeakReference<ShakeDetector> owner;

        public ShakeHandler(ShakeDetector detector) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(detector);
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner == null) {
                return;
            }
            ShakeDetector detector = owner.get();
            if (detector == null) {
                return;
            }
            switch (msg.what) {
                case 10011:
                    detector.notifyListener();
                    break;
            }
        }
    }
}
