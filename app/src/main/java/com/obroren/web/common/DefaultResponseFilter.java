package com.obroren.web.common;

import com.obroren.da.DTO;
import com.obroren.da.ResponseFilter;

/** The response filter of the web tools: every object the switch returns is handed on. */
public class DefaultResponseFilter implements ResponseFilter {

    public boolean accept(DTO dto) {
        return true;
    }
}
