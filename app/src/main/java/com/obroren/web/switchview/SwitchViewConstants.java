package com.obroren.web.switchview;

/**
 * Shared constants of the switch view's screens (the port admin panel, the action panel and the
 * action handlers implement it). The screens built so far take none of their names from it.
 */
public interface SwitchViewConstants {
}
