/*
 * Loads the wheel images by asset name. It reports load errors and falls back to the app icon when
 * decoding yields nothing. Each call decodes a new bitmap, then starts a background task that
 * requests garbage collection.
 */
package com.zalbeza.android.chordwheel.gui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zalbeza.android.chordwheel.Global;
import com.zalbeza.android.chordwheel.R;
import com.zalbeza.android.fwk.io.StreamUtil;

import java.io.InputStream;

public class DrawableUtil {
	private Resources cResources;
	
	public DrawableUtil(Resources pResources) {
		this.cResources=pResources;
	}
			
	private Bitmap getBmp(final String pAssetName) {
		InputStream is=null;
		Bitmap r=null;
		try {
			is=cResources.getAssets().open(pAssetName);
			r=BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			Global.errorOccurred(e);
		} finally {
			StreamUtil.close(is,Global.LOG_FILTER_TAG);
		}
		// This is reached with null when an exception was reported, and also when decodeStream
		// could not decode the data.
		if (r==null) {
			r=BitmapFactory.decodeResource(cResources, R.drawable.icon);
		}
		new GCAsyncTask().execute(); //workaround para liberar memoria.
		return r;
	}

	private class GCAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Locking the shared Resources makes tasks that hold the same Resources request
			// collection one at a time.
			synchronized (cResources) {
				System.gc();	
			}
			return null;
		}
	}



	public Bitmap getBitmapChordwheelTapa() {
		return getBmp("chordwheel_tapa.png");
	}


	public Bitmap getBitmapChordwheelTop() {
		return getBmp("chordwheel_top.png");
	}

	public Bitmap getBitmapChordwheelBottom() {
		return getBmp("chordwheel_bottom.png");
	}

	public Bitmap getBitmapChordwheel2Tapa() {
		return getBmp("chordwheel2_tapa.png");
	}


	public Bitmap getBitmapChordwheel2Top() {
		return getBmp("chordwheel2_top.png");
	}

	public Bitmap getBitmapChordwheel2Bottom() {
		return getBmp("chordwheel2_bottom.png");
	}

	/**
	 * The sector number goes straight into the asset name, so sector 4 reads armadura_4.png and 0
	 * reads armadura_0.png.
	 */
	public Bitmap getBitmapArmadura(final Integer pSector) {
		return getBmp("armadura_"+pSector+".png");
	}
}
