/*
 * Wraps a billing client for subscription products as a lazily created singleton. The singleton is
 * built from a static application context that init must set first, and it holds the product ids
 * to query, cached product details and the purchases that passed verification. Every client call
 * goes through executeWhenReady, which runs it at once when connected or otherwise queues it in
 * ActionQueue and starts a connection. The queue later runs each action on a format 0 setup
 * result, or hands it the failure result on format 3 or on a disconnect. Store updates,
 * refreshPurchases results and locally built failures all pass through purchaseListener, which
 * verifies, records and acknowledges purchases before reporting the whole list to the callback.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * BillingManager handles subscription purchases through the billing client.
 * Get access to the billing manager using {@link #getInstance()} method
 *
 * You should initialize it before using.
 * <ol>
 * <li>
 *     Call {@link #init(Context)} method before {@link #getInstance()}
 * </li>
 * <li>
 *     Optionally call {@link #setPublicKey(String)} so purchase signatures are verified
 * </li>
 * <li>
 *     Call {@link #addSkus(List)} method to add the subscription ids to query
 * </li>
 * <li>
 *     Pass a callback using {@link #setCallback(SkuDetailsCallback)} to receive purchase updates
 * </li>
 * </ol>
 *
 * Note: the billing client connects on demand; queued actions run once setup finishes.
 *
 * The subscription state can be stored locally using {@link #saveSubscribed(boolean)} method
 */
public class BillingManager {
    /**
     * Name of the private preferences file and the boolean key in it that saveSubscribed writes
     * and readSubscribedPref reads.
     */
    public static final String CONTROL_PREFS_NAME = "in_app_billing_control";
    public static final String SUBSCRIBED_KEY = "is_subscribed";

    /**
     * Set only by init; the constructor dereferences it, so getInstance before init throws
     * NullPointerException.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    @SuppressLint("StaticFieldLeak")
    public static BillingManager INSTANCE;
    public SharedPreferences prefs;
    public boolean subscribed = false;

    public final BillingClient billingClient;
    /**
     * Checked with TextUtils.isEmpty, so a null key also turns verification off.
     */
    public String publicKey = "";
    public SkuDetailsCallback callback;
    /**
     * Null until the first successful query; after that querySkuDetails answers from this list
     * without contacting the client, so ids added later are never queried.
     */
    public List<Item> skuDetails;
    public List<String> skus = new ArrayList<>();
    /**
     * Only purchases that passed verification and are in state 1; refreshPurchases empties it
     * before each query, and this same list object is what the callback receives.
     */
    public final List<Purchase> purchases = new ArrayList<>();
    /**
     * Also serves as the connection listener passed to every startConnection call.
     */
    public ActionQueue actionQueue = new ActionQueue();
    /**
     * Action run once the billing client is connected
     */
    public interface ResultRunnable extends Runnable {
        /**
         * Called instead of {@link #run()} when billing setup fails or the service disconnects
         * <li>
         *     Call {@link ResultRunnable#onResult(AdSettings)} to ignore or handle
         *     the failed result
         * </li>
         * <li>
         *     Call {@link ResultRunnable#run()} to execute needed logic like: requesting data from billing client
         *     querying existing purchases, launching purchase flow etc.
         * </li>
         * @param billingResult object used to collect result about billing request
         */
        void onResult(AdSettings billingResult);
    }

