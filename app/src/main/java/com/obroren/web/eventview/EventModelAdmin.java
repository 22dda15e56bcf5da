package com.obroren.web.eventview;

import java.util.ArrayList;

/**
 * A store of event rows that the event collectors fill: add a row, clear all, or replace the rows whose
 * column matches a value.
 */
public interface EventModelAdmin {
    public void addRow(ArrayList row);

    public void clear();

    public boolean replace(Object matchColumn, Object value, ArrayList rows);
}
