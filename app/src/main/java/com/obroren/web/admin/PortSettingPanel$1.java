/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obroren.web.admin;

class PortSettingPanel$1 {}
