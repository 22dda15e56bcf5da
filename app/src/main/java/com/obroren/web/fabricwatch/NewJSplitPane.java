package com.obroren.web.fabricwatch;

import javax.swing.JSplitPane;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

class NewJSplitPane extends JSplitPane {

    // Always installs the basic split pane UI when the UI changes.
    public void setUI(SplitPaneUI ui) {
        // Compared by reference. The passed UI is never installed, only a new basic one.
        if ((SplitPaneUI)this.ui != ui) {
            super.setUI(BasicSplitPaneUI.createUI(this));
            revalidate();
        }
    }

}
