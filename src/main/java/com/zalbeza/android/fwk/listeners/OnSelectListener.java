package com.zalbeza.android.fwk.listeners;

import android.content.Context;

/**
 * Listener para seleccion.
 */
public interface OnSelectListener {

    /**
     * Llamado cuando se hace una seleccion.
     * @param pContext Contexto
     * @param pSelectedPosition posicion seleccionada, para multiseleccion sera la ultima.
     * @param pVariant
     */
    public void onSelect(Context pContext, Integer pSelectedPosition, Object pVariant);

}
