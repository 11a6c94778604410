/*
 * Shows a preferences screen whose checkboxes are loaded from Global in onCreate and written back
 * to Global, then saved, only when onClickAccept runs. Background and guitar tuning are chosen in
 * child activities started for result. onActivityResult routes their Intents by request code into
 * fields that hold the pending choice until Accept applies it or Cancel drops it. Click handlers
 * keep the checkbox groups consistent: the three orientation boxes act as a radio group, the two
 * long-touch boxes stay mutually exclusive and depend on the sounds box, and at least one
 * instrument box stays checked.
 */
package com.zalbeza.android.chordwheel;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.zalbeza.android.fwk.banner.AdFree;

import java.io.File;
import java.util.ArrayList;

public class Preferences extends ChordWheelDKBDActivity {

	/**
	 * Instrument codes stored through Global.setChordView; getInstrument maps the two instrument
	 * checkboxes to one of these three.
	 */
	public static final String GUITAR = "G";
	public static final String KEYBOARD = "K";
	public static final String KEYBOARD_GUITAR = "KG";

	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell which child
	 * screen returned.
	 */
	private static final int GUITAR_TUNNING_INTENT = 0;
	private static final int BACKGROUND_INTENT = 1;

	/**
	 * Pending background choice from PreferencesBackground: the copied temporary image, the final
	 * image file and the action string. setupBackground sets them, and onClickAccept and
	 * onClickCancel consume them.
	 */
	private File cFileBgTmp = null;
	private File cFileBg = null;
	private String cActionBg = "";
	/** Pending tuning from GuitarTunning, applied to Global only on Accept. */
	private ArrayList<Integer> cCuerdas = null;

	/**
	 * Overridable hook returning the tuning activity class that onClickTuning launches.
	 */
	protected Class<?> getGuitarTunningsClass() {
		return GuitarTunning.class;
	}

