/*
 * Keeps a purchase flag, a rate flag and three launch counters in a private preferences file named
 * app_prefs, reached through one lazily created shared instance. Each setter, increment and reset
 * writes with commit, so the change is saved before the call returns.
 */
package org.dalrodor.calculatorplus3;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class AppPreferences {
	/**
	 * Set on the first getInstance call; later calls return it and ignore their Context.
	 */
	private static AppPreferences sInstance;
	private SharedPreferences mPrefs;
	private static final String PREF_APP_RATE = "pref_app_rate";
	private static final String PREF_APP_PURCHASE = "pref_app_purchase";
	private static final String PREF_LAUNCH_COUNT = "pref_launch_count";
	private static final String AFTER_RATE_LAUNCH_COUNT = "pref_after_rateapp_launch_count";
	private static final String AFTER_Premium_LAUNCH_COUNT = "pref_after_premium_launch_count";
	private AppPreferences(Context context) {
		mPrefs = context.getSharedPreferences("app_prefs",Context.MODE_PRIVATE);
	}

	public static AppPreferences getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppPreferences(context);
		}
		return sInstance;
	}

	public boolean getAppPurchase() {
		return mPrefs.getBoolean(PREF_APP_PURCHASE, false);
	}

	public void setAppPurchase(boolean result) {
		Editor edit = mPrefs.edit();
		edit.putBoolean(PREF_APP_PURCHASE, result);
		edit.commit();
	}

	public boolean getAppRate() {
		// Defaults to true when the key has never been written.
		return mPrefs.getBoolean(PREF_APP_RATE, true);
	}

	public void setAppRate(boolean result) {
		Editor edit = mPrefs.edit();
		edit.putBoolean(PREF_APP_RATE, result);
		edit.commit();
	}

	public int getLaunchCount() {
		return mPrefs.getInt(PREF_LAUNCH_COUNT, 0);
	}

	/**
	 * Reads, then writes the value plus one, so a stored 3 becomes 4 and a missing key becomes 1.
	 */
	public void incrementLaunchCount() {
		int launch_count = getLaunchCount();
		Editor edit = mPrefs.edit();
		edit.putInt(PREF_LAUNCH_COUNT, launch_count + 1);
		edit.commit();
	}

	public int getLaunchCountAfterRate() {
		return mPrefs.getInt(AFTER_RATE_LAUNCH_COUNT, 0);
	}

	public void incrementAfterRateAppLaunchCount() {
		int launch_count = getLaunchCountAfterRate();
		Editor edit = mPrefs.edit();
		edit.putInt(AFTER_RATE_LAUNCH_COUNT, launch_count + 1);
		edit.commit();
	}

	public int getLaunchCountAfterPremium() {
		return mPrefs.getInt(AFTER_Premium_LAUNCH_COUNT, 0);
	}

	public void incrementAfterPremiumLaunchCount() {
		int launch_count = getLaunchCountAfterPremium();
		Editor edit = mPrefs.edit();
		edit.putInt(AFTER_Premium_LAUNCH_COUNT, launch_count + 1);
		edit.commit();
	}
	
	/**
	 * Removing the key makes getLaunchCountAfterPremium fall back to its default of 0.
	 */
	public void resetPremiumLaunchCount() {
		Editor edit = mPrefs.edit();
		edit.remove(AFTER_Premium_LAUNCH_COUNT);
		edit.commit();
	}
	
	/**
	 * Only the general launch count and the premium counter can be reset; the after-rate counter
	 * has no reset here.
	 */
	public void resetLaunchCount() {
		Editor edit = mPrefs.edit();
		edit.remove(PREF_LAUNCH_COUNT);
		edit.commit();
	}
}
