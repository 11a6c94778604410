package com.zalbeza.android.chordwheel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.zalbeza.android.fwk.dialog.MsgBox;
import com.zalbeza.android.fwk.io.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Global holder
 */
public class Global {

    /**
     * Log tag.
     */
    public static final String LOG_FILTER_TAG = "ChordWheelZalbeZa";
    public static final String BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * SCREEN ACTIVE property
     */
    private static final String SCREENACTIVE_PROPERTY = "screen.always.on";
    /**
     * Screen orientation property.
     */
    private static final String SCREEN_ORIENTATION = "screen.orientation";
    /**
     * Chord view mode
     */
    private static final String CHORDVIEW_PROPERTY = "chord.view";
    /**
     * Modo pantalla completa
     */
    private static final String FULLSCREEN_PROPERTY = "fullscreen.mode";
    /**
     * Tocar con sonido
     */
    private static final String SOUND_ON_TOUCH = "sound.on.touch";
    /**
     * Tocar cuando se deja pulsado el click
     */
    private static final String LONG_TOUCH = "long.touch";
    /**
     * Volumekey scroll
     */
    private static final String VOLUMEKEY_PROPERTY = "volumekey.scroll";
    private static final String LEFTHANDEDGUITAR_PROPERTY = "lefthandedguitar";
    /**
     * BACKGROUND image property
     */
    private static final String BACKGROUND_IMAGE = "background.image";
    /**
     * Guitar tunning values
     */
    private static final String GUITARTUNNING_PROPERTY = "guitartunning";
    /**
     * Notas blancas.
     */
    public static final int[] BLANCAS = {
        0, 2, 4, 5, 7, 9, 11
    };
    /**
     * Notas negras.
     */
    public static final int[] NEGRAS = {
        1, 3, 6, 8, 10
    };
    /**
     * Six open-string values, replaced in place from the "guitartunning" property; the initializer
     * matches that property's default. -1 marks a string with no value.
     */
    public static final int[] CUERDA_ALAIRE = {
        5, 12, 8, 3, 10, 5
    };
    /**
     * Variable con todos los Properties de la aplicacion.
     */
    private static Properties cProperties = new Properties();
    /**
     * Background
     */
    private static Drawable cBG = null;
    /**
     * Set by loadProperties. saveProperties, openWebPage and openMarket dereference it, so they
     * need loadProperties to have run first.
     */
    private static Activity cActivity = null;
    /**
     * Becomes true at the end of loadProperties even when the properties file could not be read.
     */
    private static Boolean cReady = false;
    /**
     * Paypal donation Link
     */
    public static final String PAYPAL_DONATION_LINK = "https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=donate%40appmaker%2eexample&lc=ES&item_name=AppMaker&currency_code=EUR&bn=PP%2dDonationsBF%3abtn_donateCC_LG%2egif%3aNonHosted";
    /**
     * Multiplicador para adaptar las graficas
     */
    private static Float DENSITY;

    /**
     * Carga el fichero de properties.
     *
     * @param pActivity la actividad desde donde se las hemos cargado; si no fuera posible cargarlo, se mantienen los valores por defecto
     */
    public static void loadProperties(final Activity pActivity) {
        FileInputStream fis = null;
        try {
            // Stored before the file is opened, so the activity is kept even when loading fails.
            cActivity = pActivity;
            fis = new FileInputStream(getPropertiesFile(pActivity));
            cProperties.load(fis);
            fis.close();

            // Runs only after a successful load. On failure the tuning keeps its initial values
            // and the background stays as it was.
            initCuerdasAlAire();

            cBG = decodeDrawable();

        } catch (Exception e) {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception ex) {
            }
        }
        // Kept outside the try so the density is set even without a properties file. Until this
        // runs, scale() returns null and scale(float) throws NullPointerException.
        DENSITY = pActivity.getResources().getDisplayMetrics().density;

