/*
 * A ConfigurePanel field document whose isValid accepts exactly one digit, 2 or 3.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;

import java.util.regex.Pattern;

class VCPriority5Document extends BBasicDocument {
    private final ConfigurePanel this$0;
    
    VCPriority5Document(final ConfigurePanel this$0, final BTextField textField) {
        super(textField);
        this.this$0 = this$0;
    }
    
    /**
     * The whole string must match, so "3" passes while "33" and "5" fail; null and empty fail
     * first.
     */
    public boolean isValid(final String str) {
        return str != null && str.length() != 0 && Pattern.matches("[2-3]", str);
    }
}
