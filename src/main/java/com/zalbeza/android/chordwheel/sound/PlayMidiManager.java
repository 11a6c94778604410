/*
 * Static holder for one PlayMidi; initialize must run first, since play and playChord use the
 * shared instance and throw NullPointerException while it is null.
 */
package com.zalbeza.android.chordwheel.sound;

import android.content.Context;

import com.zalbeza.android.chordwheel.solfeo.ChordItem;
import com.zalbeza.android.chordwheel.solfeo.Item;

/**
 * Utilidad para reproducir acordes en MIDI
 */
public class PlayMidiManager {

	private static PlayMidi cPlayMidi = null;

	public static void initialize(Context pContext)
	{
		cPlayMidi = new PlayMidi(pContext);
	}

	public static void play(Item pItem)
	{
		cPlayMidi.play(pItem);
	}

	public void playChord(ChordItem pChord) {
		cPlayMidi.playChord(pChord);
	}
}
