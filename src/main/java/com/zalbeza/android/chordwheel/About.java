/*
 * Puts the installed version into its text view on create and passes each button click to a Global
 * method that opens a web page or a store listing. Handlers called from a layout's onClick must
 * stay public, take one View and keep their names. The back menu item finishes the screen, and
 * other items go to the superclass.
 */
package com.zalbeza.android.chordwheel;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the installed version and opens the maker's pages: web, donation and the other apps.
 * The buttons call these handlers from the layout.
 */
public class About extends ChordWheelDKBDActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((TextView) findViewById(R.id.about_version)).setText(getInstalledVersion());
	}

	public void onClickWebPage(View v) {
		Global.openZalbeZaWebPage();
	}

	public void onClickDonate(View v) {
		Global.openWebPage(Global.PAYPAL_DONATION_LINK);
	}

	public void onClickMusicScales(View v) {
		Global.openMusicScalesMarket();
	}

	public void onClickMetronome(View v) {
		Global.openMetronomeMarket();
	}

	public void onClickGuitarPianoConverter(View v) {
		Global.openGuitarPianoConverterMarket();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.back_menu, menu);
		// Returning true lets the menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_back) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.about;
	}

	@Override
	protected int getBannerViewRes() {
		return R.id.about_chordwheel_banner;
	}
}
