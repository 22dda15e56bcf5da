package com.obroren.util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * This class is a general purpose {@link Comparator} (implementation) for
 * comparing {@link ArrayList}. The comparison mode (ascending/descending) can
 * be configured individually. Note that Dates are properly compared. Nested
 * {@link ArrayList} types are NOT supported. For this class to work, each row
 * itself must be an {@link ArrayList} and the comparison value should be at the
 * column index.
 * 
 */
public class ArrayListComparator implements Comparator
{
    /**
     * Class constructor. The parameters set the column index to be sorted on
     * and the sort order.
     * 
     * @param column Column to sort by.
     * @param ascending The sort order.
     */
    public ArrayListComparator(int column, boolean ascending)
    {
        m_column = column;
        m_ascending = ascending;
        m_collator = Collator.getInstance();
    }

    /**
     * This method compares two rows (a1 and a2) by taking the column value
     * from each row and comparing them to each other. Dates and Integers are
     * compared by value, all other values are compared as Strings using the
     * collator. Nested lists are not supported.
     * 
     * @param o1 The first array to compare.
     * @param o2 The second array to compare.
     * @return The comparison result, reversed for descending order.
     */
    public int compare(Object o1, Object o2)
    {
        // Both rows must be ArrayLists with at least m_column + 1 entries. Otherwise the cast or
        // the get throws, and the sort that called this aborts.
        ArrayList a1 = (ArrayList) o1;
        ArrayList a2 = (ArrayList) o2;
        // The type of the first row's value decides how the pair is compared. The second row's
        // value in the same column must be of the same type, or its cast throws
        // ClassCastException.
        Object value = a1.get(m_column);
        if (value instanceof Date)
        {
            return dateCompare((Date) value, (Date) a2.get(m_column));
        }
        if (value instanceof Integer)
        {
            return intCompare((Integer) value, (Integer) a2.get(m_column));
        }
        // Strings are ordered by the default-locale collator rather than by char codes, so the
        // order follows the locale's rules.
        int result = m_collator.compare((String) value, (String) a2.get(m_column));

        // Equal results stay 0 in both directions, so a stable sort keeps tied rows in their
        // current order.
        if (result != EQUALS && m_ascending == false)
        {
            // If not equal and descending, then reverse the result sign
            return result == LESS_THAN ? GREATER_THAN : LESS_THAN;
        }
        else
        {
            // Either equal or ascending, so return raw result
            return result;
        }
    }

    /**
     * Compares two dates.
     * 
     * @param d1 The first date to compare.
     * @param d2 The second date to compare.
     * @return Returns 1 if d1 > d2, -1 if d1 < d2, and 0 if d1 == d2, reversed
     *         for descending order.
     */
    private int dateCompare(Date d1, Date d2)
    {
        // Compare dates
        if (d1.before(d2))
        {
            // The sort order is applied inside this method, so compare returns its result without
            // reversing it again.
            return m_ascending ? LESS_THAN : GREATER_THAN;
        }
        if (d1.after(d2))
        {
            return m_ascending ? GREATER_THAN : LESS_THAN;
        }
        // Is the same date
        return EQUALS;
    }

    /**
     * Pass through to the parent implementation.
     * 
     * @param o object to test for equality.
     * @return The parent class result.
     */
    public boolean equals(Object o)
    {
        // This is identity equality, so two comparators with the same column and order are still
        // not equal.
        return super.equals(o);
    }

    /**
     * This method compares two integers. It respects the sort order.
     * 
     * @param i1 The first int to compare.
     * @param i2 The second int to compare.
     * @return An int representing the comparison result.
     */
    private int intCompare(Integer i1, Integer i2)
    {
        int result = i1.compareTo(i2);

        // Descending negates the result. For example, 3 against 7 gives -1 ascending and 1
        // descending.
        return m_ascending ? result : -result;
    }

    // Member variables
    /**
     * Defines the column used for sorting.
     */
    private final int m_column;
    /**
     * Defines the sort order.
     */
    private final boolean m_ascending;
    /**
     * The collator for this locale.
     */
    private final Collator m_collator;
    
    /**
     * Indicates equality when sorting
     */
    public static final int EQUALS = 0;
    /**
     * Indicates greater than when sorting
     */
    public static final int GREATER_THAN = 1;
    /**
     * Indicates less than when sorting
     */
    public static final int LESS_THAN = -1;
}
