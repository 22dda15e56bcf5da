package com.obroren.web.common;

/**
 * Constants shared by the switch administration classes; the same as
 * wtcommon.util.SwitchConstantsIf.
 */
public interface SwitchConstantsIf extends com.obroren.wtcommon.util.SwitchConstantsIf {
}
