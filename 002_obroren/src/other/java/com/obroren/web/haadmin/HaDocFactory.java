package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocFactory;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchContextIf;

import java.util.ArrayList;

/**
 * This class a DocFactory for HA admin.
 *
 */
public class HaDocFactory extends DocFactory {

    /**
     * Type of HaDocFactory.
     */
    public static final int DOC_HA = 0;

    /**
     * Package name for Doc, DocClient, and DocPanel class.
     */
    private static final String PACKAGE = "com.obroren.web.haadmin";

    /**
     * Return a singleton factory.
     *
     * @param sci a SwitchContextIf
     * @return    a singleton factory
     */
    public static DocFactory getInstance(SwitchContextIf sci) {

	// The factory is created only when none exists. Later calls return whatever DocFactory holds
	// for sci.
	if (isInstanceNull())
	    setInstance(new HaDocFactory(), sci);

	return DocFactory.getInstance(sci);

    }


    /**
     * Return a singleton factory.
     *
     * @param sci a SwitchContextIf
     * @param forceCreate true for forced creation of instance.
     * @return a singleton factory
     */
    public static DocFactory getInstance(SwitchContextIf sci, boolean forceCreate) {

	// forceCreate replaces any existing factory with a new one bound to sci.
	if (isInstanceNull() || forceCreate)
	    setInstance(new HaDocFactory(), sci);

	return DocFactory.getInstance(sci);

    }

    /**
     * Checks if a particular feature is licensed.
     *
     * @param feature an Integer defines a feature
     * @return        true for the feature is available
     */
    public boolean isLicensedFeature(int feature) {

	boolean result = false;

	// Each row is {feature, enabled}. With the table empty, this always returns false.
	for (int i = 0; i < licensedFeatures.length; i++)
	    if (licensedFeatures[i][0] == feature &&
		licensedFeatures[i][1] == 1) {

		result = true;
		break;
	    }

	return result;

    }


    /**
     * A method for loading standard features.
     *
     * @return an ArrayList of docPanels
     */
    public ArrayList getStandardFeatures() {

	ArrayList result = new ArrayList(standardFeatures.length);

	// Rows are {doc type, enabled}. Only rows marked 1 get a panel, each built by a separate
	// getDocPanel call.
	for (int i = 0; i < standardFeatures.length; i++) {

	    if (standardFeatures[i][1] == 1)
		result.add(getDocPanel(standardFeatures[i][0]));

	}

	return result;

    }

    /**
     * Switch UI que string mapping.
     */
    private static final String[] uiClasses = {
	PACKAGE + ".HaDocPanel"
    };


    /**
     * Switch backend query string mapping.
     */
    private static final String[] clientClasses = {
	PACKAGE + ".HaClient",
    };


    /**
     * Switch doc string mapping.
     */
    private static final String[] docClasses = {
	PACKAGE + ".HaDoc"
    };


    /**
     * Standard Features.
     */
    private static final int[][] standardFeatures = {
	{DOC_HA, 1}
    };


    /**
     * Licensed Features.
     */
    private static final int[][] licensedFeatures = new int[0][];


    /**
     * Load the a specific doc client.
     *
     * @param type an Integer defining a doc client
     * @return a DocClient
     */
    @Override
    protected DocClient loadClient(int type) {

	DocClient client = null;

	// The type indexes the class-name tables. DOC_HA (0) is the only valid value, and anything
	// else throws IllegalArgumentException.
	if ((type >= 0) && (type < clientClasses.length)) {

            try {

                if (client == null) {

                    Debug.print("Loading [" + clientClasses[type] + "] from jar.");

                    // Classes are loaded by name. Renaming or moving HaClient, HaDoc or HaDocPanel
                    // needs these strings changed, and each needs a public no-argument
                    // constructor.
                    client = (DocClient)Class.forName(clientClasses[type]).newInstance();

		}

                client.setContext(context);
		client.setType(type);

		return client;

	    } catch (Exception e) {

		e.printStackTrace();

		// Any load or setup failure becomes a message-less IllegalArgumentException. The cause is
		// only printed.
		throw new IllegalArgumentException();

	    }

	} else {

	    throw new IllegalArgumentException();

	}

    }


    /**
     * Load a specific doc panel.
     *
     * @param type  an Integer defining the doc panel
     * @return a DocPanel
     */
    @Override
    protected DocPanel loadPanel(int type) {

	DocPanel panel = null;

	if (type >= 0 && type < uiClasses.length) {

	    try {

		if (panel == null) {

		    Debug.print("Loading [ " + uiClasses[type] + " ] from jar.");

		    panel = (DocPanel)Class.forName(uiClasses[type]).newInstance();

		}


		panel.setType(type);

                panel.setContext(context);

		// Each panel gets its own freshly loaded client of the same type. init runs only after
		// type, context and client are set.
		panel.setSwitchClient(loadClient(type));

		panel.init();

		return panel;

	    } catch (Exception e) {

		e.printStackTrace();

		throw new IllegalArgumentException();

	    }

	} else {

	    throw new IllegalArgumentException();

	}

    }


    /**
     * Load a specific doc.
     *
     * @param type an Integer defining a doc
     * @return a Doc
     */
    @Override
    protected Doc loadDoc(int type) {

	Doc doc = null;

	if (type >= 0 && type < docClasses.length) {

	    try {

		doc = (Doc)Class.forName(docClasses[type]).newInstance();

		doc.setType(type);

		return doc;

	    } catch (Exception e) {

		e.printStackTrace();

		throw new IllegalArgumentException();

	    }

	} else {

	    throw new IllegalArgumentException();

	}

    }


    /**
     * Constructor wrapped for singleton.
     */
    private HaDocFactory() {

    }


}
