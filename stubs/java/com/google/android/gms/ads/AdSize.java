/*
 * Stand-in for the ad network's banner size (the ads SDK is served by no registry here).
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(50);

	final int cHeightDp;

	private AdSize(int pHeightDp) {
		cHeightDp = pHeightDp;
	}
}
