/*
 * Stand-in for the ad network's banner view (the ads SDK is served by no registry here, and no ad
 * service is rebuilt): a plain placeholder where the banner goes. It loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context pContext) {
		super(pContext);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	public void setAdUnitId(String pAdUnitId) {
	}

	public void setAdSize(AdSize pAdSize) {
		setMinHeight((int) (pAdSize.cHeightDp * getResources().getDisplayMetrics().density));
	}

	public void loadAd(AdRequest pRequest) {
	}
}
