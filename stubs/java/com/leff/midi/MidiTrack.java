/*
 * Stand-in for the MIDI writer library that PlayMidi imports (com.leff.midi, served by no registry
 * here): a track keeps its events in tick order and writes them with delta times.
 */
package com.leff.midi;

import com.leff.midi.event.MidiEvent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class MidiTrack {

	private final ArrayList<MidiEvent> cEvents = new ArrayList<MidiEvent>();

	/**
	 * An event goes after every event with a tick not greater than its own.
	 */
	public void insertEvent(MidiEvent pEvent) {
		int i = cEvents.size();
		while (i > 0 && cEvents.get(i - 1).getTick() > pEvent.getTick()) {
			i--;
		}
		cEvents.add(i, pEvent);
	}

	/**
	 * The body of the track chunk, ended by End of Track.
	 */
	byte[] toBytes() {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		long last = 0;
		for (MidiEvent event : cEvents) {
			writeVariableLength(out, event.getTick() - last);
			last = event.getTick();
			final byte[] data = event.getData();
			out.write(data, 0, data.length);
		}
		out.write(0);
		out.write(0xFF);
		out.write(0x2F);
		out.write(0);
		return out.toByteArray();
	}

	/**
	 * Seven bits a byte, most significant first, the high bit set on all but the last.
	 */
	private static void writeVariableLength(ByteArrayOutputStream pOut, long pValue) {
		int shift = 63 - Long.numberOfLeadingZeros(pValue | 1);
		for (shift -= shift % 7; shift > 0; shift -= 7) {
			pOut.write((int) ((pValue >> shift) & 0x7F) | 0x80);
		}
		pOut.write((int) (pValue & 0x7F));
	}
}
