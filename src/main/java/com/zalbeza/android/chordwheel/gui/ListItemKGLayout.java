package com.zalbeza.android.chordwheel.gui;

import android.content.Context;
import android.widget.TextView;

import com.zalbeza.android.chordwheel.common.InstrumentCanvasFactory;
import com.zalbeza.android.chordwheel.common.OnSelectItemListener;
import com.zalbeza.android.chordwheel.solfeo.ChordItem;

/**
 * Elemento de la lista
 * 
 */
public class ListItemKGLayout extends ListItemLayout {

	/**
	 * Contructor
	 * @param pContext
	 * @param pChord
	 * @param pGrado
	 * @param pListener
	 * @param pOptions
	 */
	public ListItemKGLayout(Context pContext, ChordItem pChord, int pGrado,
			OnSelectItemListener pListener, String... pOptions) {
		// The super call builds the whole item, including addViews, before this constructor body
		// runs. The keyboard is added before the guitar, so in the vertical layout it sits above
		// it.
		super(pContext, pChord, pGrado, pListener, pOptions);
	}

	/**
	 * Añade las views
	 * 
	 * @param pChord
	 * @param pListener
	 * @param pOptions
	 */
	@Override
	protected void addViews(ChordItem pChord, OnSelectItemListener pListener, String... pOptions) {
		// DEBUG PORPOSES ONLY
		TextView prueba = new TextView(getContext());
		prueba.setText(pChord.getNote().toString());
		
		// TECLADO
		addView(InstrumentCanvasFactory.mkKbd(getContext(), pChord, pListener, pOptions));
		
		// GUITARRA
		addView(InstrumentCanvasFactory.mkGtr(getContext(), pChord, pListener, pOptions));
	}

}
