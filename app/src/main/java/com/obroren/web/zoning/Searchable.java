package com.obroren.web.zoning;

/**
 * A page that the search dialogs can search: search() returns the matching items, setSelection() selects one of them.
 */
public interface Searchable {
    Object[] search(String name, boolean bMatchCase, boolean bWholeWord);

    void setSelection(Object o);
}
