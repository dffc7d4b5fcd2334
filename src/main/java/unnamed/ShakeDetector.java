/*
 * Calls the listener's onShake whenever a single reading's total acceleration, in multiples of
 * Earth gravity, exceeds SHAKE_THRESHOLD.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    public static final double SHAKE_THRESHOLD = 2.299999952316284;
    public OnShakeListener listener;

    public void setListener(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are ignored while no listener is set.
        if (listener != null) {

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            double gX = x / SensorManager.GRAVITY_EARTH;
            double gY = y / SensorManager.GRAVITY_EARTH;
            double gZ = z / SensorManager.GRAVITY_EARTH;

            // gForce will be close to 1 when there is no movement.
            double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);

            // Example: a reading of (0, 0, 23.0) gives 23.0 / 9.80665 ≈ 2.35 g, which is above the
            // threshold, so onShake fires.
            if (gForce > SHAKE_THRESHOLD) {
                // shake!
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
