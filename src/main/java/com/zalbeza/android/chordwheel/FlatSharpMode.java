package com.zalbeza.android.chordwheel;

/**
 * Enum with the posible FLAT and SHARP modes
 */
public enum FlatSharpMode {
    /**
     * Modo de representacion son FLAT ('b')
     */
    FLAT, 
    /**
     * Modo de representacion con SHARP('#')
     */
    SHARP, 
    /**
     * Modo de representacion inteligente que cambia segun las notas elegidas
     */
    INTELIGENT ;
}
