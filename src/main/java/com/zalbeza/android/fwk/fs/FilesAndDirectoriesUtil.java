/*
 * Static file helpers: a containment test that compares canonical paths, and a plain byte copy
 * into a target directory, under the source's name or a new one.
 */
package com.zalbeza.android.fwk.fs;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FilesAndDirectoriesUtil {
	private static final int BUFFER_READ_FILE_SIZE = 1024;

	private FilesAndDirectoriesUtil() {}

	public static boolean fileIsInDir(File pFile, File pDir) {
		boolean retval = false;

		// If canonical resolution fails, only a warning is logged and the path is compared as
		// given.
		try {
			pDir = pDir.getCanonicalFile();
		} catch (Exception e) {
			Log.w("fileIsInDir", "getCannonicalFile dir: " + pDir);
		}

		try {
			pFile = pFile.getCanonicalFile();
		} catch (Exception e) {
			Log.w("fileIsInDir", "getCannonicalFile file: " + pFile);
		}

		// Walks up from the file's parent, so the file itself never matches: /a/b/c.txt inside /a
		// checks /a/b then /a and returns true, while a directory tested against itself gives
		// false.
		do {
			pFile = pFile.getParentFile();

			if ( (pFile != null) && pDir.equals(pFile)) {
				retval = true;
				break;
			}
		} while (pFile != null);

		return retval;
	}

	public static void copy(File pFile, File pRutaDestino) throws IOException {
		copy(pFile, pRutaDestino, pFile.getName());
	}

	public static void copy(File pFile, File pRutaDestino, String pNewFileName) throws IOException {
		// An existing file with this name in the target directory is overwritten.
		File fOut = new File(pRutaDestino, pNewFileName);

		// Both streams are closed however the copy ends.
		try (FileInputStream fis = new FileInputStream(pFile);
				FileOutputStream fos = new FileOutputStream(fOut)) {

			byte[] buf = new byte[BUFFER_READ_FILE_SIZE];
			int i = 0;
			while ( (i = fis.read(buf)) > 0) {
				fos.write(buf, 0, i);
			}
		}
	}
}
