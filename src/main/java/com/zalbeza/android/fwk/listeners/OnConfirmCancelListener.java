package com.zalbeza.android.fwk.listeners;

import android.content.Context;

/**
 * Listener para mostrar la respuesta a una pregunta.
 */
public interface OnConfirmCancelListener {

    /**
     * Llamado cuando se acepta una pregunta
     * @param pContext
     * @param pVariant
     */
    void onConfirm(Context pContext, Object pVariant);

    /**
     * Llamado cuando se cancela una pregunta
     * @param pContext
     * @param pVariant
     */
    void onCancel(Context pContext, Object pVariant);

}
