package com.obroren.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JComboBox;

/**
 * A combo box of dates, today first and then the days before it, written in the date format it is
 * given; editable, so that any other date may be typed.
 */
public class DateComboBox extends JComboBox {

    /** How many days, today included, the list offers. */
    private static final int DAYS = 31;

    public void setDateFormat(SimpleDateFormat format) {
        removeAllItems();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < DAYS; i++) {
            addItem(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
    }
}
