/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.obroren.web.iscsi.views.ports;

class IPInterfaceTab$1 {}