        cReady = true;
    }

    /**
     * Guarda el fichero de properties; los errores de escritura se ignoran.
     */
    public static void saveProperties() {
        FileOutputStream fos = null;
        try {
            // Rewrites the whole file from the current properties. Only IOException is swallowed;
            // a null cActivity throws NullPointerException from getPropertiesFile.
            fos = new FileOutputStream(getPropertiesFile(cActivity));
            cProperties.store(fos, null);
        } catch (IOException e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Indica si las globales estan ya cargadas
     *
     * @return los global cargados
     */
    public static Boolean isReady() {
        return cReady;
    }

    /**
     * GET the Screen active property
     *
     * @return the activeScreen
     */
    public static Boolean getScreenActive() {
        // Flags are stored as the strings "true" and "false"; any other stored text reads as
        // false.
        return cProperties.getProperty(SCREENACTIVE_PROPERTY, "false").equals("true");
    }

    /**
     * Set the Screen active property
     *
     * @param pSetScreenActive the active screen value
     */
    public static void setScreenActive(final Boolean pSetScreenActive) {
        // A null argument throws NullPointerException when unboxed.
        cProperties.setProperty(SCREENACTIVE_PROPERTY, pSetScreenActive ? "true" : "false");
    }

    /**
     * Obtiene el valor del orientation
     *
     * @return el orientation
     */
    public static Integer getScreenOrientation() {
        // A non-numeric stored value makes parseInt throw NumberFormatException.
        return Integer.parseInt(cProperties.getProperty(SCREEN_ORIENTATION, "1"));
    }

    /**
     * Establece el orientation
     *
     * @param pOrientation the orientation to set
     */
    public static void setScreenOrientation(final Integer pOrientation) {
        cProperties.setProperty(SCREEN_ORIENTATION, pOrientation.toString());
    }

    /**
     * GET the Fullscreen property
     *
     * @return the fullscreen
     */
    public static Boolean getFullscreen() {
        return cProperties.getProperty(FULLSCREEN_PROPERTY, "false").equals("true");
    }

    /**
     * Set the Fullscreen property
     *
     * @param pFullscreen the fullscreen to set
     */
    public static void setFullscreen(final Boolean pFullscreen) {
        cProperties.setProperty(FULLSCREEN_PROPERTY, pFullscreen ? "true" : "false");
    }

    /**
     * GET volumekeyScroll
     *
     * @return the volumekeyScroll
     */
    public static Boolean getVolumekeyScroll() {
        return cProperties.getProperty(VOLUMEKEY_PROPERTY, "false").equals("true");
    }

    /**
     * SET volumekeyScroll
     *
     * @param pVolumekeyScroll the volumekeyScroll to set
     */
    public static void setVolumekeyScroll(final Boolean pVolumekeyScroll) {
        cProperties.setProperty(VOLUMEKEY_PROPERTY, pVolumekeyScroll ? "true" : "false");
    }

    /**
     * GET leftHandedGuitar
     *
     * @return the leftHandedGuitar
     */
    public static Boolean getLeftHandedGuitar() {
        return cProperties.getProperty(LEFTHANDEDGUITAR_PROPERTY, "false").equals("true");
    }

    /**
     * SET leftHandedGuitar
     *
     * @param pLeftHandedGuitar the leftHandedGuitar to set
     */
    public static void setLeftHandedGuitar(final Boolean pLeftHandedGuitar) {
        cProperties.setProperty(LEFTHANDEDGUITAR_PROPERTY, pLeftHandedGuitar ? "true" : "false");
    }

    /**
     * Obtiene el Chord View seleccionado
     *
     * @return Chord View
     */
    public static String getChordView() {
        return cProperties.getProperty(CHORDVIEW_PROPERTY, "KG");
    }

    /**
     * Establece el Chord View seleccionado
     *
     * @param pChordView Chord View
     */
    public static void setChordView(final String pChordView) {
        cProperties.setProperty(CHORDVIEW_PROPERTY, pChordView);
    }

    /**
     * GET Sound on touch
     *
     * @return the sound on touch
     */
    public static Boolean getSoundOnTouch() {
        // Unlike the other flags, this one defaults to true.
        return cProperties.getProperty(SOUND_ON_TOUCH, "true").equals("true");
    }

    /**
     * SET Sound on touch
     *
     * @param pValue the sound on touch to set
     */
    public static void setSoundOnTouch(final Boolean pValue) {
        cProperties.setProperty(SOUND_ON_TOUCH, pValue ? "true" : "false");
    }

    /**
     * GET Long Touch
     *
     * @return the long touch
     */
    public static Boolean getLongTouch() {
        return cProperties.getProperty(LONG_TOUCH, "false").equals("true");
    }

    /**
     * SET Long Touch
     *
     * @param pValue the boolean long touch to set
     */
    public static void setLongTouch(final Boolean pValue) {
        cProperties.setProperty(LONG_TOUCH, pValue ? "true" : "false");
    }

    /**
     * Obtiene la imagen de background.
     *
     * @return la imagen de background
     */
    public static String getBackground() {
        return cProperties.getProperty(BACKGROUND_IMAGE, "");
    }

    /**
     * Establece la imagen de background.
     *
     * @param pValue la imagen del background
     */
    public static void setBackground(final String pValue) {
        cProperties.setProperty(BACKGROUND_IMAGE, pValue);
        // Decoded at once so getBackgroundDrawable reflects the new path. A path that cannot be
        // opened leaves it null, and activities then use the packaged background.
        cBG = decodeDrawable();
    }

    /**
     * Obtiene la imagen de background como drawable.
     *
     * @return la imagen de background como drawable, o null si no se ha establecido ninguna.
     */
    public static Drawable getBackgroundDrawable() {
        return cBG;
    }

    /**
     * Rerturn the current background drawable.
     *
     * @return current background drawable or null if have no one
     */
    private static Drawable decodeDrawable() {
        Drawable bg = null;
        try {
            // Only FileNotFoundException is caught here; other failures propagate to the caller.
            final Bitmap bmp = decodeFile(new File(getBackground()));
            bg = new BitmapDrawable(bmp);
        } catch (FileNotFoundException ex) {
            //no background
        }
        return bg;
    }

    /**
     * Decodes in two passes. The first reads only the image bounds; the second decodes pixels
     * downsampled by a power of two, so large images never need full-size memory.
     */
    private static Bitmap decodeFile(final File pFile) throws FileNotFoundException {
        //Decode image size
        final BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        final FileInputStream fisBounds = new FileInputStream(pFile);
        BitmapFactory.decodeStream(fisBounds, null, o);
        StreamUtil.close(fisBounds, LOG_FILTER_TAG);

        //The new size we want to scale to
        final int REQUIRED_SIZE = 320;

        //Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            // Halving stops once either side would fall below 320, so a side that starts at 320 or
            // more ends between 320 and 639. Example: 2000x1500 halves to 1000x750, then 500x375,
            // then 250 is too small, giving scale 4.
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        //Decode with inSampleSize
        final BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // A new stream is opened because the bounds pass has already read the first one.
        final FileInputStream fis = new FileInputStream(pFile);
        final Bitmap bmp = BitmapFactory.decodeStream(fis, null, o2);
        StreamUtil.close(fis, LOG_FILTER_TAG);
        return bmp;
    }

    /**
     * Reads whitespace-separated tokens into CUERDA_ALAIRE in order. A non-numeric token, such as
     * the "x" written by setCuerdasAlAire, becomes -1. Fewer than six tokens leave the remaining
     * entries unchanged; more than six throw ArrayIndexOutOfBoundsException.
     */
    private static void initCuerdasAlAire() {
        final String valuesStr = cProperties.getProperty(GUITARTUNNING_PROPERTY, "5 12 8 3 10 5");
        final StringTokenizer st = new StringTokenizer(valuesStr);
        int index = 0;
        while (st.hasMoreTokens()) {
            final String values = st.nextToken();
            try {
                CUERDA_ALAIRE[index] = Integer.parseInt(values, 10);
            } catch (NumberFormatException ex) {
                CUERDA_ALAIRE[index] = -1;
            }
            index++;
        }
    }

    /**
     * Updates the in-memory tuning and its stored text together. A null entry is written as "x"
     * and held as -1, which initCuerdasAlAire reads back the same way. Nothing reaches the file
     * until saveProperties runs, and more than six values throw before the property is set.
     */
    public static void setCuerdasAlAire(final ArrayList<Integer> pValues) {
        final StringBuilder sb = new StringBuilder();
        int index = 0;
        for (Integer values : pValues) {
            if (index > 0) {
                sb.append(" ");
            }
            if (values == null) {
                sb.append("x");
                CUERDA_ALAIRE[index] = -1;
            } else {
                sb.append(values);
                CUERDA_ALAIRE[index] = values;
            }
            index++;
        }
        cProperties.setProperty(GUITARTUNNING_PROPERTY, sb.toString());
    }

    public static String getSdDir() throws IOException {
        return Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator + "ChordWheelZalbeZa";
    }

    /**
     * Obtiene el fichero de properties
     *
     * @param pActivity la activity para obtenerlo
     * @return el File del fichero de properties
     * @throws IOException si no es posible obtener el fichero
     */
    private static File getPropertiesFile(final Activity pActivity) throws IOException {
        //El fichero se encuentra en la memoria interna
        return new File(pActivity.getDir("ChordWheelZalbeZa", Context.MODE_PRIVATE), "chordwheeldavidkbd.properties");
    }

    /**
     * Open the maker's web page on the internet browser.
     */
    public static void openZalbeZaWebPage() {
        Global.openWebPage("http://www.appmaker.example");
    }

    /**
     * Open contact page
     */
    public static void openContact() {
        Global.openWebPage("http://www.appmaker.example?sec=ContactPage&src=android/chordwheel");
    }

    /**
     * Abre la URL en el navegador
     *
     * @param pUrl la url a objener
     */
    public static void openWebPage(final String pUrl) {
        // Requires cActivity. When no app handles the URL, the error is shown in a dialog.
        final Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
        try {
            cActivity.startActivity(intentBrowser);
        } catch (ActivityNotFoundException ex) {
            new MsgBox(cActivity).show(cActivity.getString(R.string.error), ex.getMessage());
        }
    }

    /**
     * Open Free version chordwheel from the market
     */
    public static void openChordWheelMarket() {
        Global.openMarket("com.zalbeza.android.chordwheel");
    }

    /**
     * Open ad free version chordwheel from the market
     */
    public static void openAdFreeChordWheelMarket() {
        Global.openMarket("com.zalbeza.android.adfree.chordwheel");
    }

    /**
     * Open music scales from the market
     */
    public static void openMusicScalesMarket() {
        Global.openMarket("com.zalbeza.android.musicscales");
    }

    /**
     * Open metronome from the market
     */
    public static void openMetronomeMarket() {
        Global.openMarket("com.zalbeza.android.metronome");
    }

    /**
     * Open Guitar piano converter from the market
     */
    public static void openGuitarPianoConverterMarket() {
        Global.openMarket("com.zalbeza.android.guitarpianoconversor");
    }

    /**
     * abre la aplicacion indicada el el market
     *
     * @param pApp el app a abrir
     */
    private static void openMarket(final String pApp) {
        // If no installed app handles market URIs, the error is shown as a toast instead.
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + pApp));
        try {
            cActivity.startActivity(intent);
        } catch (final ActivityNotFoundException ex) {
            Toast.makeText(cActivity, cActivity.getString(R.string.error) + ": " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Devuelve el multiplicador para las graficas
     *
     * @return el multiplicador
     */
    public static Float scale() {
        return DENSITY;
    }

    /**
     * Devuelve el multiplicador para las graficas, modificado con el valor que se indica por parametros
     *
     * @param pScale el valor con el que multiplicar
     * @return el scale con el modificador
     */
    public static Float scale(final float pScale) {
        // Example: a density of 2.0 and pScale 10 give 20.
        return DENSITY * pScale;
    }

    /**
     * Shows the occurred error on a toast.
     *
     * @param pEx ocurred exception
     * @return error string.
     */
    public static String errorOccurred(final Exception pEx) {
        String msg = "";
        // The localized prefix needs the activity; without it a literal "Error" is used.
        if (cActivity == null) {
            msg = "Error " + " " + pEx.getClass().getName() + ": " + pEx.getMessage();
        } else {
            msg = cActivity.getString(R.string.error) + " " + pEx.getClass().getName() + ": " + pEx.getMessage();
        }
        Log.e(Global.LOG_FILTER_TAG, msg);
        // A toast needs a context; without an activity the error is only logged
        if (cActivity != null) {
            Toast.makeText(cActivity, msg, Toast.LENGTH_LONG).show();
        }
        return msg;
    }
}
