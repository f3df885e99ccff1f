/*
 * Binds to the Google Play billing service and turns its remote calls into listener callbacks.
 * startSetup must run first: mService is set only once the connection arrives, and the query and
 * purchase calls read it afterwards. queryInventoryAsync and launchPurchaseFlow share one
 * in-progress flag, so only one of them may run at a time. The flag is cleared when the
 * operation's result is delivered, or, for a launched purchase, in handleActivityResult. Purchase
 * data on both paths must pass verifyPurchase before it becomes a Purchase, and
 * disposeWhenFinished either unbinds at once or waits until the running operation ends.
 */
package org.dalrodor.calculatorplus3.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/*
    Google Play in-app billing (API 3) for the fragment that owns it: binds to the billing service,
    queries the owned purchases, runs the purchase flow and checks each purchase's signature
    against the app's public key. Listeners are called on the main thread.
 */

public class IabHelper {

    /**
     * Codes 0, 1 and 3 are compared against and passed through from the billing service's
     * responses.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * The negative codes are produced only by this helper, when a call throws or its output can't
     * be used.
     */
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;

    private static final String TAG = "IabHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Handler on the main looper. queryInventoryAsync posts its result here, so flagEndAsync and
     * the listener run on the main thread rather than the worker thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;

    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    /**
     * Guard shared by flagStartAsync and flagEndAsync. mAsyncOperation names the running operation
     * for the exception message, and mDisposeAfterAsync makes flagEndAsync call dispose.
     */
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";
    private boolean mDisposeAfterAsync = false;

    /**
     * Set only when a buy intent is actually launched. handleActivityResult matches incoming
     * request codes against this value and then calls the stored listener.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Fragment fragment, String base64PublicKey) {
        // The fragment must be attached when this runs, because its activity is kept as the
        // context for package lookups, binding and unbinding.
        mContext = fragment.getActivity();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * The listener hears back either synchronously from the unavailable branch below, or later
     * from onServiceConnected once the bind completes.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                logDebug("Billing service connected.");
                // mService is set before the support check, so it stays set even if the check
                // fails or throws.
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try {
                    // Asks whether API 3 in-app items are supported for this package; any non-zero
                    // code becomes the failure response of the result.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Setup successful." : "Error checking for billing v3 support.");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                logDebug("Setup finished: " + result);
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // Clearing mService makes launchPurchaseFlow report billing unavailable until
                // onServiceConnected runs again.
                mService = null;
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, which bindService requires on current
        // Android releases, and limits the bind to Google Play's service.
        serviceIntent.setPackage("com.android.vending");
        // The short-circuit skips binding when no service answers the intent. On either failure
        // mServiceConn is nulled, so dispose won't unbind a connection that never bound.
        if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
                || !mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            IabResult result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device.");
            logDebug("Setup finished: " + result);
            listener.onIabSetupFinished(result);
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Throws before any thread starts if another operation holds the flag, and leaves that
        // operation untouched.
        flagStartAsync("refresh inventory");
        // Remote billing calls block their caller, so the query runs on a new worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The inventory reaches the listener even on failure; it then holds only what was
                // added before the error.
                final Inventory inventory = new Inventory();
                IabResult result;
                try {
                    result = queryPurchases(inventory);
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult finalResult = result;
                // flagEndAsync runs before the listener, so a deferred dispose happens first and
                // the listener may start another async operation.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        flagEndAsync();
                        logDebug("Query inventory finished: " + finalResult);
                        listener.onQueryInventoryFinished(finalResult, inventory);
                    }
                });
            }
        }).start();
    }

    // Puts each owned in-app purchase whose signature verifies in the inventory.
    private IabResult queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        logDebug("Querying owned items.");
        // Uses mService from the worker thread, so startSetup's connection must already have
        // arrived.
        Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = ownedItems.getInt(RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return new IabResult(response, "Error refreshing inventory (querying owned items).");
        }
        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // The two lists are parallel: the signature at index i belongs to the purchase data at
        // index i.
        for (int i = 0; i < purchaseDataList.size(); i++) {
            // A purchase that fails verification is only logged and skipped, and the result stays
            // OK. A JSONException from the Purchase constructor instead ends the loop and becomes
            // IABHELPER_BAD_RESPONSE in queryInventoryAsync.
            if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
                inventory.addPurchase(new Purchase(purchaseDataList.get(i)));
            } else {
                logDebug("Purchase signature verification failed, not adding item: " + purchaseDataList.get(i));
            }
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * On success the flag stays set and the result arrives only when the caller passes the
     * activity result to handleActivityResult. Every failure path clears the flag and calls the
     * listener synchronously with a null purchase.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        // This check comes after the flag is taken, so its failure path must still reach
        // flagEndAsync below.
        if (mService == null) {
            result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        } else try {
            logDebug("Constructing buy intent for " + sku);
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                // Google Play's purchase screen answers through the activity's onActivityResult
                // with this requestCode, which the caller must forward to handleActivityResult.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            result = new IabResult(response, "Unable to buy item");
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        flagEndAsync();
        logDebug("Purchase failed: " + result);
        listener.onIabPurchaseFinished(result, null);
    }

    /**
     * Returns false for other request codes, leaving them to the caller. A match always clears the
     * flag and reaches the stored purchase listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode) return false;
        flagEndAsync();

        IabResult result;
        Purchase purchase = null;
        // A null data intent counts as a bad response, and a missing RESPONSE_CODE extra counts as
        // OK.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            // An OK code paired with a non-OK activity result is reported as user cancelled. For
            // example, the user backs out: RESULT_CANCELED with code 0 gives 1. A non-zero code
            // from the service is kept as it is.
            result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_USER_CANCELED : response,
                    "Purchase did not complete.");
        } else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // The data and signature must both be present and verify before the JSON is parsed.
            if (!verifyPurchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            } else try {
                purchase = new Purchase(purchaseData);
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        logDebug("Purchase finished: " + result);
        mPurchaseListener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * While an operation runs, dispose is deferred to flagEndAsync. For a purchase flow, that
     * happens when handleActivityResult receives the matching result.
     */
    public void disposeWhenFinished() {
        if (mAsyncInProgress) {
            mDisposeAfterAsync = true;
        } else {
            dispose();
        }
    }

    private void dispose() {
        logDebug("Disposing.");
        // Unbinds only a connection that bindService accepted. The fields are then reset, so a
        // repeat call unbinds nothing.
        if (mServiceConn != null) mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
        mDisposeAfterAsync = false;
    }

    // SHA1withRSA signature of the purchase JSON, checked against the app's public key.
    private boolean verifyPurchase(String purchaseData, String signature) {
        // Null or empty data or signature is rejected before any key is built.
        if (TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) return false;
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            // The key is rebuilt from mSignatureBase64 on every call. Malformed Base64 or an
            // invalid key throws, is caught below, and the purchase counts as unverified.
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            verifier.update(purchaseData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            logDebug("Signature verification failed: " + e);
            return false;
        }
    }

    /**
     * Every path that takes the flag must reach flagEndAsync, otherwise each later operation
     * throws here.
     */
    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    /**
     * A deferred dispose runs as soon as the flag drops, so the service is unbound only after the
     * operation's result has been built.
     */
    private void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncInProgress = false;
        if (mDisposeAfterAsync) dispose();
    }

    private void logDebug(String message) {
        if (mDebugLog) Log.d(TAG, message);
    }
}
