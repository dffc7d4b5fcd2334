/*
 * Handles install-referrer broadcasts: each intent is first processed by dispatchReferrer and then
 * handed to every other receiver in this app that declares the same action. dispatchReferrer
 * URL-decodes the "referrer" extra and drops null, undecodable or empty values. It also stops when
 * ReferrerGuard.isBlocked() is true. Otherwise it marks the guard and passes the value to
 * RestrictionChecker, EventReporter and ReferrerReporter in that order.
 */
package com.melvalia.find.hidden.objects.puzzle.game.utils.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.net.URLDecoder;
import java.util.List;

import unnamed.EventReporter;
import unnamed.ReferrerGuard;
import unnamed.ReferrerReporter;
import unnamed.RestrictionChecker;

public class RefReceiver extends BroadcastReceiver {

    public static final String INSTALL_REFERRER_ACTION = "com.android.vending.INSTALL_REFERRER";

    /**
     * Forwards the intent to the other receivers of this package registered for
     * com.android.vending.INSTALL_REFERRER intents.
     */
    private void forwardToReferrerReceivers(Context context, Intent intent) {
        // The query can return receivers from any package; the checks below keep only this app's
        // own.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(new Intent(INSTALL_REFERRER_ACTION), 0);
        String action = intent.getAction();
        for (ResolveInfo resolveInfo : resolveInfos) {
            boolean isSamePackage = resolveInfo.activityInfo.packageName.equals(context.getPackageName());
            // Tests the incoming intent's action, so a broadcast with any other action is
            // forwarded to no receiver.
            boolean isInstallReferrer = INSTALL_REFERRER_ACTION.equals(action);
            // Skipping this class by name keeps it from creating a copy of itself and recursing.
            boolean isNotThis = !RefReceiver.class.getName().equals(resolveInfo.activityInfo.name);

            if (!(isSamePackage && isInstallReferrer && isNotThis)) {
                continue;
            }

            try {
                // Each receiver is built with its no-argument constructor and called
                // synchronously; if one fails, the error is printed and the loop goes on to the
                // next.
                BroadcastReceiver receiver = (BroadcastReceiver) Class
                        .forName(resolveInfo.activityInfo.name)
                        .newInstance();
                receiver.onReceive(context, intent);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatch runs before forwarding, so the guard is already marked when the other receivers
        // run.
        dispatchReferrer(intent);
        forwardToReferrerReceivers(context, intent);
    }

    public static void dispatchReferrer(Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        try {
            // A malformed percent escape throws here and ends processing, so nothing is reported.
            referrer = URLDecoder.decode(referrer, "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        if ("".equals(referrer)) {
            return;
        }
        if (ReferrerGuard.isBlocked()) {
            return;
        }
        ReferrerGuard.markChecked();
        RestrictionChecker.handleInstallReferrer(referrer);
        EventReporter.logBroadcastRefer(referrer);
        ReferrerReporter.report(referrer, "broadcast");
    }
}
