/*
 * Holds an applet module's package-qualified class, the class's last dotted segment and a page
 * string, all fixed at construction and exposed through getters and toString.
 */
package com.obroren.wtcommon.debug;

public class AppletModule extends WTModule {
	private String appletName;
	private String appletPage;
    String appletClass;
    
    public AppletModule(String name, int num, String args, String pkg,
            boolean needGroup, boolean needContainer, String appletClass, String appletPage) {
		super(name, num, args, pkg, needGroup, needContainer);
		this.appletClass = pkg + "." + appletClass;

		// Reads the parameter, not the prefixed field: "ui.Clock" gives idx 2 and appletName
		// "Clock". A name with no dot is kept whole, and a trailing dot is rejected.
		int idx = appletClass.lastIndexOf('.');
		if (idx == appletClass.length() - 1)
            throw new IllegalArgumentException(appletClass);
        else
            appletName = idx < 0 ? appletClass : appletClass.substring(idx + 1);

		this.appletPage = appletPage;
	}
	public String getAppletName() {
		return appletName;
	}
	public String getAppletPage() {
		return appletPage;
	}
	public String getAppletClass() {
	    return appletClass;
	}

    public String toString() {
        return super.toString() + ", appletName = " + appletName + ", appletClass = " + appletClass + ", appletPage = " + appletPage;
    }

}
