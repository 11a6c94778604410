package com.zalbeza.android.fwk.display;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public final class Orientation {
	public static final int PORT = 0;
	public static final int LAND = 1;

	private Orientation() {}

	@SuppressWarnings("deprecation")
	public static int getOrientation(Context pContext) {
		// This goes through the deprecated getOrientation call, which is why the warning is
		// suppressed. The rotations 2 and 3 are portrait and landscape turned round.
		Display display = ((WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return  display.getOrientation() % 2;
	}

}
