/*
 * Draws a guitar fretboard image with a dot on every fret whose note is set in the item's keys,
 * and uses a separate bitmap for the root note. A tap shows a row of option buttons loaded from
 * assets. A second tap picks the button under the finger and passes it to the listener, and a
 * background task hides the row after a delay. onMeasure must run before drawing: it sets the size
 * and the scaled fretboard and dot bitmaps, which are kept in static caches shared by every
 * instance. onTouchEvent records the touch position that the click handler later turns into an
 * option index.
 */
package com.zalbeza.android.chordwheel.guitar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zalbeza.android.chordwheel.Global;
import com.zalbeza.android.chordwheel.R;
import com.zalbeza.android.chordwheel.common.OnSelectItemListener;
import com.zalbeza.android.chordwheel.solfeo.Item;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractGuitarCanvas extends View
{

	/** Cache de resultados de hacer el scale a mástil. */
	private static HashMap<Integer, Bitmap> cCacheMastil = new HashMap<Integer, Bitmap>();
	
	/** Cache de resultados de hacer el scale a cada tipo de punto. */
	private static HashMap<Integer, Bitmap> cCachePuntos = new HashMap<Integer, Bitmap>();
	
	/** Cache de resultados de hacer el scale a cada tipo de root. */
	private static HashMap<Integer, Bitmap> cCacheRoots = new HashMap<Integer, Bitmap>();
	
	/**
	 * Milliseconds the option row stays visible before HideOptionsAsyncTask hides it.
	 */
	private static final int MAX_OPTIONS_TIMELIFE = 3000;
	
	private static final Paint cBmpPaint = new Paint();
	
	private OnSelectItemListener cOnSelectKeyboardListener = null;
	
	/**
	 * Set in onTouchEvent before the click listener runs; onClickOptions divides it by
	 * cOptionWidth to choose an option.
	 */
	private float cTouchX;
	private float cTouchY;
	
	/**
	 * When true, onMeasure halves the height, frets are 17.7 per image width and the full
	 * fretboard asset is used; when false, the asset is cropped to its left half.
	 */
	private boolean cDoble = true;

	/**
	 * cWidth and cHeight are set in onMeasure; outside EXACTLY mode, cHeight is only computed
	 * while it is still below 1.
	 */
	private int cWidth = 0;

	protected Float cAnchoBtnsUpDown;

	private Bitmap cUpBtnBitmap;

	/**
	 * Computed in onDrawOptions and read by onClickOptions, so a tap is mapped using the width
	 * from the last drawing of the options.
	 */
	private float cOptionWidth = 0;

	private int cHeight = 0;
	
	/**
	 * Asset base names drawn left to right as buttons; with exactly one, a tap selects it without
	 * showing the row.
	 */
	private final ArrayList<String> cOptions = new ArrayList<String>();
	
	/**
	 * Only used when it holds exactly one entry, which a long press selects.
	 */
	private final ArrayList<String> cLongOptions = new ArrayList<String>();
	
	private Boolean cHilight = false;
	
	/**
	 * cMastilBitmap, cPuntoBitmap and cRootBitmap are assigned in onMeasure; onDrawView draws them
	 * directly.
	 */
	private Bitmap cMastilBitmap = null;
	
	private Bitmap cPuntoBitmap = null;
	
	private Bitmap cRootBitmap = null;
	
	/** Bandera de muestra de opciones. */
	private boolean cIsShowingOptions = false;

	/**
	 * Each showOptions cancels the previous task and starts a new one, so the hide delay restarts
	 * on every tap.
	 */
	private HideOptionsAsyncTask cHideOptionsAsyncTask = null;
	
	private static final float TRASTES_DOBLE_MASTIL = 17.7F;
	
	private static final float TRASTES_MASTIL = 8.8F;
	
	public abstract String getAssetMastil();
	
	public abstract String getAssetPunto();
	
	public abstract String getAssetRoot();
	
	/**
	 * Multiplied by 10000000 in creaCacheKey, so each subclass should return its own value to keep
	 * its bitmaps apart in the shared caches.
	 */
	public abstract int getCacheDiferenciador();
	
	/**
	 * Stores the item and installs the click and long-click handlers that drive the option row.
	 */
	public AbstractGuitarCanvas(final Context pContext, final Item pItem)
	{
		super(pContext);
		this.cItem = pItem;
		
		setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(final View v)
			{
				// One option: select it at once; otherwise the first tap shows the row and a tap
				// while it is visible picks from it.
				if (cOptions.size() == 1)
				{
					select(v, cOptions.get(0));
				}
				else
				{
					if (cIsShowingOptions)
					{
						onClickOptions(v);
					}
					else
					{
						onClickView(v);
					}
				}
			}
			
		});
		
		setOnLongClickListener(new View.OnLongClickListener()
		{
			
			@Override
			public boolean onLongClick(final View v)
			{
				if (cLongOptions.size() == 1)
				{
					select(v, cLongOptions.get(0));
					return true;
				}
				// Without a long option the long press is left unconsumed.
				return false;
			}
			
		});
		
	}
	
	/**
	 * Replaces the long-press options, keeping the given order.
	 */
	public void setLongOptions(final String... opts)
	{
		cLongOptions.clear();
		for (String opt : opts)
		{
			cLongOptions.add(opt);
		}
	}
	
	/**
	 * Replaces the options; their order is the left-to-right order of the drawn buttons.
	 */
	public void setOptions(final String... opts)
	{
		cOptions.clear();
		for (String opt : opts)
		{
			cOptions.add(opt);
		}
	}
	
	private void onClickView(final View v)
	{
		showOptions();
	}
	
	private void onClickOptions(final View v)
	{
		if (cOnSelectKeyboardListener != null)
		{
			try
			{
				// Example: cOptionWidth 80 and touch x 170 give index 2; a touch beyond the last
				// button throws here and is ignored, leaving the row for the timer to hide.
				String opt = cOptions.get((int) (cTouchX / cOptionWidth));
				select(v, opt);
			}
			catch (IndexOutOfBoundsException ex)
			{
				
			}
		}
	}
	
	/**
	 * Notifies the listener when one is set, then always hides the option row.
	 */
	private void select(final View pView, final String pOpt)
	{
		if (cOnSelectKeyboardListener != null)
		{
			cOnSelectKeyboardListener.onSelect(pView, pOpt);
		}
		hideOptions();
	}
	
	/**
	 * cancel(true) interrupts the sleeping task, so only the newest task reaches onPostExecute.
	 */
	private synchronized void showOptions()
	{
		cIsShowingOptions = true;
		if (cHideOptionsAsyncTask != null)
		{
			cHideOptionsAsyncTask.cancel(true);
		}
		cHideOptionsAsyncTask = new HideOptionsAsyncTask();
		cHideOptionsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		invalidate();
	}
	
	private synchronized void hideOptions()
	{
		cIsShowingOptions = false;
		invalidate();
	}
	
	/** @return true si se estan mostrando las opciones de seleccion. */
	private synchronized boolean isShowingOptions()
	{
		return cIsShowingOptions;
	}
	
	/** Item representado en el mástil. */
	private Item cItem;
	
	public final Item getItem()
	{
		return cItem;
	}
	
	@Override
	public final void onDraw(final Canvas pCanvas)
	{
		// The same view shows either the option row or the fretboard, depending on the flag.
		if (cIsShowingOptions)
		{
			onDrawOptions(pCanvas);
		}
		else
		{
			onDrawView(pCanvas);
		}
	}
	
	/** Dibuja la lista de opciones. */
	private void onDrawOptions(final Canvas pCanvas)
	{
		pCanvas.drawColor(Color.BLACK);
		// reduce el ancho de cada opción hasta que quepan todas
		cOptionWidth = cHeight;
		while (cOptionWidth * cOptions.size() > cWidth)
		{
			cOptionWidth--;
		}
		for (int i = 0; i < cOptions.size(); i++)
		{
			String optId = cOptions.get(i);
			// Each button is decoded from "<id>.png" and scaled on every draw; it is not cached.
			Bitmap bmp = getScaledButtonFromAssetBitmap(optId, (int) cOptionWidth);
			pCanvas.drawBitmap(bmp, cOptionWidth * i, 0, null);
		}
	}
	
	/** Dibuja el mástil con los puntos de las notas. */
	private void onDrawView(final Canvas pCanvas)
	{
		
		if (cHilight)
		{
			pCanvas.drawColor(Color.argb(100, 160, 140, 0));
		}
		else
		{
			pCanvas.drawColor(Color.argb(100, 0, 0, 0));
		}
		
		boolean leftHanded = Global.getLeftHandedGuitar();
		
		if (leftHanded)
		{
			// preScale(-1, 1) mirrors x to -x, then the translation moves the image back right by
			// the bitmap width (double neck) or half of it.
			Matrix matrixflip = new Matrix();
			if (cDoble)
			{
				matrixflip.setTranslate(cMastilBitmap.getWidth(), 0);
			}
			else
			{
				matrixflip.setTranslate(cMastilBitmap.getWidth() / 2.0F, 0);
			}
			matrixflip.preTranslate(0, 0);
			matrixflip.preScale(-1f, 1f);
			
			pCanvas.drawBitmap(cMastilBitmap, matrixflip, cBmpPaint);
		}
		else
		{
			pCanvas.drawBitmap(cMastilBitmap, 0, 0, cBmpPaint);
		}
		
		// pinto los puntos
		float numTrastes;
		if (cDoble)
		{
			numTrastes = TRASTES_DOBLE_MASTIL;
		}
		else
		{
			numTrastes = TRASTES_MASTIL;
		}
		// Example: width 720 on a double neck gives 720 / 17.7 ≈ 40.7 px per fret.
		float anchoTraste = cMastilBitmap.getWidth() / numTrastes;
		// Six strings over 5.7 gaps; height 144 gives about 25.3 px between strings.
		float altoCuerda = cHeight / (6.7F - 1);
		
		// One extra fret of width lets left-handed drawing start from the right edge.
		float anchoTotal = cWidth + anchoTraste;
		float altoTotal = cHeight + 0;
		
		// cuerda
		int posCuerda = 0;
		
		ArrayList<Boolean> keys = cItem.getKeys(); 
		
		// Open-string dots sit 0.6 fret from the first fret. Right-handed, xPrimerTraste is -0.6
		// fret, so the open dot lands at x 0 and fret 1 at 0.4 fret. Left-handed, the open dot is
		// at cWidth minus 0.6 fret.
		float desplazamientoPrimerTraste = anchoTraste * 0.6F * (leftHanded ? -1 : 1);
		float xPrimerTraste = leftHanded ? anchoTotal - anchoTraste : -desplazamientoPrimerTraste;
		float incrTraste = leftHanded ? -anchoTraste : anchoTraste;
		float posUltimoTraste = numTrastes + 1;
		// yCuerda is an int, so each += truncates: a 25.3 step gives rows 0, 25, 50, 75; only the
		// first six rows draw.
		for (int yCuerda = 0; yCuerda < altoTotal; yCuerda += altoCuerda)
		{
			if (posCuerda < 6)
			{
				// A negative open note skips that string but still advances the string count.
				int notaAire = Global.CUERDA_ALAIRE[posCuerda];
				if (notaAire >= 0)
				{
					float xTraste = xPrimerTraste;
					// por cada traste
					for (int posTraste = 0; posTraste <= posUltimoTraste; posTraste++)
					{
						// Example: open note 4 at fret 3 gives (4 + 3 - 1) % 12 = 6; fret 9 wraps
						// to 0.
						int notaTraste = (notaAire + posTraste - 1) % 12;
						// keys is indexed by note position 0-11; true marks a note of the item.
						if (keys.get(notaTraste))
						{
							Bitmap puntoBmp = cPuntoBitmap;
							if (notaTraste == cItem.getNote().getPos())
							{
								puntoBmp = cRootBitmap;
							}
							if (posTraste == 0)
							{
								pCanvas.drawBitmap(puntoBmp, xTraste + desplazamientoPrimerTraste, yCuerda, cBmpPaint);
							}
							else
							{
								pCanvas.drawBitmap(puntoBmp, xTraste, yCuerda, cBmpPaint);
							}
						}
						xTraste += incrTraste;
					}
				}
				
				// incremento numero de cuerda
				posCuerda++;
			}
		}
		
	}
	
	/**
	 * Actualiza el listener de teclado.
	 * 
	 * @param pOnSelectKeyboardListener
	 *            el listener de teclado.
	 */
	public final void setOnSelectItemListener(final OnSelectItemListener pOnSelectKeyboardListener)
	{
		cOnSelectKeyboardListener = pOnSelectKeyboardListener;
	}
	
	/**
	 * super.onTouchEvent dispatches the click on release, so the coordinates are saved first for
	 * the click handler.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		cTouchX = event.getX();
		cTouchY = event.getY();
		return super.onTouchEvent(event);
	}
	
	/*
	 * Se ejecuta cada que se mide el tamaño del view. Obtiene el ancho y alto.
	 *
	 * (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		int lWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int lWidthSize = MeasureSpec.getSize(widthMeasureSpec);
		
		// Example: exact width 720 gives height 288, halved to 144 on a double neck.
		if (lWidthMode == MeasureSpec.EXACTLY)
		{
			// Must be this size
			cWidth = lWidthSize;
			cHeight = (int) (cWidth / 2.5F);
			if (cDoble)
			{
				cHeight /= 2;
			}
		}
		else if (lWidthMode == MeasureSpec.AT_MOST)
		{
			// Width is at least 100; the height then comes from the fallback below unless it is
			// already set.
			cWidth = Math.max(100, lWidthSize);
		}
		else
		{
			// Be whatever you want
			cWidth = Math.max(100, lWidthSize);
		}
		
		// The fallback height is set before the bitmaps are rescaled, so a first non-EXACTLY pass
		// rescales them too.
		if (cHeight < 1)
		{
			if (cDoble)
			{
				cHeight = (int) (cWidth / 2.5F / 2.0F);
			}
			else
			{
				cHeight = (int) (cWidth / 2.5F);
			}
		}
		
		if (cWidth > 0 && cHeight > 0)
		{
			int wMastil = cWidth;
			int hMastil = cHeight;
			
			// Dots are square, half a fret wide: 720 / 17.7 ≈ 40.67, truncated to 40, then halved
			// to 20.
			int wPunto = (int) (cWidth / (cDoble ? TRASTES_DOBLE_MASTIL : TRASTES_MASTIL)) / 2;
			int hPunto = wPunto;
			
			cMastilBitmap = getScaledMastilBitmap(wMastil, hMastil);
			cPuntoBitmap = getScaledPuntoBitmap(wPunto, hPunto);
			cRootBitmap = getScaledRootBitmap(wPunto, hPunto);
		}
		
		setMeasuredDimension(cWidth, cHeight);
		
	}

	/**
	 * Get-or-create on a static map shared by all instances; entries are only added, never
	 * removed.
	 */
	private Bitmap getScaledMastilBitmap(int w, int h)
	{
		int cacheKey = creaCacheKey(w, h);
		Bitmap r = cCacheMastil.get(cacheKey);
		if (r == null)
		{
			r = Bitmap.createScaledBitmap(getMastilBitmap(), w, h, true);
			cCacheMastil.put(cacheKey, r);
		}
		return r;
	}

	private Bitmap getScaledPuntoBitmap(int w, int h)
	{
		int cacheKey = creaCacheKey(w, h);
		Bitmap r = cCachePuntos.get(cacheKey);
		if (r == null)
		{
			r = Bitmap.createScaledBitmap(getPuntoBitmap(), w, h, true);
			cCachePuntos.put(cacheKey, r);
		}
		return r;
	}
	private Bitmap getScaledRootBitmap(int w, int h)
	{
		int cacheKey = creaCacheKey(w, h);
		Bitmap r = cCacheRoots.get(cacheKey);
		if (r == null)
		{
			r = Bitmap.createScaledBitmap(getRootBitmap(), w, h, true);
			cCacheRoots.put(cacheKey, r);
		}
		return r;
	}


	/**
	 * Keys stay distinct only while h is below 1000 and w * 1000 + h stays below 10000000.
	 */
	private int creaCacheKey(int w, int h)
	{
		// For example, differentiator 1 with w 14 and h 14 gives 10000000 + 14000 + 14 = 10014014.
		int r = getCacheDiferenciador() * 10000000;
		return r + (w * 1000) + h;
	}

	/**
	 * Loads the fretboard asset and crops it to the left half for a single neck. On any exception
	 * it logs and returns the app icon, so drawing still has a bitmap.
	 */
	private Bitmap getMastilBitmap()
	{
		Bitmap bitmap;
		
		try
		{
			final InputStream is = getContext().getAssets().open(getAssetMastil());
			
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			
			if (!cDoble)
			{
				// Si no es mastil doble, recorto la imagen
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
			}
		}
		catch (Exception ex)
		{
			Log.e("ChordWheelLog", "Error cargando bmp mastil", ex);
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		}
		return bitmap;
	}
	
	/**
	 * Same load-or-icon fallback as getMastilBitmap, without cropping.
	 */
	private Bitmap getPuntoBitmap()
	{
		Bitmap bitmap;
		
		try
		{
			final InputStream is = getContext().getAssets().open(getAssetPunto());
			
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (Exception ex)
		{
			Log.e("ChordWheelLog", "Error cargando bmp punto", ex);
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		}
		return bitmap;
	}
	
	private Bitmap getRootBitmap()
	{
		Bitmap bitmap;
		
		try
		{
			final InputStream is = getContext().getAssets().open(getAssetRoot());
			
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (Exception ex)
		{
			Log.e("ChordWheelLog", "Error cargando bmp root", ex);
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		}
		return bitmap;
	}

	/**
	 * Opens "<name>.png" and scales it to a pSize square; the icon fallback is returned unscaled.
	 */
	private Bitmap getScaledButtonFromAssetBitmap(final String pAssetName, final int pSize)
	{
		Bitmap bitmap;
		
		try
		{
			final InputStream is = getContext().getAssets().open(pAssetName + ".png");
			
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			bitmap = Bitmap.createScaledBitmap(bitmap, pSize, pSize, true);
		}
		catch (Exception ex)
		{
			Log.e("ChordWheelLog", "Error cargando bmp boton desde asset. " + pAssetName, ex);
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		}
		return bitmap;
	}
	
	/**
	 * Sleeps MAX_OPTIONS_TIMELIFE on the thread pool, then hides the row on the UI thread; an
	 * interrupted sleep from cancel(true) is swallowed.
	 */
	private class HideOptionsAsyncTask extends AsyncTask<Void, Void, Void>
	{
		
		@Override
		protected Void doInBackground(final Void... params)
		{
			try
			{
				Thread.sleep(MAX_OPTIONS_TIMELIFE);
			}
			catch (Exception exception)
			{
				// NOP
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(final Void result)
		{
			// Skips hiding when a selection has already closed the row.
			if (isShowingOptions())
			{
				hideOptions();
			}
		}
		
	}
}
