package com.obroren.web.switchview;

/**
 * A model filled by a parser; told after each parse.
 */
public interface ParseModel {
    public void dataChanged(ParseEvent e);
}
