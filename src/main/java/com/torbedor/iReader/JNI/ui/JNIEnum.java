package com.torbedor.iReader.JNI.ui;

/**
 * Enumerations shared with the native reading engine. The engine receives and returns their
 * ordinals, so the declaration order is part of the contract.
 */
public class JNIEnum {

	/** Reading state: 0 read, 1 hand scroll, 2 auto scroll, 3 selection (see core.getReadStatus). */
	public enum ReadStatus {
		Read, HandScroll, AutoScroll, Select
	}

	public enum TouchAction {
		TouchAction_Unknow, TouchAction_Down, TouchAction_Up, TouchAction_Move
	}

	public enum KeyAction {
		KeyAction_Unknow, KeyAction_Down, KeyAction_Up
	}

	public enum KeyCode {
		KeyCode_Unknow, Keycode_Back, KeyCode_Menu, KeyCode_Volume_Up, KeyCode_Volume_Down, KeyCode_Search
	}
}
