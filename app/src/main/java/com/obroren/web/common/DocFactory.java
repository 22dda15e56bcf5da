package com.obroren.web.common;

/**
 * DocFactory to access UI Java classes (Panel), the model or data object
 * classes (Doc) and client or communication classes (DocClient) of one tool.
 * Each tool's factory (e.g. SwitchAdminDocFactory, HaDocFactory) names its classes by doc
 * type; one factory is shared, with the context it was set with.
 */
public abstract class DocFactory {

    /**
     * The shared factory; it keeps the context that was passed when it was set.
     */
    private static DocFactory instance = null;

    protected SwitchContextIf context;

    protected DocFactory() {
    }

    public static boolean isInstanceNull() {
        return instance == null;
    }

    /**
     * Makes the factory the shared one, with the given context.
     */
    public static void setInstance(DocFactory factory, SwitchContextIf context) {
        factory.context = context;
        instance = factory;
    }

    /**
     * The shared factory; the context is the one it was set with.
     */
    public static DocFactory getInstance(SwitchContextIf context) {
        return instance;
    }

    /**
     * Each call builds a new Doc; nothing is cached.
     */
    public Doc getDoc(int type) {
        return loadDoc(type);
    }

    /**
     * Each call builds, wires and initialises a new panel.
     */
    public DocPanel getDocPanel(int type) {
        return loadPanel(type);
    }

    protected abstract DocClient loadClient(int type);

    protected abstract DocPanel loadPanel(int type);

    protected abstract Doc loadDoc(int type);
}
