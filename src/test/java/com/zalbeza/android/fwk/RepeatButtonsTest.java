package com.zalbeza.android.fwk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
		pButton.dispatchTouchEvent(MotionEvent.obtain(now, now, pAction, 1, 1, 0));
	}

	@Test
	public void aClickOnPressThenRepeatsWhileHeldAndNoneAfterRelease() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final View[] buttons = { new ButtonRepeat(activity, (Object) "data"), new ImageButtonRepeat(activity, (Object) "data") };
		for (View button : buttons) {
			final AtomicInteger clicks = new AtomicInteger();
			button.setOnClickListener(v -> clicks.incrementAndGet());

			touch(button, MotionEvent.ACTION_DOWN);
			Thread.sleep(300);
			assertEquals(1, clicks.get());
			Thread.sleep(1100);
			assertTrue(clicks.get() + " clicks", clicks.get() >= 3);

			touch(button, MotionEvent.ACTION_UP);
			Thread.sleep(150);
			final int released = clicks.get();
			Thread.sleep(300);
			assertEquals(released, clicks.get());
		}
	}
}
