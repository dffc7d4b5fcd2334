/*
 * Static helpers for screen-unit conversion and off-screen view measuring, all reading display
 * metrics from the application context held by Utils. The constructor throws, so the class is used
 * only through its static methods.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.Utils;

public final class ViewSizes {

    public ViewSizes() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public interface OnViewReadyListener {
        void onViewReady(View view);
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for non-negative input: at density 2.75,
     * 10dp gives 27.5 + 0.5 = 28 px; negative values truncate toward zero instead.
     */
    public static final int dp2px(float param) {
        return (int) ((param) * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static final int px2dp(float param) {
        return (int) ((param) / Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }


    public static final int sp2px(float param) {
        return (int) ((param) * Utils.getApp().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static final int px2sp(float param) {
        return (int) ((param) / Utils.getApp().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Converts a value given in a {@link TypedValue} unit to pixels; unknown units give 0.
     */
    public static float convertUnit(float value, int unit) {
        float scale;
        final DisplayMetrics metrics = Utils.getApp().getResources().getDisplayMetrics();
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                scale = metrics.density;
                break;
            case TypedValue.COMPLEX_UNIT_SP:
                scale = metrics.scaledDensity;
                break;
            // Points are 1/72 inch: at xdpi 320, 9pt becomes 9 × 320 / 72 = 40 px.
            case TypedValue.COMPLEX_UNIT_PT:
                value *= metrics.xdpi;
                scale = 0.013888889f;
                break;
            case TypedValue.COMPLEX_UNIT_IN:
                scale = metrics.xdpi;
                break;
            // Each millimetre is 1/25.4 inch, so 25.4mm comes out as xdpi pixels.
            case TypedValue.COMPLEX_UNIT_MM:
                value *= metrics.xdpi;
                scale = 0.03937008f;
                break;
            default:
                return 0;
        }
        return value * scale;
    }

    public static int[] measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params is measured as if it were match-parent wide and
        // wrap-content tall.
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The width spec comes from the layout width against a zero-size, unspecified parent spec.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int heightSpec;
        // A fixed positive height is measured exactly; match-parent or wrap-content heights are
        // left unspecified so the view reports its natural height.
        if (lpHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static int measuredWidth(View view) {
        return measureView(view)[0];
    }

    public static int measuredHeight(View view) {
        return measureView(view)[1];
    }

    /**
     * Runs the callback from the view's message queue rather than immediately; a null callback is
     * checked when the task runs and then skipped.
     */
    public static void postCallback(final View view, final OnViewReadyListener callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onViewReady(view);
                }
            }
        });
    }

}
