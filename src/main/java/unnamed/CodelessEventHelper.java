/*
 * Wraps a view's existing touch listener so that each ACTION_UP also logs an app event through the
 * Facebook SDK. The event is named by an EventBinding, and its parameters are built from the root
 * and host views. The wrapped listener still receives every event and decides the return value.
 * createListener is a plain factory for this listener.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.FacebookSdk;

import java.lang.ref.WeakReference;

public class CodelessEventHelper{
    public static final String TAG="丨I1I11";

    public static class CodelessTouchListener implements View.OnTouchListener{
        public boolean initialized=false;

        public WeakReference<View> rootView;
        public WeakReference<View> hostView;

        @Nullable
        public View.OnTouchListener delegate;
        public EventBinding eventBinding;

        public CodelessTouchListener(EventBinding eventBinding,
            View rootView, View hostView){
            // Any null argument leaves initialized false and every field null; such a listener
            // logs nothing and reports touches as unhandled.
            if(eventBinding==null||hostView==null||rootView==null){
                return;
            }

            // The host view's current listener is kept as the delegate, so its behavior continues
            // alongside logging.
            this.delegate=TouchListenerFactory.getOriginalListener(
                hostView
            );
            this.eventBinding=eventBinding;
            // Weak references keep the listener from holding the views alive; get() may then
            // return null, and that null is passed on to ParametersBuilder.
            this.rootView=new WeakReference<>(rootView);
            this.hostView=new WeakReference<>(hostView);

            this.initialized=true;
        }

        public boolean isEnabled(){
            return this.initialized;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent){
            // Logging happens only on release and before the delegate is called.
            if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                sendEvent();
            }

            return this.delegate!=null
                &&this.delegate.onTouch(view,motionEvent);
        }

        private void sendEvent(){
            if(eventBinding==null){
                return;
            }

            final String eventName=eventBinding.getEventName();
            final Bundle parameters=ParametersBuilder.build(
                eventBinding,
                rootView.get(),
                hostView.get()
            );

            // The sum value arrives as a string and is replaced under the same key by its parsed
            // double.
            if(parameters.containsKey("_valueToSum")){
                parameters.putDouble("_valueToSum",
                    NumberParser.parseDouble(parameters.getString(
                        "_valueToSum")));
            }
            parameters.putString("_is_fb_codeless","1");

            // Logging is posted to the SDK executor, so the touch thread does not wait for it; the
            // name and bundle are final so the Runnable can capture them.
            FacebookSdk.getExecutor().execute(new Runnable(){
                @Override
                public void run(){
                    com.facebook.appevents.AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(eventName,parameters);
                }
            });
        }
    }

    public static CodelessTouchListener createListener(EventBinding binding,
        View rootView, View hostView){
        return new CodelessTouchListener(binding,rootView,hostView);
    }
}
