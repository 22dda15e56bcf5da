package com.obroren.web.zoning.fabric;

/**
 * Base of the information blocks read from the switch (zone, name server, quick loop and fabric info):
 * keeps the raw text that was parsed.
 */
public class SWInfo {
    protected String rawData = null;

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String data) {
        rawData = data;
    }
}
