/*
 * Unchecked exception wrapping a cause; its constructor takes the cause first, then the message.
 */
package com.zalbeza.android.fwk.exception;

public class ConversionDKBDException extends RuntimeException {

	private static final long serialVersionUID = 5118432415081287867L;

	public ConversionDKBDException(Throwable pException, String pText) {
		super(pText, pException);
	}

}
