package com.obroren.web.haadmin;

import java.awt.Color;

/**
 * Constants of the HA administration panels: the background colours of the status labels
 * (green for healthy or non-disruptive failover ready, yellow for disruptive failover ready,
 * red for any other status).
 */
public interface HaAdminConstantsIf {

    Color COLOR_STATUS_GREEN = new Color(0, 153, 0);

    Color COLOR_STATUS_YELLOW = new Color(255, 204, 0);

    Color COLOR_STATUS_RED = new Color(204, 0, 0);
}
