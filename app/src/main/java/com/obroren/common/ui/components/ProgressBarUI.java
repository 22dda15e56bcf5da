package com.obroren.common.ui.components;

import javax.swing.plaf.basic.BasicProgressBarUI;

/** Plain progress bar look of the UI kit. */
public class ProgressBarUI extends BasicProgressBarUI {
}
