/*
 * A Button that carries one arbitrary value. When inflated from XML, the value is the string of an
 * unprefixed "data" attribute, or null without one; otherwise it is whatever the caller passes or
 * sets.
 */
package com.zalbeza.android.fwk.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonWithData extends Button implements WithData {

		private Object cData = null;

		public ButtonWithData(Context pContext, AttributeSet pAttrs) {
			super(pContext, pAttrs);

			this.cData = pAttrs.getAttributeValue(null, "data");
		}

		public ButtonWithData(Context pContext, Object pData) {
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
