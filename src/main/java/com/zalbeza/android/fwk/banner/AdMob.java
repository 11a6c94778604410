/*
 * Fills a layout with a banner ad unless the ad-free flag is set. A background task downloads a
 * short text from a fixed URL and keeps its first line as an image URL and its second as a link
 * URL. On the UI thread it then shows that image, linked, inside the caller's custom layout. When
 * either URL is missing, it adds a Google Mobile Ads banner for the given unit id instead.
 */
package com.zalbeza.android.fwk.banner;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class AdMob {

	// ----[ CONSTANTS ]------------------
	private static final String CUSTOM_AD_METADATA_URL = "http://www.banner-host.example/android_banner";

	// ----[ ATTRIBUTES ]------------------
	private Activity cActivity;

	// ----[ METHODS ]------------------
	public AdMob(Activity pActivity) {
		cActivity = pActivity;
	}

	/**
	 * The layout is emptied even when ads are off, so a stale ad disappears; a new task is made
	 * per call since an AsyncTask instance runs only once.
	 */
	public void loadAd(ViewGroup pLayout, String pId, int pCustomAdIdLayout) {
		pLayout.removeAllViews();
		if (!AdFree.getStatus()) {
			ShowAddAsyncTask showAddAsyncTask = new ShowAddAsyncTask(pLayout, pId,
					pCustomAdIdLayout);
			showAddAsyncTask.execute();
		}
	}

	// ---[ CLASSES ]----------------------------
	private class ShowAddAsyncTask extends AsyncTask<Void, Void, Void> {
		private ViewGroup cLayout;
		private String cId;
		private int cCustomAdIdLayout;
		/**
		 * Both URLs stay null unless the download yields at least two lines; onPostExecute treats
		 * either null as the signal to fall back to the library banner.
		 */
		private String cLinkUrl = null;
		private String cImgUrl = null;

		public ShowAddAsyncTask(ViewGroup pLayout, String pId, int pCustomAdIdLayout) {
			super();
			cLayout = pLayout;
			cId = pId;
			cCustomAdIdLayout = pCustomAdIdLayout;
		}

		@Override
		protected Void doInBackground(Void... pParams) {
			// Download the custom ad metadata: image URL on the first line, link URL on the second
			StringBuilder stringBuilder = new StringBuilder();
			InputStream iStream = null;
			try {
				URL url = new URL(CUSTOM_AD_METADATA_URL);
				iStream = url.openStream();
				int nRead;
				byte[] data = new byte[4096];
				while ((nRead = iStream.read(data, 0, data.length)) >= 0) {
					String dataS = new String(data, 0, nRead);
					stringBuilder.append(dataS);
				}
				if (stringBuilder.length() == 0) {
					return null;
				}
				// For a body "a.png\nb.html\n" this gives [a.png, b.html], because split drops
				// trailing empty strings; a one-line body returns early with both URLs still null.
				String[] cad = stringBuilder.toString().split("\n");
				if (cad.length < 2) {
					return null;
				}
				cImgUrl = cad[0];
				cLinkUrl = cad[1];
			}
			catch (MalformedURLException e) {
				Log.e("AppFwk", " AdMob.readCustomAdMetadata (MalformedURL): "
						+ e.getMessage());
			}
			catch (IOException e) {
				Log.e("AppFwk", " AdMob.readCustomAdMetadata (IO): " + e.getMessage());
			}
			finally {
				if (iStream != null) {
					try {
						iStream.close();
					}
					catch (IOException e) {
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void pResult) {
			super.onPostExecute(pResult);
			try {
				// Runs on the UI thread, so views are touched here and not in doInBackground.
				if (cLinkUrl == null || cImgUrl == null) {
					putAdmob();
				}
				else {
					putCustomAd();
				}
			}
			catch (Exception e) {
				// Catches the ClassNotFoundException from putAdmob as well as view errors, so the
				// failure is logged and nothing more is added to the layout.
				Log.e("AppFwk", " AdMob.loadAd " + e.getMessage());
			}
		}

		private void putCustomAd() {
			Log.i("AppFwk", "AdMob.putCustomAd");
			LayoutInflater vi = LayoutInflater.from(cLayout.getContext()); // Get the context of the layout
			View customAdView = vi.inflate(cCustomAdIdLayout, null);
			cLayout.addView(customAdView);
			// Without a view tagged img, the custom layout is still added but no image is loaded.
			WebView img = (WebView) customAdView.findViewWithTag("img");
			if (img != null) {
				// Both URLs are HTML-encoded so quotes or angle brackets in the downloaded text
				// stay inside their attributes; the asset base URL resolves relative paths against
				// the app's assets.
				img.loadDataWithBaseURL(
						"file:///android_asset/",
						"<body style='background: #111111; margin: 0; padding: 0; border: 0'><center><a href=\"" + TextUtils.htmlEncode(cLinkUrl) + "\" target=\"_blank\"><img src = \"" + TextUtils.htmlEncode(cImgUrl) + "\"/></a></center></body>",
						"text/html", "UTF-8", null);
			}
		}

		private void putAdmob() throws ClassNotFoundException {
			Log.i("AppFwk", "AdMob.putAdmob");
			// Throws ClassNotFoundException if the ads library is not available
			Class.forName("com.google.ads.AdSize");
			AdView adView = new AdView(cActivity.getApplicationContext());
			cLayout.addView(adView);
			adView.setVisibility(View.VISIBLE);
			adView.setAdUnitId(cId);
			adView.setAdSize(AdSize.BANNER);
			// Initiate a generic request to load it with an ad
			AdRequest req = new AdRequest.Builder().build();
			adView.loadAd(req);
		}
	}
}
