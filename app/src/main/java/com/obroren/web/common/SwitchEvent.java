package com.obroren.web.common;

/**
 * A change on the switch, of the given type.
 */
public class SwitchEvent {
    private SwitchEventType eventType;

    public SwitchEvent(SwitchEventType eventType) {
        this.eventType = eventType;
    }

    public SwitchEventType getEventType() {
        return eventType;
    }
}
