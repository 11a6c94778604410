/*
 * A button that keeps firing its click listener while held. A touch-down starts a background
 * thread that clicks once, waits a second, then clicks every 100 ms until release or cancel clears
 * the shared flag. Each click is posted to the UI thread. performClick is overridden to do
 * nothing, so the framework's own click on release never reaches the listener.
 */
package com.zalbeza.android.fwk.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class ButtonRepeat extends Button {
	private static final long INIT_DELAY = 1000;

	private static final long REPEAT_DELAY = 100;

	/**
	 * Written on the UI thread and read by the repeat thread, hence volatile.
	 */
	private volatile boolean cPressed = false;

	private Object cData = null;

	private OnClickListener cOnClickListener = null;

	/**
	 * A new thread runs this on every press; click hands each call to the UI thread.
	 */
	private Runnable cRunnable = new Runnable() {

		@Override
		public void run() {
			if (cOnClickListener != null) {
				click();

				try { Thread.sleep(INIT_DELAY); } catch (Exception ignored) {}

				// Held for 1.35 s, it clicks at about 0, 1000, 1100, 1200 and 1300 ms, five times
				// in all; released before 1 s, it clicks once.
				while(cPressed) {
					click();

					try { Thread.sleep(REPEAT_DELAY); } catch (Exception ignored) {}
				}
			}
		}

	};

	/**
	 *  Used by Android.
	 */
	public ButtonRepeat(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);

		this.cData = pAttrs.getAttributeValue(null, "data");
	}

	public ButtonRepeat(Context pContext, Object pData) {
		super(pContext);

		this.cData = pData;
	}

	public void setData(Object data) {
		this.cData = data;
	}

	public Object getData() {
		return this.cData;
	}

	@Override
	public boolean performClick() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retval = super.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			cPressed = false;
			retval = false;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			cPressed = true;
			new Thread(cRunnable).start();
			// Returning true on down keeps the rest of the gesture coming to this view.
			retval = true;
		}

		return retval;
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);

		this.cOnClickListener = listener;
	}

	/**
	 * Runs the listener on the UI thread, as a normal click does.
	 */
	private void click() {
		post(new Runnable() {

			@Override
			public void run() {
				cOnClickListener.onClick(ButtonRepeat.this);
			}

		});
	}

}
