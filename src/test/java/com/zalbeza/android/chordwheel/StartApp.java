package com.zalbeza.android.chordwheel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import web.WebStub;

/**
 * The app's start as its host runs it: Main from the manifest's launcher entry, with the web
 * stand-in serving the maker's and the banner's addresses. Writes target/start.png and prints the
 * texts on screen. The README's start command runs it; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		final HttpServer web = WebStub.start(new File("stubs/web/files"));
		try {
			Screens.reset();
			final Main main = Screens.startMain();
			Screens.waitFor(() -> ((ViewGroup) main.findViewById(R.id.chordwheel_banner)).getChildCount() > 0);
			final View screen = main.getWindow().getDecorView();
			final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Main's screen (target/start.png): " + Screens.texts(screen));
		} finally {
			web.stop(0);
		}
	}
}
