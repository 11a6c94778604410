/*
 * Supplies the chord keyboard's key image asset names and its cache differentiator; the base
 * canvas loads, scales, caches and draws these images, colouring keys from the chord item.
 */
package com.zalbeza.android.chordwheel.keyboard;

import android.content.Context;

import com.zalbeza.android.chordwheel.solfeo.ChordItem;

/**
 * Teclado para mostrar un acorde con sus posibles opciones en el canvas
 */
public class ChordKeyboardCanvas extends AbstractKeyboardCanvas {

    public ChordKeyboardCanvas(Context pContext, ChordItem pItem) {
        super(pContext, pItem);
    }

    @Override
    public String getAssetTeclaBlanca() {
        return "result_minitecla_blanca.png";
    }

    @Override
    public String getAssetTeclaNegra() {
        return "result_minitecla_negra.png";
    }

    @Override
    public String getAssetTeclaBlancaActivada() {
        // Drawn for keys the item marks as active.
        return "result_minitecla_blanca_chord.png";
    }

    @Override
    public String getAssetTeclaNegraActivada() {
        return "result_minitecla_negra_chord.png";
    }

    @Override
    public String getAssetTeclaBlancaRoot() {
        // Drawn instead of the active image where the key is the item's note.
        return "result_minitecla_blanca_root.png";
    }

    @Override
    public String getAssetTeclaNegraRoot() {
        return "result_minitecla_negra_root.png";
    }

    @Override
    public int getCacheDiferenciador() {
        // Keeps this keyboard's scaled bitmaps apart in the shared static caches: width 50 and
        // height 140 give key 10050140.
        return 1;
    }
}
