package com.torbedor.iReader.JNI.ui;

import android.graphics.Point;

/** A pair of ints sent with an engine message; read as a Point. */
public class JNIMessageInts extends Point {
}
