/*
 * Stores the running application in a static field when it is created, then initialises billing
 * and premium state. Other classes use getInstance to reach a context without having one passed
 * in.
 */
package com.subs.billing.helper;

import android.app.Application;

import unnamed.BillingManager;
import unnamed.PremiumManager;

/**
 * The app's base application: it keeps the running instance for code with no context at hand and
 * hands the billing manager its context and
 * the subscription state.
 */
public class BaseSubsApplication extends Application {
    public static BaseSubsApplication instance;

    public static BaseSubsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before the managers initialise, so they can already call
        // getInstance; before this runs, getInstance returns null.
        instance = this;
        BillingManager.init(this);
        PremiumManager.init();
    }
}
