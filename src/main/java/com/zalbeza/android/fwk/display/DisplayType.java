/*
 * Pixel-width thresholds; Resolution picks the highest one the screen width reaches.
 */
package com.zalbeza.android.fwk.display;

public enum DisplayType {
	SMALL(0),
	NORMAL(320),
	LARGE(480),
	XLARGE(720);

	private int cW = 0;

	private DisplayType(int pW) {
		this.cW = pW;
	}

	public int getWidth() {
		return this.cW;
	}

}
