package com.zalbeza.android.chordwheel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.zalbeza.android.chordwheel.gui.GuitarTunningView;

import java.util.ArrayList;

/**
 * Activity para indicar seleccionar la afinacion de la guitarra.
 */
public class GuitarTunning extends ChordWheelDKBDActivity {

	/**
	 * 
	 *
	 *          <pre>
	 * GuitarTunning Activity creation:
	 *     - Manages the cancel and OK buttons
	 *     - Inits the tunning view
	 *          </pre>
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If an id is missing from the layout, findViewById returns null and this throws
		// NullPointerException.
		findViewById(R.id.guitartunnings_btncncl).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(final View pV) {
						// Finishing without setResult gives the caller RESULT_CANCELED, as the
						// back menu item also does.
						GuitarTunning.this.finish();
					}
				});
		findViewById(R.id.guitartunnings_btnok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(final View pV) {
						// The result is the launching intent with the tuning added under "Values";
						// the caller must read that key.
						final Intent iData = GuitarTunning.this.getIntent();
						iData.putExtra("Values", GuitarTunning.this.getValues());
						setResult(RESULT_OK, iData);
						finish();
					}
				});

		initValues();
	}

	/**
	 * Inflate menu
	 * 
	 * @param pMenu
	 *            el menu.
	 * @return si se ha pintado el menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu pMenu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.back_menu, pMenu);
		return true;
	}

	/**
	 * Handle selected item menu.
	 * 
	 * @param pMenuItem
	 *            item de menu.
	 * @return si el evento lo ha manejado
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem pMenuItem) {
		boolean result;
		switch (pMenuItem.getItemId()) {

		case R.id.menu_back:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(pMenuItem);
			break;
		}
		return result;
	}

	/**
	 * Inicializa la vista para actualizar
	 */
	private void initValues() {
		final ArrayList<Integer> values = new ArrayList<Integer>();
		// Assumes exactly six strings, the length of CUERDA_ALAIRE.
		for (int i = 0; i < 6; i++) {
			// The view works with the stored value minus one, so 5 is shown as 4, and -1 becomes
			// null. The view's getValues adds the one back.
			if (Global.CUERDA_ALAIRE[i] != -1) {
				values.add(Global.CUERDA_ALAIRE[i] - 1);
			} else {
				values.add(null);
			}
		}

		final GuitarTunningView gtView = (GuitarTunningView) findViewById(R.id.guitartunnings_view);
		gtView.setValues(values.toArray(new Integer[] {}));
	}

	/**
	 * Obtiene los valores de afinacion actuales de la vista
	 * 
	 * @return los valores en un ArrayList para poder insertarlos en el bundle
	 */
	private ArrayList<Integer> getValues() {
		final GuitarTunningView gtView = (GuitarTunningView) findViewById(R.id.guitartunnings_view);
		return gtView.getValues();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.zalbeza.android.fwk.gui.DKBDActivity#getContentLayoutRes()
	 */
	@Override
	protected int getContentLayoutRes() {
		return R.layout.guitartunnings;
	}

	/**
	 * @see com.zalbeza.android.fwk.gui.DKBDActivity#getBannerViewRes()
	 */
	@Override
	protected int getBannerViewRes() {
		return R.id.guitartunnings_banner;
	}
}
