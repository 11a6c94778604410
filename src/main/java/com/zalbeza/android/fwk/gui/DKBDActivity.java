/*
 * A base activity whose subclasses describe screen behavior through abstract getters. onCreate
 * applies that behavior in order: content layout, the onPreCreate hook, requested orientation,
 * full-screen flag, background, optional banner, then keep-screen-on. The apply steps are
 * protected and final, so a subclass can call them again after its settings change.
 */
package com.zalbeza.android.fwk.gui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalbeza.android.fwk.banner.AdMob;

import java.util.ArrayList;

public abstract class DKBDActivity extends Activity {
	public static final int NO_BANNER = 0;

	protected abstract boolean isFixOrientation();

	protected abstract int getOrientation();

	protected abstract boolean isFullScreen();

	protected abstract boolean isScreenAlwaysActive();

	protected abstract int getContentLayoutRes();

	protected abstract void updateBackground();

	protected abstract boolean containsBanner();

	protected abstract String getBannerId();

	protected abstract int getBannerViewRes();

	protected  abstract int getCustomBanerIdLayout();

	protected abstract int getRootViewRes();

	protected void onPreCreate(Bundle savedInstanceState) {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getContentLayoutRes());

		// The hook runs after setContentView, so it can already look up views, and before any of
		// the settings are applied.
		onPreCreate(savedInstanceState);

		updateScreenOrientation();
		updateScreenMode();
		updateBackground();
		loadAd();
		updateScreenActive();
	}

	protected final void loadAd() {
		if (containsBanner()) {
			ViewGroup pBanner = (ViewGroup) findViewById(getBannerViewRes());

			// Nothing happens if the layout lacks the banner container; otherwise the container's
			// old children are removed before a new ad is loaded into it.
			if (pBanner != null) {
				pBanner.removeAllViews();
				new AdMob(this).loadAd(pBanner, getBannerId(), getCustomBanerIdLayout());
			}
		}
	}

	protected final void updateScreenOrientation() {
		// getOrientation must return one of the ActivityInfo screen orientation constants.
		if (isFixOrientation())
			setRequestedOrientation(getOrientation());
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	protected final void updateScreenMode() {
		if (isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	protected final void updateScreenActive() {
		ViewGroup pView = (ViewGroup) findViewById(getRootViewRes());

		if (pView != null)
			pView.setKeepScreenOn(isScreenAlwaysActive());
	}

	/**
	 * Searches depth-first: a child's matching descendants are added before the child itself, and
	 * root itself is never tested, so root > A(x) > B(x) gives [B, A].
	 */
	protected final ArrayList<View> getViewsByTag(ViewGroup root, String tag) {
	    ArrayList<View> views = new ArrayList<View>();
	    final int childCount = root.getChildCount();

	    for (int i = 0; i < childCount; i++) {
	        final View child = root.getChildAt(i);

	        if (child instanceof ViewGroup) {
	            views.addAll(getViewsByTag((ViewGroup) child, tag));
	        }

	        final Object tagObj = child.getTag();
	        if (tagObj != null && tagObj.equals(tag)) {
	            views.add(child);
	        }

	    }

	    return views;
	}

}
