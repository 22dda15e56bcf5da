/*
 * Declares an empty package-private class with no members.
 */
package com.obroren.web.admin;

class JPrtAsciiTextField$1 {
}
