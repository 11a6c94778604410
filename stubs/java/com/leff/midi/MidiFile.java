/*
 * Stand-in for the MIDI writer library that PlayMidi imports (com.leff.midi, served by no registry
 * here): writes a Standard MIDI File, a header chunk and one track chunk per track.
 */
package com.leff.midi;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MidiFile {

	private final int cResolution;
	private final ArrayList<MidiTrack> cTracks;

	public MidiFile(int pResolution, ArrayList<MidiTrack> pTracks) {
		cResolution = pResolution;
		cTracks = pTracks;
	}

	public void writeToFile(File pFile) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(pFile))) {
			out.writeBytes("MThd");
			out.writeInt(6);
			out.writeShort(cTracks.size() > 1 ? 1 : 0);
			out.writeShort(cTracks.size());
			out.writeShort(cResolution);
			for (MidiTrack track : cTracks) {
				final byte[] body = track.toBytes();
				out.writeBytes("MTrk");
				out.writeInt(body.length);
				out.write(body);
			}
		}
	}
}
