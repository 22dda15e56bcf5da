package com.obroren.web.haadmin;

import com.obroren.web.common.SwitchContextIf;

/**
 * Services the HA panels call on their host (MainPanel), added to SwitchContextIf: the refresh
 * timer is stopped while an action runs and started again after it.
 */
public interface HaAdminContextIf extends SwitchContextIf {

    void startTimer();

    void stopTimer();
}
