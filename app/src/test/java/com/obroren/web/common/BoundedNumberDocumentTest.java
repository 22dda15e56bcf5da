package com.obroren.web.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The field document of the number inputs: with the default comparator both bounds are inclusive
 * and a value outside them is refused.
 */
public class BoundedNumberDocumentTest {

    @Test(timeout = 5000)
    public void defaultComparatorKeepsValuesWithinInclusiveBounds() throws Exception {
        BoundedNumberDocument doc = new BoundedNumberDocument(Integer.valueOf(1), Integer.valueOf(10));
        doc.insertString(0, "1", null);
        assertEquals("1", doc.getText(0, doc.getLength()));
        doc.insertString(1, "0", null); // 10: the upper bound itself
        assertEquals("10", doc.getText(0, doc.getLength()));
        doc.insertString(2, "0", null); // 100: above the bound, refused
        assertEquals("10", doc.getText(0, doc.getLength()));
        doc.remove(0, 1); // "0": below the bound, refused
        assertEquals("10", doc.getText(0, doc.getLength()));
    }
}
