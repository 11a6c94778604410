/*
 * A TextView that carries one arbitrary value. In XML the value is an unprefixed "data" attribute
 * string, null if absent; otherwise it is the object passed in or set.
 */
package com.zalbeza.android.fwk.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithData extends TextView implements WithData {

		private Object cData = null;

		public TextViewWithData(Context pContext, AttributeSet pAttrs) {
			super(pContext, pAttrs);

			this.cData = pAttrs.getAttributeValue(null, "data");
		}

		public TextViewWithData(Context pContext, Object pData) {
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
