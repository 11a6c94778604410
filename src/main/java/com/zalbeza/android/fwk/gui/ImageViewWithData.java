/*
 * An ImageView that carries one arbitrary value. From XML it takes the string of an unprefixed
 * "data" attribute, null if missing; in code it takes whatever object is passed or set.
 */
package com.zalbeza.android.fwk.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewWithData extends ImageView implements WithData {

		private Object cData = null;

		public ImageViewWithData(Context pContext, AttributeSet pAttrs) {
			super(pContext, pAttrs);

			this.cData = pAttrs.getAttributeValue(null, "data");
		}

		public ImageViewWithData(Context pContext, Object pData) {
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