	protected Class<?> getPreferencesBackgroundClass() {
		return PreferencesBackground.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The buy option is shown only while AdFree status is false.
		findViewById(R.id.preferences_adfree).setVisibility(AdFree.getStatus() ? View.GONE : View.VISIBLE);

		setOptionBooleanValue(R.id.preferences_screen_always_on, Global.getScreenActive());

		// Any stored value other than landscape or portrait, including unspecified, checks the
		// auto box.
		switch (Global.getScreenOrientation()) {
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			setOptionBooleanValue(R.id.preferences_screen_orientation_hz, true);
			break;
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			setOptionBooleanValue(R.id.preferences_screen_orientation_vt, true);
			break;
		default:
			setOptionBooleanValue(R.id.preferences_screen_orientation_auto, true);
			break;
		}

		setOptionBooleanValue(R.id.preferences_screen_fullscreen, Global.getFullscreen());
		setOptionBooleanValue(R.id.preferences_io_volume_keys, Global.getVolumekeyScroll());
		setOptionBooleanValue(R.id.preferences_instrument_lefthand, Global.getLeftHandedGuitar());
		setInstrument(Global.getChordView());
		setOptionBooleanValue(R.id.preferences_io_sounds, Global.getSoundOnTouch());
		// Runs after the sounds box is set so the long-touch boxes are enabled from the loaded
		// value; the next two lines then set them explicitly, both unchecked when sounds are off.
		updateLongTouchState();
		setOptionBooleanValue(R.id.preferences_io_longtouch, Global.getSoundOnTouch() && Global.getLongTouch());
		setOptionBooleanValue(R.id.preferences_io_longtouch_off, Global.getSoundOnTouch() && !Global.getLongTouch());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Intent is passed whatever the resultCode is; both setup methods do nothing for a
		// null Intent or one without extras.
		switch (requestCode) {
		case GUITAR_TUNNING_INTENT:
			setupCuerdas(data);
			break;
		case BACKGROUND_INTENT:
			setupBackground(data);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.back_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		final boolean ret;
		switch (id) {
		case R.id.menu_back:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	protected int getContentLayoutRes() {
		return R.layout.preferences;
	}

	protected int getBannerViewRes() {
		return R.id.preferences_chordwheel_banner;
	}

	public void onClickBuy(View v) {
		Global.openAdFreeChordWheelMarket();
	}

	public void onClickBackground(View v) {
		final Intent intent = new Intent();
		intent.setClass(this, getPreferencesBackgroundClass());
		startActivityForResult(intent, BACKGROUND_INTENT);
	}

	public void onClickTuning(View v) {
		final Intent intent = new Intent();
		intent.setClass(this, getGuitarTunningsClass());
		startActivityForResult(intent, GUITAR_TUNNING_INTENT);
	}

	/**
	 * Shared click handler for preference checkboxes; any other view passed here just keeps its
	 * own toggled state.
	 */
	public void onClickPreference(View v) {
		if (v.getId() == R.id.preferences_io_sounds) {
			updateLongTouchState();
		} else if (v.getId() == R.id.preferences_io_longtouch) {
			longTouchOrNot(v);
		} else if (v.getId() == R.id.preferences_io_longtouch_off) {
			longTouchOrNot(v);
		} else if (v.getId() == R.id.preferences_screen_orientation_auto || v.getId() == R.id.preferences_screen_orientation_vt
				|| v.getId() == R.id.preferences_screen_orientation_hz) {
			unselectOrientation(v.getId());
		}
	}

	/**
	 * After a click, if both instrument boxes are unchecked the keyboard box is checked again, so
	 * at least one instrument stays selected.
	 */
	public void onClickInstrumentPreference(View v) {
		final CheckBox gt = (CheckBox) findViewById(R.id.preferences_instrument_gt);
		final CheckBox kb = (CheckBox) findViewById(R.id.preferences_instrument_kb);
		Log.i(Global.LOG_FILTER_TAG, gt.isChecked() + "-" + kb.isChecked());
		if (!gt.isChecked() && !kb.isChecked())
			kb.setChecked(true);
	}

	/**
	 * Applies the pending background first; with cFileBg unset nothing background-related changes.
	 * RESET deletes both files and clears the stored path. SET moves the temporary copy onto the
	 * final name and stores its canonical path, showing a toast if that throws.
	 */
	public void onClickAccept(View v) {
		if (cFileBg != null) {
			if (PreferencesBackground.INTENT_RESULT_ACTION_RESET.equals(cActionBg)) {
				if (cFileBgTmp != null)
					cFileBgTmp.delete();
				cFileBg.delete();
				Global.setBackground("");
			} else if (PreferencesBackground.INTENT_RESULT_ACTION_SET.equals(cActionBg)) {
				try {
					if (cFileBgTmp != null)
						cFileBgTmp.renameTo(cFileBg);
					Global.setBackground(cFileBg.getCanonicalPath());
				} catch (Exception ex) {
					Toast.makeText(this, getString(R.string.preferences_error_background_null), Toast.LENGTH_LONG).show();
				}
			}
		}

		// Orientation: hz wins over vt, and neither maps to UNSPECIFIED, mirroring how onCreate
		// reads it back.
		Global.setScreenActive(getOptionBooleanValue(R.id.preferences_screen_always_on));
		if (getOptionBooleanValue(R.id.preferences_screen_orientation_hz)) {
			Global.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (getOptionBooleanValue(R.id.preferences_screen_orientation_vt)) {
			Global.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			Global.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		Global.setFullscreen(getOptionBooleanValue(R.id.preferences_screen_fullscreen));
		Global.setVolumekeyScroll(getOptionBooleanValue(R.id.preferences_io_volume_keys));
		Global.setLeftHandedGuitar(getOptionBooleanValue(R.id.preferences_instrument_lefthand));
		Global.setChordView(getInstrument());
		Global.setSoundOnTouch(getOptionBooleanValue(R.id.preferences_io_sounds));
		// A null cCuerdas means no tuning was returned, so the stored tuning stays as it is.
		if (cCuerdas != null)
			Global.setCuerdasAlAire(cCuerdas);
		// Long touch is stored true only when sounds are also on.
		Global.setLongTouch(getOptionBooleanValue(R.id.preferences_io_sounds) && getOptionBooleanValue(R.id.preferences_io_longtouch));
		// Runs after every setter so all changed values are saved together before the screen
		// closes.
		Global.saveProperties();
		finish();
	}

	/**
	 * Only the temporary image is deleted; the final background file, Global and the pending
	 * tuning are left untouched, so nothing chosen on this screen is kept.
	 */
	public void onClickCancel(View v) {
		if (cFileBgTmp != null)
			cFileBgTmp.delete();
		finish();
	}

	/**
	 * Checks the box with the given id and unchecks the other two.
	 */
	private void unselectOrientation(int id) {
		setOptionBooleanValue(R.id.preferences_screen_orientation_auto, id == R.id.preferences_screen_orientation_auto);
		setOptionBooleanValue(R.id.preferences_screen_orientation_vt, id == R.id.preferences_screen_orientation_vt);
		setOptionBooleanValue(R.id.preferences_screen_orientation_hz, id == R.id.preferences_screen_orientation_hz);
	}

	/**
	 * Both helpers assume the id names a CheckBox in the current layout.
	 */
	private void setOptionBooleanValue(final int id, final boolean value) {
		final CheckBox cb = (CheckBox) findViewById(id);
		cb.setChecked(value);
	}

	private boolean getOptionBooleanValue(final int id) {
		final CheckBox cb = (CheckBox) findViewById(id);
		return cb.isChecked();
	}

	/**
	 * Starts with both boxes cleared; "KG" checks both, "G" only guitar, and any other string only
	 * keyboard.
	 */
	private void setInstrument(String instrument) {
		final CheckBox gt = (CheckBox) findViewById(R.id.preferences_instrument_gt);
		final CheckBox kb = (CheckBox) findViewById(R.id.preferences_instrument_kb);

		gt.setChecked(false);
		kb.setChecked(false);
		if (instrument.equals(KEYBOARD_GUITAR)) {
			gt.setChecked(true);
			kb.setChecked(true);
		} else if (instrument.equals(GUITAR)) {
			gt.setChecked(true);
		} else {
			kb.setChecked(true);
		}
	}

	/**
	 * Example: guitar and keyboard checked gives "KG", guitar alone gives "G", keyboard alone or
	 * neither gives "K".
	 */
	private String getInstrument() {
		final boolean gt = getOptionBooleanValue(R.id.preferences_instrument_gt);
		final boolean kb = getOptionBooleanValue(R.id.preferences_instrument_kb);
		return gt && kb ? KEYBOARD_GUITAR : gt ? GUITAR : KEYBOARD;
	}

	/**
	 * Reads the action and the two File extras, then previews. Global's background points at the
	 * temporary copy, or is cleared for reset, while updateBackground runs. The previous value is
	 * then restored so the choice is not stored until Accept. Any exception, for example a null
	 * temporary File for a set action, shows a toast.
	 */
	private void setupBackground(Intent data) {
		if (data != null && data.getExtras() != null) {
			cActionBg = data.getExtras().getString(PreferencesBackground.INTENT_RESULT_ACTION);
			cFileBg = (File) data.getExtras().get(PreferencesBackground.INTENT_RESULT_FILE);
			cFileBgTmp = (File) data.getExtras().get(PreferencesBackground.INTENT_RESULT_FILE_TEMP);
			try {
				String tmp = Global.getBackground();
				if (PreferencesBackground.INTENT_RESULT_ACTION_RESET.equals(cActionBg)) {
					Global.setBackground("");
				} else {
					Global.setBackground(cFileBgTmp.getCanonicalPath());
				}
				updateBackground();
				Global.setBackground(tmp);
			} catch (Exception ex) {
				Toast.makeText(this, getString(R.string.preferences_error_background_null), Toast.LENGTH_LONG).show();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void setupCuerdas(Intent data) {
		if (data != null && data.getExtras() != null) {
			// Expects an ArrayList<Integer> under "Values". If it is absent, the tuning is
			// unchanged; if present, it is kept until Accept.
			final ArrayList<Integer> al = (ArrayList<Integer>) data.getExtras().get("Values");
			if (al != null)
				cCuerdas = al;
		}
	}

	/**
	 * With sounds on, both long-touch boxes are enabled and off is chosen if neither is checked;
	 * with sounds off both are cleared and disabled.
	 */
	private void updateLongTouchState() {
		final CheckBox sounds = (CheckBox) findViewById(R.id.preferences_io_sounds);
		final CheckBox longTouch = (CheckBox) findViewById(R.id.preferences_io_longtouch);
		final CheckBox longTouchOff = (CheckBox) findViewById(R.id.preferences_io_longtouch_off);

		if (sounds.isChecked()) {
			longTouch.setEnabled(true);
			longTouchOff.setEnabled(true);

			if (!longTouch.isChecked() && !longTouchOff.isChecked()) {
				longTouchOff.setChecked(true);
			}
		} else {
			longTouch.setChecked(false);
			longTouch.setEnabled(false);

			longTouchOff.setChecked(false);
			longTouchOff.setEnabled(false);
		}
	}

	/**
	 * Sets the other box to the inverse of the clicked one. Example: checking long touch unchecks
	 * off, and unchecking long touch checks off.
	 */
	private void longTouchOrNot(View v) {
		final CheckBox longTouch = (CheckBox) findViewById(R.id.preferences_io_longtouch);
		final CheckBox longTouchOff = (CheckBox) findViewById(R.id.preferences_io_longtouch_off);

		if (v.getId() == longTouch.getId()) {
			longTouchOff.setChecked(!longTouch.isChecked());
		} else {
			longTouch.setChecked(!longTouchOff.isChecked());
		}
	}

}
