package com.obroren.web.common.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * List model that can add a whole list, hand back its elements as a List, and sort them by
 * their text.
 */
public class CustomListModel extends DefaultListModel {

    public void addAll(List elements) {
        for (Iterator it = elements.iterator(); it.hasNext(); ) {
            addElement(it.next());
        }
    }

    public List getAllElements() {
        List all = new ArrayList();
        for (int i = 0; i < getSize(); i++) {
            all.add(getElementAt(i));
        }
        return all;
    }

    /**
     * Reorders the elements by their toString() text.
     */
    public void sortElements() {
        List all = getAllElements();
        Collections.sort(all, new Comparator() {
            public int compare(Object o1, Object o2) {
                return String.valueOf(o1).compareTo(String.valueOf(o2));
            }
        });
        clear();
        addAll(all);
    }
}
