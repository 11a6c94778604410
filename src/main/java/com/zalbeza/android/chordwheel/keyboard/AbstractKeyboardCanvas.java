package com.zalbeza.android.chordwheel.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

/**
 * Keyboard view with two modes: the key drawing and, after a tap, a row of option buttons that
 * hides itself after MAX_OPTIONS_TIMELIFE ms.
 */
public abstract class AbstractKeyboardCanvas extends View {

    private static final int MAX_OPTIONS_TIMELIFE = 3000;
    private static final int TECLAS_BLANCA_SCALE = 7;
    private static final Paint cBmpPaint = new Paint();
    /**
     * Shared by every instance. creaCacheKey mixes in getCacheDiferenciador so subclasses with
     * different assets get different keys.
     */
    private static HashMap<Integer, Bitmap> cCacheBlancas0 = new HashMap<Integer, Bitmap>();
    private static HashMap<Integer, Bitmap> cCacheNegras0 = new HashMap<Integer, Bitmap>();
    private static HashMap<Integer, Bitmap> cCacheBlancas1 = new HashMap<Integer, Bitmap>();
    private static HashMap<Integer, Bitmap> cCacheNegras1 = new HashMap<Integer, Bitmap>();
    private static HashMap<Integer, Bitmap> cCacheBlancas2 = new HashMap<Integer, Bitmap>();
    private static HashMap<Integer, Bitmap> cCacheNegras2 = new HashMap<Integer, Bitmap>();

    // Pos del botón pulsado
    private float cTouchX;
    private float cTouchY;
    // Listener donde se informa de la pulsación del botón
    private OnSelectItemListener cOnSelectKeyboardListener = null;
    // Dimensiones del panel principal
    private int cOctavas = 2;
    private int cWidth = 0;
    private float cOptionWidth = 0.0F;
    private int cHeight = 0;
    // Listado de opciones disponibles
    private final ArrayList<String> cOptions = new ArrayList<String>();
    private final ArrayList<String> cLongOptions = new ArrayList<String>();
    // Teclas de teclado
    private Bitmap cTeclaBlanca0Bitmap = null;
    private Bitmap cTeclaNegra0Bitmap = null;
    private Bitmap cTeclaBlanca1Bitmap = null;
    private Bitmap cTeclaNegra1Bitmap = null;
    private Bitmap cTeclaBlanca2Bitmap = null;
    private Bitmap cTeclaNegra2Bitmap = null;
    // Botones
    private Bitmap cUpBtnBitmap;
    private Bitmap cDownBtnBitmap;
    // Opciones (Se muestra/oculta al pulsar el botón)
    private boolean cIsShowingOptions = false;
    // Thread esperando a ocultar las opciones.
    private HideOptionsAsyncTask cHideOptionsAsyncTask = null;

    private Item cItem;

