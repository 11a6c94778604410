/*
 * Stand-in for the ad network's request (the ads SDK is served by no registry here): it carries
 * nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
