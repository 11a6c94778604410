/*
 * Lets the user pick an image through the system content chooser and copies it into a temporary
 * file in the app's private directory. It then returns a result Intent naming the action and both
 * file locations. The reset button returns a reset action without touching any file; replacing,
 * deleting and storing the background is left to the activity that receives the result. The reset
 * button is hidden when no background file exists or Global holds an empty background.
 */
package com.zalbeza.android.chordwheel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.zalbeza.android.fwk.io.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PreferencesBackground extends ChordWheelDKBDActivity {

	/**
	 * Extra keys and action values of the result Intent; the receiving activity reads them through
	 * the same constants.
	 */
	public final static String INTENT_RESULT_ACTION = "action";
	public final static String INTENT_RESULT_FILE = "file";
	public final static String INTENT_RESULT_FILE_TEMP = "file_tmp";

	public final static String INTENT_RESULT_ACTION_RESET = "reset";
	public final static String INTENT_RESULT_ACTION_SET = "set";

	/**
	 * Both files live in the same private directory, so the receiver can rename the temporary copy
	 * onto the final name.
	 */
	public static final String BG_FILE = "bg.jpg";
	public static final String TMP_FILE = "bg_tmp.jpg";

	private static final int BACKGROUND_INTENT = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final File fileBg = newBgFile();
		if ((!fileBg.exists()) || "".equals(Global.getBackground())) {
			findViewById(R.id.reset).setVisibility(View.GONE);
		}

		findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickSelectBackground();
			}
		});
		findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickResetBackground();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickCancel();
			}
		});
	}

	/**
	 * Left empty so this screen draws no custom background.
	 */
	@Override
	protected void updateBackground() {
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
		return R.layout.preferences_background;
	}

	protected int getBannerViewRes() {
		// 0 because containsBanner returns false for this screen.
		return 0;
	}

	@Override
	protected boolean containsBanner() {
		return false;
	}

	public void onClickCancel() {
		finish();
	}

	/**
	 * Returns RESULT_OK with the reset action; the files are deleted only if the receiving screen
	 * is accepted.
	 */
	public void onClickResetBackground() {
		Toast.makeText(this, getString(R.string.preferences_background_reset), Toast.LENGTH_LONG).show();
		final Intent intent = newResultIntent(INTENT_RESULT_ACTION_RESET);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onClickSelectBackground() {
		final Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The request code lets onActivityResult recognize the picker's answer.
		startActivityForResult(Intent.createChooser(intent, getString(R.string.preferences_screen_background)), BACKGROUND_INTENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case BACKGROUND_INTENT:
			// A null Intent is ignored silently; a non-OK result or a missing Uri shows a toast
			// and keeps the screen open.
			if (data != null) {
				if (resultCode == RESULT_OK) {
					Uri selectedImageUri = data.getData();
					if (selectedImageUri != null) {
						InputStream entrada = null;
						FileOutputStream salida = null;
						try {
							final File bgFileTmp = newTmpFile();
							entrada = getContentResolver().openInputStream(selectedImageUri);
							salida = new FileOutputStream(bgFileTmp);
							final byte[] buffer = new byte[1024];
							int len;
							// Copies in 1024-byte chunks until read returns -1 at end of stream;
							// FileOutputStream overwrites any earlier temporary copy.
							while ((len = entrada.read(buffer)) > 0) {
								salida.write(buffer, 0, len);
							}
						} catch (Exception ex) {
							Toast.makeText(this, getString(R.string.preferences_error_background_null) + " - " + ex, Toast.LENGTH_LONG).show();
							// No result: the copy is missing or partial, so the screen stays open.
							return;
						} finally {
							// Runs also after the early return, passing both streams to
							// StreamUtil.close, with null for any never opened.
							StreamUtil.close(entrada, Global.LOG_FILTER_TAG);
							StreamUtil.close(salida, Global.LOG_FILTER_TAG);
						}
						// Reached only once the copy completed, so a set result refers to a fully
						// written temporary file.
						final Intent intent = newResultIntent(INTENT_RESULT_ACTION_SET);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(this, getString(R.string.preferences_error_background_null), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, getString(R.string.preferences_error_background_null), Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * getDir creates the private directory if it does not exist yet.
	 */
	private File newBgFile() {
		return new File(getDir("ChordWheelZalbeZa", Context.MODE_PRIVATE), BG_FILE);
	}

	private File newTmpFile() {
		return new File(getDir("ChordWheelZalbeZa", Context.MODE_PRIVATE), TMP_FILE);
	}

	/**
	 * Files are put as Serializable extras, which is why the receiver casts them back to File.
	 */
	private Intent newResultIntent(String action) {
		final Intent result = new Intent();
		result.putExtra(INTENT_RESULT_ACTION, action);
		result.putExtra(INTENT_RESULT_FILE, newBgFile());
		result.putExtra(INTENT_RESULT_FILE_TEMP, newTmpFile());
		return result;
	}

}
