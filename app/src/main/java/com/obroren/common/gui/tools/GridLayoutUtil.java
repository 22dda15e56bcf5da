package com.obroren.common.gui.tools;

import com.obroren.common.gui.wizard.LayoutHelper;

/**
 * The GridBag helper under its tools name: addComp is the one of LayoutHelper.
 */
public class GridLayoutUtil extends LayoutHelper {
}
