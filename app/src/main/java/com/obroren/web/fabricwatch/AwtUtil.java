package com.obroren.web.fabricwatch;

/**
 * AWT helpers of this package: the same as {@link com.obroren.wtcommon.gui.AwtUtil}, whose
 * members it inherits.
 */
public class AwtUtil extends com.obroren.wtcommon.gui.AwtUtil {
}
