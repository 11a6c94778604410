/*
 * Checks that ConfigManager saves typed float, boolean and string values to a properties file
 * chosen by the activity's title, and reads them back into a new instance, with defaults for keys
 * that were never set.
 */
package com.zalbeza.android.fwk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.zalbeza.android.fwk.util.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

	@Test
	public void typedValuesAreSavedAndReadBackFromTheFileOfTheActivitysTitle() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setTitle("Settings");
		final ConfigManager config = new ConfigManager();
		config.initialize(activity);
		config.setProperty("volume", 0.5f);
		config.setProperty("sound", true);
		config.setProperty("name", "wheel");
		config.save();
		// The file lives in the app directory named after the title.
		assertTrue(new File(activity.getDir("Settings", Context.MODE_PRIVATE), "settings.properties").isFile());

		final ConfigManager read = new ConfigManager();
		read.initialize(activity);
		assertEquals(Float.valueOf(0.5f), read.getProperty("volume", 1f));
		assertEquals(Boolean.TRUE, read.getProperty("sound", false));
		assertEquals("wheel", read.getProperty("name", "none"));
		// A key never written returns the given default, 2f.
		assertEquals(Float.valueOf(2f), read.getProperty("missing", 2f));

		// Another title, another file.
		activity.setTitle("Other");
		final ConfigManager other = new ConfigManager();
		other.initialize(activity);
		// Values saved under "Settings" are not seen once the title is "Other", so each instance
		// reads only its own title's file.
		assertEquals("none", other.getProperty("name", "none"));
		assertEquals(Boolean.FALSE, other.getProperty("sound", false));
	}
}
