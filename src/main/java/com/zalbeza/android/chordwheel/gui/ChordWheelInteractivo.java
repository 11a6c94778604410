/*
 * Draws a square chord wheel from a top and a bottom half image, and lets a tap pick one of twelve
 * ring sectors. The picked sector shows a rotated cover and a key signature image. Each touch-up
 * goes first through a 10x10 grid for the two corner buttons, and otherwise through getCuadrante,
 * and the result goes to the listener. The bitmaps, paint, WIDTH and mode are static, so every
 * instance shares them and each rebuild overwrites them.
 */
package com.zalbeza.android.chordwheel.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zalbeza.android.chordwheel.Global;
import com.zalbeza.android.chordwheel.listener.OnChordWheelInteractivoClickListener;
import com.zalbeza.android.chordwheel.solfeo.ModoEnum;

public class ChordWheelInteractivo extends View {
	/**
	 * The key signature image is scaled to 75% of WIDTH wide and 30% high, so at WIDTH 320 it is
	 * 240x96 pixels.
	 */
	private static final float RESIZE_FACTOR_ARMADURA_HZ = 0.75f;
	private static final float RESIZE_FACTOR_ARMADURA_VT = 0.3f;
	private static Bitmap cChordwheelBitmapTop = null;
	private static Bitmap cChordwheelBitmapBottom = null;
	private static Bitmap cTapaBitmap = null;
	private static Bitmap cArmaduraBitmap = null;
	private static Paint cPaint = null;
	private static int WIDTH = 320;
	private static ModoEnum cSelectedMode = ModoEnum.Jonico;
	private DrawableUtil cDrawableUtil;
	/**
	 * Sector under the last tap, from 1 to 12, or 0 when the tap fell outside the ring, which
	 * hides the cover and the key signature.
	 */
	private Integer cSelected = 0;
	private OnChordWheelInteractivoClickListener cOnChordWheelInteractivoClick = null;
	private boolean cWheelMode = false;
	
	
	

