/*
 * Shows a menu screen built from the CustomMenuData in the "data" extra and returns the chosen
 * CustomMenuItem. The base onCreate sets the content layout first, so updateOptions can find the
 * subclass's list and title views and inflate one row per item. Tapping a row's button hands its
 * id to selectItem, which sets the result and finishes.
 */
package com.zalbeza.android.fwk.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class CustomMenuActivity extends DKBDActivity {

	private CustomMenuData cCustomMenuData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent data = getIntent();
		cCustomMenuData = (CustomMenuData) data.getExtras().get("data");

		updateOptions();
	}

	protected abstract int getListViewRes();

	protected abstract int getTitleViewRes();

	protected abstract int getMenuItemLayoutRes();

	protected final void updateOptions() {
		LinearLayout pList = (LinearLayout) findViewById(getListViewRes());

		for (CustomMenuItem item : cCustomMenuData.getData()) {
			// Each row layout must hold an ImageView tagged "icon" and a ButtonWithData tagged
			// "text", whose data becomes the item id; rows are appended and never cleared.
			ViewGroup pItem = (ViewGroup) getLayoutInflater().inflate(getMenuItemLayoutRes(), null);

			((ImageView) pItem.findViewWithTag("icon")).setImageResource(item.getImage());

			ButtonWithData tb = (ButtonWithData) pItem.findViewWithTag("text");
			tb.setText(getString(item.getText()));
			tb.setData(item.getId());

			pList.addView(pItem);
			tb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v instanceof ButtonWithData) {
						ButtonWithData b = (ButtonWithData) v;
						selectItem((Integer) b.getData());
					}
				}

			});
		}

		((TextView) findViewById(getTitleViewRes())).setText(cCustomMenuData.getTitle());
	}

	/**
	 * Sets RESULT_OK with the matching item under "item". With no match it finishes without
	 * setting a result, and with several matches the last one wins.
	 */
	final void selectItem(Integer pId) {
		Intent data = null;

		for (CustomMenuItem item : cCustomMenuData.getData()) {
			if (item.getId() == pId) {
				data = new Intent();
				data.putExtra("item", item);
				setResult(RESULT_OK, data);
			}
		}

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key closes the menu with no result.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
