package com.obroren.web.secsan;

/**
 * Debug output of this package: the same as {@link com.obroren.web.net.Debug}, whose static
 * members it inherits.
 */
public class Debug extends com.obroren.web.net.Debug {
}
