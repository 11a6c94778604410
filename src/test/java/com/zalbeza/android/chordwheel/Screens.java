package com.zalbeza.android.chordwheel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbeza.android.fwk.banner.AdFree;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: start the app as its launcher does, touch views, wait for its background work.
 */
final class Screens {

	private Screens() {
	}

	/**
	 * The settings live in static state that outlives a test: back to a first start's.
	 */
	static void reset() throws Exception {
		((Properties) field(Global.class, "cProperties").get(null)).clear();
		Global.setBackground("");
		System.arraycopy(new int[] { 5, 12, 8, 3, 10, 5 }, 0, Global.CUERDA_ALAIRE, 0, 6);
		field(Main.class, "cFlatSharpMode").set(null, FlatSharpMode.INTELIGENT);
		AdFree.setStatus(false);
	}

	/**
	 * Main as the launcher entry of the manifest starts it.
	 */
	static Main startMain() throws Exception {
		return launcher().setup().get();
	}

	@SuppressWarnings("unchecked")
	static ActivityController<Main> launcher() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity((Class<Main>) Class.forName(launch.getComponent().getClassName()), launch);
	}

	/**
	 * Starts the screen that the activity asked for last, as the system would.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T startNext(Activity pFrom) throws Exception {
		final Intent intent = shadowOf(pFrom).getNextStartedActivity();
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/**
	 * Hands a finished screen's answer back to the screen that started it for a result.
	 */
	static void answer(Activity pCaller, Activity pFinished) {
		final ShadowActivity.IntentForResult request = shadowOf(pCaller).getNextStartedActivityForResult();
		assertTrue(pFinished.isFinishing());
		shadowOf(pCaller).receiveResult(request.intent, shadowOf(pFinished).getResultCode(),
				shadowOf(pFinished).getResultIntent());
	}

	static Field field(Class<?> pClass, String pName) throws Exception {
		final Field field = pClass.getDeclaredField(pName);
		field.setAccessible(true);
		return field;
	}

	static void tap(View pView, float pX, float pY) {
		final long now = SystemClock.uptimeMillis();
		pView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pX, pY, 0));
		pView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pX, pY, 0));
		idle();
	}

	/**
	 * A touch held past the long press time, then let go.
	 */
	static void longPress(View pView) {
		final long now = SystemClock.uptimeMillis();
		pView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
		pView.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/**
	 * A tap on the ring of the wheel, in the middle of a sector: 1 at the top, then clockwise.
	 */
	static void tapSector(Activity pMain, int pSector) {
		final View wheel = pMain.findViewById(R.id.chordwheel_imgview);
		final float half = wheel.getWidth() / 2f;
		final double angle = Math.toRadians((pSector - 1) * 30);
		tap(wheel, (float) (half + 0.75 * half * Math.sin(angle)), (float) (half - 0.75 * half * Math.cos(angle)));
	}

	/**
	 * A diagram's first tap shows its options, square and side by side from the left; the second
	 * picks one.
	 */
	static void pickOption(View pDiagram, int pOption) {
		tap(pDiagram, 1, 1);
		pDiagram.draw(new Canvas(Bitmap.createBitmap(pDiagram.getWidth(), pDiagram.getHeight(), Bitmap.Config.ARGB_8888)));
		tap(pDiagram, pDiagram.getHeight() * (pOption + 0.5f), 1);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds, as background work comes back to it.
	 */
	static void waitFor(BooleanSupplier pCondition) throws InterruptedException {
		for (int i = 0; i < 200 && !pCondition.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue("timed out", pCondition.getAsBoolean());
	}

	static <T extends View> ArrayList<T> find(View pRoot, Class<T> pClass) {
		final ArrayList<T> found = new ArrayList<T>();
		if (pClass.isInstance(pRoot)) {
			found.add(pClass.cast(pRoot));
		}
		if (pRoot instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pRoot).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) pRoot).getChildAt(i), pClass));
			}
		}
		return found;
	}

	static TextView withText(Activity pActivity, String pText) {
		for (TextView view : find(pActivity.getWindow().getDecorView(), TextView.class)) {
			if (pText.equals(view.getText().toString())) {
				return view;
			}
		}
		throw new AssertionError("no view shows " + pText);
	}

	/**
	 * The texts of a group's text views, in order.
	 */
	static String texts(View pRoot) {
		final StringBuilder sb = new StringBuilder();
		for (TextView view : find(pRoot, TextView.class)) {
			sb.append(sb.length() > 0 ? " " : "").append(view.getText());
		}
		return sb.toString();
	}
}
