/*
 * Supplies the HA module's doc, client and panel objects by loading class names from per-type
 * tables through reflection. It keeps one shared factory in the inherited DocFactory instance
 * slot. getInstance installs a new HaDocFactory only when that slot is empty or a fresh one is
 * requested, then returns what DocFactory holds for the context. Each table is indexed by type
 * number, and type 0 (DOC_HA) is its only entry. loadPanel calls loadClient, so a panel has its
 * client attached before init runs.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocFactory;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchContextIf;

import java.util.ArrayList;

/**
 * This is the HA Doc Factory.
 *
 */
public class HaDocFactory extends DocFactory
{

    public static final int DOC_HA = 0;
    private static final String PACKAGE = "com.obroren.web.haadmin";

    public static DocFactory getInstance(SwitchContextIf ctx)
    {
        // A new factory is created only when the slot is empty, so repeated calls share one
        // factory.
        if (DocFactory.isInstanceNull()) {
            DocFactory.setInstance(new HaDocFactory(), ctx);
        }
        return DocFactory.getInstance(ctx);
    }

    public static DocFactory getInstance(SwitchContextIf ctx, boolean newInstance)
    {
        // Passing newInstance as true replaces the stored factory even when one already exists.
        if (DocFactory.isInstanceNull() || newInstance) {
            DocFactory.setInstance(new HaDocFactory(), ctx);
        }
        return DocFactory.getInstance(ctx);
    }

    public boolean isLicensedFeature(int type)
    {
        boolean rc = false;
        // Rows are {type, flag}, and a match needs flag 1. The table is empty, so the loop never
        // runs and every type yields false.
        for (int i = 0; i < licensedFeatures.length; i++) {
            if ((licensedFeatures[i][0] == type) && (licensedFeatures[i][1] == 1)) {
                rc = true;
                break;
            }
        }
        return rc;
    }

    public ArrayList getStandardFeatures()
    {
        ArrayList al = new ArrayList(standardFeatures.length);

        // Only rows flagged 1 add a panel; with the single row {DOC_HA, 1}, the list holds one
        // panel for type 0, obtained through the inherited getDocPanel.
        for (int i = 0; i < standardFeatures.length; i++) {
            if (standardFeatures[i][1] == 1) {
                al.add(getDocPanel(standardFeatures[i][0]));
            }
        }
        return al;
    }

    private static final String uiClasses [] = {PACKAGE+".HaDocPanel"};

    private static final String clientClasses [] = {PACKAGE+".HaClient"};

    private static final String docClasses [] = {PACKAGE+".HaDoc"};

    private static final int standardFeatures[][] = {
        {
            DOC_HA, 1
        },};

    private static final int licensedFeatures[][] = {

    };

    protected DocClient loadClient(int type)
    {
        DocClient client = null;

        // Every index outside the table ends as IllegalArgumentException. Negative values and
        // values above the length fail this test. A value equal to the length fails on the array
        // read, which the catch below converts.
        if (!((type < 0) || (type > clientClasses.length))) {
            try {
                if (client == null) {
                    Debug.print("Loading ["+clientClasses[type]+"] from jar.");
                    client =
                        (DocClient) Class.forName(clientClasses[type]).newInstance();
                }
                // context is the inherited field; the client is also told its type index.
                client.setContext(context);
                client.setType(type);
            }
            catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException();
            }
        }
        else {
            throw new IllegalArgumentException();
        }

        return client;
    }

    // load a panel class and set its client
    protected DocPanel loadPanel(int type)
    {
        DocPanel panel = null;

        if (!((type < 0) || (type > uiClasses.length))) {
            try {
                if (panel == null) {
                    Debug.print("Loading [ "+uiClasses[type]+" ] from jar.");
                    panel =
                        (DocPanel) Class.forName(uiClasses[type]).newInstance();
                }
                panel.setType(type);
                panel.setContext(context);
                // The client is loaded and attached before init, so init can use it; a failure in
                // loadClient lands in the catch below.
                panel.setSwitchClient(loadClient(type));
                panel.init();
            }
            catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException();
            }
        }
        else {
            throw new IllegalArgumentException();
        }
        return panel;
    }

    // load a doc class
    protected Doc loadDoc(int type)
    {
        Doc doc = null;
        if (!((type < 0) || (type > docClasses.length))) {
            try {
                // Docs receive their type but, unlike clients and panels, no context.
                doc = (Doc) Class.forName(docClasses[type]).newInstance();
                doc.setType(type);
            }
            catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException();
            }
        }
        else {
            throw new IllegalArgumentException();
        }
        return doc;
    }

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private HaDocFactory()
    {
    }

}
