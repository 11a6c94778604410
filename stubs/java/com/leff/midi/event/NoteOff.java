/*
 * Stand-in for the MIDI writer library (com.leff.midi, served by no registry here): Note Off.
 */
package com.leff.midi.event;

public class NoteOff extends ChannelEvent {

	public NoteOff(long pTick, int pChannel, int pNote, int pVelocity) {
		super(pTick, 0x80, pChannel, pNote, pVelocity);
	}
}
