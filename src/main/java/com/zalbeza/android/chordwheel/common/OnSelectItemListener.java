/*
 * Callback that a view uses to report which item was selected, as a string.
 */
package com.zalbeza.android.chordwheel.common;

import android.view.View;

public interface OnSelectItemListener {
	public void onSelect(View v,String item) ;
}
