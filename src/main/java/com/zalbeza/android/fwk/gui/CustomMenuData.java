/*
 * A menu definition: a title ("Menu" by default) and an ordered list of items. It is Serializable
 * so it can travel in an Intent extra. Subclasses fill it through add, and getData returns the
 * live list.
 */
package com.zalbeza.android.fwk.gui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class CustomMenuData implements Serializable {
	private static final long serialVersionUID = 1935823770467567378L;

	private List<CustomMenuItem> cData = new ArrayList<CustomMenuItem>();

	private String cTitle;

	public CustomMenuData() {
		this.cTitle = "Menu";
	}

	public CustomMenuData(String pTitle) {
		this.cTitle = pTitle;
	}

	public final List<CustomMenuItem> getData() {
		return this.cData;
	}

	protected final void add(CustomMenuItem pItem) {
		this.cData.add(pItem);
	}

	public String getTitle() {
		return this.cTitle;
	}

}
