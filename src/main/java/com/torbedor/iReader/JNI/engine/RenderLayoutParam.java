package com.torbedor.iReader.JNI.engine;

/** Layout parameters held by a core (core.renderLayoutParam). */
public class RenderLayoutParam {
}
