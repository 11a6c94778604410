/*
 * A square view draws the afinaciones bitmap with six string note labels and lets the user change
 * those notes by touch. It has three modes, held in cAcciones: the main guitar screen, a 4x3 note
 * picker for one string, and a grid of preset tunings. onTouchEvent and onDraw both switch on that
 * mode, so a tap changes the state and the invalidate that follows redraws the matching screen.
 * All layout is designed on a 320x320 reference grid: touches are scaled into it, and drawing
 * positions are scaled out of it by the bitmap size. Notes are stored as positions 0–11 in
 * cValues, with null for an unused string.
 */
package com.zalbeza.android.chordwheel.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalbeza.android.chordwheel.R;
import com.zalbeza.android.chordwheel.solfeo.NoteEnum;

import java.util.ArrayList;

/**
 * Vista para elegir la afinación de la guitarra
 * 
 */
public class GuitarTunningView extends View {

	/**
	 * Acciones 
	 *
	 */
	private enum Acciones {
		GUITARRA,
		SELECCION_NOTA,
		TUNINGS
	}
	
	/**
	 * These bitmaps and cStaticWidth are static, so every instance of this view shares them; each
	 * refresh call replaces them with copies decoded and scaled to the current cStaticWidth.
	 */
	private static Bitmap cBitmap;
	private static Bitmap cBitmapButton72;
	private static Bitmap cBitmapButton72b;
	private Paint cTextPaint = null;
	private Paint cText2Paint = null;
	private Paint cShadowPaint = null;
	/**
	 * Label anchors for strings 0–5 in the 320-unit reference grid; index i pairs with cValues[i]
	 * for both drawing and hit testing.
	 */
	private final static int[] cPositionTextsX = {42, 63, 85, 105, 126, 148};
	private final static int[] cPositionTextsY = {142, 172, 205, 235, 266, 297};

	/**
	 * Note positions 0–11 per string, as NoteEnum.instance takes them; a null entry is drawn as
	 * "x" and ignored by taps and by portAll.
	 */
	private Integer[] cValues = {0, 0, 0, 0, 0, 0};
	/**
	 * Side length in pixels of the square view; it starts at the 320 reference size, so the
	 * constructor's refresh scales to that until onMeasure stores a real size.
	 */
	private static int cStaticWidth = 320;
	
	private int cWidth = 0;
	private int cHeight = 0;
	/**
	 * Index of the string whose note picker is open; it stays -1 until a string label is tapped.
	 */
	private int cCuerdaSeleccionada = -1;
	private Acciones cAcciones = Acciones.GUITARRA; 

	public GuitarTunningView(Context pCtx, AttributeSet pAttrs) {
		super(pCtx, pAttrs);

		setLayoutParams( new ViewGroup.LayoutParams(320, 320) );
		refresh();
	}

	/**
	 * Mide el tamaño
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The view is always square, with its side equal to the larger of the two spec sizes: for
		// width 480 and height 800, both dimensions become 800.
		cStaticWidth = MeasureSpec.getSize(widthMeasureSpec);

		Log.d("ChordWheelApp", "Display width: " + cStaticWidth);

		// Si la altura es superior, nos ajustamos a lo que mida la altura
		final int tParentHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (cStaticWidth < tParentHeight) {
			cStaticWidth = tParentHeight;
		}

		// REESCALA LOS BITMAPS
		refresh();
		// Bitmaps and paints are rebuilt on every measure pass, so cWidth and cHeight already
		// match cStaticWidth when the next draw or touch scales coordinates.
		invalidate();
		setMeasuredDimension(cStaticWidth, cStaticWidth);
	}

	/**
	 * Decodes the three drawables afresh and scales them: the background to a cStaticWidth square
	 * and each button to 72/320 of that side. At width 640 each button is 144 pixels, which
	 * matches the 72-unit cells the touch grids test. Text sizes follow the scaled width: 1/20 for
	 * labels and 1/10 for note names.
	 */
	private void refresh() {
		// REFRESCA
		this.cBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.afinaciones);
		this.cBitmapButton72 = BitmapFactory.decodeResource(getResources(), R.drawable.button72);
		this.cBitmapButton72b = BitmapFactory.decodeResource(getResources(), R.drawable.button72b);
		cBitmap = Bitmap.createScaledBitmap(cBitmap, cStaticWidth, cStaticWidth, true);
		cBitmapButton72 = Bitmap.createScaledBitmap(cBitmapButton72, (cStaticWidth*72)/320, (cStaticWidth*72)/320, true);
		cBitmapButton72b = Bitmap.createScaledBitmap(cBitmapButton72b, (cStaticWidth*72)/320, (cStaticWidth*72)/320, true);
		cWidth = cBitmap.getWidth();
		cHeight = cBitmap.getHeight();

