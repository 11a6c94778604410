/*
 * Reaches About through Main's menu, then checks the version text and, button by button, the view
 * intent each button starts.
 */
package com.zalbeza.android.chordwheel;

import static com.zalbeza.android.chordwheel.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Before
	public void setUp() throws Exception {
		Screens.reset();
	}

	/**
	 * Clicks the button and takes the next started intent from the shadow. getNextStartedActivity
	 * removes that intent from the queue, so each call sees only its own click's intent. A click
	 * that started nothing gives null, which fails on getAction.
	 */
	private static String opens(About pAbout, View pButton) {
		pButton.performClick();
		final Intent intent = shadowOf(pAbout).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheMakersPages() throws Exception {
		final Main main = Screens.startMain();
		shadowOf(main).clickMenuItem(R.id.menu_about);
		// About is opened from the menu item rather than directly, so the item's wiring is checked
		// as well.
		final About about = Screens.startNext(main);

		assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		assertEquals("http://www.appmaker.example", opens(about, about.findViewById(R.id.about_davidkbdcom)));
		assertEquals(Global.PAYPAL_DONATION_LINK, opens(about, withText(about, "Donate")));
		assertEquals("market://details?id=com.zalbeza.android.musicscales", opens(about, withText(about, "Music Scales")));
		assertEquals("market://details?id=com.zalbeza.android.metronome", opens(about, withText(about, "Metronome")));
		assertEquals("market://details?id=com.zalbeza.android.guitarpianoconversor",
				opens(about, withText(about, "Guitar Piano Converter")));
	}
}
