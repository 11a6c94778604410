package com.zalbeza.android.chordwheel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalbeza.android.chordwheel.common.OnSelectItemListener;
import com.zalbeza.android.chordwheel.gui.ListItemGLayout;
import com.zalbeza.android.chordwheel.gui.ListItemKGLayout;
import com.zalbeza.android.chordwheel.gui.ListItemKLayout;
import com.zalbeza.android.chordwheel.gui.ListItemLayout;
import com.zalbeza.android.chordwheel.solfeo.ChordContants;
import com.zalbeza.android.chordwheel.solfeo.ChordEnum;
import com.zalbeza.android.chordwheel.solfeo.ChordItem;
import com.zalbeza.android.chordwheel.solfeo.ModoEnum;
import com.zalbeza.android.chordwheel.solfeo.NoteEnum;
import com.zalbeza.android.fwk.gui.DKBDActivity;

/**
 * Lists the alternatives for the degree that Main hands in, on its note, and hands the tapped
 * one back under "chord". Cancel finishes with no result.
 */
public class ChordSelect extends ChordWheelDKBDActivity implements OnSelectItemListener {

	/**
	 * The chords of each degree of the major scale, I to VII.
	 */
	private static final ChordEnum[][] CHORDS = { ChordContants.CHORDS_I, ChordContants.CHORDS_II,
			ChordContants.CHORDS_III, ChordContants.CHORDS_IV, ChordContants.CHORDS_V, ChordContants.CHORDS_VI,
			ChordContants.CHORDS_VII };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		final ModoEnum modo = (ModoEnum) intent.getSerializableExtra("selected-mode");
		final int grado = intent.getIntExtra("selected-degree", 0);
		final NoteEnum nota = (NoteEnum) intent.getSerializableExtra("selected-note");
		final String chordView = Global.getChordView();
		final LinearLayout list = (LinearLayout) findViewById(R.id.chordselect_list);

		// The list is that of the degree in the major scale the mode comes from, so Dorian's
		// degree 0, the ii chord, gets CHORDS_II.
		for (ChordEnum chord : CHORDS[(modo.getNum() - 1 + grado) % 7]) {
			final ChordItem item = new ChordItem(nota, chord);
			list.addView(chordView.equals(Preferences.KEYBOARD_GUITAR) ?
					new ListItemKGLayout(this, item, grado, this, "result_action_select") :
					chordView.equals(Preferences.GUITAR) ?
					new ListItemGLayout(this, item, grado, this, "result_action_select") :
					new ListItemKLayout(this, item, grado, this, "result_action_select"));
		}

		findViewById(R.id.chordselect_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The tapped view is a diagram of a list item, which holds the chord.
	 */
	public void onSelect(View pView, String pOption) {
		final Intent data = new Intent();
		data.putExtra("chord", ((ListItemLayout) pView.getParent()).getChord().getChord());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.chordselect;
	}

	@Override
	protected int getBannerViewRes() {
		return DKBDActivity.NO_BANNER;
	}
}
