/*
 * Keeps one process-wide ad-free flag behind static accessors; AdMob.loadAd reads it and shows no
 * ad while it is true.
 */
package com.zalbeza.android.fwk.banner;

import java.io.Serializable;

public final class AdFree implements Serializable {
	// ---[ ATTRIBUTES ]---------
	private static final long serialVersionUID = -4592668668884431332L;
	private static Boolean cStatus = false;

	// ---[ METHODS ]-------

	private AdFree() {
	}

	public static void setStatus(Boolean pStatus) {
		cStatus = pStatus;
	}

	public static Boolean getStatus() {
		return cStatus;
	}
}
