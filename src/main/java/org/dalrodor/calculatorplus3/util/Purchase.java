/*
 * Parses the signed purchase JSON once and keeps the SKU and developer payload.
 */
package org.dalrodor.calculatorplus3.util;

import org.json.JSONException;
import org.json.JSONObject;

/*
    An in-app purchase, read from the purchase JSON that Google Play signs.
 */

public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject purchase = new JSONObject(jsonPurchaseInfo);
        // getString throws JSONException when productId is missing, so the constructor fails.
        mSku = purchase.getString("productId");
        // optString does not throw when developerPayload is absent.
        mDeveloperPayload = purchase.optString("developerPayload");
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
