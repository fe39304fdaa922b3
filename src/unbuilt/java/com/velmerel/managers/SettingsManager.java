package com.velmerel.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velmerel.Quotes;

public class SettingsManager {

	private static final String PREF_FIRST_TIME = "pref_first_time_com.velmerel.vocabulary";
	private static final String PREMIUM = "premium_com.velmerel.vocabulary";
	private static final String PREF_HAS_CHECKED_BILLING = "pref_has_checked_billing_com.velmerel.vocabulary";

	public static void setFirstTime(boolean firstTime) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor edit = p.edit();
		edit.putBoolean(PREF_FIRST_TIME, firstTime);
		edit.commit();
	}

	public static boolean isPremium() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
		return p.getBoolean(PREMIUM, false);
	}

	public static void setPremium(boolean premium) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor edit = p.edit();
		edit.putBoolean(PREMIUM, premium);
		edit.commit();
	}

	public static boolean isBillingChecked() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
		return p.getBoolean(PREF_HAS_CHECKED_BILLING, false);
	}

	public static void setBillingChecked(boolean billingChecked) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor edit = p.edit();
		edit.putBoolean(PREF_HAS_CHECKED_BILLING, billingChecked);
		edit.commit();
	}

	public static boolean isFirstTime() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
		return p.getBoolean(PREF_FIRST_TIME, true);
	}

	public static void removeSettings() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor edit = p.edit();
		edit.remove(PREF_FIRST_TIME);
		edit.apply();
	}

	public static Context getContext() {
		return Quotes.getInstance();
	}

}
