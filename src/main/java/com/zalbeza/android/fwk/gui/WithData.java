/*
 * Lets a view carry one arbitrary value, such as an item id.
 */
package com.zalbeza.android.fwk.gui;

public interface WithData {
	public void setData(Object data);

	public Object getData();
}
