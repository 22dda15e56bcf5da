/*
 * Named integer codes for switch types, comparable with the number SwitchParser reads from the
 * swType key, where a non-numeric value becomes -1, the UNKNOWN code.
 */
package com.obroren.web.switchview;

public interface SwitchType {
	public final static int ULYSSES = 10;
	public final static int CYLON = 9;
	public final static int SPIDER = 7;
	public final static int EINSTEIN = 6;
	public final static int MIDAS = 5;
	public final static int ECLIPSE = 4;
	public final static int COCOON_JR = 3;
	public final static int COCOON_SR = 2;
	public final static int SILKWORM = 1;
	public final static int SILKWORM_EXPRESS = 0;
	public final static int UNKNOWN = -1;
	public final static int TERMINATOR=12;
};
