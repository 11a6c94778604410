/*
 * Stand-in for the MIDI writer library (com.leff.midi, served by no registry here): the Set Tempo
 * meta event at tick 0, in microseconds per quarter note.
 */
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;

public class Tempo extends MidiEvent {

	private int cMpqn = 500000;

	public Tempo() {
		super(0);
	}

	public void setBpm(float pBpm) {
		cMpqn = (int) (60000000 / pBpm);
	}

	@Override
	public byte[] getData() {
		return new byte[] { (byte) 0xFF, 0x51, 3, (byte) (cMpqn >> 16), (byte) (cMpqn >> 8), (byte) cMpqn };
	}
}
