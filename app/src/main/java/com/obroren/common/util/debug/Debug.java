package com.obroren.common.util.debug;

/**
 * The debug printing of the common classes under this package's name: the same as
 * {@link com.obroren.web.net.Debug}, whose members it inherits.
 */
public class Debug extends com.obroren.web.net.Debug {
}
