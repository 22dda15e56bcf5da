package com.obroren.wtcommon.gui;

import com.obroren.common.ui.components.BFlexTextLabel;

/**
 * A label whose text may run over several lines: the same as the UI kit's
 * {@link BFlexTextLabel}.
 */
public class FlexTextLabel extends BFlexTextLabel {

    public FlexTextLabel(String text) {
        super(text);
    }
}