    public AbstractKeyboardCanvas(Context pContext, Item pItem) {
        super(pContext);
        cItem = pItem;

        // Al pulsar sobre la View o sobre algún botón de las opciones
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With one option a tap selects it at once and the options row is never shown.
                if (cOptions.size() == 1) {
                    // Hay una única opción. La acción por defecto es seleccionar esa opción
                    select(v, cOptions.get(0));
                } else {

                    // Pulsación simple. La acción es seleccionar la opción pulsada si se muestran, o mostrar las opciones si están ocultas
                    if (cIsShowingOptions) {
                        onClickOptions(v);
                    } else {
                        onClickView(v);
                    }
                }
            }
        });

        // Acción que se hace al mantener pulsado. La acción por defecto es seleccionar la
        // opción de item pulsación prolongada
        setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                if (cLongOptions.size() == 1) {
                    select(v, cLongOptions.get(0));
                    return true;
                }
                // Without a long option the click still runs on release.
                return false;
            }
        });
    }

    /**
     * Asigna las opciones de pulsación prolongada
     *
     * @param pLongOptions
     */
    public void setLongOptions(String... pLongOptions) {
        cLongOptions.clear();
        for (String opt : pLongOptions) {
            cLongOptions.add(opt);
        }
    }

    public void setOptions(String... pOptions) {
        cOptions.clear();
        for (String opt : pOptions) {
            cOptions.add(opt);
        }
    }

    private void onClickView(View v) {
        showOptions();
    }

    private void onClickOptions(View v) {

        if (cOnSelectKeyboardListener != null) {
            try {
                // The index is the touch x in option widths, e.g. x 250 with width 100 picks
                // option 2. A tap right of the last option throws and is ignored. cOptionWidth
                // comes from the last onDrawOptions, so this relies on the row having been drawn.
                String opt = cOptions.get((int) (cTouchX / cOptionWidth));
                select(v, opt);
            } catch (IndexOutOfBoundsException e) {
                // Ha pulsado fuera del rango de las opciones
            }
        }
    }

    /**
     * Assumes a listener has been set.
     */
    private void select(View pView, String pOpt) {
        cOnSelectKeyboardListener.onSelect(pView, pOpt);
        hideOptions();
    }

    /**
     * Cancelling restarts the countdown. A cancelled AsyncTask never runs onPostExecute, so the
     * old timer can't hide options that are shown again.
     */
    private synchronized void showOptions() {
        cIsShowingOptions = true;

        // Mostrar las opciones. Esperando 3segs. a que se oculten
        if (cHideOptionsAsyncTask != null) {
            cHideOptionsAsyncTask.cancel(true);
        }
        cHideOptionsAsyncTask = new HideOptionsAsyncTask();
        cHideOptionsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        invalidate();
    }

    private synchronized void hideOptions() {
        cIsShowingOptions = false;
        invalidate();
    }

    private synchronized boolean isShowingOptions() {
        return cIsShowingOptions;
    }

    /**
     * Item correspondiente al botón pulsado
     */
    public final Item getItem() {
        return cItem;
    }

    @Override
    public final void onDraw(Canvas pCanvas) {

        if (cIsShowingOptions) {
            onDrawOptions(pCanvas);
        } else {
            onDrawView(pCanvas);
        }
    }

    /**
     * Muestra las opciones disponibles
     *
     * @param pCanvas
     */
    private void onDrawOptions(Canvas pCanvas) {
        pCanvas.drawColor(Color.BLACK);

        // Buttons are square. They start at the view height and shrink one pixel at a time until
        // all fit across, e.g. height 140, width 300 and 3 options give 100. With no options the
        // width stays at the height.
        cOptionWidth = cHeight;
        while (cOptionWidth * cOptions.size() > cWidth) {
            cOptionWidth--;
        }

        String optId;
        Bitmap bmp;
        for (int i = 0; i < cOptions.size(); i++) {
            optId = cOptions.get(i);
            bmp = getScaledButtonFromAssetBitmap(optId, (int) cOptionWidth);
            pCanvas.drawBitmap(bmp, cOptionWidth * i, 0f, null);
        }
    }

    /**
     * Muestra las notas en el teclado
     *
     * @param pCanvas
     */
    private void onDrawView(Canvas pCanvas) {

        pCanvas.drawColor(Color.argb(100, 0, 0, 0));

        Bitmap tecla;
        // Key widths come from the bitmaps built in onMeasure, so drawing needs a measure pass
        // first.
        int anchoTecla = cTeclaBlanca0Bitmap.getWidth();
        int posInicialTeclasNegras = (int) (anchoTecla * 0.7F);
        int anchoTotal = cWidth;

        int i;
        int pos = 0;
        ArrayList<Boolean> keys = cItem.getKeys();

        // Maps the white key within an octave to its index in keys, 0 to 11. Every octave reads
        // the same 12 entries, so keys needs at least 12, and all octaves show the same pattern.
        int posicionesBlancas[] = {0, 2, 4, 5, 7, 9, 11};
        // Index 2 is never read: black keys are skipped at the third and seventh white key of each
        // octave, which also keeps index 6 out of this six-element array.
        int posicionesNegras[] = {1, 3, -1, 6, 8, 10};

        // TeclasBlancas
        for (i = 0; i < anchoTotal; i += anchoTecla) {


            int nTecla = pos % 7;
            if (keys.get(posicionesBlancas[nTecla])) {
                tecla = cTeclaBlanca1Bitmap;

                // Among active keys, the one whose index equals the note position gets the root
                // image; an inactive key never does.
                if (posicionesBlancas[nTecla] == cItem.getNote().getPos()) {
                    tecla = cTeclaBlanca2Bitmap;
                }
                pCanvas.drawBitmap(tecla, i, 0f, cBmpPaint);
            } else {
                pCanvas.drawBitmap(cTeclaBlanca0Bitmap, i, 0f, cBmpPaint);
            }
            pos++;
        }

        // Teclas Negras
        pos = 0;
        // Black keys are offset by 70% of a white key, e.g. width 50 puts them at 35, 85, 185, 235
        // and 285.
        for (i = posInicialTeclasNegras; i < anchoTotal; i += anchoTecla) {
            int nTecla = pos % 7;

            if (nTecla == 0 ||
                    nTecla == 1 ||
                    nTecla == 3 ||
                    nTecla == 4 ||
                    nTecla == 5) {

                if (keys.get(posicionesNegras[nTecla])) {
                    tecla = cTeclaNegra1Bitmap;

                    if (posicionesNegras[nTecla] == cItem.getNote().getPos()) {
                        tecla = cTeclaNegra2Bitmap;
                    }
                    pCanvas.drawBitmap(tecla, i, 0f, cBmpPaint);
                } else {
                    pCanvas.drawBitmap(cTeclaNegra0Bitmap, i, 0f, cBmpPaint);
                }
            }
            pos++;
        }
    }

    public abstract String getAssetTeclaBlanca();

    public abstract String getAssetTeclaNegra();

    public abstract String getAssetTeclaBlancaActivada();

    public abstract String getAssetTeclaNegraActivada();

    public abstract String getAssetTeclaBlancaRoot();

    public abstract String getAssetTeclaNegraRoot();

    /**
     * Diferenciador de la cache. Cada uno se asume k tiene valores disjuntos a los demás
     */
    public abstract int getCacheDiferenciador();

    /**
     * Añade un listener donde se informa de la pulsación del boton del panel principal que representa una nota
     *
     * @param pListener Listener donde se informa de la pulsación del boton del panel principal que representa una nota
     */
    public final void setOnSelectItemListener(final OnSelectItemListener pListener) {
        cOnSelectKeyboardListener = pListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before super handles the event, so the click fired on release reads this
        // gesture's position.
        cTouchX = event.getX();
        cTouchY = event.getY();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Leer tipo de MeasureSpec impuesto por el contenedor
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Only EXACTLY sets the height here; otherwise it keeps its previous value or gets the
        // fallback below.
        if (widthMode == MeasureSpec.EXACTLY) {
            // Respetar las dimensiones establecidas
            cWidth = widthSize;

            // Establece el alto de las teclas
            cHeight = (int) (cWidth / 2.5F / cOctavas);
        } else {

            if (widthMode == MeasureSpec.AT_MOST) {
                // At least 100 px, whatever the parent allows.
                cWidth = Math.max(100, widthSize);
            } else {
                cWidth = Math.max(100, widthSize);
            }
        }

        // The fallback height is set before the key bitmaps are built, so a first non-EXACTLY
        // pass builds them too.
        if (cHeight < 1) {
            cHeight = (int) (cWidth / 2.5F / cOctavas);
        }

        if (cWidth > 0 && cHeight > 0) {
            // Creacion de imagenes de teclas
            final int wTecla = cWidth / TECLAS_BLANCA_SCALE / cOctavas;
            final int hTecla = cHeight;

            cTeclaBlanca0Bitmap = getScaledTeclaBlanca0Bitmap(wTecla, hTecla);
            cTeclaNegra0Bitmap = getScaledTeclaNegra0Bitmap(wTecla, hTecla);
            cTeclaBlanca1Bitmap = getScaledTeclaBlanca1Bitmap(wTecla, hTecla);
            cTeclaNegra1Bitmap = getScaledTeclaNegra1Bitmap(wTecla, hTecla);
            cTeclaBlanca2Bitmap = getScaledTeclaBlanca2Bitmap(wTecla, hTecla);
            cTeclaNegra2Bitmap = getScaledTeclaNegra2Bitmap(wTecla, hTecla);
        }

        // Determinar el ancho y el alto que se ha determinado por ambos valores
        setMeasuredDimension(cWidth, cHeight);
    }

    /**
     * Retorna una imagen de la tecla blanca con las dimensiones suministradas. Utiliza cache para evitar cargar la misma tecla varias veces
     *
     * @param w
     * @param h
     */
    private Bitmap getScaledTeclaBlanca0Bitmap(int w, int h) {

        int cacheKey = creaCacheKey(w, h);
        Bitmap r = cCacheBlancas0.get(cacheKey);
        if (r == null) {
            Bitmap bmp = getTeclaBlanca0Bitmap();
            r = Bitmap.createScaledBitmap(bmp, w, h, true);
            cCacheBlancas0.put(cacheKey, r);
        }
        return r;
    }

    private Bitmap getScaledTeclaNegra0Bitmap(int w, int h) {

        int cacheKey = creaCacheKey(w, h);
        Bitmap r = cCacheNegras0.get(cacheKey);
        if (r == null) {
            Bitmap bmp = getTeclaNegra0Bitmap();
            r = Bitmap.createScaledBitmap(bmp, w, h, true);
            cCacheNegras0.put(cacheKey, r);
        }
        return r;
    }

    private Bitmap getScaledTeclaBlanca1Bitmap(int w, int h) {

        int cacheKey = creaCacheKey(w, h);
        Bitmap r = cCacheBlancas1.get(cacheKey);
        if (r == null) {
            Bitmap bmp = getTeclaBlanca1Bitmap();
            r = Bitmap.createScaledBitmap(bmp, w, h, true);
            cCacheBlancas1.put(cacheKey, r);
        }
        return r;
    }

    private Bitmap getScaledTeclaNegra1Bitmap(int w, int h) {

        int cacheKey = creaCacheKey(w, h);
        Bitmap r = cCacheNegras1.get(cacheKey);
        if (r == null) {
            Bitmap bmp = getTeclaNegra1Bitmap();
            r = Bitmap.createScaledBitmap(bmp, w, h, true);
            cCacheNegras1.put(cacheKey, r);
        }
        return r;
    }

    private Bitmap getScaledTeclaBlanca2Bitmap(int w, int h) {

        int cacheKey = creaCacheKey(w, h);
        Bitmap r = cCacheBlancas2.get(cacheKey);
        if (r == null) {
            Bitmap bmp = getTeclaBlanca2Bitmap();
            r = Bitmap.createScaledBitmap(bmp, w, h, true);
            cCacheBlancas2.put(cacheKey, r);
        }
        return r;
    }

    private Bitmap getScaledTeclaNegra2Bitmap(int w, int h) {

        int cacheKey = creaCacheKey(w, h);
        Bitmap r = cCacheNegras2.get(cacheKey);
        if (r == null) {
            Bitmap bmp = getTeclaNegra2Bitmap();
            r = Bitmap.createScaledBitmap(bmp, w, h, true);
            cCacheNegras2.put(cacheKey, r);
        }
        return r;
    }

    private int creaCacheKey(int w, int h) {
        // e.g. diferenciador 1, w 50 and h 140 give 10000000 + 50000 + 140 = 10050140.
        int r = getCacheDiferenciador() * 10000000;
        r += (w * 1000) + h;
        return r;
    }

    private Bitmap getTeclaBlanca0Bitmap() {
        Bitmap bitmap;
        try {
            InputStream is = getContext().getAssets().open(getAssetTeclaBlanca());
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Log.e(Global.LOG_FILTER_TAG, "Error cargando bmp tecla blanca", e);
            // Any failure to open or decode falls back to the app icon, unscaled.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        }
        return bitmap;
    }

    private Bitmap getTeclaNegra0Bitmap() {
        Bitmap bitmap;
        try {
            InputStream is = getContext().getAssets().open(getAssetTeclaNegra());
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Log.e(Global.LOG_FILTER_TAG, "Error cargando bmp tecla negra", e);
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        }
        return bitmap;
    }

    private Bitmap getTeclaBlanca1Bitmap() {
        Bitmap bitmap;
        try {
            InputStream is = getContext().getAssets().open(getAssetTeclaBlancaActivada());
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Log.e(Global.LOG_FILTER_TAG, "Error cargando bmp tecla blanca", e);
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        }
        return bitmap;
    }

    private Bitmap getTeclaNegra1Bitmap() {
        Bitmap bitmap;
        try {
            InputStream is = getContext().getAssets().open(getAssetTeclaNegraActivada());
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Log.e(Global.LOG_FILTER_TAG, "Error cargando bmp tecla negra", e);
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        }
        return bitmap;
    }

    private Bitmap getTeclaBlanca2Bitmap() {
        Bitmap bitmap;
        try {
            InputStream is = getContext().getAssets().open(getAssetTeclaBlancaRoot());
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Log.e(Global.LOG_FILTER_TAG, "Error cargando bmp tecla blanca", e);
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        }
        return bitmap;
    }

    private Bitmap getTeclaNegra2Bitmap() {
        Bitmap bitmap;
        try {
            InputStream is = getContext().getAssets().open(getAssetTeclaNegraRoot());
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Log.e(Global.LOG_FILTER_TAG, "Error cargando bmp tecla negra", e);
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        }
        return bitmap;
    }

    /**
     * Obtiene del directorio de assets la imagen del botón reescalada con las dimensiones suministradas
     *
     * @param pAssetName
     * @param pSize
     * @return Imagen desde un asset
     */
    private Bitmap getScaledButtonFromAssetBitmap(String pAssetName, int pSize) {
        Bitmap bitmap;
        try {
            // The ".png" suffix is added here, so option ids are asset names without extension. On
            // failure the icon is returned at its own size, not pSize.
            InputStream is = getContext().getAssets().open(pAssetName + ".png");
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            bitmap = Bitmap.createScaledBitmap(bitmap, pSize, pSize, true);
        } catch (Exception e) {
            Log.e(Global.LOG_FILTER_TAG, "Error cargando bmp boton desde asset. " + pAssetName, e);
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        }
        return bitmap;
    }

    /**
     * Tarea oculta las opciones, tras sleep de 3seg.
     */
    private class HideOptionsAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // cancel(true) interrupts this sleep; the exception is swallowed and the task
                // ends.
                Thread.sleep(MAX_OPTIONS_TIMELIFE);
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (isShowingOptions()) {
                hideOptions();
            }
        }
    }
}
