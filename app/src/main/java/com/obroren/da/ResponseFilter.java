package com.obroren.da;

/** Chooses which of the objects in a switch answer are handed to the caller. */
public interface ResponseFilter {
    boolean accept(DTO dto);
}
