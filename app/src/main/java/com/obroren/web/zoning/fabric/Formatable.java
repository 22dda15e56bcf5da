package com.obroren.web.zoning.fabric;

/**
 * A zoning element that can write itself in the zone database's text form.
 */
public interface Formatable {
    String toFormatedString();
}
