package com.zalbeza.android.chordwheel.gui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbeza.android.chordwheel.Global;
import com.zalbeza.android.chordwheel.R;
import com.zalbeza.android.chordwheel.common.OnSelectItemListener;
import com.zalbeza.android.chordwheel.guitar.AbstractGuitarCanvas;
import com.zalbeza.android.chordwheel.keyboard.AbstractKeyboardCanvas;
import com.zalbeza.android.chordwheel.solfeo.ChordEnum;
import com.zalbeza.android.chordwheel.solfeo.ChordItem;
import com.zalbeza.android.chordwheel.solfeo.NoteEnum;

/**
 * Elemento de la lista
 * 
 */
public abstract class ListItemLayout extends LinearLayout {

	private int cGrado;
	private NoteEnum cNote;
	private ChordItem cChordItem;
	
	/**
	 * Constructor
	 * 
	 * @param pContext
	 * @param pChord
	 * @param pGrado
	 * @param pListener
	 * @param pOptions Opciones
	 */
	public ListItemLayout(Context pContext, ChordItem pChord, int pGrado, OnSelectItemListener pListener, String... pOptions) {
		super(pContext);
		this.cGrado = pGrado;
		this.cChordItem = pChord;
		// init calls the abstract addViews while the subclass is still being constructed, so
		// subclasses must not depend on their own fields there.
		init(pContext, this.cChordItem, pListener, pOptions);
	}
	public int getGrado() {
		return this.cGrado;
	}
	
	/**
	 * Establece el elemento, refresca la vista
	 * 
	 * @param pChord Acorde
	 * @param pListener Listener
	 * @param pOptions Opciones
	 */
	public void set(ChordEnum pChord, OnSelectItemListener pListener, String... pOptions) {
		// REFRESCAMOS EL ACORDE
		cChordItem = new ChordItem(this.cNote, pChord);
		
		// INICIAMOS
		init(getContext(), this.cChordItem, pListener, pOptions);
	}
	
	/**
	 * Devuelve el acorde
	 * 
	 * @return Acorde
	 */
	public ChordItem getChord() {
		return this.cChordItem;
	}
	
	/**
	 * Rebuilds the item from scratch: removing all children first lets set() replace the content
	 * instead of appending to it. The root note saved here lets set() change only the chord type.
	 * cGrado never changes.
	 */
	private void init(Context pContext, ChordItem pChord, OnSelectItemListener pListener, String... pOptions) {
		removeAllViews();
		
		// OPCION DE ESTILO
		final int styleChord = R.style.chordwheel_grado_chord;

		this.cNote = pChord.getNote();

		setOrientation(LinearLayout.VERTICAL);

		// LABEL GRANDE
		TextView tChord1View = new TextView(getContext());
		tChord1View.setTextAppearance(this.getContext(), styleChord);
		tChord1View.setText(pChord.toString(getContext()));
		tChord1View.setPadding(Global.scale(3.0f).intValue(), Global.scale(15.0f).intValue(),
				Global.scale(3.0f).intValue(), 0);
		addView(tChord1View);
		
		// LABEL PEQUEÑO
		TextView tChord2View = new TextView(getContext());
		tChord2View.setTextAppearance(this.getContext(), styleChord);
		tChord2View.setText(pChord.toMiniString());
		
		// ABSTRACTA, SE VA DECIDIR EN PELON
		addViews(pChord, pListener, pOptions);
	}
	
	/**
	 * Añade las views
	 * 
	 * @param pChord
	 * @param pListener
	 * @param pOptions Opciones
	 */
	protected abstract void addViews(ChordItem pChord, OnSelectItemListener pListener, String... pOptions);
	
	/**
	 * Opciones largas
	 * 
	 * @param pOpts opciones para los teclados y guitarras hijos
	 */
	public void setLongOptions(String... pOpts) {
		// Only direct children are reached, and views other than keyboard or guitar canvases, such
		// as the labels, are skipped.
		final int z = getChildCount();
		View v;
		for( int i = 0; i < z; i++ ) {
			v = getChildAt(i);
			if( v instanceof AbstractKeyboardCanvas ) {
				((AbstractKeyboardCanvas)v).setLongOptions(pOpts);
			} else if( v instanceof AbstractGuitarCanvas ) {
				((AbstractGuitarCanvas)v).setLongOptions(pOpts);
			}
		}
	}
}
