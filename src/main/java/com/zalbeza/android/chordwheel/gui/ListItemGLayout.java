package com.zalbeza.android.chordwheel.gui;

import android.content.Context;

import com.zalbeza.android.chordwheel.common.InstrumentCanvasFactory;
import com.zalbeza.android.chordwheel.common.OnSelectItemListener;
import com.zalbeza.android.chordwheel.solfeo.ChordItem;

/**
 * Elemento de la lista
 * 
 */
public class ListItemGLayout extends ListItemLayout {

	/**
	 * Contructor
	 * @param pContext
	 * @param pChord
	 * @param pGrado
	 * @param pListener
	 * @param pOptions
	 */
	public ListItemGLayout(Context pContext, ChordItem pChord, int pGrado,
			OnSelectItemListener pListener, String... pOptions) {
		super(pContext, pChord, pGrado, pListener, pOptions);
	}

	/**
	 * Añade las views
	 * 
	 * @param pChord
	 * @param pListener
	 */
	@Override
	protected void addViews(ChordItem pChord, OnSelectItemListener pListener, String... pOptions) {
		// This runs from the ListItemLayout constructor and again on every set(), so it must not
		// rely on fields of this subclass. The guitar canvas goes below the chord label.
		addView(InstrumentCanvasFactory.mkGtr(getContext(), pChord, pListener, pOptions));
	}

}
