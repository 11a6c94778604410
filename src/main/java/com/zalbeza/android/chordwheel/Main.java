/*
 * Drives the main chord-wheel screen. A click on the wheel yields a note, and show(NoteEnum)
 * clears the result area. It then lists seven scale chords plus two Sus4 chords, chosen by the
 * wheel's selected mode and the flat/sharp setting. Each chord becomes a label in one of two rows,
 * and degrees 0 to 6 also become a keyboard or guitar item. Tapping a label scrolls to its item,
 * while tapping an item plays it or opens chord selection for that degree. The last note shown is
 * kept, so changes to mode, spelling or preferences redraw the same note; volume keys can scroll
 * the result, and the options menu opens the other screens.
 */
package com.zalbeza.android.chordwheel;

import static com.zalbeza.android.chordwheel.solfeo.ChordEnum.Dim;
import static com.zalbeza.android.chordwheel.solfeo.ChordEnum.Mayor;
import static com.zalbeza.android.chordwheel.solfeo.ChordEnum.Menor;
import static com.zalbeza.android.chordwheel.solfeo.ChordEnum.Sus4;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.A;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.AA;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.B;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.C;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.CC;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.D;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.DD;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.E;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.F;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.FF;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.G;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.GG;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.MODO_FLAT;
import static com.zalbeza.android.chordwheel.solfeo.NoteEnum.MODO_SHARP;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbeza.android.chordwheel.common.OnSelectItemListener;
import com.zalbeza.android.chordwheel.gui.ChordWheelInteractivo;
import com.zalbeza.android.chordwheel.gui.ListItemGLayout;
import com.zalbeza.android.chordwheel.gui.ListItemKGLayout;
import com.zalbeza.android.chordwheel.gui.ListItemKLayout;
import com.zalbeza.android.chordwheel.gui.ListItemLayout;
import com.zalbeza.android.chordwheel.guitar.AbstractGuitarCanvas;
import com.zalbeza.android.chordwheel.keyboard.AbstractKeyboardCanvas;
import com.zalbeza.android.chordwheel.listener.OnChordWheelInteractivoClickListener;
import com.zalbeza.android.chordwheel.solfeo.ChordEnum;
import com.zalbeza.android.chordwheel.solfeo.ChordItem;
import com.zalbeza.android.chordwheel.solfeo.Item;
import com.zalbeza.android.chordwheel.solfeo.ModoEnum;
import com.zalbeza.android.chordwheel.solfeo.NoteEnum;
import com.zalbeza.android.chordwheel.sound.PlayMidiManager;
import com.zalbeza.android.fwk.banner.AdFree;

/**
 * The activity registers itself as the wheel's click listener and as the listener for every item
 * it creates, so both wheel clicks and item taps come back to methods of this class.
 */
public class Main extends ChordWheelDKBDActivity implements OnChordWheelInteractivoClickListener, OnSelectItemListener {
	
	/**
	 * Request codes that onActivityResult switches on to tell a preferences return from a
	 * chord-selection return.
	 */
	private static final int INTENT_PREFERENCES = 1;
	private static final int INTENT_CHORDSELECT = 3;
	
	/**
	 * Spelling policy for every chord list. It is static, so all instances of this activity share
	 * it and it outlives a single instance within the process. INTELIGENT spells natural notes
	 * with sharps and all other notes with flats.
	 */
	private static FlatSharpMode cFlatSharpMode = FlatSharpMode.INTELIGENT;
	
	/**
	 * Item whose chord-select screen was opened last. onActivityResult writes the returned chord
	 * into it, so onSelectSelect must set it before that result arrives.
	 */
	private ListItemLayout cListItemSelected = null;
	/**
	 * Note of the current chord list, null until the wheel is first clicked. The mode, spelling
	 * and preference handlers redraw it only when it is non-null.
	 */
	private NoteEnum cLastShowed = null;
	/**
	 * These flags decide which canvases new items get. show(NoteEnum) recomputes both from the
	 * chord-view preference before any item is created, so createItem never reads these initial
	 * values.
	 */
	private boolean cChordViewKeyboards = true;
	private boolean cChordViewGuitars = true;
	
