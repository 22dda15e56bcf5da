/*
 * Wraps an ADAlias as a ZoneMember labelled with the alias name, and keeps its child list sorted
 * after each addition.
 */
package com.obroren.web.ad.model;

import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.dm.ad.ADAlias;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.util.Collections;

/**
 * Wrapper for AD Aliases to facilitate being used in
 * standard zone trees.
 */
public class ADAliasZoneMember extends ZoneMember {
	
	private static final NaturalOrderComparator COMPARATOR = new NaturalOrderComparator();
	
	private ADAlias alias;

	public ADAliasZoneMember(final ADAlias alias) {
		// The alias must be non-null here, and the label is fixed now, so a later setAlias does
		// not rename the member.
		super(alias.getName(), null);
		this.alias = alias;
	}
	
	public void addMember(final Object member) {
		super.addMember(member);
		// The whole child list is re-sorted on every add.
		Collections.sort(this.childrenList, COMPARATOR);
		
	}

	public ADAlias getAlias() {
		return this.alias;
	}

	public void setAlias(final ADAlias alias) {
		this.alias = alias;
	}

}
