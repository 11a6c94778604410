package com.zalbeza.android.fwk.debug;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class TimeLog {

	// ------[ CONSTANTS ]---------------------
	private static final String LOG_TAG = "TimeLog DEBUG";
	private static final int NUMERO_DECIMALES_A_QUITAR = 4;

	// ------[ ATTRIBUTES ]--------------------
	private static Map<Integer, Long> cLast = new HashMap<Integer, Long>();

	// ------[ METHODS ]-----------------------
	private TimeLog() {
	}

	/**
	 * Inicia el cronometro 0
	 */
	public static void init() {
		init(0);
	}

	/**
	 * Inicia el cronometro pTimer
	 * @param pTimer
	 */
	public static void init(Integer pTimer) {
		cLast.put(pTimer, System.currentTimeMillis());
	}

	/**
	 * Inicia el cronometro pTimer
	 * @param pTimer
	 * @param pText
	 */
	public static void init(Integer pTimer, String pText) {
		Log.i(LOG_TAG, pText);
		cLast.put(pTimer, System.currentTimeMillis());
	}

	/**
	 * Calcula el tiempo desde init y reinicia el cronometro 0
	 * 
	 * @param pText
	 */
	public static void print(String pText) {
		print(0, pText);
	}

	/**
	 * Calcula el tiempo desde init y reinicia el cronometro pTimer
	 * 
	 * @param pTimer
	 * @param pText
	 */
	public static void print(Integer pTimer, String pText) {
		Log.i(LOG_TAG, pText + ": " + (System.currentTimeMillis() - cLast.get(pTimer)));
		cLast.put(pTimer, System.currentTimeMillis());
	}

	/**
	 * Imprime el tiempo actual en milisegundos
	 */
	public static void now() {
		Log.i(LOG_TAG, "" + System.currentTimeMillis());
	}

	/**
	 * Imprime el tiempo actual
	 */
	public static void nowMilis() {
		nowMilis(NUMERO_DECIMALES_A_QUITAR);
	}

	/**
	 * Imprime el tiempo actual
	 */
	public static void nowMilis(int pDigitos) {
		String palabra = "" + System.currentTimeMillis();
		int longitud = palabra.length();
		palabra = palabra.substring(longitud - NUMERO_DECIMALES_A_QUITAR, longitud
				- NUMERO_DECIMALES_A_QUITAR + pDigitos);
		Log.i(LOG_TAG, palabra);
	}
}
