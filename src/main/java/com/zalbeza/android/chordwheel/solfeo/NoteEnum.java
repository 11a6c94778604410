/*
 * Seventeen note names over twelve pitch positions: black keys appear twice, as a sharp (mode 1)
 * and a flat (mode 2), while naturals carry mode 0.
 */
package com.zalbeza.android.chordwheel.solfeo;

public enum NoteEnum {

    C("C",0,0),  CC("C#",1,1), Db("Db",2,1),
    D("D",0,2), DD("D#",1,3), Eb("Eb",2,3),
    E("E",0,4),
    F("F",0,5), FF("F#",1,6), Gb("Gb",2,6),
    G("G",0,7), GG("G#",1,8), Ab("Ab",2,8),
    A("A",0,9), AA("A#",1,10), Bb("Bb",2,10),
    B("B",0,11);

    public final static int MODO_SHARP = 1;
    public final static int MODO_FLAT = 2;

    private String cName;
    private int cMode = 0;
    private Integer cPos;
    private Boolean cIsSharp;

    NoteEnum(String pName, int pMode, Integer pPos){
        cName = pName;
        cMode = pMode;
        cPos = pPos;
        // Set to true for flat names as well as sharp ones.
        cIsSharp = cName.endsWith("#") || cName.endsWith("b");
    }

    @Override
    public String toString() {
        return cName;
    }

    public Boolean isSharp(){
        return cIsSharp;
    }

    public Integer getPos(){
        return cPos;
    }

    public static NoteEnum instance(int pPos, int pMode){
        // Returns the first declared note at pos whose mode fits, where mode 0 on either side
        // always matches. So instance(1,0) gives CC, instance(1,2) gives Db and instance(4,2)
        // gives E, while a negative pPos keeps a negative remainder that matches nothing.
        int pos = pPos%12;
        for (NoteEnum note: NoteEnum.values()){
            if (note.getPos()==pos && (pMode==0 || note.getMode()==0 || note.getMode()==pMode)){
                return note;
            }
        }
        // fallback when no note matches
        return C;
    }

    public Integer getMode() {
        return cMode;
    }


}
