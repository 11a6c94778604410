/*
 * A Serializable menu entry: an id for matching, a drawable resource for the icon and a string
 * resource for the label, which is how CustomMenuActivity uses them.
 */
package com.zalbeza.android.fwk.gui;

import java.io.Serializable;

public class CustomMenuItem implements Serializable {
	private static final long serialVersionUID = 1451494289224813476L;

	private int cId;

	private int cImage;

	private int cText;

	public CustomMenuItem(int pId, int pImage, int pText) {
		this.cId = pId;
		this.cImage = pImage;
		this.cText = pText;
	}

	public int getId() {
		return this.cId;
	}

	public int getImage() {
		return this.cImage;
	}

	public int getText() {
		return this.cText;
	}

}
