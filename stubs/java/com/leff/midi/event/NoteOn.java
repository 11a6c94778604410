/*
 * Stand-in for the MIDI writer library (com.leff.midi, served by no registry here): Note On.
 */
package com.leff.midi.event;

public class NoteOn extends ChannelEvent {

	public NoteOn(long pTick, int pChannel, int pNote, int pVelocity) {
		super(pTick, 0x90, pChannel, pNote, pVelocity);
	}
}
