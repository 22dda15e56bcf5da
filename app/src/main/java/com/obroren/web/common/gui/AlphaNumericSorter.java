package com.obroren.web.common.gui;

import com.obroren.common.ui.util.NaturalOrderComparator;

/**
 * Sorts names with embedded numbers in number order ("AD2" before "AD10"): the natural order
 * comparator under its web.common name.
 */
public class AlphaNumericSorter extends NaturalOrderComparator {
}
