package com.torbedor.iReader.JNI;

import android.content.pm.Signature;

/** Holds the app's package signing certificate, stored by APP at start. */
public class Jni {
	public static Signature ac;
}
