package com.zalbeza.android.fwk.io;

import android.util.Log;

import java.io.Closeable;

/**
 * Util para operaciones con streams.
 */
public final class StreamUtil {

    /**
     * Cierra de forma segura un stream.
     * @param pFos Stream a cerrar
     * @param pLogFilter Filtro de log.
     */
    public static void close(final Closeable pFos, String pLogFilter){
        // A null stream is ignored; any exception from close is logged as a warning under
        // pLogFilter and never rethrown.
        if (pFos != null) {
            try {
                pFos.close();
            } catch (Exception e) {
                Log.w(pLogFilter, "Error cerrando fileoutputstream.");
            }
        }
    }

    private StreamUtil(){

    }

}
