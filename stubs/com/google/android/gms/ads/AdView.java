/*
 * Stand-in for the ad SDK's banner view, which is not rebuilt here: it is inflated from the
 * layouts, and no ad ever loads, so it stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * No ad ever loads in this stub, unlike the SDK's AdView.
	 */
	public void loadAd(AdRequest request) {
	}
}
