/*
 * Checks that ButtonRepeat and ImageButtonRepeat click once on press, repeat while held, and stop
 * on release or cancel. Real time passes with Thread.sleep between touches, and the main looper is
 * then run so the posted clicks take effect.
 */
package com.zalbeza.android.fwk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbeza.android.fwk.gui.ButtonRepeat;
import com.zalbeza.android.fwk.gui.ImageButtonRepeat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RepeatButtonsTest {

	private static void touch(View pButton, int pAction) {
		final long now = SystemClock.uptimeMillis();
		// Both the down and the up event land at (1, 1), inside the button.
		pButton.dispatchTouchEvent(MotionEvent.obtain(now, now, pAction, 1, 1, 0));
	}

	/**
	 * Held for a while, then the clicks handed to the UI thread run.
	 */
	private static void hold(long pMillis) throws InterruptedException {
		Thread.sleep(pMillis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aClickOnPressThenRepeatsWhileHeldAndNoneAfterReleaseOrCancel() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final LinearLayout layout = new LinearLayout(activity);
		final TextView label = new TextView(activity);
		// Both kinds of button go through the same checks in the loop below, each with a fresh
		// counter.
		final View[] buttons = { new ButtonRepeat(activity, (Object) "data"), new ImageButtonRepeat(activity, (Object) "data") };
		layout.addView(label);
		for (View button : buttons) {
			layout.addView(button);
		}
		activity.setContentView(layout);
		for (View button : buttons) {
			final AtomicInteger clicks = new AtomicInteger();
			// A listener that updates a view, as listeners do.
			button.setOnClickListener(v -> label.setText("" + clicks.incrementAndGet()));

			touch(button, MotionEvent.ACTION_DOWN);
			hold(300);
			// At 300 ms only the press click has happened, so repeating starts later than that.
			assertEquals(1, clicks.get());
			hold(1100);
			// After about 1.4 s at least two repeats must have come; timing on a real clock
			// varies, so this is a lower bound only.
			assertTrue(clicks.get() + " clicks", clicks.get() >= 3);
			// The label matching the count shows that every click reached the listener where it
			// can update a view.
			assertEquals("" + clicks.get(), label.getText().toString());

			touch(button, MotionEvent.ACTION_UP);
			// The 150 ms lets clicks already queued before the release run before the count is
			// taken.
			hold(150);
			final int released = clicks.get();
			hold(300);
			assertEquals(released, clicks.get());

			// A parent that takes the gesture over cancels the press.
			touch(button, MotionEvent.ACTION_DOWN);
			hold(300);
			touch(button, MotionEvent.ACTION_CANCEL);
			// This wait is long enough that a held button would have repeated, so an unchanged
			// count shows the cancel stopped it.
			hold(1300);
			final int cancelled = clicks.get();
			hold(300);
			assertEquals(cancelled, clicks.get());
		}
	}
}
