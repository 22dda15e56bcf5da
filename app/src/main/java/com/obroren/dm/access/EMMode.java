package com.obroren.dm.access;

/**
 * The modes that the switch can run Web Tools in: the interoperability modes of the fabric, and
 * Web Tools without the EGM licence.
 */
public class EMMode {

    public enum Type {
        McDATAFabric, McDATAOpenFabric, OpenFabric, WTWithoutEGMLicense
    }

    public static final Type WTWithoutEGMLicense = Type.WTWithoutEGMLicense;
}
