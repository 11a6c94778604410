/*
 * Checks the Preferences screen opened from Main's menu. Accept applies and stores the choices,
 * Cancel drops them, and the checkboxes keep their rules. Left-handed mode mirrors the guitar
 * diagrams. The tuning and background subscreens return their picks, which are kept only when
 * Preferences is accepted. Results go back to Main or to Preferences through Screens.answer.
 */
package com.zalbeza.android.chordwheel;

import static com.zalbeza.android.chordwheel.Screens.find;
import static com.zalbeza.android.chordwheel.Screens.tapSector;
import static com.zalbeza.android.chordwheel.Screens.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.zalbeza.android.chordwheel.gui.ListItemGLayout;
import com.zalbeza.android.chordwheel.guitar.AbstractGuitarCanvas;
import com.zalbeza.android.fwk.banner.AdFree;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/**
	 * Started fresh before every test; each Preferences screen here is opened from its menu and
	 * answers back to it.
	 */
	private Main cMain;

	@Before
	public void setUp() throws Exception {
		Screens.reset();
		cMain = Screens.startMain();
	}

	private Preferences open() throws Exception {
		shadowOf(cMain).clickMenuItem(R.id.menu_preferences);
		return Screens.startNext(cMain);
	}

	/**
	 * Clicks the button with that text and hands the screen's result to cMain, as the system would
	 * on finish.
	 */
	private void close(Preferences pPreferences, String pButton) {
		withText(pPreferences, pButton).performClick();
		Screens.answer(cMain, pPreferences);
	}

	private static boolean checked(Activity pScreen, int pId) {
		return ((CheckBox) pScreen.findViewById(pId)).isChecked();
	}

	@Test
	public void acceptStoresTheSettingsThatMainAppliesAndReadsBackAtTheNextStart() throws Exception {
		// A sector is tapped first so there is a list that Accept must redraw.
		tapSector(cMain, 1);
		final Preferences preferences = open();
		// Each click flips a default: screen always on, full screen, landscape and volume-key
		// scrolling. Clearing the keyboard then leaves the guitar alone.
		preferences.findViewById(R.id.preferences_screen_always_on).performClick();
		preferences.findViewById(R.id.preferences_screen_fullscreen).performClick();
		preferences.findViewById(R.id.preferences_screen_orientation_hz).performClick();
		preferences.findViewById(R.id.preferences_io_volume_keys).performClick();
		preferences.findViewById(R.id.preferences_instrument_kb).performClick();
		close(preferences, "Accept");

		// Applied at once, and the listed key drawn again with guitars only.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, cMain.getRequestedOrientation());
		assertTrue(cMain.findViewById(R.id.rootLayout).getKeepScreenOn());
		assertTrue((cMain.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(((ViewGroup) cMain.findViewById(R.id.chordwheel_chordkbd)).getChildAt(0) instanceof ListItemGLayout);

		// The next start reads them from the file.
		Screens.reset();
		final Main next = Screens.startMain();
		tapSector(next, 1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, next.getRequestedOrientation());
		assertTrue(next.findViewById(R.id.rootLayout).getKeepScreenOn());
		assertTrue((next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(Global.getVolumekeyScroll());
		assertTrue(((ViewGroup) next.findViewById(R.id.chordwheel_chordkbd)).getChildAt(0) instanceof ListItemGLayout);
		// The reopened screen shows what was stored: landscape checked, keyboard clear.
		final Preferences shown = open();
		assertTrue(checked(shown, R.id.preferences_screen_orientation_hz));
		assertFalse(checked(shown, R.id.preferences_instrument_kb));
		// Full screen off again.
		shown.findViewById(R.id.preferences_screen_fullscreen).performClick();
		// Accepting with full screen cleared removes the flag from the running Main.
		close(shown, "Accept");
		assertEquals(0, cMain.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void cancelDropsTheChanges() throws Exception {
		final Preferences preferences = open();
		preferences.findViewById(R.id.preferences_screen_fullscreen).performClick();
		preferences.findViewById(R.id.preferences_screen_orientation_auto).performClick();
		close(preferences, "Cancel");

		// After Cancel, neither change reaches Global or Main, and a new screen shows the old
		// checks again.
		assertFalse(Global.getFullscreen());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, cMain.getRequestedOrientation());
		final Preferences again = open();
		assertFalse(checked(again, R.id.preferences_screen_fullscreen));
		assertTrue(checked(again, R.id.preferences_screen_orientation_vt));
		assertFalse(checked(again, R.id.preferences_screen_orientation_auto));
	}

	@Test
	public void theRulesKeepTheChoicesConsistent() throws Exception {
		final Preferences preferences = open();
		// One orientation of three.
		preferences.findViewById(R.id.preferences_screen_orientation_auto).performClick();
		assertTrue(checked(preferences, R.id.preferences_screen_orientation_auto));
		assertFalse(checked(preferences, R.id.preferences_screen_orientation_vt));
		assertFalse(checked(preferences, R.id.preferences_screen_orientation_hz));
		// At least one instrument: clearing both checks the keyboard again.
		preferences.findViewById(R.id.preferences_instrument_gt).performClick();
		// Starting with both instruments checked, clearing the guitar and then the keyboard would
		// leave none, so the keyboard stays checked.
		preferences.findViewById(R.id.preferences_instrument_kb).performClick();
		assertTrue(checked(preferences, R.id.preferences_instrument_kb));
		assertFalse(checked(preferences, R.id.preferences_instrument_gt));
		// Long touch or not, one of the two.
		preferences.findViewById(R.id.preferences_io_longtouch).performClick();
		assertFalse(checked(preferences, R.id.preferences_io_longtouch_off));
		// Long touch needs sounds.
		preferences.findViewById(R.id.preferences_io_sounds).performClick();
		// Turning sounds off clears long touch and disables both long-touch choices. Turning
		// sounds back on enables them again with long touch off.
		assertFalse(checked(preferences, R.id.preferences_io_longtouch));
		assertFalse(preferences.findViewById(R.id.preferences_io_longtouch).isEnabled());
		assertFalse(preferences.findViewById(R.id.preferences_io_longtouch_off).isEnabled());
		preferences.findViewById(R.id.preferences_io_sounds).performClick();
		assertTrue(preferences.findViewById(R.id.preferences_io_longtouch).isEnabled());
		assertTrue(checked(preferences, R.id.preferences_io_longtouch_off));
		close(preferences, "Accept");
		// The stored results: keyboard only gives view K, auto gives an unspecified orientation,
		// and long touch is off.
		assertEquals("K", Global.getChordView());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, cMain.getRequestedOrientation());
		assertFalse(Global.getLongTouch());
	}

	/**
	 * The columns and rows of the chord's dots, mirrored when pMirror.
	 */
	private static Set<Integer> dots(View pGuitar, boolean pMirror) {
		// Runs Screens.idle before drawing, so the drawn view reflects the last Accept.
		Screens.idle();
		final Bitmap bitmap = Bitmap.createBitmap(pGuitar.getWidth(), pGuitar.getHeight(), Bitmap.Config.ARGB_8888);
		pGuitar.draw(new Canvas(bitmap));
		final Set<Integer> dots = new HashSet<Integer>();
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// Pixels with blue above 150 are counted as dot pixels.
				if (Color.blue(bitmap.getPixel(x, y)) > 150) {
					// x * 1000 + y packs a point into one int, which stays unique while the height
					// is under 1000. Mirroring maps x to width - 1 - x, so in a 300-wide view x 10
					// becomes 289, and with y 40 the key is 289040.
					dots.add((pMirror ? bitmap.getWidth() - 1 - x : x) * 1000 + y);
				}
			}
		}
		return dots;
	}

	@Test
	public void leftHandedMirrorsTheGuitarDiagrams() throws Exception {
		tapSector(cMain, 2);
		// The right-handed dots are taken mirrored so they can be set against the left-handed ones
		// as drawn.
		final Set<Integer> right = dots(find(cMain.findViewById(R.id.chordwheel_chordkbd), AbstractGuitarCanvas.class).get(0), true);
		final Preferences preferences = open();
		preferences.findViewById(R.id.preferences_instrument_lefthand).performClick();
		close(preferences, "Accept");

		final Set<Integer> left = dots(find(cMain.findViewById(R.id.chordwheel_chordkbd), AbstractGuitarCanvas.class).get(0), false);
		assertFalse(right.isEmpty());
		final Set<Integer> both = new HashSet<Integer>(left);
		both.retainAll(right);
		// More than half of the left-handed dot pixels must match, which allows small drawing
		// offsets.
		assertTrue(both.size() + " of " + left.size(), both.size() > left.size() / 2);
	}

	@Test
	public void buyOpensTheAdFreeMarketPageWhileNotAdFree() throws Exception {
		final Preferences preferences = open();
		// The buy section shows while not ad-free, and its button opens the ad-free market page.
		// Once the status is set, a new screen hides the section.
		assertEquals(View.VISIBLE, preferences.findViewById(R.id.preferences_adfree).getVisibility());
		preferences.findViewById(R.id.preferences_adfree_buy).performClick();
		assertEquals("market://details?id=com.zalbeza.android.adfree.chordwheel",
				shadowOf(preferences).getNextStartedActivity().getDataString());

		AdFree.setStatus(true);
		assertEquals(View.GONE, open().findViewById(R.id.preferences_adfree).getVisibility());
	}

	/**
	 * A touch on the tuning view, in its 320 by 320 base.
	 */
	private static void touch(View pView, float pX, float pY) {
		// Scales a point given in the 320 by 320 base to the view's size, so on a 640-wide view x
		// 260 becomes 520.
		Screens.tap(pView, pX * pView.getWidth() / 320f, pY * pView.getHeight() / 320f);
	}

	/**
	 * Preferences, then a tuning picked and OK.
	 */
	private Preferences tune() throws Exception {
		// Opens the tuning screen from Preferences and takes its result back there; the taps
		// follow the steps named below.
		final Preferences preferences = open();
		preferences.findViewById(R.id.preferences_instrument_tunings).performClick();
		final GuitarTunning tunning = Screens.startNext(preferences);
		final View view = tunning.findViewById(R.id.guitartunnings_view);
		// The tunings, then Drop-D (the second cell), then all strings up.
		touch(view, 260, 25);
		touch(view, 156, 68);
		touch(view, 50, 260);
		// String 1, then C (the first cell of the notes).
		touch(view, 42, 142);
		touch(view, 52, 68);
		tunning.findViewById(R.id.guitartunnings_btnok).performClick();
		Screens.answer(preferences, tunning);
		return preferences;
	}

	@Test
	public void aTuningComesBackThroughOkAndIsKeptOnlyOnAccept() throws Exception {
		final int[] standard = Global.CUERDA_ALAIRE.clone();
		// Cancel on Preferences leaves the global tuning equal to the standard copy taken first.
		close(tune(), "Cancel");
		assertArrayEquals(standard, Global.CUERDA_ALAIRE);

		final Preferences preferences = tune();
		// OK in the tuning screen alone does not change Global.CUERDA_ALAIRE; only Accept does.
		assertArrayEquals(standard, Global.CUERDA_ALAIRE);
		// Cancel in the tuning screen keeps the one picked.
		preferences.findViewById(R.id.preferences_instrument_tunings).performClick();
		final GuitarTunning tunning = Screens.startNext(preferences);
		// A further tap is followed by Cancel in the tuning screen, so the earlier pick is what
		// Accept stores.
		touch(tunning.findViewById(R.id.guitartunnings_view), 50, 295);
		tunning.findViewById(R.id.guitartunnings_btncncl).performClick();
		Screens.answer(preferences, tunning);
		close(preferences, "Accept");
		// Held as the note's position plus one: C, C, G#, D#, A#, D#.
		assertArrayEquals(new int[] { 1, 1, 9, 4, 11, 4 }, Global.CUERDA_ALAIRE);
	}

	/**
	 * An image that the system picker hands over as a content Uri.
	 */
	private static Intent picked(int pColour) {
		// Encodes a 40 by 40 image of one colour as PNG and registers the bytes with the shadow
		// content resolver under a content Uri. The app then reads that image when it opens the
		// Uri.
		final Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(pColour);
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		final Uri uri = Uri.parse("content://media/external/images/media/1");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(png.toByteArray()));
		return new Intent().setData(uri);
	}

	/**
	 * Background, select, and the picker's answer.
	 */
	private static PreferencesBackground pick(Preferences pPreferences, Intent pAnswer) throws Exception {
		pPreferences.findViewById(R.id.preferences_screen_background).performClick();
		final PreferencesBackground background = Screens.startNext(pPreferences);
		// Select must start a chooser; the test answers it with RESULT_OK and pAnswer, as the
		// picker would.
		background.findViewById(R.id.select).performClick();
		final ShadowActivity.IntentForResult picker = shadowOf(background).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
		shadowOf(background).receiveResult(picker.intent, Activity.RESULT_OK, pAnswer);
		return background;
	}

	private int background() {
		// The top-left pixel of Main's root background bitmap, which is enough for a one-colour
		// image.
		return ((BitmapDrawable) cMain.findViewById(R.id.rootLayout).getBackground()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void aPickedBackgroundIsKeptOnAcceptAndDrawnUntilReset() throws Exception {
		// The default background's pixel, kept for the comparison after reset.
		final int plain = background();
		Preferences preferences = open();
		Screens.answer(preferences, pick(preferences, picked(Color.MAGENTA)));
		close(preferences, "Accept");

		assertEquals(Color.MAGENTA, background());
		// The kept path ends with BG_FILE and names a file that exists.
		assertTrue(Global.getBackground().endsWith(PreferencesBackground.BG_FILE));
		assertTrue(new File(Global.getBackground()).exists());

		preferences = open();
		preferences.findViewById(R.id.preferences_screen_background).performClick();
		final PreferencesBackground background = Screens.startNext(preferences);
		assertEquals(View.VISIBLE, background.findViewById(R.id.reset).getVisibility());
		// Reset is offered while a background is set. After Accept the stored path is cleared and
		// the default background returns.
		background.findViewById(R.id.reset).performClick();
		Screens.answer(preferences, background);
		close(preferences, "Accept");
		assertEquals("", Global.getBackground());
		assertEquals(plain, background());
		assertNotEquals(Color.MAGENTA, plain);
	}

	@Test
	public void cancelDropsAPickedBackgroundAndAPickOfNothingOrOfAnUnreadableImageShowsTheError() throws Exception {
		final Preferences preferences = open();
		Screens.answer(preferences, pick(preferences, picked(Color.MAGENTA)));
		// Cancel after a pick stores no path and keeps the default background.
		close(preferences, "Cancel");
		assertEquals("", Global.getBackground());
		assertNotEquals(Color.MAGENTA, background());

		// An answer with no data shows the error toast and leaves the background screen open.
		final PreferencesBackground background = pick(open(), new Intent());
		assertEquals("No image was selected", ShadowToast.getTextOfLatestToast());
		assertFalse(background.isFinishing());

		// An image that can't be read: the error, and the screen stays without an answer.
		final PreferencesBackground unread = pick(open(), new Intent().setData(Uri.fromFile(new File("/no/such/image.png"))));
		// The toast starts with the same message, followed by more text.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No image was selected - "));
		assertFalse(unread.isFinishing());
	}
}
