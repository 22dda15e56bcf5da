package com.obroren.util;

/**
 * This interface should be implemented by the model that is trying
 * to sortOnColumn itself.
 *
 */
public interface SortableTableModel
{
  /**
   * This should sortOnColumn on column.
   */
  public boolean sortOnColumn(int colNum, boolean ascend);
  /**
   * This should be the sortOnColumn of the column that users will use
   * to determine equality
   */
  public int getKeyColumn();
  /**
   * Get whether or not the sort is numeric, true means the sort
   * is nummeric.
   */
  public boolean getSortType();
} // End interface SortableTableModel
