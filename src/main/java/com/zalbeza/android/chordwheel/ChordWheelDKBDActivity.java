/*
 * Base activity for ChordWheel screens that answers DKBDActivity's configuration hooks from the
 * settings Global keeps in its properties. Orientation, fullscreen and keep-screen-on follow the
 * stored values, while a fixed orientation and a banner are always requested. updateBackground
 * looks up the same root view id that getRootViewRes returns and paints the chosen background onto
 * it. Subclasses such as GuitarTunning still supply their content layout and banner view.
 */
package com.zalbeza.android.chordwheel;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.zalbeza.android.fwk.gui.DKBDActivity;

public abstract class ChordWheelDKBDActivity extends DKBDActivity {

    /**
     * (non-Javadoc)
     *
     * @see com.zalbeza.android.fwk.gui.DKBDActivity#getBannerId()
     */
    @Override
    protected String getBannerId() {
        return Global.BANNER_ID;
    }

    /**
     * @see com.zalbeza.android.fwk.gui.DKBDActivity#updateBackground()
     */
    @Override
    protected void updateBackground() {
        // The root view is found through getRootViewRes, so both must name the same id; if the
        // current layout lacks it, nothing is painted.
        final int rootLayoutId = getRootViewRes();
        final View rootView = findViewById(rootLayoutId);
        if (rootView != null) {
            final Drawable bg = Global.getBackgroundDrawable();
            if (bg != null) {
                rootView.setBackgroundDrawable(bg);
            } else {
                // Used when Global holds no decoded image, either because no background was set or
                // because its file could not be opened.
                rootView.setBackgroundResource(R.drawable.dragonkbd);
            }
        }
    }

    /**
     * ChordWheel always has fixed orientation
     *
     * @see com.zalbeza.android.fwk.gui.DKBDActivity#isFixOrientation()
     */
    @Override
    protected boolean isFixOrientation() {
        return true;
    }

    /**
     * @see com.zalbeza.android.fwk.gui.DKBDActivity#getOrientation()
     */
    @Override
    protected int getOrientation() {
        // Parsed from the stored property, which is "1" when unset.
        return Global.getScreenOrientation();
    }

    /**
     * @see com.zalbeza.android.fwk.gui.DKBDActivity#isFullScreen()
     */
    @Override
    protected boolean isFullScreen() {
        return Global.getFullscreen();
    }

    /**
     * @see com.zalbeza.android.fwk.gui.DKBDActivity#isScreenAlwaysActive()
     */
    @Override
    protected boolean isScreenAlwaysActive() {
        return Global.getScreenActive();
    }

    /**
     * @see com.zalbeza.android.fwk.gui.DKBDActivity#containsBanner()
     */
    @Override
    protected boolean containsBanner() {
        return true;
    }

    /**
     * @see com.zalbeza.android.fwk.gui.DKBDActivity#getRootViewRes()
     */
    @Override
    protected int getRootViewRes() {
        return R.id.rootLayout;
    }

    /**
     * Custom layout shown in the banner area.
     */
    @Override
    protected int getCustomBanerIdLayout() {
        return R.layout.fragment_custom_banner;
    }

    /**
     * <p>
     * Obtiene la version actual de la aplicacion
     * </p>
     * @return
     */
    protected String getInstalledVersion(){
        // Obtenemos el paquete de la aplicacion
        PackageManager pm = getPackageManager();

        // Obtenemos las informacion del paquete
        String version = "0"; //$NON-NLS-1$
        // If the package lookup fails, the error is logged and "0" is returned instead of
        // throwing.
        try{
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch(PackageManager.NameNotFoundException e){
            // Se devolvera 0 como version
            Log.e("ChordWheelApp", "Error al obtener version. " + e.getMessage()); //$NON-NLS-1$
        }

        // Retornamos la version
        return version;
    }
}
