/*
 * Picks one of three string resources by whether a number is 0, 1 or anything else, then puts the
 * number in place of each literal "%d" in the chosen text. The Integer, Float and Long overloads
 * differ only in the number type.
 */
package com.zalbeza.android.fwk;

import android.content.Context;

public final class StringUtil {

	private StringUtil() {
	}

	public static String getString(Context pContext, int pIdResZero,
			int pIdResSingular, int pIdResPlural, Integer pValue) {
		String vStringFinal;

		// A null value throws NullPointerException when unboxed here; negative values fall to the
		// plural case.
		if (pValue == 0)
			vStringFinal = pContext.getString(pIdResZero);
		else if (pValue == 1)
			vStringFinal = pContext.getString(pIdResSingular);
		else
			vStringFinal = pContext.getString(pIdResPlural);
		vStringFinal = vStringFinal.replace("%d", pValue.toString());
		return vStringFinal;
	}

	public static String getString(Context pContext, int pIdResZero,
			int pIdResSingular, int pIdResPlural, Float pValue) {
		String vStringFinal;

		if (pValue == 0)
			vStringFinal = pContext.getString(pIdResZero);
		else if (pValue == 1)
			vStringFinal = pContext.getString(pIdResSingular);
		else
			vStringFinal = pContext.getString(pIdResPlural);
		// Float text keeps its decimal part: 2f becomes "2.0", and 1.5f picks the plural resource.
		vStringFinal = vStringFinal.replace("%d", pValue.toString());
		return vStringFinal;
	}

	public static String getString(Context pContext, int pIdResZero,
			int pIdResSingular, int pIdResPlural, Long pValue) {
		String vStringFinal;

		if (pValue == 0)
			vStringFinal = pContext.getString(pIdResZero);
		else if (pValue == 1)
			vStringFinal = pContext.getString(pIdResSingular);
		else
			vStringFinal = pContext.getString(pIdResPlural);
		vStringFinal = vStringFinal.replace("%d", pValue.toString());
		return vStringFinal;
	}

}
