/*
 * An ImageButton that carries one arbitrary value. Inflated from XML, the value is the string of
 * an unprefixed "data" attribute, or null if it is absent; otherwise the caller passes it in or
 * sets it later.
 */
package com.zalbeza.android.fwk.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ImageButtonWithData extends ImageButton implements WithData {

		private Object cData = null;

		public ImageButtonWithData(Context pContext, AttributeSet pAttrs) {
			super(pContext, pAttrs);

			this.cData = pAttrs.getAttributeValue(null, "data");
		}

		public ImageButtonWithData(Context pContext, Object pData) {
			super(pContext);

			this.cData = pData;
		}

		@Override
		public void setData(Object data) {
			this.cData = data;
		}

		@Override
		public Object getData() {
			return this.cData;
		}

}
