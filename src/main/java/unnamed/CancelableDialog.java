/*
 * Dialog whose cancellation by back key and by outside touch is decided by an optional
 * CancelPolicy, with an optional CancelCallback told before each cancel. Theme attributes set the
 * window gravity when the themed constructor runs and, on each show, a window width chosen by
 * screen orientation. The platform setters for cancelability are turned into no-ops, so the policy
 * is the only switch. With no policy set, both back and touch cancel the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.melvalia.find.hidden.objects.puzzle.game.R;

public class CancelableDialog extends Dialog{

    public interface CancelCallback{
        void onCancel();
    }
    /**
     * Null means no callback; it can be set through setCancelCallback or directly, since the field
     * is public.
     */
    public CancelCallback cancelCallback;

    public interface CancelPolicy{
        //确定触摸取消是否有效
        boolean allowTouchCancel();

        //确定背键取消是否有效
        boolean allowBackCancel();
    }
    /**
     * Null allows both back and outside-touch cancel.
     */
    public CancelPolicy cancelPolicy;

    public CancelableDialog(@NonNull Context context) {
        super(context);
    }

    public CancelableDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Only this constructor applies gravity, read from the theme's CancelableDialog styleable;
        // without the attribute the window is centered. The array is recycled before the window is
        // touched.
        TypedArray a = context.obtainStyledAttributes(themeResId,
                R.styleable.CancelableDialog);
        int gravity = a.getInt(R.styleable.CancelableDialog_android_gravity, Gravity.CENTER);
        a.recycle();
        getWindow().setGravity(gravity);
    }

    public CancelableDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Converts a dimension or fraction value into a window width in pixels; any other value type
     * leaves the window untouched. A fraction uses the screen width as both base and parent base,
     * so 50% or 50%p on a 1080 px wide screen both give 540.
     */
    private void applyWidth(TypedValue widthValue) {
        boolean widthOkay = true;
        int width = 0;
        DisplayMetrics screenMetrics = getContext().getResources().getDisplayMetrics();
        switch (widthValue.type) {
            case TypedValue.TYPE_NULL:
                break;
            case TypedValue.TYPE_DIMENSION:
                width = (int)widthValue.getDimension(screenMetrics);
                break;
            case TypedValue.TYPE_FRACTION:
                width = (int)widthValue.getFraction(screenMetrics.widthPixels, screenMetrics.widthPixels);
                break;
            default:
                widthOkay = false;
        }
        if (widthOkay) {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            window.setAttributes(params);
        }
    }

    /**
     * Cancels only on ACTION_DOWN outside the window when the policy allows it; when there is a
     * window, its decor view must already exist.
     */
    private boolean shouldDismissOnTouch(Context context, MotionEvent event) {
        return (cancelPolicy == null || cancelPolicy.allowTouchCancel())
                && event.getAction() == MotionEvent.ACTION_DOWN
                && isTouchOutside(context, event)
                && (getWindow() == null || getWindow().peekDecorView() != null);
    }

    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        // Touch coordinates are relative to the window, so a point counts as outside only beyond
        // the decor bounds widened by the slop: with slop 8 and width 600, x of -5 stays inside
        // and 609 is outside.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        Window window = getWindow();
        View decorView;
        // With no window there are no bounds to test, so the touch counts as outside.
        if (window == null) {
            return true;
        }
        decorView = getWindow().getDecorView();
        return x < -slop || y < -slop
                || x > (decorView.getWidth()+slop) || y > (decorView.getHeight()+slop);
    }

    @Override
    public void onBackPressed() {
        if (cancelPolicy == null || cancelPolicy.allowBackCancel()) {
            cancel();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event){
        // The event is consumed only when it cancels the dialog; otherwise false leaves it
        // unhandled.
        if(isShowing() && shouldDismissOnTouch(getContext(), event)){
            cancel();
            return true;
        }
        return false;
    }

    @Override
    public void show(){
        // The width comes from the dialog context's theme and is applied after the base show; if
        // the attribute for the current orientation is missing, the width is left as it is.
        super.show();
        Context context = getContext();
        TypedArray a = context.obtainStyledAttributes(R.styleable.CancelableDialog);
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if(isPortrait){
            if(a.hasValue(R.styleable.CancelableDialog_dialogPortraitFlexWidth)){
                TypedValue value = new TypedValue();
                a.getValue(R.styleable.CancelableDialog_dialogPortraitFlexWidth, value);
                applyWidth(value);
            } else{
                // Each return path recycles the TypedArray exactly once.
                a.recycle();
                return;
            }
        } else {
            if(a.hasValue(R.styleable.CancelableDialog_dialogLandscapeFlexWidth)){
                TypedValue value = new TypedValue();
                a.getValue(R.styleable.CancelableDialog_dialogLandscapeFlexWidth, value);
                applyWidth(value);
            } else{
                a.recycle();
                return;
            }
        }
        a.recycle();
    }

    @Override
    public void cancel(){
        // The callback runs before the base Dialog cancel, so it sees the dialog still showing.
        if(cancelCallback != null){
            cancelCallback.onCancel();
        }
        super.cancel();
    }

    /**
     * This call and setCanceledOnTouchOutside are ignored; back and outside-touch cancel are
     * decided by cancelPolicy in the overrides above.
     */
    @Override
    @Deprecated
    public void setCancelable(boolean flag) {
    }

    @Override
    @Deprecated
    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    public void setCancelCallback(CancelCallback cancelCallback){
        this.cancelCallback = cancelCallback;
    }

    /**
     * Passing null restores the default of allowing both kinds of cancel.
     */
    public void setCancelPolicy(CancelPolicy cancelPolicy){
        this.cancelPolicy = cancelPolicy;
    }
}
