package com.obroren.wtcommon.util;

/**
 * The constants of the switch that its implementors share.
 */
public interface SwitchConstantsIf {
}
