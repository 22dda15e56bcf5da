package com.obroren.da;

import com.obroren.da.xml.cal.CALXMLParser;

/** Gives the parser for an answer format; 0 is CAL-XML, the only one. */
public class ParserFactory {
    public static final int CAL_XML = 0;

    private static final ParserFactory instance = new ParserFactory();

    public static ParserFactory getInstance() {
        return instance;
    }

    public Parser getParser(int type) throws DataException {
        if (type != CAL_XML) {
            throw new DataException("No parser of type " + type);
        }
        return new CALXMLParser();
    }
}