	public ChordWheelInteractivo(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		
		cPaint = new Paint();
		cPaint.setAntiAlias(true);

		updateSkin();
		setMajorMode();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		WIDTH = MeasureSpec.getSize(widthMeasureSpec);
		Log.d(Global.LOG_FILTER_TAG, "Display width: " + WIDTH);
		// Running the setter for the stored mode again reloads every bitmap and rescales it to the
		// new WIDTH.
		switch (cSelectedMode) {
		case Jonico:
			setMajorMode();
			break;
		case Dorico:
			setDorianMode();
			break;
		case Frigio:
			setFrigianMode();
			break;
		case Lidio:
			setLidianMode();
			break;
		case Mixolidio:
			setMixolidianMode();
			break;
		case Aeolico:
			setMinorMode();
			break;
		case Locrio:
			setLocrianMode();
			break;
		default:
			break;
		}
		setMeasuredDimension(WIDTH, WIDTH);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// coordenadas normalizadas a una rejilla de 10x10.
			float x = event.getX() * 10 / cChordwheelBitmapTop.getWidth();
			float y = event.getY() * 10 / (cChordwheelBitmapTop.getHeight() * 2);

			if (x > 8 && y > 0 && x < 10 && y < 1.5) {
				toggleWheelMode();
			} else if (x > 0 && y > 0 && x < 2 && y < 1.5) {
				openPreferences();
			} else {
				cSelected = selecciona(event.getX(), event.getY());
				if (cSelected > 0) {
					int hz = (int) (WIDTH * RESIZE_FACTOR_ARMADURA_HZ);
					int vt = (int) (WIDTH * RESIZE_FACTOR_ARMADURA_VT);

					cArmaduraBitmap = scaleBitmap(cDrawableUtil.getBitmapArmadura(cSelected), hz, vt);
				}
				if (cOnChordWheelInteractivoClick != null) {
					cOnChordWheelInteractivoClick.onChordWheelInteractivoClick(cSelected);
				}
			}
			invalidate();
		}
		// Returning true for every event, ACTION_DOWN included, keeps the later ACTION_UP coming
		// to this view.
		return true;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		canvas.drawBitmap(cChordwheelBitmapTop, 0, 0, cPaint);
		canvas.drawBitmap(cChordwheelBitmapBottom, 0, cChordwheelBitmapTop.getHeight(), cPaint);
		if (cSelected > 0) {
			final float angle = (cSelected - 1) * 30;
			float tapaMidX = cTapaBitmap.getWidth() / 2f;
			float tapaMidY = cTapaBitmap.getHeight() / 2f;

			float armaduraMidX = cArmaduraBitmap.getWidth() / 2f;
			float armaduraMidY = cArmaduraBitmap.getHeight() / 2f;

			// Sector 1 draws at 0 degrees and each later sector adds 30 degrees clockwise about
			// the cover's centre. The canvas is turned back before the key signature is drawn, so
			// that image stays upright on the same centre.
			canvas.rotate(angle, tapaMidX, tapaMidY);
			canvas.drawBitmap(cTapaBitmap, 0, 0, cPaint);
			canvas.rotate(-angle, tapaMidX, tapaMidY);
			canvas.drawBitmap(cArmaduraBitmap, tapaMidX - armaduraMidX, tapaMidY - armaduraMidY, cPaint);
		}
	}

	public void setOnChordWheelInteractivoClick(OnChordWheelInteractivoClickListener pListener) {
		cOnChordWheelInteractivoClick = pListener;
	}

	private Integer selecciona(float pX, float pY) {
		return getCuadrante(pX, pY);
	}

	public void toggleWheelMode() {
		cWheelMode = !cWheelMode;
		updateWheelBitmap();
		updateTapaBitmap();
		invalidate();
	}

	public void openPreferences() {
		if (cOnChordWheelInteractivoClick != null) {
			cOnChordWheelInteractivoClick.onChordWheelInteractivoPreferencesClick();
		}
	}

	private void updateWheelBitmap() {
		if (cWheelMode) {
			cChordwheelBitmapTop = scaleBitmap(cDrawableUtil.getBitmapChordwheel2Top(), WIDTH, WIDTH / 2);
			cChordwheelBitmapBottom = scaleBitmap(cDrawableUtil.getBitmapChordwheel2Bottom(), WIDTH, WIDTH / 2);
		} else {
			cChordwheelBitmapTop = scaleBitmap(cDrawableUtil.getBitmapChordwheelTop(), WIDTH, WIDTH / 2);
			cChordwheelBitmapBottom = scaleBitmap(cDrawableUtil.getBitmapChordwheelBottom(), WIDTH, WIDTH / 2);
		}
	}

	private void updateTapaBitmap() {
		cTapaBitmap = null;
		System.gc();
		// The canvas is sized from the top half, so updateWheelBitmap must run first. The cover,
		// scaled to WIDTH square, is drawn centred along the top, and the whole image is then
		// scaled back to WIDTH square.
		cTapaBitmap = Bitmap.createBitmap(cChordwheelBitmapTop.getWidth(), cChordwheelBitmapTop.getHeight() * 2, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(cTapaBitmap);
		if (cWheelMode) {
			drawCenterTop(c, scaleBitmap(cDrawableUtil.getBitmapChordwheel2Tapa()));
		} else {
			drawCenterTop(c, scaleBitmap(cDrawableUtil.getBitmapChordwheelTapa()));
		}
		cTapaBitmap = scaleBitmap(cTapaBitmap);
	}

	private void drawCenterTop(Canvas pCanvas, Bitmap pBitmap) {
		float x = (pCanvas.getWidth() - pBitmap.getWidth()) / 2;
		pCanvas.drawBitmap(pBitmap, x, 0, null);
	}

	/**
	 * The mode is stored for getSelecteMode and onMeasure to use. The images that get reloaded
	 * depend only on cWheelMode.
	 */
	public void setMajorMode() {
		cSelectedMode = ModoEnum.Jonico;
		updateWheelBitmap();
		updateTapaBitmap();
		invalidate();
	}

	public void setDorianMode() {
		cSelectedMode = ModoEnum.Dorico;
		updateWheelBitmap();
		updateTapaBitmap();
		invalidate();
	}

	public void setFrigianMode() {
		cSelectedMode = ModoEnum.Frigio;
		updateWheelBitmap();
		updateTapaBitmap();
		invalidate();
	}

	public void setLidianMode() {
		cSelectedMode = ModoEnum.Lidio;
		updateWheelBitmap();
		updateTapaBitmap();
		invalidate();
	}

	public void setMixolidianMode() {
		cSelectedMode = ModoEnum.Mixolidio;
		updateWheelBitmap();
		updateTapaBitmap();
		invalidate();
	}

	public void setMinorMode() {
		cSelectedMode = ModoEnum.Aeolico;
		updateWheelBitmap();
		updateTapaBitmap();
		invalidate();
	}

	public void setLocrianMode() {
		cSelectedMode = ModoEnum.Locrio;
		updateWheelBitmap();
		updateTapaBitmap();
		invalidate();
	}

	private Bitmap scaleBitmap(Bitmap pBmp, int pW, int pH) {
		// When WIDTH is not positive, the source bitmap comes back unscaled. The check uses WIDTH
		// even though pW and pH are passed in.
		if (WIDTH > 0) {
			pBmp = Bitmap.createScaledBitmap(pBmp, pW, pH, true);
		} else {
			Log.e(Global.LOG_FILTER_TAG, "Error en width: " + WIDTH);
		}
		return pBmp;
	}

	private Bitmap scaleBitmap(Bitmap bmp) {
		return scaleBitmap(bmp, WIDTH, WIDTH);
	}

	public ModoEnum getSelecteMode() {
		return cSelectedMode;
	}

	public void updateSkin() {
		cDrawableUtil = new DrawableUtil(getResources());

		updateWheelBitmap();
		updateTapaBitmap();
		invalidate();
	}

	private int getCuadrante(float pX, float pY) {
		int r;
		int mitad = WIDTH / 2;
		Double rad = Math.atan2(pY - mitad, pX - mitad);
		Double angle = Math.toDegrees(rad);
		while (angle < 0) {
			angle = angle + 360;
		}
		// The 15 degree shift centres each 30 degree sector, and the +3 and modulo put sector 1
		// straight above the centre. A tap to the right of centre gives 15/30=0, +3=3, then
		// 3%12+1=4. A tap above gives 285/30=9, +3=12, then 12%12+1=1.
		Double donde = angle + 15;
		r = donde.intValue() / 30 + 3;

		r = r % 12 + 1;

		int limiteExterno = mitad;
		int limiteInterno = (mitad / 2);
		Double distanciaCentro = Math.sqrt(Math.pow(pX - mitad, 2) + Math.pow(pY - mitad, 2));
		// Only taps between a quarter and a half of WIDTH from the centre count, which is 80 to
		// 160 pixels at WIDTH 320; any other tap gives 0.
		if (distanciaCentro > limiteExterno || distanciaCentro < limiteInterno) {
			r = 0;
		}
		return r;
	}
}
