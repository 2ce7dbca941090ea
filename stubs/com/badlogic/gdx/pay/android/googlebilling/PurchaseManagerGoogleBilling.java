// Stand-in for gdx-pay's Google Play purchase manager (gdx-pay-android-googlebilling, an Android
// library that needs the Play Store and Google's billing client): the billing service is not rebuilt.
// It answers unpaid: restore finds nothing, a purchase does not go through and no product has a price.
// Only a test's own call to setOwnedForTest makes it answer paid.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchaseManagerGoogleBilling implements PurchaseManager {
    private PurchaseObserver observer;
    private final List<String> ownedForTest = new ArrayList<String>();

    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    /** Tests only: purchase and restore of this product answer paid from now on. */
    public void setOwnedForTest(String identifier) {
        ownedForTest.add(identifier);
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        if (observer == null) throw new GdxPayException("No purchase observer installed");
        if (ownedForTest.contains(identifier)) {
            observer.handlePurchase(transaction(identifier));
        } else {
            observer.handlePurchaseError(new GdxPayException("Billing is not available in this build"));
        }
    }

    @Override
    public void purchaseRestore() {
        if (observer == null) throw new GdxPayException("No purchase observer installed");
        Transaction[] restored = new Transaction[ownedForTest.size()];
        for (int i = 0; i < restored.length; i++) restored[i] = transaction(ownedForTest.get(i));
        observer.handleRestore(restored);
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }

    private Transaction transaction(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        transaction.setPurchaseTime(new Date());
        return transaction;
    }
}
