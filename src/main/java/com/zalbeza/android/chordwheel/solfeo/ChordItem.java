/*
 * Pairs a root NoteEnum with a ChordEnum quality and presents it as a localized label, a short
 * label such as "Am7", or twelve booleans marking its pitch classes. The static instance methods
 * repeat ChordEnum's first-match lookup, and one of them accepts any Collection of steps.
 */
package com.zalbeza.android.chordwheel.solfeo;

import android.content.Context;

import com.zalbeza.android.fwk.arrays.ArrayComparator;

import java.util.ArrayList;
import java.util.Collection;

/*
 * Item implementation for a chord built on a root note.
 */
public class ChordItem implements Item {

    private NoteEnum cNote;

    private ChordEnum cSolfeoEnum;

    public ChordItem(NoteEnum pNote, ChordEnum pEnum){
        cNote = pNote;
        cSolfeoEnum = pEnum;
    }

    @Override
    public String toString(Context context){
        return cNote + " " + cSolfeoEnum.getName(context);
    }

    @Override
    public String toMiniString(){
        return cNote + cSolfeoEnum.getAbrvName();
    }

    @Override
    public String toString() {
        return cNote + " "+cSolfeoEnum;
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares toString text, which is the root name plus the constant name, so any
        // object whose toString gives the same text, such as "A Menor", compares equal.
        return other.toString().equals(this.toString());
    }

    @Override
    public NoteEnum getNote() {
        return cNote;
    }

    public ChordEnum getChord() {
        return cSolfeoEnum;
    }

    @Override
    public ArrayList<Boolean> getKeys() {

        ArrayList<Boolean> keys = new ArrayList<>();
        Integer[] intervals = cSolfeoEnum.getIntervals();

        for (int i=0;i<12;i++){
            keys.add(false);
        }

        // Starts at the root and adds each step, wrapping past 11 by subtracting 12. A (9) with
        // Menor 3,4,5 visits 9, then 12 becomes 0, then 4, then 9, marking A, C and E; the last
        // step lands back on the root.
        int pos =  cNote.getPos();
        keys.set( pos , true);
        for(Integer interval : intervals) {
            pos+= interval;
            if (pos>11){
                pos = pos-12;
            }
            keys.set(pos, true);
        }

        return keys;
    }

    public static ChordEnum instance(Collection<Integer> intervals){

        ArrayComparator<Integer> comparator =  new ArrayComparator<>();
        for (ChordEnum chord: ChordEnum.values()){
            if (comparator.equal(chord.getIntervals(),intervals)){
                return chord;
            }
        }
        return null;

    }

    public static ChordEnum instance(Integer... intervals){

        ArrayComparator<Integer> comparator =  new ArrayComparator<>();
        for (ChordEnum chord: ChordEnum.values()){
            if (comparator.equal(chord.getIntervals(),intervals)){
                return chord;
            }
        }
        return null;

    }
}
