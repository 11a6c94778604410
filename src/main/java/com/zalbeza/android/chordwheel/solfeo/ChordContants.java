package com.zalbeza.android.chordwheel.solfeo;

import static com.zalbeza.android.chordwheel.solfeo.ChordEnum.*;

public class ChordContants {

    public final static ChordEnum[] CHORDS_I = {Mayor, Sus2, Sus4, MayorSeptima,  MayorNovena, MayorOnceava, MayorTreceava};
    public final static ChordEnum[] CHORDS_II = {Menor, Sus2, Sus4, MenorSeptima,   MenorNovena, MenorOnceava, MenorSexta};
    public final static ChordEnum[] CHORDS_III = {Menor, Sus4, MenorSeptima};
    public final static ChordEnum[] CHORDS_IV = {Mayor, Sus2, MayorSeptima, MayorNovena, MayorTreceava};
    public final static ChordEnum[] CHORDS_V = {Mayor, Sus2, Sus4, SeptimaDominante, Novena, Onceava, Treceava};
    public final static ChordEnum[] CHORDS_VI = {Menor, Sus2, Sus4, MenorSeptima, MenorNovena, MenorOnceava};
    /**
     * Degree VII lists only the two diminished-based qualities, Dim and
     * MenorSeptimaQuintaDisminuida.
     */
    public final static ChordEnum[] CHORDS_VII = {Dim, MenorSeptimaQuintaDisminuida};

    public final static ChordEnum[] CHORDS_II_V_V = {Sus4};
    public final static ChordEnum[] CHORDS_II_V_VI = {Sus4};

}
