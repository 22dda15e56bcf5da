/*
 * Provides one shared search dialog, owned by the administration's topmost frame, that searches
 * whichever page is current when asked.
 */
package com.obroren.web.zoning;

import java.awt.event.KeyListener;

public class SearchDialog extends GeneralSearchDialog implements KeyListener {
    private static SearchDialog inst = null;

    /**
     * The first call builds the dialog; later calls return that same object.
     */
    public static SearchDialog getInstance() {
        if(inst != null) {
            return inst;
        }
        else {
            inst = new SearchDialog();
            return inst;
        }
    }

    private SearchDialog() {
        super(ZoneAdministration.getInstance().getTopMostFrame(), ZoneAdministration.getInstance().getResource().getString("SEARCH_MEMBER"));
    }

    protected Searchable getCurrentPageToSearch() {
        return ZoneAdministration.getInstance().getCurrentPage();
    }
}
