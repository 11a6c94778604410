/*
 * Exercises the framework's small helpers: choosing a zero, one or many string by count, comparing
 * and testing containment of arrays and lists, writing boolean arrays as binary strings, file
 * containment and copy, and display size classes. Each test builds only what its helper needs,
 * with files in a temporary folder.
 */
package com.zalbeza.android.fwk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalbeza.android.fwk.arrays.ArrayComparator;
import com.zalbeza.android.fwk.arrays.ArrayFormat;
import com.zalbeza.android.fwk.display.DisplayType;
import com.zalbeza.android.fwk.display.Resolution;
import com.zalbeza.android.fwk.fs.FilesAndDirectoriesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Rule
	public TemporaryFolder cFolder = new TemporaryFolder();

	@Test
	public void stringUtilPicksTheZeroOneOrManyString() {
		// The activity is only built, not set up, because only its resources are needed.
		final Activity activity = Robolectric.buildActivity(Activity.class).get();
		// Three platform strings serve as three distinct resources with known English text.
		final int zero = android.R.string.copy;
		final int one = android.R.string.cut;
		final int many = android.R.string.paste;
		assertEquals("Copy", StringUtil.getString(activity, zero, one, many, 0));
		assertEquals("Cut", StringUtil.getString(activity, zero, one, many, 1));
		// Any count other than 0 or 1 picks the many string, so 7 gives "Paste".
		assertEquals("Paste", StringUtil.getString(activity, zero, one, many, 7));
		assertEquals("Cut", StringUtil.getString(activity, zero, one, many, 1L));
		// The long 1L still counts as one, while 0.5f is neither 0 nor 1 and falls to many.
		assertEquals("Paste", StringUtil.getString(activity, zero, one, many, 0.5f));
	}

	@Test
	public void arrayComparatorTellsEqualAndContainedArraysFromTheRest() {
		final ArrayComparator<Integer> comparator = new ArrayComparator<Integer>();
		final Integer[] abc = { 1, 2, 3 };
		final List<Integer> abcList = Arrays.asList(abc);
		final Integer[][] others = { { 1, 2 }, { 1, 2, 4 } };
		// Equality holds across list and array forms in any pairing.
		assertTrue(comparator.equal(abcList, Arrays.asList(1, 2, 3)));
		assertTrue(comparator.equal(abc, new Integer[] { 1, 2, 3 }));
		assertTrue(comparator.equal(abc, Arrays.asList(1, 2, 3)));
		// A shorter array and one that differs only in its last element are both unequal.
		for (Integer[] other : others) {
			assertFalse(comparator.equal(abcList, Arrays.asList(other)));
			assertFalse(comparator.equal(abc, other));
			assertFalse(comparator.equal(abc, Arrays.asList(other)));
		}

		// All of the small side, then one of it missing.
		final Integer[][] smalls = { { 3, 1 }, { 3, 4 } };
		for (int i = 0; i < smalls.length; i++) {
			final Integer[] small = smalls[i];
			assertEquals(i == 0, comparator.contains(abcList, Arrays.asList(small)));
			assertEquals(i == 0, comparator.contains(abc, small));
			assertEquals(i == 0, comparator.contains(abcList, small));
			assertEquals(i == 0, comparator.contains(abc, Arrays.asList(small)));
			// The single-element form checks small[1]: 1 is present and 4 is not.
			assertEquals(i == 0, comparator.contains(abcList, small[1]));
			assertEquals(i == 0, comparator.contains(abc, small[1]));
		}
	}

	@Test
	public void arrayFormatWritesBinaryStringsAndReadsThemBack() {
		final ArrayFormat format = new ArrayFormat();
		final Boolean[] flags = { true, false, true, true };
		// true is written as '1' and false as '0', in array order.
		assertEquals("1011", format.booleanArrayToBinaryString(flags));
		assertEquals("1011", format.booleanArrayToBinaryString(Arrays.asList(flags)));
		// Reading "1011" back gives the same four values in the same order.
		assertArrayEquals(flags, format.binaryStringToBooleanCollection("1011").toArray());
	}

	@Test
	public void aFileIsInsideTheDirectoriesAboveItAndCopiesKeepItsBytes() throws Exception {
		final File dir = cFolder.newFolder("dir");
		final File file = new File(dir, "a/b/c.txt");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "chords".getBytes("UTF-8"));
		assertTrue(FilesAndDirectoriesUtil.fileIsInDir(file, dir));
		// A directory is not inside itself, and a sibling folder is not inside it either.
		assertFalse(FilesAndDirectoriesUtil.fileIsInDir(dir, dir));
		assertFalse(FilesAndDirectoriesUtil.fileIsInDir(cFolder.newFolder("other"), dir));

		final File to = cFolder.newFolder("to");
		// Without a name the copy keeps c.txt; with one it is written as d.txt, and both keep the
		// same bytes.
		FilesAndDirectoriesUtil.copy(file, to);
		FilesAndDirectoriesUtil.copy(file, to, "d.txt");
		assertEquals("chords", new String(Files.readAllBytes(new File(to, "c.txt").toPath()), "UTF-8"));
		assertEquals("chords", new String(Files.readAllBytes(new File(to, "d.txt").toPath()), "UTF-8"));
	}

	@Test
	public void theDisplayTypeFollowsTheWidthThresholds() {
		final Resolution resolution = new Resolution(Robolectric.buildActivity(Activity.class).setup().get());
		// 319 is one below the first threshold, and each of 320, 480 and 720 sits exactly on a
		// threshold and falls into the larger class.
		final int[] widths = { 319, 320, 480, 720 };
		final DisplayType[] types = { DisplayType.SMALL, DisplayType.NORMAL, DisplayType.LARGE, DisplayType.XLARGE };
		for (int i = 0; i < widths.length; i++) {
			// The width is changed on the metrics object that getResolution returns, which
			// getDisplayType then reads.
			resolution.getResolution().widthPixels = widths[i];
			assertEquals(types[i], resolution.getDisplayType());
		}
	}
}
