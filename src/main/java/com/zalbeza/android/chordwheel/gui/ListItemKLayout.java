package com.zalbeza.android.chordwheel.gui;

import android.content.Context;

import com.zalbeza.android.chordwheel.common.InstrumentCanvasFactory;
import com.zalbeza.android.chordwheel.common.OnSelectItemListener;
import com.zalbeza.android.chordwheel.solfeo.ChordItem;

/**
 * Elemento de la lista
 * 
 */
public class ListItemKLayout extends ListItemLayout {

	/**
	 * Contructor
	 * @param pContext
	 * @param pChord
	 * @param pGrado
	 * @param pListener
	 * @param pOptions
	 */
	public ListItemKLayout(Context pContext, ChordItem pChord, int pGrado,
			OnSelectItemListener pListener, String... pOptions) {
		super(pContext, pChord, pGrado, pListener, pOptions);
	}

	/**
	 * Añade las views
	 * 
	 * @param pChord Acorde
	 * @param pListener Listener
	 * @param pOptions Opciones
	 */
	@Override
	protected void addViews(ChordItem pChord, OnSelectItemListener pListener, String... pOptions) {
		// Called from the superclass init on construction and on each set(), after the old
		// children are removed. Adding here therefore never duplicates the keyboard.
		addView(InstrumentCanvasFactory.mkKbd(getContext(), pChord, pListener, pOptions));
	}

}
