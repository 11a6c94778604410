/*
 * Stand-in for the MIDI writer library that PlayMidi imports (com.leff.midi, served by no registry
 * here): an event at a tick, which gives the bytes that follow its delta time in a track chunk.
 */
package com.leff.midi.event;

public abstract class MidiEvent {

	private final long cTick;

	protected MidiEvent(long pTick) {
		cTick = pTick;
	}

	public long getTick() {
		return cTick;
	}

	public abstract byte[] getData();
}
