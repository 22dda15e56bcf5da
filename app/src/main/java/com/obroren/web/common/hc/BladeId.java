package com.obroren.web.common.hc;

/**
 * Integer blade IDs for chassis slots, with helpers that classify them. An ID that is in no list
 * is invalid.
 */
public class BladeId {
    /* Blade Id */
    public static final int   EMPTY           = 0;  /* no blades in slot*/
    public static final int   ULYSSES_CP      = 1;  /* control processor (CP) regular speed*/
    public static final int   STILETTO_EDGE   = 2;  /* 64-2G slot,128-1G slot (stil/ptron)*/
    public static final int   METEOR_EDGE     = 4;  /* 2G wireless edge 16F+32ext (meteor)*/
    public static final int   METEOR_CP       = 5;  /* control processor (CP) prototype (meteor)*/
    public static final int   NEUTRON         = 16; /* 16 port F-port (sirius edge)*/
    public static final int   PROTON          = 17; /* 32 port F-port (proton)*/
    public static final int   ELECTRON        = 18; /* 32 E,EX-ports w/int FC routing (electron)*/
    public static final int   FORTE_EDGE      = 20; /* 10GbE (forte)*/
    public static final int   MARATHON        = 24; /* core blade (ARbE)*/
    public static final int   IRONMAN         = 31; /* application server (ferrari)*/
    public static final int   POSITRON        = 36; /* application server (ferrari)*/
    public static final int   XENON           = 39; /* 8 port FC routing and/or FCIP*/
    /**
     * The constants are not in numeric order, so check new values against every existing one for
     * collisions.
     */
    public static final int   SCIMITAR        = 33; /* 48 G-port (scimitar)*/
    public static final int   ZENTRON_CP      = 50; /* Control Processor */
    public static final int   PROTEUS         = 52; /* LCM 24+8G (Silkworm400 based) */
    public static final int   TRITON          = 51; /* LCM 16+4G (xllt) */
    public static final int   DESPINA         = 37; /* LCM 16+4G Mercury */
    public static final int   LARISSA         = 55; /* LCM 24P 10G LARISA*/
    public static final int   LANCE           = 43; /* FCR-64 Blade (Liberty) */
    public static final int   HYDRA           = 46; /* FC Routing Blade */
    public static final int   STRIKER         = 75; /* FCR b2 */
    public static final int   EUROPA          = 74; /* 48G/24P */
    public static final int   QUATTRO         = 77; /* application blade */

    /** 
     * This method returns true if the passed in bladeId represents
     * a Control Processor blade.
     *
     * An empty slot (bladeId 0) is not a CP; use isEmpty to check for it.
     */
    public static boolean isCP (int bladeId) {

	// Exactly these three IDs count as CP blades. None of them is also in isEdge.
	return (bladeId == ULYSSES_CP || bladeId == METEOR_CP || bladeId == ZENTRON_CP);

    }

    /**
     * This method returns true if a passed in bladeId represents
     * a regular edge / expansion blade.
     */
    public static boolean isEdge(int bladeId) {

	// Every non-zero constant that isCP does not cover is listed here. A new ID must be added to
	// one of the two lists, or isValid rejects it.
	return bladeId == STILETTO_EDGE  || 
	    bladeId == METEOR_EDGE   || 
	    bladeId == FORTE_EDGE    || 
	    bladeId == NEUTRON       || 
	    bladeId == PROTON        || 
	    bladeId == ELECTRON      || 
	    bladeId == MARATHON      || 
	    bladeId == IRONMAN       || 
	    bladeId == POSITRON      || 
	    bladeId == XENON         || 
	    bladeId == SCIMITAR      || 
	    bladeId == PROTEUS       || 
	    bladeId == TRITON        || 
	    bladeId == LARISSA       || 
	    bladeId == HYDRA         || 
	    bladeId == LANCE         || 
	    bladeId == DESPINA       ||
	    bladeId == STRIKER       ||        
        bladeId == EUROPA        ||
        bladeId == QUATTRO;

    }

    public static boolean isEmpty(int bladeId){
	return bladeId == EMPTY;
    }

    /**
     * An ID is valid only if it is a CP, an edge blade or empty; for example, 3 returns false.
     */
    public static boolean isValid(int bladeId){
	return isCP(bladeId) || isEdge(bladeId) || isEmpty(bladeId);
    }
    
}
