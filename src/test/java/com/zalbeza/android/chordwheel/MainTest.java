/*
 * Checks Main through Robolectric, starting with what a first start shows and what a tap on a
 * wheel sector lists. It also covers how the mode and spelling buttons relist a key and how chord
 * names scroll to their diagrams. Further tests check how diagram options and touch settings lead
 * to a sound or to ChordSelect, plus the wheel's corner taps, volume-key scrolling and the menu.
 * Each test begins with Screens.reset and a fresh Main. Media players are watched through
 * ShadowMediaPlayer listeners, and a played MIDI file's notes are read back with Midi.notes.
 */
package com.zalbeza.android.chordwheel;

import static com.zalbeza.android.chordwheel.Screens.find;
import static com.zalbeza.android.chordwheel.Screens.tap;
import static com.zalbeza.android.chordwheel.Screens.tapSector;
import static com.zalbeza.android.chordwheel.Screens.texts;
import static com.zalbeza.android.chordwheel.Screens.waitFor;
import static com.zalbeza.android.chordwheel.Screens.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdView;
import com.zalbeza.android.chordwheel.common.InstrumentCanvasFactory;
import com.zalbeza.android.chordwheel.gui.ChordWheelInteractivo;
import com.zalbeza.android.chordwheel.gui.ListItemGLayout;
import com.zalbeza.android.chordwheel.gui.ListItemKGLayout;
import com.zalbeza.android.chordwheel.gui.ListItemKLayout;
import com.zalbeza.android.chordwheel.gui.ListItemLayout;
import com.zalbeza.android.chordwheel.keyboard.AbstractKeyboardCanvas;
import com.zalbeza.android.chordwheel.solfeo.ChordEnum;
import com.zalbeza.android.chordwheel.solfeo.ChordItem;
import com.zalbeza.android.chordwheel.solfeo.ModoEnum;
import com.zalbeza.android.chordwheel.solfeo.NoteEnum;
import com.zalbeza.android.fwk.banner.AdFree;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() throws Exception {
		Screens.reset();
	}

	/**
	 * Casts a view found by id to a ViewGroup so its children can be read.
	 */
	private static ViewGroup group(Main pMain, int pId) {
		return (ViewGroup) pMain.findViewById(pId);
	}

	/**
	 * The chord list holds one ListItemLayout per listed chord, so in the first list index i is
	 * degree i + 1.
	 */
	private static ListItemLayout item(Main pMain, int pIndex) {
		return (ListItemLayout) group(pMain, R.id.chordwheel_chordkbd).getChildAt(pIndex);
	}

	@Test
	public void startShowsWheelModeButtonsSpellingButtonsAndBannerWithTheSettings() throws Exception {
		final Main main = Screens.startMain();

		assertNotNull(main.findViewById(R.id.chordwheel_imgview));
		// Seven mode buttons, one per mode.
		assertEquals(7, find(main.findViewById(R.id.chordwheel_changemode), Button.class).size());
		assertEquals("Flat", ((Button) main.findViewById(R.id.chordwheel_btn_flatmode)).getText().toString());
		assertEquals("Sharp", ((Button) main.findViewById(R.id.chordwheel_btn_sharpmode)).getText().toString());
		assertEquals("Intelligent", ((Button) main.findViewById(R.id.chordwheel_btn_inteligentmode)).getText().toString());
		// Nothing is listed until a sector is tapped, so the result area starts hidden.
		assertEquals(View.GONE, main.findViewById(R.id.chordwheel_result).getVisibility());
		// No banner server here: the ad network's banner.
		waitFor(() -> group(main, R.id.chordwheel_banner).getChildCount() == 1);
		// The banner is added after start, hence the wait for a single child before this check.
		// Here that child is an AdView.
		assertTrue(group(main, R.id.chordwheel_banner).getChildAt(0) instanceof AdView);
		// A first start's settings: portrait, no full screen, the screen may sleep.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		// Masking with FLAG_FULLSCREEN gives 0 when the flag is off.
		assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertFalse(main.findViewById(R.id.rootLayout).getKeepScreenOn());
	}

	@Test
	public void aTapOnASectorListsThatKeysChords() throws Exception {
		final Main main = Screens.startMain();
		tapSector(main, 2);

		assertEquals(View.VISIBLE, main.findViewById(R.id.chordwheel_result).getVisibility());
		assertEquals("G I Am ii Bm iii C IV D V Em vi F#º vii dim", texts(group(main, R.id.chordwheel_modos)));
		// The second row holds extra chords with their function, such as Asus4 as the V of V.
		assertEquals("Asus4 ii (V of V) Bsus4 iii (V of VI)", texts(group(main, R.id.chordwheel_modos2)));
		assertEquals(7, group(main, R.id.chordwheel_chordkbd).getChildCount());
		assertEquals("G Major", texts(item(main, 0)));
		assertEquals("F# Diminished", texts(item(main, 6)));
		final AbstractKeyboardCanvas keyboard = find(item(main, 0), AbstractKeyboardCanvas.class).get(0);
		// G, B and D.
		final List<Boolean> keys = keyboard.getItem().getKeys();
		// The twelve flags run by pitch from C, so G, B and D are 7, 11 and 2, and every other
		// flag must be false.
		for (int i = 0; i < 12; i++) {
			assertEquals("key " + i, i == 7 || i == 11 || i == 2, keys.get(i));
		}
	}

	@Test
	public void theChordViewSettingPicksTheDiagrams() throws Exception {
		final String[] views = { "K", "G", "KG" };
		final Class<?>[] items = { ListItemKLayout.class, ListItemGLayout.class, ListItemKGLayout.class };
		for (int i = 0; i < views.length; i++) {
			// A new Main is started for each setting and lists sector 1, so the item class shows
			// which setting was in force at start.
			Global.setChordView(views[i]);
			final Main main = Screens.startMain();
			tapSector(main, 1);
			assertEquals(views[i], items[i], item(main, 0).getClass());
		}
	}

	@Test
	public void aDiagramMeasuredOnceWithoutAnExactWidthDraws() throws Exception {
		final Main main = Screens.startMain();
		final ChordItem chord = new ChordItem(NoteEnum.C, ChordEnum.Mayor);
		// Both factory diagrams are made with a null third argument and measured AT_MOST 500 wide
		// with an unspecified height. Each is then laid out at its own size and drawn, and the
		// test passes when nothing throws.
		for (View diagram : new View[] { InstrumentCanvasFactory.mkKbd(main, chord, null), InstrumentCanvasFactory.mkGtr(main, chord, null) }) {
			diagram.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			diagram.layout(0, 0, diagram.getMeasuredWidth(), diagram.getMeasuredHeight());
			diagram.draw(new Canvas(Bitmap.createBitmap(500, diagram.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	@Test
	public void aTapInTheCentreOrOffTheRingListsNothing() throws Exception {
		final Main main = Screens.startMain();
		final View wheel = main.findViewById(R.id.chordwheel_imgview);
		// Both taps scale y by the width as well, as for a square wheel. One tap lands at the
		// centre and one near the lower left corner, off the ring.
		tap(wheel, wheel.getWidth() / 2f, wheel.getWidth() / 2f);
		tap(wheel, wheel.getWidth() * 0.05f, wheel.getWidth() * 0.95f);

		assertEquals(View.GONE, main.findViewById(R.id.chordwheel_result).getVisibility());
		assertEquals(0, group(main, R.id.chordwheel_chordkbd).getChildCount());
	}

	@Test
	public void aModeButtonSwitchesTheModeMarksItselfAndListsTheKeyAgain() throws Exception {
		final Main main = Screens.startMain();
		tapSector(main, 2);
		final View dorian = main.findViewById(R.id.chordwheel_btn_change_dorian);
		dorian.performClick();

		assertEquals(ModoEnum.Dorico, ((ChordWheelInteractivo) main.findViewById(R.id.chordwheel_imgview)).getSelecteMode());
		// The chosen mode's button is disabled as its mark, while the other buttons are enabled
		// again.
		assertFalse(dorian.isEnabled());
		assertTrue(main.findViewById(R.id.chordwheel_btn_change_major).isEnabled());
		assertTrue(main.findViewById(R.id.chordwheel_btn_change_locrian).isEnabled());
		// Dorian on the same sector starts from Am, so the row and the first item shift by one
		// degree.
		assertEquals("Am i Bm ii C III D IV Em v F#º vi dim G VII", texts(group(main, R.id.chordwheel_modos)));
		assertEquals("A Minor", texts(item(main, 0)));
	}

	@Test
	public void theSpellingButtonsRespellTheListedChords() throws Exception {
		final Main main = Screens.startMain();
		tapSector(main, 2);
		final View flat = main.findViewById(R.id.chordwheel_btn_flatmode);
		final View sharp = main.findViewById(R.id.chordwheel_btn_sharpmode);
		final View intelligent = main.findViewById(R.id.chordwheel_btn_inteligentmode);

		flat.performClick();
		// In flats, the vii chord F# diminished is written Gbº.
		assertTrue(texts(group(main, R.id.chordwheel_modos)).endsWith("Gbº vii dim"));
		assertFalse(flat.isEnabled());
		// F in sharps: the fourth degree becomes A#, where the intelligent spelling keeps Bb.
		sharp.performClick();
		// Sector 12 lists F major.
		tapSector(main, 12);
		assertEquals("F I Gm ii Am iii A# IV C V Dm vi Eº vii dim", texts(group(main, R.id.chordwheel_modos)));
		// Only the active spelling's button is disabled.
		assertTrue(flat.isEnabled());
		assertFalse(sharp.isEnabled());
		intelligent.performClick();
		assertEquals("F I Gm ii Am iii Bb IV C V Dm vi Eº vii dim", texts(group(main, R.id.chordwheel_modos)));
	}

	@Test
	public void aChordNameScrollsToItsDiagram() throws Exception {
		final Main main = Screens.startMain();
		tapSector(main, 2);
		final ScrollView scroll = (ScrollView) main.findViewById(R.id.scrollBar);

		// Em is the vi chord, item 5; the expected scroll is that item's top plus the ScrollView's
		// height.
		withText(main, "Em").performClick();
		assertEquals(item(main, 5).getTop() + scroll.getHeight(), scroll.getScrollY());
		// The extra chords have no diagram of their own: Asus4 goes to the ii chord's.
		withText(main, "Asus4").performClick();
		assertEquals(item(main, 1).getTop() + scroll.getHeight(), scroll.getScrollY());
	}

	@Test
	public void soundFromADiagramsOptionsPlaysTheChordsMidiFile() throws Exception {
		final Main main = Screens.startMain();
		final List<byte[]> files = new ArrayList<byte[]>();
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The info provider runs when a player's data source is set, so the cache file is read
		// while it exists. The 500 ms duration lets the looper later run each player to its end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			try {
				files.add(Files.readAllBytes(new File(main.getCacheDir(), "chord_G Mayor.mid").toPath()));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
		tapSector(main, 2);
		final View keyboard = find(item(main, 0), AbstractKeyboardCanvas.class).get(0);

		// The options: select, sound.
		final long start = System.currentTimeMillis();
		// The clock is read just before this pick, and play must start within 3000 ms of it.
		Screens.pickOption(keyboard, 1);

		waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
		// Not held up behind the options' 3 s hide timer.
		assertTrue(System.currentTimeMillis() - start < 3000);
		// G4, B4 and D5: the chord from its root up.
		assertArrayEquals(new int[] { 67, 71, 74 }, Midi.notes(files.get(0)));
		// The same chord again while it plays: it plays too, once the first is over.
		Screens.pickOption(keyboard, 1);
		// Moving the main looper on by 500 ms ends the first player, after which the queued second
		// one starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
		// Another 500 ms ends the second player, and the first must be at END too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> players.get(1).getState() == ShadowMediaPlayer.State.END);
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		// The sound option starts no activity.
		assertTrue(shadowOf(main).getNextStartedActivity() == null);
	}

	@Test
	public void theTouchSettingsPickWhatATapDoes() throws Exception {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Every player reports 500 ms, so idling the looper that long ends it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));

		// Long touch: a tap plays at once.
		Global.setLongTouch(true);
		Main main = Screens.startMain();
		tapSector(main, 1);
		// A tap at (10, 10) on the first keyboard diagram of sector 1's list.
		tap(find(item(main, 0), AbstractKeyboardCanvas.class).get(0), 10, 10);
		waitFor(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
		assertTrue(shadowOf(main).getNextStartedActivity() == null);
		// Played to the end, so the next task doesn't wait behind it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.END);

		// No sounds: a tap selects at once.
		Global.setLongTouch(false);
		// With long touch and sounds both off, a tap starts ChordSelect and creates no player, so
		// the count stays at 1.
		Global.setSoundOnTouch(false);
		main = Screens.startMain();
		tapSector(main, 1);
		tap(find(item(main, 0), AbstractKeyboardCanvas.class).get(0), 10, 10);
		assertEquals(ChordSelect.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, players.size());
	}

	/**
	 * Draws the wheel into a bitmap and reads the pixel at 95% of its width and half its height, a
	 * point the tests take to lie on the ring.
	 */
	private static int ringColour(View pWheel) {
		final Bitmap bitmap = Bitmap.createBitmap(pWheel.getWidth(), pWheel.getHeight(), Bitmap.Config.ARGB_8888);
		pWheel.draw(new Canvas(bitmap));
		return bitmap.getPixel(pWheel.getWidth() * 95 / 100, pWheel.getHeight() / 2);
	}

	@Test
	public void theTopCornersToggleTheWheelAndOpenPreferences() throws Exception {
		final Main main = Screens.startMain();
		final View wheel = main.findViewById(R.id.chordwheel_imgview);
		final float width = wheel.getWidth();
		// The wheel starts with the first ring colour. A tap near the top right corner switches to
		// the second colour, and another tap switches back.
		assertEquals(Color.rgb(0x2b, 0x5c, 0x9e), ringColour(wheel));

		tap(wheel, width * 0.9f, width * 0.1f);
		assertEquals(Color.rgb(0x2e, 0x8b, 0x57), ringColour(wheel));
		tap(wheel, width * 0.9f, width * 0.1f);
		assertEquals(Color.rgb(0x2b, 0x5c, 0x9e), ringColour(wheel));

		// A tap near the top left corner opens Preferences for a result. The result area stays
		// hidden because no sector was tapped.
		tap(wheel, width * 0.1f, width * 0.1f);
		assertEquals(Preferences.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(View.GONE, main.findViewById(R.id.chordwheel_result).getVisibility());
	}

	@Test
	public void volumeKeysScrollByAScreenOnlyWithTheSetting() throws Exception {
		Global.setVolumekeyScroll(true);
		Main main = Screens.startMain();
		tapSector(main, 1);
		ScrollView scroll = (ScrollView) main.findViewById(R.id.scrollBar);

		// Volume down scrolls by one ScrollView height and returns true, so the key is consumed
		// rather than changing the volume.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(scroll.getHeight(), scroll.getScrollY());
		// Key up must be consumed too.
		assertTrue(main.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
		// Volume up scrolls back by the same amount, to 0.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(0, scroll.getScrollY());

		Global.setVolumekeyScroll(false);
		main = Screens.startMain();
		tapSector(main, 1);
		scroll = (ScrollView) main.findViewById(R.id.scrollBar);
		// With the setting off, the key is not handled, so the system keeps it and the list does
		// not move.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(0, scroll.getScrollY());
	}

	/**
	 * Clicks the menu item and returns the class of the screen it started. For a link with no
	 * component, it returns the intent's data string instead.
	 */
	private static String started(Main pMain, int pItem) {
		shadowOf(pMain).clickMenuItem(pItem);
		final Intent intent = shadowOf(pMain).getNextStartedActivity();
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	@Test
	public void eachMenuItemStartsWhatItShould() throws Exception {
		final Main main = Screens.startMain();
		// A RoboMenu filled by onCreateOptionsMenu lets the test read the ad-free item's
		// visibility.
		final Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.menu_adfree).isVisible());

		assertEquals("http://www.appmaker.example?sec=ContactPage&src=android/chordwheel", started(main, R.id.menu_contact));
		assertEquals(Preferences.class.getName(), started(main, R.id.menu_preferences));
		assertEquals(About.class.getName(), started(main, R.id.menu_about));
		assertEquals("market://details?id=com.zalbeza.android.adfree.chordwheel", started(main, R.id.menu_adfree));
		assertEquals(ReleaseNotes.class.getName(), started(main, R.id.menu_releasenotes));
		shadowOf(main).clickMenuItem(R.id.menu_exit);
		assertTrue(main.isFinishing());

		// Ad-free: the item hides.
		AdFree.setStatus(true);
		// Filling the same menu again after the ad-free status is set hides the item.
		main.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.menu_adfree).isVisible());
	}
}
