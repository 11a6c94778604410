/*
 * Stand-in for the MIDI writer library (com.leff.midi, served by no registry here): the Time
 * Signature meta event at tick 0; the denominator is written as its power of two.
 */
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;

public class TimeSignature extends MidiEvent {

	private byte[] cData = { (byte) 0xFF, 0x58, 4, 4, 2, 24, 8 };

	public TimeSignature() {
		super(0);
	}

	public void setTimeSignature(int pNumerator, int pDenominator, int pMeter, int pDivision) {
		cData = new byte[] { (byte) 0xFF, 0x58, 4, (byte) pNumerator,
				(byte) Integer.numberOfTrailingZeros(pDenominator), (byte) pMeter, (byte) pDivision };
	}

	@Override
	public byte[] getData() {
		return cData;
	}
}
