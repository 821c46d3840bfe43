package com.torbedor.iReader.JNI.engine;

/** Error record that the native engine fills: a code and its message. */
public class ZLError {
	public int code;
	public String msg;

	public ZLError() {
		code = 0;
		msg = "";
	}
}
