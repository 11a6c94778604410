package com.zalbeza.android.fwk.listeners;

import android.content.Context;

/**
 * Listener para insertar numero.
 */
public interface OnInsertNumberLinstener {

    /**
     * Llamado cuando el usuario inserta un numero.
     *
     * @param pContext
     * @param pNumber
     * @param pVariant
     */
    void onInsertNumber(Context pContext, int pNumber, Object pVariant);
}
