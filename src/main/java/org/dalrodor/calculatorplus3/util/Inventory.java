/*
 * Maps each owned purchase to its SKU, filled by IabHelper and read by SKU.
 */
package org.dalrodor.calculatorplus3.util;

import java.util.HashMap;
import java.util.Map;

/*
    The purchases the user owns, by SKU.
 */

public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        // A later purchase with the same SKU replaces the earlier one.
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
