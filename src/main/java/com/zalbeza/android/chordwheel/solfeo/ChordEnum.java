/*
 * Catalogue of chord qualities. Each quality is tied to a string resource for its localized name,
 * an optional short suffix, and the semitone steps between consecutive chord notes starting at the
 * root. ChordItem walks those steps from a root note to mark pitch classes, and instance() maps a
 * step sequence back to the first constant that matches it.
 */
package com.zalbeza.android.chordwheel.solfeo;

import android.content.Context;

import com.zalbeza.android.chordwheel.R;
import com.zalbeza.android.fwk.arrays.ArrayComparator;

public enum ChordEnum {

    /**
     * Steps count semitones from one chord note to the next: Mayor goes 4 up to the third, 3 more
     * to the fifth, then 5 to reach the octave, since 4+3+5 = 12. Constants written without a
     * string use the two-argument constructor and get an empty suffix.
     */
    Mayor(R.string.chord_major, "", 4,3,5),
    Menor(R.string.chord_minor, "m",3,4,5),
    Quinta(R.string.chord_5th, 7,5),
    Dim(R.string.chord_dim,"º", 3,3),
    Dim7(R.string.chord_dim7,3,3,3),
    Aug(R.string.chord_aug,4,4),
    SeptimaDominante(R.string.chord_dominant_7th,"7", 4,3,3,2),
    MayorSeptima(R.string.chord_major_7th,"maj7", 4,3,4,1),
    MenorSeptima(R.string.chord_minor_7th,"m7", 3,4,3,2),
    MenorMayorSeptima(R.string.chord_minor_major_7th,3,4,4,1),
    Sus4(R.string.chord_sus_4th,"sus4", 5,2,5),
    Sus2(R.string.chord_sus_2nd,"sus2", 2,5,5),
    Sexta(R.string.chord_6th,"6", 4,3,2,3),
    MenorSexta(R.string.chord_minor_6th,"m6", 3,4,2,3),
    Novena(R.string.chord_9th, "9", 4,3,3,4),
    MenorNovena(R.string.chord_minor_9th,"m9", 3,4,3,4),
    MayorNovena(R.string.chord_major_9th,"maj9",4,3,4,3),
    MenorMayorNovena(R.string.chord_minor_major_9th,2,1,4,4,1),
    Onceava(R.string.chord_11th, 2,2,1,2,3,2),
    MenorOnceava(R.string.chord_minor_11th,"m11", 2,1,2,2,3,2),
    MayorOnceava(R.string.chord_major_11th, "11", 2,2,1,2,4,1),
    MenorMayorOnceava(R.string.chord_minor_major_11th,2,1,2,2,4,1),
    Treceava(R.string.chord_13th, 2,3,4,1),
    MenorTreceava(R.string.chord_minor_13th,2, 1,4,2,1,2),
    MayorTreceava(R.string.chord_major_13th,2,2,3,2,2,1),
    MenorMayorTreceava(R.string.chord_minor_major_13th,2,1,4,2,2,1),
    MasNovena(R.string.chord_add_9,"add9",2,2,3,5),
    MenorMasNovena(R.string.chord_minor_add_9,2,1,4,3,2),
    SextaMasNovena(R.string.chord_6th_add_9, "69",2,2,3,2,3),
    MenorSextaMasNovena(R.string.chord_minor_6th_add_9,2,1,4,2,3),
    DominanteSeptimaMasOnceava(R.string.chord_dominant_7th_add_11, 4,1,2,3,2),
    MayorSeptimaMasOnceava(R.string.chord_major_7th_add_11, 4,1,2,4,1),
    MenorSeptimaMasOnceava(R.string.chord_minor_7th_add_11, 3,2,2,3,2),
    MenorMayorSeptimaMasOnceava(R.string.chord_minor_major_7th_add_11,3,2,2,4,1),
    DominanteSeptimaMasTreceava(R.string.chord_dominant_7th_add_13, 4,3,2,1,2),
    MayorSeptimamasTreceava(R.string.chord_major_7th_add_13, 4,3,2,2,1),
    MenorSeptimamasTreceava(R.string.chord_minor_7th_add_13, 3,4,2,1,2),
    MenorMayorSeptimaMasTreceava(R.string.chord_minor_major_7th_add_13,3,4,2,2,1),

    SeptimaQuintaDisminuida(R.string.chord_7b5, 4,2,4,2),
    SeptimaQuintaAumentada(R.string.chord_7s5, 4,4,2,2),
    SeptimaNovenaDisminuida(R.string.chord_7b9,1,3,3,3,2),
    SeptimaNovenaAumentada(R.string.chord_7s9,3,1,3,3,2),
    SeptimaQuintaAumentadaNovenaDisminuida(R.string.chord_7s5b9, 1,3,4,2,2),
    MenorSeptimaQuintaDisminuida(R.string.chord_m7b5,3,3,4,2),
    MenorSeptimaQuintaAumentada(R.string.chord_m7s5,3,5,2,2),
    MenorSeptimaNovenaDisminuida(R.string.chord_m7b9, 1,2,4,3,2),

    NovenaOnceavaAumentada(R.string.chord_9s11, 2,2,2,1,3,2),
    NovenaTreceavaDisminuida(R.string.chord_9b13, 2,2,3,1,2,2),

    SextaSusCuarta(R.string.chord_6th_sus_4, 5,2,2,3),
    SeptimaSusCuarta(R.string.chord_7th_sus_4, 5,2,3,2),
    MayorSeptimaSusCuarta(R.string.chord_major_7th_sus_4, 5,2,4,1),
    NovenaSusCuarta(R.string.chord_9th_sus_4, 2,3,2,3,2),
    MayorNovenaSusCuarta(R.string.chord_major_9th_sus_4, 2,3,2,4,1);

    /**
     * Short suffix that ChordItem.toMiniString appends to the root, so "m7" on A gives "Am7"; it
     * is empty for qualities declared without one.
     */
    private String cAbrvName = "";
    /**
     * Android string resource id, resolved through Context.getString in getName.
     */
    private Integer cStrId;
    private Integer[] cIntervalos;

    ChordEnum(int pStrId, String pAbrvName, Integer ...pIntervalos){
        cStrId = pStrId ;
        cIntervalos = pIntervalos;
        cAbrvName = pAbrvName;
    }

    /**
     * Constants built with this constructor have an empty abbreviation.
     */
    ChordEnum(int pStrId, Integer ...pIntervalos){
        cStrId = pStrId ;
        cIntervalos = pIntervalos;
        cAbrvName = "";
    }

    public String getName(Context context){
        return context.getString(cStrId);
    }

    public String getAbrvName(){
        return cAbrvName;
    }

    /**
     * Returns the stored step array itself, not a copy, so callers must leave it unchanged or the
     * constant's shape changes for every later use.
     */
    public Integer[] getIntervals(){
        return cIntervalos;
    }

    /**
     * Scans the constants in declaration order and returns the first whose steps ArrayComparator
     * reports equal to the given ones, or null when none match. For example, instance(3,4,5)
     * yields Menor; callers must handle the null.
     */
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
