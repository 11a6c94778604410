/*
 * Stand-in for the MIDI writer library (com.leff.midi, served by no registry here): a channel
 * message, its status byte and two data bytes.
 */
package com.leff.midi.event;

public abstract class ChannelEvent extends MidiEvent {

	private final int cStatus;
	private final int cNote;
	private final int cVelocity;

	protected ChannelEvent(long pTick, int pType, int pChannel, int pNote, int pVelocity) {
		super(pTick);
		cStatus = pType | (pChannel & 0x0F);
		cNote = pNote;
		cVelocity = pVelocity;
	}

	@Override
	public byte[] getData() {
		return new byte[] { (byte) cStatus, (byte) cNote, (byte) cVelocity };
	}
}
