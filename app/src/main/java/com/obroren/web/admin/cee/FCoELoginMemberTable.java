package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;
import javax.swing.table.TableModel;

/** The sorted table of the CEE panel's FCoELoginMember rows (the model's rows, the row object one past the last column). */
public class FCoELoginMemberTable extends BSortedTable {

    public FCoELoginMemberTable(TableModel model) {
        super(model);
    }
}
