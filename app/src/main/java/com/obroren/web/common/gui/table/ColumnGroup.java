package com.obroren.web.common.gui.table;

/**
 * The header column group under its web.common name (see common.gui.table.ColumnGroup).
 */
public class ColumnGroup extends com.obroren.common.gui.table.ColumnGroup {

    public ColumnGroup( String text ) {
        super( text );
    }
}
