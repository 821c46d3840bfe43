package com.torbedor.iReader.JNI.reflect;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Knows the font files installed in the app's font directory, by font name (the file name without
 * its extension).
 */
public class TypefaceManager {

	private static final TypefaceManager sInstance = new TypefaceManager();

	private final Map<String, String> mFonts = new HashMap<>();

	public static TypefaceManager getInstance() {
		return sInstance;
	}

	/** Reads the font directory again. */
	public synchronized void refreshFonts(File fontDir) {
		mFonts.clear();
		File[] files = fontDir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			String lower = name.toLowerCase();
			if (file.isFile() && (lower.endsWith(".ttf") || lower.endsWith(".otf") || lower.endsWith(".ttc"))) {
				mFonts.put(name.substring(0, name.lastIndexOf('.')), file.getAbsolutePath());
			}
		}
	}

	/**
	 * Takes the fonts the engine reported as unsupported and blanks those that are installed, so
	 * only the fonts really missing stay named.
	 */
	public synchronized void fixZYFontName(String[] fonts) {
		if (fonts == null) {
			return;
		}
		for (int i = 0; i < fonts.length; i++) {
			if (fonts[i] != null && mFonts.containsKey(fonts[i])) {
				fonts[i] = "";
			}
		}
	}
}
