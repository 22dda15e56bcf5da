package com.obroren.web.common;

import java.util.TimeZone;

/**
 * Listens for the switch time reported by the SwitchTimeInfoHandler.
 */
public interface SwitchTimeInfoListener {

    void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone);
}
