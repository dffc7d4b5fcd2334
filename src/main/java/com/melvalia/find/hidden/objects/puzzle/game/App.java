/*
 * Holds the process-wide state that screens read and write. BaseActivity checks splashDone each
 * time a screen is created, to decide whether to send it to the splash.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import com.subs.billing.helper.BaseSubsApplication;

/**
 * The application. splashDone turns true once the splash has run; the VIP pages leave the page
 * name, its style and its close delay in the fields for the subscription event.
 */
public class App extends BaseSubsApplication {
    public boolean splashDone = false;
    public String subscribeFrom;
    public String subscribePage;
    public int closeTime;
}
