/*
 * Converts between Boolean sequences and strings of '1' and '0' characters, one character per
 * element in iteration order.
 */
package com.zalbeza.android.fwk.arrays;

import java.util.ArrayList;
import java.util.Collection;

public class ArrayFormat {

	public String booleanArrayToBinaryString(Collection<Boolean> pArray) {
		StringBuilder vResultado = new StringBuilder();
		for (Boolean n : pArray)
			vResultado.append((n ? 1 : 0));
		return vResultado.toString();
	}

	public String booleanArrayToBinaryString(Boolean[] pArray) {
		StringBuilder vResultado = new StringBuilder();
		for (Boolean n : pArray)
			vResultado.append((n ? 1 : 0));
		return vResultado.toString();
	}

	public Collection<Boolean> binaryStringToBooleanCollection(String pCadena) {
		Collection<Boolean> vResultado = new ArrayList<Boolean>();
		for (char c : pCadena.toCharArray())
			vResultado.add(c == '1');
		return vResultado;
	}
}
