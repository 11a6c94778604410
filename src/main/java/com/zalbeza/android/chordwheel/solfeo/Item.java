/*
 * Common view of a chord-like entry: full and short labels, root note and per-key flags.
 */
package com.zalbeza.android.chordwheel.solfeo;

import android.content.Context;

import java.util.ArrayList;

public interface Item {

    String toString(Context context);

    String toMiniString();

    NoteEnum getNote();

    ArrayList<Boolean> getKeys();

}
