package unnamed;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for the Facebook SDK's view helper (outside code that can't be had): reads the touch
 * listener already set on a view, or null when there is none or it can't be read.
 */
public final class TouchListenerFactory {

    public static View.OnTouchListener getOriginalListener(View view) {
        try {
            Method getInfo = View.class.getDeclaredMethod("getListenerInfo");
            getInfo.setAccessible(true);
            Object info = getInfo.invoke(view);
            Field field = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnTouchListener");
            field.setAccessible(true);
            return (View.OnTouchListener) field.get(info);
        } catch (Exception e) {
            return null;
        }
    }
}
