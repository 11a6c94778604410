package com.zalbeza.android.fwk.listeners;

import android.content.Context;

/**
 * Listener para insertar texto.
 */
public interface OnInsertTextLinstener {

    /**
     * Llamado cuando el usuario inserta texto.
     *
     * @param pContext
     * @param pText
     * @param pVariant
     */
    void onInsertText(Context pContext, String pText, Object pVariant);
}
