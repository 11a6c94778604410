/*
 * Drives ChordSelect from Main. Picking select in a diagram's options, or a long press when long
 * touch is on, starts it with the mode, the degree and the note. The tests check that request and
 * the chords listed for it. They also check that a tap answers the chosen chord into Main's item,
 * while Cancel leaves the item as it was.
 */
package com.zalbeza.android.chordwheel;

import static com.zalbeza.android.chordwheel.Screens.find;
import static com.zalbeza.android.chordwheel.Screens.tapSector;
import static com.zalbeza.android.chordwheel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalbeza.android.chordwheel.gui.ListItemLayout;
import com.zalbeza.android.chordwheel.guitar.AbstractGuitarCanvas;
import com.zalbeza.android.chordwheel.keyboard.AbstractKeyboardCanvas;
import com.zalbeza.android.chordwheel.solfeo.ChordEnum;
import com.zalbeza.android.chordwheel.solfeo.ChordItem;
import com.zalbeza.android.chordwheel.solfeo.ModoEnum;
import com.zalbeza.android.chordwheel.solfeo.NoteEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChordSelectTest {

	@Before
	public void setUp() throws Exception {
		Screens.reset();
	}

	/**
	 * The item at pIndex in a list view group. Main's chord list and ChordSelect's list both hold
	 * one ListItemLayout per child.
	 */
	private static ListItemLayout item(Activity pScreen, int pList, int pIndex) {
		return (ListItemLayout) ((ViewGroup) pScreen.findViewById(pList)).getChildAt(pIndex);
	}

	/**
	 * The item's first keyboard canvas; when both instruments are shown, it is the first of the
	 * item's two diagrams.
	 */
	private static View keyboard(ListItemLayout pItem) {
		return find(pItem, AbstractKeyboardCanvas.class).get(0);
	}

	/**
	 * The text of the whole list as one string, so one assert checks the offered chords and their
	 * order.
	 */
	private static String names(ChordSelect pSelect) {
		return texts(pSelect.findViewById(R.id.chordselect_list));
	}

	@Test
	public void selectOnADiagramOffersItsDegreesChordsAndPuttingOneInTheItem() throws Exception {
		final Main main = Screens.startMain();
		// In Ionian, sector 2 lists G major, so item 1 is A minor at degree 1.
		tapSector(main, 2);
		final ListItemLayout am = item(main, R.id.chordwheel_chordkbd, 1);
		// The options: select, sound.
		Screens.pickOption(keyboard(am), 0);

		// peek leaves the intent queued, so the next step can still take it.
		final Intent request = shadowOf(main).peekNextStartedActivity();
		assertEquals(ModoEnum.Jonico, request.getSerializableExtra("selected-mode"));
		assertEquals(1, request.getIntExtra("selected-degree", -1));
		assertEquals(NoteEnum.A, request.getSerializableExtra("selected-note"));
		final ChordSelect select = Screens.startNext(main);
		// Degree 1 in Ionian selects CHORDS[(1 - 1 + 1) % 7], the II row, with each chord on A.
		assertEquals("A Minor A Suspended 2nd A Suspended 4th A Minor 7th A Minor 9th A Minor 11th A Minor 6th", names(select));

		// One tap picks.
		Screens.tap(keyboard(item(select, R.id.chordselect_list, 3)), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// Hands the screen's result back to Main, which then shows A Minor 7th in the item that
		// opened the list.
		Screens.answer(main, select);
		assertEquals("A Minor 7th", texts(am));
		assertEquals(ChordEnum.MenorSeptima, am.getChord().getChord());
		// A, C, E and G.
		assertEquals("[true, false, false, false, true, false, false, true, false, true, false, false]",
				((AbstractKeyboardCanvas) keyboard(am)).getItem().getKeys().toString());
	}

	@Test
	public void theListIsThatOfTheDegreeInTheMajorScaleTheModeComesFrom() throws Exception {
		final Main main = Screens.startMain();
		tapSector(main, 2);
		// Ionian's V, D here: the dominant's chords.
		Screens.pickOption(keyboard(item(main, R.id.chordwheel_chordkbd, 4)), 0);
		// Item 4 in Ionian gives (1 - 1 + 4) % 7 = 4, the V row.
		assertEquals("D Major D Suspended 2nd D Suspended 4th D Dominant 7th D 9th D 11th D 13th",
				names(Screens.startNext(main)));
		// A chord with no short name is its note alone in short.
		assertEquals("D", new ChordItem(NoteEnum.D, ChordEnum.Onceava).toMiniString());
		// Switching Main to Locrian relists the same sector, so item 1 now opens the list for
		// Locrian's second degree.
		main.findViewById(R.id.chordwheel_btn_change_locrian).performClick();
		// Locrian's II, G here, is the I of its major scale: (7 - 1 + 1) mod 7.
		Screens.pickOption(keyboard(item(main, R.id.chordwheel_chordkbd, 1)), 0);
		assertEquals("G Major G Suspended 2nd G Suspended 4th G Major 7th G Major 9th G Major 11th G Major 13th",
				names(Screens.startNext(main)));
	}

	@Test
	public void withLongTouchALongPressOpensItPlaysNothingAndCancelKeepsTheItem() throws Exception {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every MediaPlayer made during the test is recorded, so an empty list at the end shows
		// that no sound was started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Global.setLongTouch(true);
		Global.setChordView(Preferences.KEYBOARD_GUITAR);
		final Main main = Screens.startMain();
		tapSector(main, 2);
		final ListItemLayout g = item(main, R.id.chordwheel_chordkbd, 0);
		// The keyboard and the guitar canvas of the first item are long-pressed in turn. Each
		// press must open ChordSelect, and each cancel must leave G Major in place.
		for (View diagram : new View[] { keyboard(g), find(g, AbstractGuitarCanvas.class).get(0) }) {
			Screens.longPress(diagram);

			final Intent request = shadowOf(main).peekNextStartedActivity();
			final ChordSelect select = Screens.startNext(main);
			assertEquals(ChordSelect.class.getName(), request.getComponent().getClassName());
			select.findViewById(R.id.chordselect_cancel).performClick();
			// Cancel only calls finish, so the code stays RESULT_CANCELED and Main keeps its
			// chord.
			assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
			Screens.answer(main, select);
			assertEquals("G Major", texts(g));
			assertEquals(ChordEnum.Mayor, g.getChord().getChord());
		}
		// The release played nothing: no MIDI file written, no player.
		assertFalse(new File(main.getCacheDir(), "chord_G Mayor.mid").exists());
		assertTrue(players.isEmpty());
	}
}
