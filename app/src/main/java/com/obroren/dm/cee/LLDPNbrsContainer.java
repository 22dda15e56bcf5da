package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Holds the neighbour ports as a map built from the collection given at construction.
 */
public class LLDPNbrsContainer extends DomainObject {

	private HashMap lldpNbrs;

	public LLDPNbrsContainer(Collection nbrs) {
		this.setLldpNbrs(DomainObject.convertCollectionOfDomainObjectsToMap(nbrs));
	}


	/**
	 * Updates the cached map of lldpNeighbours ports(CEEPhysicalInterface)
	 * from the map held by the given container.
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
    public void updateFrom(DomainObjectI newObj) {
    	HashMap nbrs = ((LLDPNbrsContainer)newObj).getLldpNbrs() ;
	    // Keeps the map the helper returns in place of the old reference.
	    this.lldpNbrs = DomainObject.updateCachedMapFromNewMap(this.lldpNbrs,  nbrs, this);
    }


	public HashMap getLldpNbrs() {
		return lldpNbrs;
	}

	public void setLldpNbrs(HashMap lldpNbrs) {
		this.lldpNbrs = lldpNbrs;
	}
    /**
     * This method returns the values of the LLDPNeighbours.
     * @return  List of CEEPhysicalInterfaces Which are LLDPNeighbours.
     */
	public List<CEEPhysicalInterface> getLLDPNeighboursList() {
    	// Copies the values into a new Vector, so changing the list leaves the map alone; the
    	// elements themselves are shared.
    	return  new Vector(lldpNbrs.values());
    }

	public String toChecksumString() {
		return "";
	}

	public Object getKey() {
		// The key and the checksum are both constant, so every container has the same key and
		// checksum.
		return "";
	}

}