	/**
	 * Any message posted to this handler triggers loadAd, whatever its content, on the thread the
	 * handler was bound to when this field was initialised.
	 */
	protected Handler cBannerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadAd();
		}
	};
	
	public Main() {
		super();
		// Ad-free status is forced to false on every construction, so the ad-free menu entry stays
		// visible unless something else changes the status later.
		AdFree.setStatus(false);
		Log.d("ChordWheelApp", "AdFree STATUS: " + (AdFree.getStatus() ? "true" : "false"));
	}
	
	protected Class<?> getAboutClass() {
		return About.class;
	}

	protected Class<?> getChordSelectClass() {
		return ChordSelect.class;
	}

	protected Class<?> getPreferencesClass() {
		return Preferences.class;
	}

	protected Class<?> getReleaseNotesClass() {
		return ReleaseNotes.class;
	}

	@Override
	protected void onPreCreate(Bundle savedInstanceState) {
		super.onPreCreate(savedInstanceState);
		// Loads the settings whose Global getters this class reads later: chord view, long touch,
		// sound on touch and volume-key scrolling.
		Global.loadProperties(this);
	}
	
	@Override
	protected int getContentLayoutRes() {
		return R.layout.chordwheel;
	}

	@Override
	protected int getBannerViewRes() {
		return R.id.chordwheel_banner;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sound engine is initialised here, before any item exists that could reach
		// PlayMidiManager.play through onSelectSound.
		PlayMidiManager.initialize(this);
		((ChordWheelInteractivo) findViewById(R.id.chordwheel_imgview)).setOnChordWheelInteractivoClick(this);
		// Each of the seven mode buttons follows the same three steps. It marks itself as the
		// disabled button in the mode group, switches the wheel's mode, then redraws the last note
		// so the list matches the new mode.
		findViewById(R.id.chordwheel_btn_change_major).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				refrescaBotones( v );
				((ChordWheelInteractivo) findViewById(R.id.chordwheel_imgview)).setMajorMode();
				if( cLastShowed!= null ) { show(cLastShowed); }
			}
		});
		findViewById(R.id.chordwheel_btn_change_dorian).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				refrescaBotones( v );
				((ChordWheelInteractivo) findViewById(R.id.chordwheel_imgview)).setDorianMode();
				if( cLastShowed != null ) { show(cLastShowed); }
			}
		});
		findViewById(R.id.chordwheel_btn_change_frigian).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				refrescaBotones( v );
				((ChordWheelInteractivo) findViewById(R.id.chordwheel_imgview)).setFrigianMode();
				if( cLastShowed != null ) { show(cLastShowed); }
			}
		});
		findViewById(R.id.chordwheel_btn_change_lidian).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				refrescaBotones( v );
				((ChordWheelInteractivo) findViewById(R.id.chordwheel_imgview)).setLidianMode();
				if( cLastShowed != null ) { show(cLastShowed); }
			}
		});
		findViewById(R.id.chordwheel_btn_change_mixolidian).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				refrescaBotones( v );
				((ChordWheelInteractivo) findViewById(R.id.chordwheel_imgview)).setMixolidianMode();
				if( cLastShowed != null ) { show(cLastShowed); }
			}
		});
		findViewById(R.id.chordwheel_btn_change_minor).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				refrescaBotones( v );
				((ChordWheelInteractivo) findViewById(R.id.chordwheel_imgview)).setMinorMode();
				if( cLastShowed != null ) { show(cLastShowed); }
			}
		});
		findViewById(R.id.chordwheel_btn_change_locrian).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				refrescaBotones( v );
				((ChordWheelInteractivo) findViewById(R.id.chordwheel_imgview)).setLocrianMode();
				if( cLastShowed != null ) { show(cLastShowed); }
			}
		});
		// Spelling buttons store the policy in the static field before redrawing, because the
		// redraw reads it through showMajor and its siblings.
		findViewById(R.id.chordwheel_btn_flatmode).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				cFlatSharpMode = FlatSharpMode.FLAT;
				updateFlatSharpButtons( v );
				if( cLastShowed != null ) { show( cLastShowed ); }
			}
		});
		findViewById(R.id.chordwheel_btn_sharpmode).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				cFlatSharpMode = FlatSharpMode.SHARP;
				updateFlatSharpButtons( v );
				if( cLastShowed != null ) { show( cLastShowed ); }
			}
		});
		findViewById(R.id.chordwheel_btn_inteligentmode).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				cFlatSharpMode = FlatSharpMode.INTELIGENT;
				updateFlatSharpButtons( v );
				if( cLastShowed != null ) { show( cLastShowed ); }
			}
		});
	}
	
	/**
	 * Looks up the mode-button container and delegates. The pressed button need not be a direct
	 * child, because the two-argument form recurses into nested groups.
	 */
	private void refrescaBotones( View button ) {
		refrescaBotones( (LinearLayout) findViewById(R.id.chordwheel_changemode), button );
	}
	
	/**
	 * Enables every descendant of pGroup depth-first, then disables button. Nested calls also
	 * disable it, and the outermost call disables it again after its loop, so it ends disabled
	 * whatever its depth.
	 */
	private void refrescaBotones( ViewGroup pGroup, View button ) {
		for( int i=0; i<pGroup.getChildCount(); i++ ) {
			View v = pGroup.getChildAt(i);
			if( v instanceof ViewGroup ) { refrescaBotones( (ViewGroup)v, button ); }
			v.setEnabled( true );
		}
		button.setEnabled( false );
	}
	
	/**
	 * The three spelling buttons are reset by id rather than by walking a group, and then the
	 * pressed one is disabled.
	 */
	private void updateFlatSharpButtons( View button ) {
		findViewById(R.id.chordwheel_btn_flatmode).setEnabled(true);
		findViewById(R.id.chordwheel_btn_sharpmode).setEnabled(true);
		findViewById(R.id.chordwheel_btn_inteligentmode).setEnabled(true);
		button.setEnabled( false );
	}
	
	/**
	 * Rebuilds the whole result area for one note. The three containers must be cleared first
	 * because show(int, ChordItem) only appends; without this, each redraw would add a second list
	 * after the old one.
	 */
	private void show(NoteEnum nota) {
		
		findViewById(R.id.chordwheel_result).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.chordwheel_chordkbd)).removeAllViews();
		((LinearLayout) findViewById(R.id.chordwheel_modos)).removeAllViews();
		((LinearLayout) findViewById(R.id.chordwheel_modos2)).removeAllViews();
		
		ModoEnum modo = ((ChordWheelInteractivo) findViewById(R.id.chordwheel_imgview)).getSelecteMode();
		String chordView = Global.getChordView();
		// Both flags are reset and then set from the preference. A value matching none of the
		// three constants leaves both false, which createItem treats as keyboard only.
		cChordViewKeyboards = cChordViewGuitars = false;
		if( chordView.equals(Preferences.KEYBOARD_GUITAR) ) {
			cChordViewKeyboards = cChordViewGuitars = true;
		} else if( chordView.equals(Preferences.KEYBOARD) ) {
			cChordViewKeyboards = true;
		} else if( chordView.equals(Preferences.GUITAR) ) {
			cChordViewGuitars = true;
		}
		
		// Each mode dispatches on cFlatSharpMode to a fixed or an intelligent builder. A mode
		// outside these seven adds no chords, though the note is still remembered below.
		switch( modo ) {
			case Jonico: showMajor(nota); break;
			case Dorico: showDorian(nota); break;
			case Frigio: showFrigian(nota); break;
			case Lidio: showLidian(nota); break;
			case Mixolidio: showMixolidian(nota); break;
			case Aeolico: showMinor(nota); break;
			case Locrio: showLocrian(nota); break;
		}
		
		// Stored after drawing, so the redraw handlers repeat this same note.
		cLastShowed = nota;
		
	}
	
	/**
	 * FLAT and SHARP force one spelling for all nine chords, while INTELIGENT picks the spelling
	 * from the note.
	 */
	private void showMajor( NoteEnum pNota ) {
		switch( cFlatSharpMode ) {
			case FLAT: showFixedMajor(pNota, MODO_FLAT); break;
			case SHARP: showFixedMajor(pNota, MODO_SHARP); break;
			case INTELIGENT: showInteligentMajor(pNota); break;
		}
	}
	
	private void showDorian( NoteEnum pNota ) {
		switch( cFlatSharpMode ) {
			case FLAT: showFixedDorian(pNota, MODO_FLAT); break;
			case SHARP: showFixedDorian(pNota, MODO_SHARP); break;
			case INTELIGENT: showInteligentDorian(pNota); break;
		}
	}
	
	private void showFrigian( NoteEnum pNota ) {
		switch( cFlatSharpMode ) {
			case FLAT: showFixedFrigian(pNota, MODO_FLAT); break;
			case SHARP: showFixedFrigian(pNota, MODO_SHARP); break;
			case INTELIGENT: showInteligentFrigian(pNota); break;
		}
	}
	
	private void showLidian( NoteEnum pNota ) {
		switch( cFlatSharpMode ) {
			case FLAT: showFixedLidian(pNota, MODO_FLAT); break;
			case SHARP: showFixedLidian(pNota, MODO_SHARP); break;
			case INTELIGENT: showInteligentLidian(pNota); break;
		}
	}
	
	private void showMixolidian( NoteEnum pNota ) {
		switch( cFlatSharpMode ) {
			case FLAT: showFixedMixolidian(pNota, MODO_FLAT); break;
			case SHARP: showFixedMixolidian(pNota, MODO_SHARP); break;
			case INTELIGENT: showInteligentMixolidian(pNota); break;
		}
	}
	
	private void showMinor( NoteEnum pNota ) {
		switch( cFlatSharpMode ) {
			case FLAT: showFixedMinor(pNota, MODO_FLAT); break;
			case SHARP: showFixedMinor(pNota, MODO_SHARP); break;
			case INTELIGENT: showInteligentMinor(pNota); break;
		}
	}
	
	private void showLocrian( NoteEnum pNota ) {
		switch( cFlatSharpMode ) {
			case FLAT: showFixedLocrian(pNota, MODO_FLAT); break;
			case SHARP: showFixedLocrian(pNota, MODO_SHARP); break;
			case INTELIGENT: showInteligentLocrian(pNota); break;
		}
	}
	
	/**
	 * Slots 0 to 6 walk the major scale from the given note (semitone offsets 0, 2, 4, 5, 7, 9,
	 * 11). Slots 7 and 8 are always Sus4 chords on +2 and +4. MODO_SHARP and MODO_FLAT are the
	 * spellings of the SHARP and FLAT branches of showMajor.
	 */
	private void showInteligentMajor(NoteEnum nota) {
		// Natural notes take the sharp-spelling branch and all other notes the flat one. Positions
		// are passed unreduced, so NoteEnum.instance receives values up to pos+11, which can lie
		// above the octave.
		switch(nota) {
			/** seis sostenidos */
			case C: case D: case E: case F: case G: case A: case B:
				// The root is reused as given in this branch, so a natural note keeps its own
				// spelling.
				show(0, new ChordItem(nota, Mayor));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Menor));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Menor));
				// Offset 5 is spelled flat even in the sharp branch. For F, the chord a fourth
				// above is requested with MODO_FLAT, while the other degrees are requested with
				// MODO_SHARP.
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_SHARP), Mayor));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_SHARP), Menor));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_SHARP), Dim));
				// The two Sus4 slots repeat the roots of slots 1 and 2 (offsets +2 and +4) with
				// the Sus4 chord type.
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Sus4));
				break;
			/** seis bemoles */
			default:
				// Here offset 0 goes through NoteEnum.instance instead of using nota directly, so
				// the root itself is requested in flat spelling like the other eight chords.
				show(0, new ChordItem(NoteEnum.instance(nota.getPos() + 0, MODO_FLAT), Mayor));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Menor));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Menor));
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_FLAT), Mayor));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_FLAT), Menor));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_FLAT), Dim));
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Sus4));
				break;
		}
	}
	
	/**
	 * pModo is passed straight to NoteEnum.instance for every chord: MODO_SHARP or MODO_FLAT.
	 */
	private void showFixedMajor(NoteEnum pNota, int pModo) {
		// Uses the same offsets and chord types as the intelligent builder, but applies pModo to
		// all nine chords, including the offset-5 chord.
		show( 0, new ChordItem(NoteEnum.instance(pNota.getPos()+0, pModo), Mayor) );
		show( 1, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Menor) );
		show( 2, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Menor) );
		show( 3, new ChordItem(NoteEnum.instance(pNota.getPos()+5, pModo), Mayor) );
		show( 4, new ChordItem(NoteEnum.instance(pNota.getPos()+7, pModo), Mayor) );
		show( 5, new ChordItem(NoteEnum.instance(pNota.getPos()+9, pModo), Menor) );
		show( 6, new ChordItem(NoteEnum.instance(pNota.getPos()+11, pModo), Dim) );
		show( 7, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Sus4) );
		show( 8, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Sus4) );
	}
	
	/**
	 * The other modes reuse the same seven chords of the scale built on the given note and only
	 * rotate the starting degree: Dorian starts at +2, Phrygian at +4, Lydian at +5, Mixolydian at
	 * +7, minor at +9 and Locrian at +11. The offset-5 chord keeps MODO_FLAT in every sharp
	 * branch.
	 */
	private void showInteligentDorian(NoteEnum nota) {
		// Worked case for a natural note: the degree roots run +2, +4, +5, +7, +9, +11 and then
		// wrap back to +0 Mayor in slot 6. Slots 7 and 8 stay on +2 and +4 as in the major list;
		// they are not shifted with the rotation.
		switch(nota) {
			/** seis sostenidos */
			case C: case D: case E: case F: case G: case A: case B:
				show(0, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Menor));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Menor));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_SHARP), Mayor));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_SHARP), Menor));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_SHARP), Dim));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 0, MODO_SHARP), Mayor));
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Sus4));
				break;
			/** seis bemoles */
			default:
				show(0, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Menor));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Menor));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_FLAT), Mayor));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_FLAT), Menor));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_FLAT), Dim));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 0, MODO_FLAT), Mayor));
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Sus4));
				break;
		}
	}
	
	/**
	 * Same rotation as showInteligentDorian, with pModo applied to every chord.
	 */
	private void showFixedDorian(NoteEnum pNota, int pModo) {
		show( 0, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Menor) );
		show( 1, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Menor) );
		show( 2, new ChordItem(NoteEnum.instance(pNota.getPos()+5, pModo), Mayor) );
		show( 3, new ChordItem(NoteEnum.instance(pNota.getPos()+7, pModo), Mayor) );
		show( 4, new ChordItem(NoteEnum.instance(pNota.getPos()+9, pModo), Menor) );
		show( 5, new ChordItem(NoteEnum.instance(pNota.getPos()+11, pModo), Dim) );
		show( 6, new ChordItem(NoteEnum.instance(pNota.getPos()+0, pModo), Mayor) );
		show( 7, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Sus4) );
		show( 8, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Sus4) );
	}
	
	/**
	 * For a natural note the list reads +4 Menor, +5 Mayor (flat-spelled), +7 Mayor, +9 Menor and
	 * +11 Dim. It then wraps to +0 Mayor and +2 Menor, and the Sus4 slots stay on +2 and +4.
	 */
	private void showInteligentFrigian(NoteEnum nota) {
		switch(nota) {
			/** seis sostenidos */
			case C: case D: case E: case F: case G: case A: case B:
				show(0, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Menor));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_SHARP), Mayor));
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_SHARP), Menor));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_SHARP), Dim));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 0, MODO_SHARP), Mayor));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Menor));
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Sus4));
				break;
			/** seis bemoles */
			default:
				show(0, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Menor));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_FLAT), Mayor));
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_FLAT), Menor));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_FLAT), Dim));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 0, MODO_FLAT), Mayor));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Menor));
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Sus4));
				break;
		}
	}
	
	/**
	 * Same offsets as the Phrygian intelligent builder, with pModo applied to every chord.
	 */
	private void showFixedFrigian(NoteEnum pNota, int pModo) {
		show( 0, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Menor) );
		show( 1, new ChordItem(NoteEnum.instance(pNota.getPos()+5, pModo), Mayor) );
		show( 2, new ChordItem(NoteEnum.instance(pNota.getPos()+7, pModo), Mayor) );
		show( 3, new ChordItem(NoteEnum.instance(pNota.getPos()+9, pModo), Menor) );
		show( 4, new ChordItem(NoteEnum.instance(pNota.getPos()+11, pModo), Dim) );
		show( 5, new ChordItem(NoteEnum.instance(pNota.getPos()+0, pModo), Mayor) );
		show( 6, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Menor) );
		show( 7, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Sus4) );
		show( 8, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Sus4) );
	}
	
	/**
	 * The Lydian list starts at the offset-5 chord, so in the sharp branch slot 0 itself is the
	 * flat-spelled chord. The list then wraps after +11 to +0, +2 and +4.
	 */
	private void showInteligentLidian(NoteEnum nota) {
		switch(nota) {
			/** seis sostenidos */
			case C: case D: case E: case F: case G: case A: case B:
				show(0, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_SHARP), Mayor));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_SHARP), Menor));
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_SHARP), Dim));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 0, MODO_SHARP), Mayor));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Menor));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Menor));
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Sus4));
				break;
			/** seis bemoles */
			default:
				show(0, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_FLAT), Mayor));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_FLAT), Menor));
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_FLAT), Dim));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 0, MODO_FLAT), Mayor));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Menor));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Menor));
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Sus4));
				break;
		}
	}
	
	/**
	 * Same offsets as showInteligentLidian, with pModo applied to every chord.
	 */
	private void showFixedLidian(NoteEnum pNota, int pModo) {
		show( 0, new ChordItem(NoteEnum.instance(pNota.getPos()+5, pModo), Mayor) );
		show( 1, new ChordItem(NoteEnum.instance(pNota.getPos()+7, pModo), Mayor) );
		show( 2, new ChordItem(NoteEnum.instance(pNota.getPos()+9, pModo), Menor) );
		show( 3, new ChordItem(NoteEnum.instance(pNota.getPos()+11, pModo), Dim) );
		show( 4, new ChordItem(NoteEnum.instance(pNota.getPos()+0, pModo), Mayor) );
		show( 5, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Menor) );
		show( 6, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Menor) );
		show( 7, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Sus4) );
		show( 8, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Sus4) );
	}
	
	/**
	 * The Mixolydian list starts at +7 and wraps after +11, so the flat-spelled offset-5 chord
	 * lands last, in slot 6.
	 */
	private void showInteligentMixolidian(NoteEnum nota) {
		switch(nota) {
			/** seis sostenidos */
			case C: case D: case E: case F: case G: case A: case B:
				show(0, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_SHARP), Mayor));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_SHARP), Menor));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_SHARP), Dim));
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 0, MODO_SHARP), Mayor));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Menor));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Menor));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Sus4));
				break;
			/** seis bemoles */
			default:
				show(0, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_FLAT), Mayor));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_FLAT), Menor));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_FLAT), Dim));
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 0, MODO_FLAT), Mayor));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Menor));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Menor));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Sus4));
				break;
		}
	}
	
	/**
	 * Same offsets as showInteligentMixolidian, with pModo applied to every chord.
	 */
	private void showFixedMixolidian(NoteEnum pNota, int pModo) {
		show( 0, new ChordItem(NoteEnum.instance(pNota.getPos()+7, pModo), Mayor) );
		show( 1, new ChordItem(NoteEnum.instance(pNota.getPos()+9, pModo), Menor) );
		show( 2, new ChordItem(NoteEnum.instance(pNota.getPos()+11, pModo), Dim) );
		show( 3, new ChordItem(NoteEnum.instance(pNota.getPos()+0, pModo), Mayor) );
		show( 4, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Menor) );
		show( 5, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Menor) );
		show( 6, new ChordItem(NoteEnum.instance(pNota.getPos()+5, pModo), Mayor) );
		show( 7, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Sus4) );
		show( 8, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Sus4) );
	}
	
	/**
	 * The minor list starts at +9 Menor. For C, slot 0 is the minor chord nine semitones above C
	 * and slot 2 is C Mayor itself; the offset-5 chord lands in slot 5.
	 */
	private void showInteligentMinor(NoteEnum nota) {
		switch(nota) {
			/** seis sostenidos */
			case C: case D: case E: case F: case G: case A: case B:
				show(0, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_SHARP), Menor));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_SHARP), Dim));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 0, MODO_SHARP), Mayor));
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Menor));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Menor));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_SHARP), Mayor));
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Sus4));
				break;
			/** seis bemoles */
			default:
				show(0, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_FLAT), Menor));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_FLAT), Dim));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 0, MODO_FLAT), Mayor));
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Menor));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Menor));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_FLAT), Mayor));
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Sus4));
				break;
		}
	}
	
	/**
	 * Same offsets as showInteligentMinor, with pModo applied to every chord.
	 */
	private void showFixedMinor(NoteEnum pNota, int pModo) {
		show( 0, new ChordItem(NoteEnum.instance(pNota.getPos()+9, pModo), Menor) );
		show( 1, new ChordItem(NoteEnum.instance(pNota.getPos()+11, pModo), Dim) );
		show( 2, new ChordItem(NoteEnum.instance(pNota.getPos()+0, pModo), Mayor) );
		show( 3, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Menor) );
		show( 4, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Menor) );
		show( 5, new ChordItem(NoteEnum.instance(pNota.getPos()+5, pModo), Mayor) );
		show( 6, new ChordItem(NoteEnum.instance(pNota.getPos()+7, pModo), Mayor) );
		show( 7, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Sus4) );
		show( 8, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Sus4) );
	}
	
	/**
	 * The Locrian list starts at the +11 Dim chord and wraps to +0 in slot 1, which places the
	 * flat-spelled offset-5 chord in slot 4.
	 */
	private void showInteligentLocrian(NoteEnum nota) {
		switch(nota) {
			/** seis sostenidos */
			case C: case D: case E: case F: case G: case A: case B:
				show(0, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_SHARP), Dim));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 0, MODO_SHARP), Mayor));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Menor));
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Menor));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_SHARP), Mayor));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_SHARP), Menor));
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_SHARP), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_SHARP), Sus4));
				break;
			/** seis bemoles */
			default:
				show(0, new ChordItem(NoteEnum.instance(nota.getPos() + 11, MODO_FLAT), Dim));
				show(1, new ChordItem(NoteEnum.instance(nota.getPos() + 0, MODO_FLAT), Mayor));
				show(2, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Menor));
				show(3, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Menor));
				show(4, new ChordItem(NoteEnum.instance(nota.getPos() + 5, MODO_FLAT), Mayor));
				show(5, new ChordItem(NoteEnum.instance(nota.getPos() + 7, MODO_FLAT), Mayor));
				show(6, new ChordItem(NoteEnum.instance(nota.getPos() + 9, MODO_FLAT), Menor));
				show(7, new ChordItem(NoteEnum.instance(nota.getPos() + 2, MODO_FLAT), Sus4));
				show(8, new ChordItem(NoteEnum.instance(nota.getPos() + 4, MODO_FLAT), Sus4));
				break;
		}
	}
	
	/**
	 * Same offsets as showInteligentLocrian, with pModo applied to every chord.
	 */
	private void showFixedLocrian(NoteEnum pNota, int pModo) {
		show( 0, new ChordItem(NoteEnum.instance(pNota.getPos()+11, pModo), Dim) );
		show( 1, new ChordItem(NoteEnum.instance(pNota.getPos()+0, pModo), Mayor) );
		show( 2, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Menor) );
		show( 3, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Menor) );
		show( 4, new ChordItem(NoteEnum.instance(pNota.getPos()+5, pModo), Mayor) );
		show( 5, new ChordItem(NoteEnum.instance(pNota.getPos()+7, pModo), Mayor) );
		show( 6, new ChordItem(NoteEnum.instance(pNota.getPos()+9, pModo), Menor) );
		show( 7, new ChordItem(NoteEnum.instance(pNota.getPos()+2, pModo), Sus4) );
		show( 8, new ChordItem(NoteEnum.instance(pNota.getPos()+4, pModo), Sus4) );
	}
	
	/**
	 * Adds the chord for slot pGrado as a label column, placed in the first row for slots 0 to 6
	 * or the second row for 7 and 8. Slots 0 to 6 also get a playable item in the chord container.
	 * Callers must clear those containers first, because this method only appends.
	 */
	private void show( int pGrado, ChordItem pChord ) {
		
		boolean extra = pGrado > 6;
		int styleChord = R.style.chordwheel_grado_chord;
		LinearLayout layoutKbds = (LinearLayout) findViewById(R.id.chordwheel_chordkbd);
		// Slots 7 and 8 are routed to their own row so the Sus4 labels sit apart from the seven
		// scale degrees.
		LinearLayout layoutModos = (LinearLayout) findViewById( extra ? R.id.chordwheel_modos2 : R.id.chordwheel_modos );
		
		LinearLayout newModo = new LinearLayout(this);
		newModo.setOrientation( LinearLayout.VERTICAL );
		newModo.setPadding( 0, 0, 10, 0 );
		
		TextView tGradoView = new TextView(this);
		tGradoView.setTextAppearance(this, R.style.chordwheel_grado_name);
		// The degree name is read from the wheel's current mode rather than passed in, and it
		// matches the mode that show(NoteEnum) dispatched on.
		tGradoView.setText(((ChordWheelInteractivo) findViewById(R.id.chordwheel_imgview)).getSelecteMode().getGrado(pGrado));
		
		TextView tChord1View = new TextView(this);
		tChord1View.setTextAppearance(this, styleChord);
		tChord1View.setText( pChord.toMiniString() );
		// The slot number is kept as the tag so the shared click handler knows which item to
		// scroll to.
		tChord1View.setTag( pGrado );
		tChord1View.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				scrollTo( (Integer) v.getTag() );
			}
		});
		
		newModo.addView(tChord1View);
		newModo.addView(tGradoView);
		layoutModos.addView(newModo);
		// Sus4 slots get no item, so getScrollChord can only ever find slots 0 to 6.
		if( pGrado < 7 ) {
			ListItemLayout listItem = createItem( pChord, pGrado );
			layoutKbds.addView(listItem);
		}
	}
	
	private void scrollTo( int pGrado ) {
		// Sus4 labels scroll to an existing item: slot 7 maps to 1 and slot 8 maps to 2, which are
		// the slots whose roots are +2 and +4 in the major list.
		int grado = pGrado<7 ? pGrado : (pGrado-6);
		ScrollView scroll = (ScrollView) findViewById(R.id.scrollBar);
		scroll.scrollTo( 0, getScrollChord( grado ) );
	}
	
	/**
	 * Searches the items linearly by degree. The cast holds because show(int, ChordItem) adds only
	 * the ListItemLayout instances from createItem to this container.
	 */
	private int getScrollChord( int pGrado ) {
		LinearLayout layoutKbds = (LinearLayout) findViewById(R.id.chordwheel_chordkbd);
		ScrollView scroll = (ScrollView) findViewById(R.id.scrollBar);
		for( int i=0; i<layoutKbds.getChildCount(); i++ ) {
			ListItemLayout item = (ListItemLayout) layoutKbds.getChildAt(i);
			if( item.getGrado() == pGrado ) {
				// Returns the item's top plus one viewport height; for example, an item at 800 px
				// in a 600 px view gives 1400.
				return item.getTop() + scroll.getHeight();
			}
		}
		// No item has this degree, so the view scrolls to the top.
		return 0;
	}
	
	/**
	 * Chooses the canvas layout from the two flags (both set gives KG, guitar only gives G,
	 * otherwise K) and the tap wiring from the touch preferences. Each option string comes back
	 * through onSelect, because this activity is passed as the listener.
	 */
	private ListItemLayout createItem( ChordItem pChord, int pGrado ) {
		ListItemLayout listItem = null;
		// In long-touch mode a tap requests sound and a long press requests chord selection.
		// onSelectSound still checks the sound preference, so with sound off the tap plays
		// nothing.
		if( Global.getLongTouch() ) {
			if( cChordViewKeyboards && cChordViewGuitars ) {
				listItem = new ListItemKGLayout(this, pChord, pGrado, this, "result_action_sound");
			} else if( cChordViewGuitars ) {
				listItem = new ListItemGLayout(this, pChord, pGrado, this, "result_action_sound");
			} else {
				listItem = new ListItemKLayout(this, pChord, pGrado, this, "result_action_sound");
			}
			listItem.setLongOptions("result_action_select");
		} else {
			// Without long touch, a tap reports select, and also sound when sound-on-touch is set.
			if( Global.getSoundOnTouch() ) {
				listItem = cChordViewKeyboards && cChordViewGuitars ? 
					new ListItemKGLayout(this, pChord, pGrado, this, "result_action_select", "result_action_sound") : 
					cChordViewGuitars ? 
					new ListItemGLayout(this, pChord, pGrado, this, "result_action_select", "result_action_sound") :
					new ListItemKLayout(this, pChord, pGrado, this, "result_action_select", "result_action_sound");
			} else {
				listItem = cChordViewKeyboards && cChordViewGuitars ? 
					new ListItemKGLayout(this, pChord, pGrado, this, "result_action_select") : 
					cChordViewGuitars ?
					new ListItemGLayout(this, pChord, pGrado, this, "result_action_select") :
					new ListItemKLayout(this, pChord, pGrado, this, "result_action_select");
			}
		}
		return listItem;
	}
	
	/**
	 * On Key Down
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys scroll by one viewport height; for example, from scrollY 1200 in a 500 px
		// view, up goes to 700 and down to 1700, and ScrollView clamps the result to its content.
		// Other keys, or any key with the preference off, go to the superclass.
		boolean consumed = false;
		if( Global.getVolumekeyScroll() ) {
			ScrollView scroll = (ScrollView) findViewById(R.id.scrollBar);
			int altura = scroll.getHeight();
			switch( keyCode ) {
				case KeyEvent.KEYCODE_VOLUME_UP:
					scroll.scrollTo( 0, scroll.getScrollY() - altura );
					consumed = true;
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					scroll.scrollTo( 0, scroll.getScrollY() + altura );
					consumed = true;
					break;
			}
		}
		if(!consumed) {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	/**
	 * MENU
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		// The ad-free entry is shown only while AdFree reports false.
		menu.findItem(R.id.menu_adfree).setVisible( !AdFree.getStatus() );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every listed id counts as handled, while unknown ids return whatever the superclass
		// returns.
		boolean handled = true;
		int id = item.getItemId();
		switch (id) {

			case R.id.menu_contact: {
				Global.openContact();
				break;
			}
			
			case R.id.menu_preferences: {
				Intent intentPreferences = new Intent();
				intentPreferences.setClass(this, getPreferencesClass());
				// Started for a result so that onActivityResult can reapply the preferences and
				// redraw.
				startActivityForResult(intentPreferences, INTENT_PREFERENCES);
				break;
			}
			case R.id.menu_about: {
				Intent intentAbout = new Intent();
				intentAbout.setClass(this, getAboutClass());
				startActivity(intentAbout);
				break;
			}
			case R.id.menu_adfree: {
				Global.openAdFreeChordWheelMarket();
				break;
			}
			case R.id.menu_releasenotes: {
				Intent intentReleaseNotes = new Intent();
				intentReleaseNotes.setClass(this, getReleaseNotesClass());
				startActivity(intentReleaseNotes);
				break;
			}
			case R.id.menu_exit: {
				finish();
				break;
			}
			default: {
				handled = super.onOptionsItemSelected(item);
				break;
			}
		}
		return handled;
	}
	
	/**
	 * On Key Up
	 */
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// This mirrors onKeyDown: when volume scrolling is on, the key-up of both volume keys is
		// swallowed as well, so neither half of the press reaches the superclass.
		if( Global.getVolumekeyScroll() ) {
			switch( keyCode ) {
				case KeyEvent.KEYCODE_VOLUME_UP:
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Maps wheel buttons 1 to 12 to notes: 1 to 6 give C, G, D, A, E and B, 7 to 11 give FF, CC,
	 * GG, DD and AA, and 12 gives F. Any other value shows nothing and leaves cLastShowed
	 * unchanged.
	 */
	public void onChordWheelInteractivoClick(int pButton) {
		switch( pButton ) {
			case 1: show(C); break;
			case 2: show(G); break;
			case 3: show(D); break;
			case 4: show(A); break;
			case 5: show(E); break;
			case 6: show(B); break;
			case 7: show(FF); break;
			case 8: show(CC); break;
			case 9: show(GG); break;
			case 10: show(DD); break;
			case 11: show(AA); break;
			case 12: show(F); break;
		}
	}

	/**
	 * Uses the same request code as the menu entry, so returning from preferences follows the same
	 * reapply-and-redraw path.
	 */
	public void onChordWheelInteractivoPreferencesClick() {
		Intent intentPreferences = new Intent();
		intentPreferences.setClass(this, getPreferencesClass());
		startActivityForResult(intentPreferences, INTENT_PREFERENCES);
	}
	
	/** actions listeners */
	
	public void onSelect( View pView, String pOption ) {
		// These option strings match those passed in createItem and onActivityResult; any other
		// string is ignored.
		if( pOption.equals("result_action_select") ) {
			onSelectSelect(pView);
		} else if( pOption.equals("result_action_sound") ) {
			onSelectSound(pView);
		}
	}
	
	private void onSelectSelect( View pView ) {
		// The reporting view is a child of the item, so its parent is the ListItemLayout kept for
		// the result. The chord-select screen receives the mode, degree and root note of that
		// item.
		cListItemSelected = (ListItemLayout) pView.getParent();
		Intent intent = new Intent();
		intent.setClass( this, getChordSelectClass() );
		intent.putExtra( "selected-mode", ((ChordWheelInteractivo) findViewById( 
				R.id.chordwheel_imgview )).getSelecteMode() );
		intent.putExtra( "selected-degree", cListItemSelected.getGrado() );
		intent.putExtra( "selected-note", cListItemSelected.getChord().getNote() );
		startActivityForResult( intent, INTENT_CHORDSELECT );
	}
	
	private void onSelectSound( View pView ) {
		// Only keyboard and guitar canvases carry an Item. Other views, or sound-on-touch turned
		// off, play nothing.
		if( Global.getSoundOnTouch() ) {
			Item item = null;
			if( pView instanceof AbstractKeyboardCanvas ) {
				item = ((AbstractKeyboardCanvas) pView).getItem();
			} else if( pView instanceof AbstractGuitarCanvas ) {
				item = ((AbstractGuitarCanvas) pView).getItem();
			}
			if( item != null ) {
				PlayMidiManager.play( item );
			}
		}
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// The request code decides the follow-up; any code other than these two is left to the
		// superclass call above.
		super.onActivityResult( requestCode, resultCode, data );
		switch( requestCode ) {
			// Screen settings are reapplied and the last note is redrawn, so new chord-view and
			// touch settings reach freshly built items.
			case INTENT_PREFERENCES:
				updateScreenActive();
				updateScreenMode();
				updateScreenOrientation();
				updateBackground();
				if( cLastShowed != null ) {
					show( cLastShowed );
				}
				break;
			case INTENT_CHORDSELECT:
				// A return with no extras, such as a cancelled selection, leaves the item
				// unchanged. Otherwise the chosen chord type replaces the item's chord, wired with
				// the same tap options createItem would use under the current preferences.
				if( data != null && data.getExtras() != null ) {
					if( Global.getLongTouch() ) {
						cListItemSelected.set( (ChordEnum) data.getExtras().get("chord"), this, "result_action_sound" );
						cListItemSelected.setLongOptions( "result_action_select" );
					} else if( Global.getSoundOnTouch() ) {
						cListItemSelected.set( (ChordEnum) data.getExtras().get("chord"), this, "result_action_select", "result_action_sound" );
					} else {
						cListItemSelected.set( (ChordEnum) data.getExtras().get("chord"), this, "result_action_select" );
					}
				}
				break;
		}
	}
	
}
