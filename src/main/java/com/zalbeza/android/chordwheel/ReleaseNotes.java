package com.zalbeza.android.chordwheel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zalbeza.android.fwk.banner.AdFree;
import com.zalbeza.android.fwk.dialog.MsgBox;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class ReleaseNotes extends ChordWheelDKBDActivity {

	/**
	 * Number of version parts compared. Shorter versions are padded with ".0" up to this count.
	 */
	private static final int MAX_SEPARACIONES_VERSION = 5;
	private static final String RELEASE_BASE_URL = "http://www.appmaker.example/ReleaseNotes/";
	
	private ShowReleaseNotesAsyncTask cTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inicializamos el evento del click sobre el botón del market
		findViewById(R.id.market).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the ad-free edition's market page when the ad-free status is set,
				// otherwise the regular one.
				if (AdFree.getStatus()){
					Global.openAdFreeChordWheelMarket();
				} else {
					Global.openChordWheelMarket();
				}
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Mostremos las release notes, again after onStop has cancelled the download
		cTask = new ShowReleaseNotesAsyncTask(getUrl());
		cTask.execute();
	}

	@Override
	protected void onStop() {
		
		// Cancelamos la descarga si sigue en curso
		if (cTask != null && !cTask.isCancelled()){
			// Once cancelled, AsyncTask does not call onPostExecute, so no views are touched after
			// the activity has stopped. True also requests interruption of the background thread.
			cTask.cancel(true);
			cTask = null;
		}

		// Llamamos al evento padre
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu
		getMenuInflater().inflate(R.menu.back_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isDone = false;
		
		int id = item.getItemId();
		switch (id) {
			case R.id.menu_back:
				// The back item closes this screen, and every other item goes to the parent
				// handler.
				isDone = true;
				finish();
				break;
	
			default:
				isDone = super.onOptionsItemSelected(item);
		}
		
		return isDone;
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.releasenotes;
	}

	@Override
	protected int getBannerViewRes() {
		return R.id.releasenotes_banner;
	}

	/**
	 * <p>
	 * Muestra las release notes
	 * </p>
	 * 
	 * @param pReleaseNotes
	 */
	private void showReleaseNotes(String pReleaseNotes){
		// Lo primero es asignar las notas a la vista
		TextView notas = (TextView)findViewById(R.id.release_list);
		notas.setText(pReleaseNotes);
		
		// Ultima version publicada y version instalada
		String lastVersion = pReleaseNotes.substring(0, pReleaseNotes.indexOf(' '));
		String currentVersion = getInstalledVersion();
		TextView market = (TextView)findViewById(R.id.market);
		// The first word of the notes, up to the first space, is the latest published version, so
		// the notes must contain a space. The market button stays visible only when no error came
		// back and that version is newer than the installed one.
		if (lastVersion.startsWith("error") || !requireUpdate(lastVersion, currentVersion)){ //$NON-NLS-1$
			// Si no necesitamos actualizar ocultamos el market
			market.setVisibility(View.GONE);
		} else {
			// Modificamos el texto
			currentVersion = getResources().getString(R.string.releasenotes_updatefrom) + " " + currentVersion; //$NON-NLS-1$
			market.setText(currentVersion);
		}
		
	}
	
	/**
	 * <p>
	 * Indica si es necesario actualizar o no
	 * </p>
	 * @param pLastVersion
	 * @param pInstalledVersion
	 * @return
	 */
	private boolean requireUpdate(String pLastVersion, String pInstalledVersion){
		
		// Homogenizo las versiones
		pLastVersion = homogenizaVersion(pLastVersion);
		pInstalledVersion = homogenizaVersion(pInstalledVersion);
				
		// Partimos las versiones en partes
		String[] lastVersionSeparada = pLastVersion.replace(".", "_").split("_"); //$NON-NLS-1$ //$NON-NLS-2$
		String[] installedVersionSeparada = pInstalledVersion.replace(".", "_").split("_"); //$NON-NLS-1$ //$NON-NLS-2$
		
		Integer lastNum;
		Integer currentNum;
		// Versions are compared part by part as integers, and the first unequal part decides. For
		// example, "1.10" against "1.9" becomes 1,10,0,0,0 against 1,9,0,0,0, and 10 > 9 means an
		// update is needed. Equal versions fall through and return false. Every part must parse as
		// an integer.
		for (int i=0;i<MAX_SEPARACIONES_VERSION;i++){
			// Vemos si la num de la version es superior
			lastNum = Integer.parseInt(lastVersionSeparada[i]);
			currentNum = Integer.parseInt(installedVersionSeparada[i]);
			if (lastNum > currentNum) {
				return true;
			}
			if (lastNum < currentNum) {
				return false;
			}
			
		}
		
		// Si no ha salido de entrada, es que la version actual es mayor o igual a la ultima version
		return false;

		
	}
	
	/**
	 * <p>
	 * Homogeniza un número de versión hasta tener la longitud máxima
	 * </p>
	 * @param pVersion
	 * @return
	 */
	private String homogenizaVersion(String pVersion){

		// Separamos la version
		String[] versionSeparada = pVersion.replace(".", "_").split("_"); //$NON-NLS-1$ //$NON-NLS-2$

		// Quitamos el beta
		int posBeta = pVersion.indexOf("-BETA");
		String versionSinBeta;
		if (posBeta < 0){
			versionSinBeta = pVersion;
		} else {
			versionSinBeta = pVersion.substring(0,posBeta);
		}

		// Pads with ".0" up to MAX_SEPARACIONES_VERSION parts so requireUpdate can index all of
		// them. The part count is taken before the "-BETA" suffix is cut, so "2.1-BETA" counts two
		// parts and becomes "2.1.0.0.0".
		StringBuilder version = new StringBuilder(versionSinBeta);
		for (int i=versionSeparada.length; i<MAX_SEPARACIONES_VERSION; i++){
			version.append(".0");
		}
		
		// Retornamos la version completa
		return version.toString();

	}
    /**
	 * <p>
	 * Descarga las release notes en segundo plano
	 * </p>
	 */
    private class ShowReleaseNotesAsyncTask extends AsyncTask<Void, Void, String> {

    	private String cUrl;
    	
    	/**
    	 * Constructor
    	 * @param pUrl
    	 */
    	public ShowReleaseNotesAsyncTask(String pUrl){
    		cUrl = pUrl;
    	}
    	@Override
    	protected String doInBackground(Void... pParams) {
           	StringBuilder sb = new StringBuilder();
	    	String error = null;
	        try {
	        	// Obtenemos el inputStream de la web
	        	URL url = new URL(cUrl);
	        	InputStream is = url.openStream();
	        	InputStreamReader reader = new InputStreamReader(is);

	        	// Iteramos hasta llegar al final del stream
	        	char[] buffer = new char[4096];
	        	// Reads 4096-char chunks until read returns -1 at end of stream. The reader decodes
	        	// the bytes in the platform default charset, so no character is split between chunks.
	        	int n = reader.read(buffer, 0, 4096);
	        	while ( n >= 0 ) {
	        		String str = new String ( buffer, 0, n );
	        		sb.append(str);
	        		n = reader.read(buffer, 0, 4096);
	        	}
	        	reader.close();
	        	
	        	// Terminamos
	        	error = null;
	        } catch (MalformedURLException e) {
	        	// Damos el error
	        	Log.e("ChordWheelApp", "showReleaseNotes() RELEASE_URL malformed: " + getUrl());
	        	// Errors come back as text starting with the error string, and onPostExecute tells
	        	// them apart from the notes by that prefix.
	        	error = getString(R.string.error) + ": " + e.getMessage();
	        } catch (IOException e) {
	        	// Damos el error
	        	Log.e("ChordWheelApp", "showReleaseNotes() RELEASE_URL IOException: " + getUrl());
	        	Log.e("ChordWheelApp", e.getMessage());
	        	error = getString(R.string.error) + ": " +  e.getMessage();
			}
	        
	        // Si hay error devolvemos el error, sino las release notes
	        if (error != null){
	        	return error;
	        } else {
	        	return sb.toString();
	        }
	    }

    	@Override
        protected void onPostExecute(String pResult) {
    		super.onPostExecute(pResult);
    		
    		// Mostramos el resultado
    		if (pResult.startsWith(getString(R.string.error))){
    			MsgBox msgTask = new MsgBox(ReleaseNotes.this);
    			msgTask.show(getResources().getString(R.string.error), pResult);
    			findViewById(R.id.market).setVisibility(View.GONE);
    		} else {		
    			showReleaseNotes(pResult);
    		}

        }

    }
    /**
     * <p>
     * Obtiene la URL de las Release Notes
     * </p>
     * @return
     */
    private String getUrl(){
    	// The file name under the base URL comes from the RELEASENOTES string resource.
    	return RELEASE_BASE_URL + getResources().getString(R.string.RELEASENOTES);
    }
}
