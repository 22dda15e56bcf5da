package com.obroren.da;

/** Where the switch's data is read from. */
public interface DataSource {
    /** The base URL of the switch, ending with "/", or null when none is known. */
    String getUrl();
}
