/*
 * Lets tests compare a written MIDI file with the notes it should play, by walking its header and
 * each track's events.
 */
package com.zalbeza.android.chordwheel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the notes that a Standard MIDI File turns on, in the order of its tracks and events.
 */
final class Midi {

	private Midi() {
	}

	static int[] notes(byte[] pFile) throws IOException {
		final DataInputStream in = new DataInputStream(new ByteArrayInputStream(pFile));
		final List<Integer> notes = new ArrayList<Integer>();
		// Skips the MThd tag, its length and the format word, then reads the track count; the next
		// skip passes the timing division.
		in.skipBytes(10);
		final int tracks = in.readShort();
		in.skipBytes(2);
		for (int t = 0; t < tracks; t++) {
			in.skipBytes(4);
			final int length = in.readInt();
			// The read position is the file length minus available(), so end is the first byte
			// after this track.
			final int end = pFile.length - in.available() + length;
			while (pFile.length - in.available() < end) {
				// Delta times are variable-length: a byte with its top bit set means another byte
				// follows.
				while ((in.readUnsignedByte() & 0x80) != 0) {
					// delta time
				}
				final int status = in.readUnsignedByte();
				if (status == 0xFF) {
					in.readUnsignedByte();
					in.skipBytes(in.readUnsignedByte());
				} else {
					final int note = in.readUnsignedByte();
					// A note-on with velocity 0 counts as a note-off and is not collected.
					if ((status & 0xF0) == 0x90 && in.readUnsignedByte() > 0) {
						notes.add(note);
					} else if ((status & 0xF0) != 0x90) {
						in.readUnsignedByte();
					}
				}
			}
		}
		return notes.stream().mapToInt(Integer::intValue).toArray();
	}
}
