/*
 * Reads the default display's metrics once, at construction, through an Activity's window manager,
 * so the context must be an Activity. It then sorts the pixel width into a DisplayType.
 */
package com.zalbeza.android.fwk.display;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class Resolution {
	private DisplayMetrics cMetrics = new DisplayMetrics();

	public Resolution(Context pContext) {
		((Activity) pContext).getWindowManager().getDefaultDisplay().getMetrics(this.cMetrics);
	}

	public DisplayMetrics getResolution() {
		return this.cMetrics;
	}

	public DisplayType getDisplayType() {
		DisplayType retval;
		DisplayMetrics dm = getResolution();

		int width = dm.widthPixels;

		retval = DisplayType.SMALL;

		// The checks run in ascending order, so the last threshold reached wins: 600 px passes 320
		// and 480 but not 720, giving LARGE, and under 320 stays SMALL.
		if (width >= DisplayType.NORMAL.getWidth())
			retval = DisplayType.NORMAL;

		if (width >= DisplayType.LARGE.getWidth())
			retval = DisplayType.LARGE;

		if (width >= DisplayType.XLARGE.getWidth())
			retval = DisplayType.XLARGE;

		return retval;
	}

}
