package com.obroren.wtcommon.access;

/**
 * A part of the program whose access a {@link Context} decides, known by its entity ID.
 */
public interface ContextAwareEntity {

    String getEntityID();
}