    /**
     * The billing client calls this, and so do launchPurchaseFlow and refreshPurchases with their
     * own failure results and null lists, so a null list must be tolerated.
     */
    public PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(AdSettings billingResult, @Nullable List<Purchase> purchases) {
            // Only format 0 adds purchases; any other format goes straight to the callback with
            // the list as it already stands.
            switch (billingResult.getFormat()) {
                case 0: {
                    // A format 0 result with a null list returns here, and the callback is not
                    // notified.
                    if (purchases == null) {
                        return;
                    }
                    for (Purchase purchase : purchases) {
                        addVerifiedPurchase(purchase);
                    }
                    break;
                }
            }
            // The callback is dereferenced unchecked, so setCallback must run before any purchase
            // result can arrive.
            callback.onPurchases(billingResult, BillingManager.this.purchases);
        }
    };

    /**
     * Reads appContext, so init must have run; purchaseListener is registered here as the client's
     * listener for all purchase updates.
     */
    public BillingManager() {
        prefs = appContext.getSharedPreferences(BillingManager.CONTROL_PREFS_NAME, Context.MODE_PRIVATE);
        billingClient = BillingClient.newBuilder(appContext)
                .enablePendingPurchases()
                .setListener(purchaseListener)
                .build();
    }

    public static BillingManager getInstance() {
        if (INSTANCE == null) INSTANCE = new BillingManager();
        return INSTANCE;
    }

    /**
     * Must be called before {@link #getInstance()}
     * @param context for initializing billing manager
     */
    public static void init(Context context) {
        // Keeps the application context so that the static field does not hold whichever activity
        // was passed in.
        appContext = context.getApplicationContext();
    }

    /**
     * @param key Base64-encoded RSA public key used to verify purchase signatures; empty skips verification
     */
    public void setPublicKey(String key) {
        this.publicKey = key;
    }
    public void addSkus(List<String> skuList) {
        // A null list is ignored and repeated ids are kept.
        if (skuList == null) return;
        skus.addAll(skuList);
    }

    /**
     * Receives purchase updates together with the verified purchases
     * @param cb - callback interface for {@link AdSettings} and {@link Purchase}
     */
    public void setCallback(SkuDetailsCallback cb) {
        this.callback = cb;
    }
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * True if either the in-memory flag or the stored preference is true, so setSubscribed(false)
     * does not hide a stored true.
     */
    public boolean isSubscribed() {
        return subscribed || readSubscribedPref();
    }

    /**
     * @return boolean indicating what is saved locally
     */
    public boolean readSubscribedPref() {
        boolean isSubscribed = prefs.getBoolean(SUBSCRIBED_KEY, false);
        return isSubscribed;
    }
    /**
     * @param isSubscribed boolean indicating if user is subscribed or not
     */
    public void saveSubscribed(boolean isSubscribed) {
        // apply writes to disk in the background, but readSubscribedPref sees the new value at
        // once.
        prefs.edit().putBoolean(SUBSCRIBED_KEY, isSubscribed).apply();
    }
    /**
     * Obtain subscription details from store
     * @param itemsCallback object for obtaining result of async operation
     */
    public void querySkuDetails(final ItemsCallback itemsCallback) {
        // With no ids added, this returns without ever calling itemsCallback.
        if (skus.isEmpty()) return;
        // Return preloaded details
        if (skuDetails != null) {
            itemsCallback.onItems(skuDetails);
            return;
        }

        executeWhenReady(new ResultRunnable() {
            @Override
            public void onResult(AdSettings billingResult) {
                // Connection failure or disconnect reports null, the same as a failed query.
                itemsCallback.onItems(null);
            }

            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // Queries every added id as a subscription product.
                params.setSkusList(skus).setType("subs");

                billingClient.querySkuDetailsAsync(params.build(), (billingResult, list) -> {
                    // Only a format 0 result with a list is cached; any other result yields null
                    // and leaves the cache empty, so the next call queries again.
                    if (billingResult.getFormat() == 0 && list != null) {
                        skuDetails = list;
                        itemsCallback.onItems(skuDetails);
                    } else {
                        itemsCallback.onItems(null);
                    }
                });
            }
        });
    }
    /**
     * Launch purchase flow, including service connect
     *
     * @param activity - activity on top
     * @param item Item details for launching purchase flow
     */
    public void launchPurchaseFlow(Activity activity, final Item item) {
        // A null item still reaches the callback: a format 4 result carrying a message goes
        // through purchaseListener, as a store failure would.
        if (item == null) {
            AdSettings.AdSettingsBuilder billingResult = AdSettings.builder().setFormat(4)
                    .setUnitId("Item is unavailable for purchase.");
            purchaseListener.onPurchasesUpdated(billingResult.build(), null);
            return;
        }
        executeWhenReady(new ResultRunnable() {
            @Override
            public void onResult(AdSettings billingResult) {
                purchaseListener.onPurchasesUpdated(billingResult, null);
            }

            @Override
            public void run() {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(item)
                        .build();
                // The launch result is not inspected; the outcome arrives later through
                // purchaseListener, the client's registered listener.
                billingClient.launchBillingFlow(activity, flowParams);
            }
        });
    }

    /**
     * Query active subscription purchases.
     * When the query completes, {@link PurchasesUpdatedListener} interface receives on purchases updated callback
     *
     * @param billingCallback notified when the query finishes, may be null
     *
     */
    public void refreshPurchases(@Nullable final BillingCallback billingCallback) {
        // Cleared here, then again just before each result is delivered, because a queued action
        // may run later and purchaseListener may add entries in between.
        purchases.clear();
        executeWhenReady(new ResultRunnable() {
            @Override
            public void onResult(AdSettings billingResult) {
                purchases.clear();
                purchaseListener.onPurchasesUpdated(billingResult, null);
                if (billingCallback != null) billingCallback.onComplete();
            }

            @Override
            public void run() {
                // Synchronous query whose result is fed to purchaseListener as if it were a store
                // update, so verification and acknowledgement apply the same way.
                Purchase.PurchasesResult result = billingClient.queryPurchases("subs");
                purchases.clear();
                purchaseListener.onPurchasesUpdated(result.getBillingResult(), result.getPurchasesList());
                if (billingCallback != null) billingCallback.onComplete();
            }
        });
    }

    /**
     * For example, a purchase whose signature fails is dropped: it is neither listed nor
     * acknowledged.
     */
    private void addVerifiedPurchase(Purchase purchase) {
        boolean isSignatureValid = verifySignature(purchase.getOriginalJson(), purchase.getSignature());
        if (!isSignatureValid) return;

        // 1 is the purchased state
        if (purchase.getPurchaseState() == 1) {
            purchases.add(purchase);
            // Only unacknowledged purchases trigger a request, which goes through executeWhenReady
            // like every other client call.
            if (!purchase.isAcknowledged()) acknowledgePurchase(purchase);
        }
    }

    /**
     * Acknowledgement outcomes are discarded: both the failure path and the response listener do
     * nothing.
     */
    private void acknowledgePurchase(final Purchase purchase) {
        executeWhenReady(new ResultRunnable() {
            @Override
            public void onResult(AdSettings billingResult) {}
            @Override
            public void run() {
                AcknowledgeParams params =
                        AcknowledgeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(params, new AcknowledgeListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(AdSettings billingResult) {
                    }
                });
            }
        });
    }

    /**
     * Runs the action at once if the client is connected, otherwise queues it and starts the connection
     * @param ll will execute after setup is done
     */
    private void executeWhenReady(ResultRunnable ll) {
        // Each call made while the client is not ready queues one action and calls startConnection
        // again.
        if (billingClient.isReady()) {
            ll.run();
        } else {
            actionQueue.add(ll);
            billingClient.startConnection(actionQueue);
        }
    }

    /**
     * The first argument is the purchase JSON and the second its signature; both are forwarded in
     * that order, and a key that fails to parse yields false.
     */
    private boolean verifySignature(String tag, String purchaseData) {
        if (TextUtils.isEmpty(publicKey)) return true;
        try {
            return SignatureVerifier.verify(publicKey, tag, purchaseData);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decodes a Base64 X.509 RSA public key and checks a SHA1withRSA signature over the purchase
     * data.
     */
    public static class SignatureVerifier {
        /**
         * Verifies that the data was signed with the given signature.
         * @param purchaseData the signed data
         * @param dataSignature the signature of the data
         * @return true if the signature is valid
         */
        public static boolean verify(String publicKey, String purchaseData, String dataSignature) throws IOException {
            return verifyPurchase(publicKey, purchaseData, dataSignature);
        }
        // Public key, purchase data and purchase signature
        public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
            // Any empty input fails verification before the key is parsed.
            if ((TextUtils.isEmpty(signedData)) || (TextUtils.isEmpty(base64PublicKey)) || (TextUtils.isEmpty(signature))) {
                Log2.log(LOG_TAG, "Purchase verification failed: missing data.");
                return false;
            }

            // A malformed key throws IOException here, which propagates to the caller.
            PublicKey key = generatePublicKey(base64PublicKey);
            return verifySignatureWithKey(key, signedData, signature);
        }

        public static boolean verifySignatureWithKey(PublicKey key, String signedData, String signature) {
            byte[] signatureBytes;
            try {
                // Bad Base64 in the signature counts as a failed verification rather than an
                // exception.
                signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                Log2.log(LOG_TAG, "Base64 decoding failed.");
                return false;
            }
            try {
                Signature signatureAlgorithm = Signature.getInstance(SHA1_WITH_RSA);
                signatureAlgorithm.initVerify(key);
                // getBytes uses the platform default charset, UTF-8 on Android.
                signatureAlgorithm.update(signedData.getBytes());
                if (!signatureAlgorithm.verify(signatureBytes)) {
                    Log2.log(LOG_TAG, "Signature verification failed.");
                    return false;
                }
                return true;
            } catch (NoSuchAlgorithmException e) {
                // A missing algorithm is rethrown unchecked instead of being reported as a failed
                // check.
                throw new RuntimeException(e);
            } catch (InvalidKeyException e) {
                Log2.log(LOG_TAG, "Invalid key specification.");
            } catch (SignatureException e) {
                Log2.log(LOG_TAG, "Signature exception.");
            }
            // Reached after an invalid key or a signature exception, both treated as failed
            // verification.
            return false;
        }

        /**
         * Generates a PublicKey instance from a string containing the
         * Base64-encoded public key.
         *
         * @param encodedPublicKey Base64-encoded public key
         * @throws IOException if key specification is invalid
         */
        public static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
            try {
                byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
                KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
                // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo encoding once the Base64
                // is decoded.
                return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeySpecException e) {
                String msg = "Invalid key specification: " + e;
                Log2.log(LOG_TAG, msg);
                // Converted to IOException, which verifySignature turns into false.
                throw new IOException(msg);
            }
        }
        public static final String LOG_TAG = "IABUtil/Security";
        public static final String KEY_ALGORITHM = "RSA";
        public static final String SHA1_WITH_RSA = "SHA1withRSA";
    }

    /**
     * Holds actions until a connection attempt reports back; it is an inner class, so actions run
     * against this manager's client.
     */
    public class ActionQueue implements BillingStateListener {
        public List<ResultRunnable> pendingActions = new LinkedList<>();
        private void add(ResultRunnable runnable) {
            // Null actions are ignored so that the drain loops never meet one from this path.
            if (runnable == null) return;
            pendingActions.add(runnable);
        }

        @Override
        public void onBillingSetupFinished(AdSettings billingResult) {
            // Format 0 runs every queued action and format 3 fails them all; any other format
            // leaves them queued until a later setup result or a disconnect.
            switch (billingResult.getFormat()) {
                case 0:
                    if (pendingActions.isEmpty()) return;
                    Iterator<ResultRunnable> iterator = pendingActions.iterator();
                    while (iterator.hasNext()) {
                        ResultRunnable runnable = iterator.next();
                        // Each action is removed before it runs, so one that throws is not run
                        // again on a later setup.
                        iterator.remove();
                        if (runnable != null) runnable.run();
                    }
                    break;
                case 3:
                    flushPending(billingResult);
                    break;
            }
        }

        private void flushPending(AdSettings result) {
            if (pendingActions.isEmpty()) return;
            Iterator<ResultRunnable> iterator = pendingActions.iterator();
            while (iterator.hasNext()) {
                ResultRunnable runnable = iterator.next();
                iterator.remove();
                if (runnable != null) runnable.onResult(result);
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Every queued action receives a result built from -1 and an empty string.
            flushPending(StringHelper.createBuilder(-1, ""));
        }
    }
}
