package com.facebook;

import android.content.Context;
import android.os.AsyncTask;

import com.blankj.utilcode.util.Utils;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Facebook SDK's global settings (outside code that can't be had): the
 * application context and the executor the SDK's background work runs on.
 */
public final class FacebookSdk {

    public static Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    /**
     * Unlike the real SDK, this skips the check that the SDK was initialized.
     */
    public static Context getApplicationContext() {
        return Utils.getApp();
    }
}
