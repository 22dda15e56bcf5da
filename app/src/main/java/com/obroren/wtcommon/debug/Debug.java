package com.obroren.wtcommon.debug;

/**
 * The debug printing of Web Tools under this package's name: the same as
 * {@link com.obroren.web.net.Debug}, whose members it inherits.
 */
public class Debug extends com.obroren.web.net.Debug {
}
