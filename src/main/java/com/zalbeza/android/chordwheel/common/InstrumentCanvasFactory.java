/*
 * Builds keyboard or guitar chord views for one chord. Each view gets its display options and a
 * selection listener, then is sized to fill its parent's width and wrap its content's height.
 */
package com.zalbeza.android.chordwheel.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalbeza.android.chordwheel.guitar.ChordGuitarCanvas;
import com.zalbeza.android.chordwheel.keyboard.ChordKeyboardCanvas;
import com.zalbeza.android.chordwheel.solfeo.ChordItem;

public class InstrumentCanvasFactory {

	/**
	 * Options go in before the listener. A call with no options passes an empty array to
	 * setOptions, which is how Java handles varargs.
	 */
	public static ChordKeyboardCanvas mkKbd(Context pContext, ChordItem pChord, OnSelectItemListener pListener, String... pOptions) {
		ChordKeyboardCanvas r=new ChordKeyboardCanvas(pContext, pChord);
		r.setOptions(pOptions);
		r.setOnSelectItemListener(pListener);
		setLayoutParams(r);
		return r;
	}

	public static ChordGuitarCanvas mkGtr(Context pContext, ChordItem pChord, OnSelectItemListener pListener, String... pOptions) {
		ChordGuitarCanvas r=new ChordGuitarCanvas(pContext, pChord);
		r.setOptions(pOptions);
		r.setOnSelectItemListener(pListener);
		setLayoutParams(r);
		return r;
	}

	public static void setLayoutParams(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view that has not been attached yet has no params, so LinearLayout params are created.
		// Existing params are changed in place, which keeps their class and their other fields,
		// such as margins.
		if (params==null) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);   
		} else {
			params.width=LinearLayout.LayoutParams.MATCH_PARENT;
			params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		view.setLayoutParams(params);
	}

}
