/*
 * Seven modes, numbered 1 to 7, each storing nine degree labels. The first seven are Roman
 * numerals, with lower case and "dim" marking minor and diminished chords, and the last two are
 * labels for V of V and V of VI.
 */
package com.zalbeza.android.chordwheel.solfeo;

public enum ModoEnum {

    Jonico(1, "I", "ii","iii", "IV", "V", "vi", "vii dim", "ii (V of V)","iii (V of VI)" ),
    Dorico(2,"i", "ii", "III", "IV", "v", "vi dim","VII","i (V of V)", "ii (V of VI)"),
    Frigio(3,"i", "II", "III", "iv", "v dim", "VI", "vii", "vii (V of V)", "i (V of VI)"),
    Lidio(4,"I", "II", "iii", "iv dim", "V", "vi", "vii","vi (V of V)", "vii (V of VI)"),
    Mixolidio(5,"I", "ii", "iii dim", "IV", "v", "vi", "VII", "v (V of V)", "vi (V of VI)"),
    Aeolico(6,"i", "ii dim", "III", "iv", "v", "VI", "VII", "iv (V of V)", "v (V of VI)"),
    Locrio(7,"i dim", "II", "iii", "iv", "V", "VI", "vii", "iii (V of V)", "iv (V of VI)");


    private int cNum;
    private String[] cModos;

    ModoEnum(int num, String ...pModos){
        cNum = num;
        cModos = pModos;
    };

    public int getNum() {
        return cNum;
    }

    /**
     * The index is zero-based from 0 to 8, so Dorico.getGrado(2) returns "III"; any index outside
     * that range throws ArrayIndexOutOfBoundsException.
     */
    public String getGrado(int index) {

        return cModos[index];
    }
}
