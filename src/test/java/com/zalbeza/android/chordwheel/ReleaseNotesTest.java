/*
 * Drives Main's release notes menu into the ReleaseNotes screen under Robolectric, with a local
 * HTTP server answering the downloads from either a fixture folder or a temporary folder. The
 * tests check that the notes text fills in, that the market button shows only for the newer-notes
 * case, and that a missing file gives an error dialog with the placeholder text left. They also
 * check that the banner on Main shows either the served custom ad or an AdView. Downloads finish
 * off the main thread, so each check polls with waitFor. setUp returns static settings to a first
 * start's before each test, and tearDown stops whichever server the test started.
 */
package com.zalbeza.android.chordwheel;

import static com.zalbeza.android.chordwheel.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.zalbeza.android.fwk.banner.AdFree;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import web.WebStub;

@RunWith(RobolectricTestRunner.class)
public class ReleaseNotesTest {

	@Rule
	public TemporaryFolder cFolder = new TemporaryFolder();

	private HttpServer cWeb;

	@Before
	public void setUp() throws Exception {
		Screens.reset();
	}

	@After
	public void tearDown() {
		// Tests that never start a server leave cWeb null, so the stop is guarded.
		if (cWeb != null) {
			cWeb.stop(0);
		}
		// The proxy properties are cleared with the server so that no later test in the same JVM
		// inherits them.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * The web stand-in on a folder with these release notes, or none.
	 */
	private void serve(String pNotes) throws Exception {
		// The host name and path under the root fix which request this file answers; with null
		// nothing is written, so that request finds no file.
		final File notes = new File(cFolder.getRoot(), "www.appmaker.example/ReleaseNotes/releasenotes_en.txt");
		if (pNotes != null) {
			notes.getParentFile().mkdirs();
			Files.write(notes.toPath(), pNotes.getBytes("UTF-8"));
		}
		// The server starts even when no notes were written, so the missing-file test fails on a
		// served folder rather than on no server at all.
		cWeb = WebStub.start(cFolder.getRoot());
	}

	private static ReleaseNotes open() throws Exception {
		final Main main = Screens.startMain();
		// The click only records Main's intent; startNext builds and sets up the screen from it.
		shadowOf(main).clickMenuItem(R.id.menu_releasenotes);
		return Screens.startNext(main);
	}

	private static String notes(ReleaseNotes pScreen) {
		return ((TextView) pScreen.findViewById(R.id.release_list)).getText().toString();
	}

	@Test
	public void newerNotesAreShownWithTheMarketButton() throws Exception {
		cWeb = WebStub.start(new File("stubs/web/files"));
		final ReleaseNotes screen = open();
		// The trailing space makes the check match the version field "1.1" and not a longer number
		// such as "1.10".
		waitFor(() -> notes(screen).startsWith("1.1 "));

		final TextView market = (TextView) screen.findViewById(R.id.market);
		assertEquals(View.VISIBLE, market.getVisibility());
		// With notes starting at 1.1, the button reads "Update from 1.0", which is the newer case;
		// notesNotNewerHideTheMarketButton serves 1.0 and expects it hidden.
		assertEquals("Update from 1.0", market.getText().toString());
		market.performClick();
		assertEquals("market://details?id=com.zalbeza.android.chordwheel",
				shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void notesNotNewerHideTheMarketButton() throws Exception {
		serve("1.0 The first edition.\n");
		final ReleaseNotes screen = open();
		waitFor(() -> notes(screen).startsWith("1.0 "));
		assertEquals(View.GONE, screen.findViewById(R.id.market).getVisibility());
	}

	@Test
	public void leavingDuringTheDownloadFetchesTheNotesAgainOnReturn() throws Exception {
		serve("1.0 The first edition.\n");
		final Main main = Screens.startMain();
		shadowOf(main).clickMenuItem(R.id.menu_releasenotes);
		// The downloads wait until the screen has been left and come back to.
		final List<Runnable> held = new ArrayList<Runnable>();
		// From here on, each AsyncTask runnable is added to held instead of run, so no download
		// can finish before the screen is paused and stopped.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		final ActivityController<ReleaseNotes> screen = Robolectric.buildActivity(ReleaseNotes.class,
				shadowOf(main).getNextStartedActivity()).setup().pause().stop();
		screen.restart().resume();
		// The held runnables go to the real thread pool only now, after restart and resume, so the
		// notes must arrive on the screen that came back.
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		waitFor(() -> notes(screen.get()).startsWith("1.0 "));
	}

	private static String error() throws Exception {
		// The dialog is raised after the failed download returns, so it is polled for.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(dialog).getTitle().toString());
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void aMissingFileGivesTheErrorDialog() throws Exception {
		serve(null);
		final ReleaseNotes screen = open();
		assertTrue(error().startsWith("Error: "));
		// On failure the text keeps its "Loading…" placeholder.
		assertEquals("Loading…", notes(screen));
		assertEquals(View.GONE, screen.findViewById(R.id.market).getVisibility());
	}

	private static ViewGroup banner() throws Exception {
		final Main main = Screens.startMain();
		final ViewGroup banner = (ViewGroup) main.findViewById(R.id.chordwheel_banner);
		// Children are added once the banner's request returns; an empty banner means it is still
		// loading.
		waitFor(() -> banner.getChildCount() > 0);
		return banner;
	}

	@Test
	public void theBannerShowsTheCustomAdThatItsServerNamesElseTheAdNetworks() throws Exception {
		cWeb = WebStub.start(new File("stubs/web/files"));
		final View custom = banner().getChildAt(0);
		assertTrue(custom instanceof WebView);
		assertEquals("img", custom.getTag());
		// The custom ad is shown as HTML loaded into the WebView, which carries the image and the
		// link checked below.
		final String html = ((ShadowWebView) shadowOf((WebView) custom)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<img src = \"http://www.banner-host.example/banner.png\"/>"));
		assertTrue(html, html.contains("<a href=\"http://www.appmaker.example\""));

		cWeb.stop(0);
		// The server is restarted on the empty temporary folder, so the banner request finds
		// nothing and Main falls back to the ad network view.
		serve(null);
		assertTrue(banner().getChildAt(0) instanceof AdView);
	}

	@Test
	public void adFreeLeavesTheBannerEmpty() throws Exception {
		cWeb = WebStub.start(new File("stubs/web/files"));
		// Main clears the status as it is built; an ad-free edition sets it before it starts.
		final ActivityController<Main> controller = Screens.launcher();
		AdFree.setStatus(true);
		final Main main = controller.setup().get();
		// No condition can be polled when the expected result is nothing, so a fixed wait lets any
		// background answer return before the looper runs.
		Thread.sleep(500);
		Screens.idle();
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.chordwheel_banner)).getChildCount());
	}
}