		cTextPaint = new Paint();
		cText2Paint = new Paint();
		cShadowPaint = new Paint();

		cTextPaint.setAntiAlias(true);
		cTextPaint.setColor(Color.WHITE);
		cTextPaint.setTextSize(cWidth / 20.0f);
		cTextPaint.setTextAlign(Paint.Align.CENTER);

		cText2Paint.setAntiAlias(true);
		cText2Paint.setColor(Color.WHITE);
		cText2Paint.setTextSize(cWidth / 10.0f);
		cText2Paint.setTextAlign(Paint.Align.CENTER);

		// Semi-transparent black laid over the whole view to dim the guitar screen behind the note
		// and tuning overlays.
		cShadowPaint.setColor(Color.parseColor("#99000000"));
		cShadowPaint.setAntiAlias(true);
	}

	/**
	 * Gestión de eventos
	 */
	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		// Only ACTION_DOWN is acted on; returning true for every event keeps this view receiving
		// the rest of the gesture.
		if( pEvent.getAction()==MotionEvent.ACTION_DOWN ) {
			switch( this.cAcciones ) {
			case GUITARRA:
				// Coordinates are divided by the bitmap size and multiplied by 320, so a tap at
				// x=200 on a 640-pixel view arrives as x=100 in reference units.
				onTouchGuitarra(pEvent.getX()*320f/cWidth, pEvent.getY()*320f/cHeight);
				break;
			case SELECCION_NOTA:
				onTouchSeleccionNota(pEvent.getX()*320f/cWidth, pEvent.getY()*320f/cHeight);
				break;
			case TUNINGS:
				onTouchTunings(pEvent.getX()*320f/cWidth, pEvent.getY()*320f/cHeight);
				break;
			}
		}
		
		invalidate();
		return true;
	}
	
	private void onTouchGuitarra(float pX, float pY) {
		// Hit areas are reference-grid rectangles around the labels that printTextButtons draws at
		// (55,263), (55,303) and (267,30); moving a label means moving these bounds too.
		if( pX>5 && pX<100 && pY>245 && pY<275 ) {
			// Su boton de Super Up xDD
			portAll(1);
		} else
		if( pX>5 && pX<100 && pY>280 && pY<310 ) {
			// Su boton de Super Down xDD
			portAll(-1);
		} else
		if( pX>220 && pX<310 && pY>10 && pY<40 ) {
			// Su boton de afinaciones estándar xDD
			muestraTunnings();
		} else {
			// Comprobar si ha tocado alguno de los textos
			for( int i = 0; i < cValues.length; i++ ) {
				if( cValues[i] != null ) {
					final int tX = cPositionTextsX[i];
					final int tY = cPositionTextsY[i];
					// Each label's hit box reaches 30 units left and 40 units right of its anchor,
					// and 20 units up and down.
					if( pX>tX-30 && pX<tX+40 && pY>tY-20 && pY<tY+20 ) {
						muestraSeleccionNota(i);
					}
				}
			}
		}
	}

	private void onTouchSeleccionNota(float pX, float pY) {
		final int MARGEN_TOP = 32;
		final int MARGEN_LEFT = 16;
		int n = 0;
		// Cells are 72 units square, in 4 columns and 3 rows starting at (16,32), and are numbered
		// row by row so that n = y*4 + x covers notes 0–11. A tap at (100,120) falls in column 1
		// and row 1, which gives n = 5.
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 4; x++) {
				final int tX1 = x * 72 + MARGEN_LEFT;
				final int tY1 = y * 72 + MARGEN_TOP;
				if( pX>tX1 && pX<tX1+72 && pY>tY1 && pY<tY1+72 ) {
					this.cValues[this.cCuerdaSeleccionada] = n;
				}
				n++;
			}
		}
		// The picker closes after any tap, including one outside every cell, which leaves the
		// string unchanged.
		ocultaSeleccionNota();
	}
	
	private void onTouchTunings(float pX, float pY) {
		final int MARGEN_TOP = 32;
		final int MARGEN_LEFT = 48;
		int n = 0;
		// Uses the same scheme as the note picker but with 3 columns by 4 rows starting at
		// (48,32), so n = y*3 + x; cells 10 and 11 match no case in setTuning and change nothing.
		for( int y = 0; y < 4; y++ ) {
			for( int x = 0; x < 3; x++ ) {
				final int tX1 = x*72 + MARGEN_LEFT;
				final int tY1 = y*72 + MARGEN_TOP;
				if( pX>tX1+0 && pX<tX1+72 && pY>tY1+0 && pY<tY1+72 ) {
					setTuning(n);
				}
				n++;
			}
		}
		// As with the note picker, any tap returns to the guitar screen.
		ocultaTunnings();
	}

	private void muestraSeleccionNota(int pNCuerda) {
		this.cAcciones = Acciones.SELECCION_NOTA;
		this.cCuerdaSeleccionada = pNCuerda;
	}

	private void ocultaSeleccionNota() {
		this.cAcciones = Acciones.GUITARRA;
	}

	private void muestraTunnings() {
		this.cAcciones = Acciones.TUNINGS;
	}

	private void ocultaTunnings() {
		this.cAcciones = Acciones.GUITARRA;
	}
	
	/**
	 * Pintado de todo
	 */
	@Override
	public final void onDraw(Canvas pCanvas) {
		switch( this.cAcciones ) {
		case GUITARRA:
			onDrawGuitarra(pCanvas);
			break;
		case SELECCION_NOTA:
			onDrawSeleccionNota(pCanvas);
			break;
		case TUNINGS:
			onDrawTunnings(pCanvas);
			break;
		}
	}

	private void onDrawGuitarra(final Canvas p) {
		
		// Pinta la base
		p.drawBitmap(cBitmap, 0,0, null);
		
		printTextButtons(p); // Para los botones 

		printTextTunnings(p); // Para las notas
	}

	private void onDrawSeleccionNota(final Canvas p) {
		
		// Pinta la base
		p.drawBitmap(cBitmap, 0,0, null);

		printTextButtons(p); // Para los botones

		// Silencia la pantalla
		p.drawRect(0, 0, this.cWidth, this.cHeight, cShadowPaint);

		// The grid origin is the reference 32 and 16 scaled to the bitmap, and the cell step uses
		// the scaled button size, so the drawn cells line up with the 72-unit cells that
		// onTouchSeleccionNota tests.
		final int MARGEN_TOP = this.cHeight * 32 / 320;
		final int MARGEN_LEFT = this.cWidth * 16 / 320;
		int n = 0;

		String textStringNumber = "";
		// The title names the string being edited; only indices 0–5 have a resource, and any other
		// index is logged and leaves the title empty.
		switch( this.cCuerdaSeleccionada ) {
		case 0:
			textStringNumber = getResources().getString(R.string.guitartunning_string1);
			break;
		case 1:
			textStringNumber = getResources().getString(R.string.guitartunning_string2);
			break;
		case 2:
			textStringNumber = getResources().getString(R.string.guitartunning_string3);
			break;
		case 3:
			textStringNumber = getResources().getString(R.string.guitartunning_string4);
			break;
		case 4:
			textStringNumber = getResources().getString(R.string.guitartunning_string5);
			break;
		case 5:
			textStringNumber = getResources().getString(R.string.guitartunning_string6);
			break;
		default:
			Log.e("ChordWheelApp", "Inesperada cuerda seleccionada: " + this.cCuerdaSeleccionada);
		}
		p.drawText(textStringNumber, this.cWidth * 160 / 320, this.cHeight * 16 / 320, cTextPaint);

		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 4; x++) {
				final int tX1 = x * this.cBitmapButton72.getWidth() + MARGEN_LEFT;
				final int tY1 = y * this.cBitmapButton72.getHeight() + MARGEN_TOP;

				if( cValues[this.cCuerdaSeleccionada] != null ) {
					final int notaOld = cValues[this.cCuerdaSeleccionada];
					// The string's current note is drawn with the alternate button image, so the
					// selected one of the twelve stands out.
					p.drawBitmap((notaOld == n ? this.cBitmapButton72b : this.cBitmapButton72), tX1, tY1, null);
					final int tX2 = tX1 + this.cBitmapButton72.getWidth()/2;
					// The baseline sits half the text size below the button centre, which roughly
					// centres the note name vertically in the button.
					final int tY2 = cBitmapButton72.getHeight()/2 + tY1 + (int)cText2Paint.getTextSize()/2;
					p.drawText(NoteEnum.instance(n, NoteEnum.MODO_FLAT).toString(), tX2, tY2, cText2Paint);
				}

				n++;
			}
		}
	}

	private void onDrawTunnings(final Canvas p) {
		// Pinta la base
		p.drawBitmap(cBitmap, 0,0, null);

		printTextButtons(p); // Para los botones

		// Silencia la pantalla
		p.drawRect(0, 0, this.cWidth, this.cHeight, cShadowPaint);

		final int MARGEN_TOP = this.cHeight * 32 / 320;
		final int MARGEN_LEFT = this.cWidth * 48 / 320;
		int n = 0;
		
		final CharSequence[] afinaciones =
				getResources().getTextArray(R.array.guitartunning_combotunnings_tunnings);

		p.drawText(""+getResources().getText(R.string.guitartunning_combotunnings_prompt), this.cWidth * 160 / 320, this.cHeight * 16 / 320, cTextPaint);

		for( int y = 0; y < 4; y++ ) {
			for( int x = 0; x < 3; x++ ){
				// An entry missing from the tuning name array throws and is caught here, so that
				// cell is logged and skipped while n still advances and the later cells keep their
				// positions.
				try {
					final String afinacion = afinaciones[n].toString();

					final int tX1 = x*this.cBitmapButton72.getWidth() + MARGEN_LEFT;
					final int tY1 = y*this.cBitmapButton72.getHeight() + MARGEN_TOP;

					p.drawBitmap(cBitmapButton72, tX1, tY1, null);
					final int tX2 = tX1 + cBitmapButton72.getWidth()/2;
					final int tY2 = cBitmapButton72.getHeight()/2 + tY1 + (int)cTextPaint.getTextSize()/2;
					p.drawText(afinacion, tX2, tY2, cTextPaint);
					
				} catch( NullPointerException e ) {
					Log.e("ChordWheelApp", "Error dibujando GuitarTunningView NullPointer. " + e.getMessage());
				} catch( ArrayIndexOutOfBoundsException e ) {
					Log.e("ChordWheelApp", "Error dibujando GuitarTunningView ArrayIndexOutOfBounds. " + e.getMessage());
				}
				n++;
			}
		}
	}

	private void printTextButtons(final Canvas p) {
		int x = this.cWidth * 55 / 320;
		int y = this.cHeight * 263 / 320;
		
		// IMPRIME EL SUPER UP
		p.drawText(getResources().getString(R.string.guitartunning_up), x, y, cTextPaint);

		y = this.cHeight * 303 / 320;
		
		// IMPRIME EL SUPER DOWN
		p.drawText(getResources().getString(R.string.guitartunning_down), x, y, cTextPaint);
		
		// IMPRIME EL BOTON PARA LAS AFINACIONES
		x = this.cWidth * 267 / 320;
		y = this.cHeight * 30 / 320;
		p.drawText(
				getResources().getString(R.string.guitartunning_combotunnings_prompt),
				x, y, cTextPaint);
	}
	
	private void printTextTunnings(final Canvas p) {
		for( int i = 0; i < cValues.length; i++ ) {
			// Una cuerda sin valor se pinta como "x"
			final Integer value = cValues[i];
			// Anchors are scaled from the reference grid to pixels: string 0 at (42,142) lands on
			// (84,284) on a 640-pixel view.
			final int x = cPositionTextsX[i] * this.cWidth/320;
			final int y = cPositionTextsY[i] * this.cHeight/320;
			if( value == null ) {
				p.drawText("x", x, y, cTextPaint);
			} else {
				p.drawText(NoteEnum.instance(value, NoteEnum.MODO_FLAT).toString(), x, y, cTextPaint);
			}
		}
	}

	/**
	 * Setea los valores
	 * 
	 * @param pValues
	 *            {@link NoteEnum#getPos()}, "null" para ocultar textos
	 */
	public void setValues(Integer... pValues) {
		// The varargs array is stored directly as the values; setTuning always passes six entries,
		// with null for strings an instrument lacks.
		cValues = pValues;
		invalidate();
	}

	/**
	 * Obtiene lo que está pintado
	 * 
	 * @return
	 *            números del 1 al 12, null si no hay valor
	 */
	public ArrayList<Integer> getValues() {
		final ArrayList<Integer> r = new ArrayList<Integer>();
		for( Integer value : cValues ) {
			if( value==null ) {
				r.add(null);
			} else {
				// Stored positions are 0-based, so position 0 is reported as 1 and position 11 as
				// 12.
				r.add(value+1);
			}
		}
		return r;
	}

	/**
	 * ++ o -- todas las notas
	 * 
	 * @param pCuanto
	 *            1, -1...
	 */
	private void portAll(final int pCuanto) {
		for( int i = 0; i < cValues.length; i++ ) {
			if( cValues[i]!=null ) {
				cValues[i] += pCuanto;
				// Results wrap around the twelve positions: 11 raised by 1 becomes 0, and 0
				// lowered by 1 becomes 11.
				if( cValues[i]<0 ) {
					cValues[i] = 11;
				}
				if( cValues[i]>11 ) {
					cValues[i] = 0;
				}
			}
		}
	}

	/**
	 * Establece cualquier tuning
	 * 
	 * @param pTuning
	 */
	private void setTuning(final int pTuning) {
		// Index n comes from the tunings grid, and onDrawTunnings labels cell n with entry n of
		// the tunings array, so that array and these cases must stay in the same order. Values run
		// from cValues[0] to cValues[5], and cases 6–9 leave the trailing strings null.
		switch( pTuning ) {
		case 0: // Afinación estándar (Mi La Re Sol Si Mi)
			setValues(NoteEnum.E.getPos(), NoteEnum.B.getPos(), NoteEnum.G.getPos(),
					NoteEnum.D.getPos(), NoteEnum.A.getPos(), NoteEnum.E.getPos());
			break;
		case 1: // Drop-D (Re La Re Sol Si Mi)
			setValues(NoteEnum.E.getPos(), NoteEnum.B.getPos(), NoteEnum.G.getPos(),
					NoteEnum.D.getPos(), NoteEnum.A.getPos(), NoteEnum.D.getPos());
			break;
		case 2: // Re Sol Re Sol Si Re
			setValues(NoteEnum.D.getPos(), NoteEnum.B.getPos(), NoteEnum.G.getPos(),
					NoteEnum.D.getPos(), NoteEnum.G.getPos(), NoteEnum.D.getPos()); 
			break;
		case 3: // DAD F#AD
			setValues(NoteEnum.D.getPos(), NoteEnum.A.getPos(), NoteEnum.FF.getPos(),
					NoteEnum.D.getPos(), NoteEnum.A.getPos(), NoteEnum.D.getPos());
			break;
		case 4: // CGDGAD
			setValues(NoteEnum.D.getPos(), NoteEnum.A.getPos(), NoteEnum.G.getPos(),
					NoteEnum.D.getPos(), NoteEnum.G.getPos(), NoteEnum.C.getPos());
			break;
		case 5: // ECGCGC
			setValues(NoteEnum.E.getPos(), NoteEnum.C.getPos(), NoteEnum.G.getPos(),
					NoteEnum.C.getPos(), NoteEnum.G.getPos(), NoteEnum.C.getPos());
			break;
		case 6: // 4 cuerdas
			setValues(NoteEnum.A.getPos(), NoteEnum.E.getPos(), NoteEnum.C.getPos(),
					NoteEnum.G.getPos(), null, null);
			break;
		case 7: // 4 cuerdas
			setValues(NoteEnum.E.getPos(), NoteEnum.A.getPos(), NoteEnum.D.getPos(),
					NoteEnum.G.getPos(), null, null);
			break;
		case 8: // 4 cuerdas
			setValues(NoteEnum.A.getPos(), NoteEnum.D.getPos(), NoteEnum.G.getPos(),
					NoteEnum.C.getPos(), null, null);
			break;
		case 9: // 5 cuerdas
			setValues(NoteEnum.D.getPos(), NoteEnum.B.getPos(), NoteEnum.G.getPos(),
					NoteEnum.D.getPos(), NoteEnum.G.getPos(), null);
			break;
		}
	}

}
