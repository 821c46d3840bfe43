package com.torbedor.iReader.plugin;

/**
 * Sizes the chat story covers are decoded at (3:4).
 */
public class ZaldaVanConstant {
    public static final int IMAGE_WIDTH = 240;
    public static final int IMAGE_HEIGHT = 320;
}
