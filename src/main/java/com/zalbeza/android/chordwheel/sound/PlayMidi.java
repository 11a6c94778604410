/*
 * Turns a chord into a short MIDI file and plays it. playChord names a file in the app cache after
 * the chord's text and builds it with createMidiFile only when that file is not already there. It
 * then hands the file to a PlayMidiAsyncTask, which loads it into a MediaPlayer and blocks its
 * background thread until playback completes. A played file is kept for reuse, while a failed
 * build or unfinished playback deletes it so the next call for the same chord regenerates it.
 */
package com.zalbeza.android.chordwheel.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.util.Log;

import com.zalbeza.android.chordwheel.solfeo.ChordItem;
import com.zalbeza.android.chordwheel.solfeo.Item;
import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.event.meta.Tempo;
import com.leff.midi.event.meta.TimeSignature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PlayMidi {

    private final static String MIDI_FILE_TEMPLATE_NAME = "chord_${note}.mid";
    private final static int TEMPO = 120;
    private final static int CHANNEL = 0;
    /**
     * The base MIDI note is OCTAVE * NOTES_PER_OCTAVE = 5 * 12 = 60, and each key index of a chord
     * is added to it.
     */
    private final static int OCTAVE = 5;

    private final static int NOTES_PER_OCTAVE = 12;
    private final static int NOTE_VELOCITY = 127;       // NotaVelocity (1-127)
    /**
     * Ticks each note sounds: 2048. With the 480-tick resolution set in createMidiFile and 120
     * bpm, that is about 4.27 beats, roughly 2.1 seconds.
     */
    private final static long NOTE_DURATION = 512 * 4;

    private Context cContext = null;

    /**
     * Blocks construction without a Context, which playChord needs for the cache directory.
     */
    private PlayMidi(){}

    protected PlayMidi(Context pContext)
    {
        this.cContext = pContext;
    }

    protected void play(Item pItem) {
        if (pItem instanceof ChordItem)
            playChord((ChordItem) pItem);
    }

    protected void playChord(ChordItem pChord)
    {
        // Equal chord text maps to the same cached file name, so two chords whose toString matches
        // share one file.
        String vNombreFichero = MIDI_FILE_TEMPLATE_NAME.replace("${note}",pChord.toString());
        File vMidiFile = new File(cContext.getCacheDir(), vNombreFichero);
        try {
            long t = System.currentTimeMillis();
            if (vMidiFile.exists())
            {
                Log.i("ChordWheelApp", "Sonido desde cache");
            }
            else
            {
                Log.i("ChordWheelApp", "Generando sonido");
                this.createMidiFile(vMidiFile, pChord);
            }
            // The logged time covers only the cache lookup or generation, not playback, which runs
            // asynchronously.
            Log.i("ChordWheelApp", "tiempo: " + (System.currentTimeMillis() - t));
            playMidiFile(vMidiFile);
            vMidiFile.deleteOnExit();
        } catch (IOException e) {
            Log.e("ChordWheelApp", "Error PlayMidi", e);
            // A half-written file must not survive, since the exists check above would otherwise
            // play it on the next call.
            vMidiFile.delete();
        }
    }

    private void createMidiFile(File pOutputFile, ChordItem pChord) throws IOException {
        ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
        MidiTrack tempoTrack = new MidiTrack();
        MidiTrack noteTrack = new MidiTrack();

        generateMidiConfiguration(tempoTrack);
        generateMidiNotes(noteTrack,pChord);

        tracks.add(tempoTrack);
        tracks.add(noteTrack);

        // 480 is the tick resolution per quarter note; the tempo track is added first and the note
        // track second.
        MidiFile vMidiFile = new MidiFile(480, tracks);

        vMidiFile.writeToFile(pOutputFile);
    }

    private void generateMidiConfiguration(MidiTrack pMidiTrack)
    {
        TimeSignature ts = new TimeSignature();

        // Compás 4/4
        ts.setTimeSignature(4, 4, 24, 8);

        Tempo tempo = new Tempo();
        tempo.setBpm(TEMPO);

        pMidiTrack.insertEvent(ts);
        pMidiTrack.insertEvent(tempo);
    }

    private void generateMidiNotes(MidiTrack pMidiTrack, ChordItem pChord)
    {
        // Key indexes below the chord's note position are moved up an octave, so the chord starts
        // at its own note. Example: getPos() 7 with keys 0, 4 and 7 pressed gives 67 at tick 0,
        // then 72 at tick 5 and 76 at tick 10.
        int vStartingNote = (pChord.getNote().getPos() + (OCTAVE * NOTES_PER_OCTAVE));
        // vNota follows the MIDI note of the current key index: 60 plus the index.
        int vNota = (0 + (OCTAVE * NOTES_PER_OCTAVE));
        int vTime = 0;

        // Primero las notas desde la tónica hacia arriba
        for (Boolean vNotePulsada : pChord.getKeys()) {
            if (vNotePulsada && vNota >= vStartingNote) {
                pMidiTrack.insertEvent(new NoteOn(vTime, CHANNEL, vNota, NOTE_VELOCITY));
                pMidiTrack
                        .insertEvent(new NoteOff(vTime + NOTE_DURATION, CHANNEL, vNota, 0));
                // Each note starts 5 ticks after the previous one, a slight strum, while each one
                // lasts NOTE_DURATION.
                vTime = vTime + 5;
            }
            vNota++;
        }

        // Luego las notas por debajo de la tónica, una octava más arriba
        vNota = (OCTAVE * NOTES_PER_OCTAVE);
        for (Boolean vNotePulsada : pChord.getKeys()) {
            if (vNotePulsada && vNota < vStartingNote) {
                pMidiTrack.insertEvent(new NoteOn(vTime, CHANNEL, vNota+NOTES_PER_OCTAVE, NOTE_VELOCITY));
                pMidiTrack
                        .insertEvent(new NoteOff(NOTE_DURATION + vTime, CHANNEL, vNota+NOTES_PER_OCTAVE, 0));
                vTime = vTime + 5;
            }
            vNota++;
        }

    }

    private void playMidiFile(File pFile)
    {
        PlayMidiAsyncTask vAsyncTask = new PlayMidiAsyncTask();
        vAsyncTask.execute(pFile);
    }

    static class PlayMidiAsyncTask extends AsyncTask<File, Void, Void> {

        private MediaPlayer cMediaPlayer = null;
        /**
         * Cleared by the completion callback and polled by the sleeping loop below, hence
         * volatile; it stays true unless playback reaches completion.
         */
        volatile boolean cEspera = true;

        private PlayMidiAsyncTask() {
        }

        @Override
        protected Void doInBackground(final File... pFile) {
            final File vFile = pFile[0];
            try {
                cMediaPlayer = new MediaPlayer();
                final FileInputStream vStream = new FileInputStream(vFile);
                cMediaPlayer.setDataSource(vStream.getFD());
                vStream.close();

                if (cMediaPlayer == null)
                    return null;

                cMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                cMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer pMp) {
                        pMp.start();
                    }
                });
                cMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(final MediaPlayer pMp) {
                        // The player is released here, so the finally block releases it only when
                        // this callback did not run.
                        pMp.release();
                        cEspera = false;
                    }
                });
                cMediaPlayer.prepare();

                // Espera hasta que termine la reproducción
                while (cEspera)
                    Thread.sleep(500);
                // Reached only after completion; the loop polls every 500 ms, so the task can end
                // up to half a second after the sound stops.
                Log.i("ChordWheelApp", "END");
            } catch (IOException e) {
                Log.e("ChordWheelApp", "Error reproduciendo midi", e);
            } catch (Exception e) {
                Log.e("ChordWheelApp", "Error reproduciendo midi ??", e);
            } finally {
                // Deleted only when the playback did not complete, so the next call for this
                // chord rebuilds it; a played file stays for the calls after it.
                if (cEspera) {
                    vFile.delete();
                    // The completion listener never ran to release the player.
                    if (cMediaPlayer != null)
                        cMediaPlayer.release();
                }
            }
            return null;
        }
    }

}
