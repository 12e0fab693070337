/*
 * Stand-in for the ad SDK's full-screen ad, which is not rebuilt here: no ad ever loads, so
 * isLoaded() answers false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * This stub always answers false, unlike the SDK, which answers true once an ad has loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
