/*
 * Chord form of the fretboard view. It supplies the fretboard image, the chord dot and root asset
 * names, and differentiator 1, which places its scaled bitmaps in their own cache-key range.
 */
package com.zalbeza.android.chordwheel.guitar;

import android.content.Context;

import com.zalbeza.android.chordwheel.solfeo.ChordItem;

public class ChordGuitarCanvas extends AbstractGuitarCanvas
{
	
	public ChordGuitarCanvas(final Context pContext, final ChordItem pItem)
	{
		super(pContext, pItem);
	}
	
	@Override
	public String getAssetMastil()
	{
		return "result_minimastil_mastil.png";
	}
	
	@Override
	public String getAssetPunto()
	{
		return "result_minimastil_punto_chord.png";
	}
	
	@Override
	public String getAssetRoot()
	{
		return "result_minimastil_root_chord.png";
	}

	@Override
	public int getCacheDiferenciador() {
		return 1;
	}
}
