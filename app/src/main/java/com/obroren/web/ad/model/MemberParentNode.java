package com.obroren.web.ad.model;

import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Holds all the member types such as switch, port, device and alias. This class
 * provides a single place to retrieve a specific member type.
 */
public class MemberParentNode implements MemberTypeIntf {
	/** Comparator to sort the children. */
	private static final NaturalOrderComparator COMPARATOR = new ADMemberComparator();
	/**
	 * Set containing all the child members. ZoningElements are converted to
	 * {@link ADMember} before storing them in the set.
	 * 
	 * @see #addMember(Object)
	 * @see ADMember
	 * @see #convertToADMember(ZoningElement)
	 */
	private Set children = new TreeSet(COMPARATOR);
	/** All switch members. */
	private DefaultMutableTreeNode switchParent;
	/** All port members. */
	private DefaultMutableTreeNode portParent;
	/** All device members. */
	private DefaultMutableTreeNode deviceParent;
	/** All alias members. */
	private DefaultMutableTreeNode aliasParent;
	/** Root node containing all the member types. */
	private DefaultMutableTreeNode root;

	/**
	 * Comparator that uses the natural ordering of members of the same class and
	 * falls back to natural order comparison otherwise.
	 */
	private static class ADMemberComparator extends NaturalOrderComparator {

		/** {@inheritDoc} */
		public int compare(Object o1, Object o2) {
			// Objects that are not both Comparable fall back to the natural order comparison of
			// the superclass.
			if (!(o1 instanceof Comparable && o2 instanceof Comparable)) {
				return super.compare(o1, o2);
			}

			final Comparable c1 = (Comparable) o1;
			final Comparable c2 = (Comparable) o2;
			// compareTo is only called between members of exactly the same class. Mixed member
			// types in one TreeSet are ordered by natural order comparison instead of risking a
			// ClassCastException.
			if (c1.getClass().equals(c2.getClass())) {
				// A compareTo that throws also falls back, so adding to the set never fails on a
				// comparison.
				try {
					return c1.compareTo(c2);
				} catch (Exception e) {
					return super.compare(o1, o2);
				}
			} else {
				return super.compare(o1, o2);
			}
		}
	}

	/** Constructor. */
	public MemberParentNode(String name) {

	}

	/**
	 * Adds list of new members to the existing member set.
	 * 
	 * @param collection
	 *            list of members to be included.
	 */
	public void addAll(Collection collection) {

		final Iterator i = collection.iterator();

		while (i.hasNext()) {
			final Object object = i.next();
			addMember(object);
		}
	}

	/**
	 * Adds a new member to the existing member set if it is not already a
	 * member. A {@link ZoningElement} is converted to an {@link ADMember},
	 * marked as populated and its state is updated.
	 * 
	 * @param member
	 *            the member to be added.
	 * @return the added member, or <code>null</code> if nothing was added.
	 */
	public ADMember addMember(Object member) {
		ADMember adMember;

		// Only a ZoningElement that converts to a new member is marked populated and has its state
		// set to 4. A duplicate or unconvertible element is left unchanged.
		if (member instanceof ZoningElement) {
			final ZoningElement ze = (ZoningElement) member;
			adMember = convertToADMember(ze);

			if (adMember != null) {
				// Duplicates are skipped and null is returned, so a null result means either
				// nothing was added or the type was not recognised.
				if (!isMember(adMember)) {
					adMember.setPopulated(true);
					children.add(adMember);
					ze.setState(4);
					return adMember;
				}
			}
		} else if (member instanceof ADMember) {
			adMember = (ADMember) member;
			if (adMember != null) {
				if (!isMember(adMember)) {
					children.add(adMember);
					return adMember;
				}
			}
		}

		return null;
	}

	/**
	 * Removes the member if it exists.
	 * 
	 * @param member
	 *            the member to removed.
	 */
	public void removeMember(Object member) {
		// TreeSet removes by comparator result, not by equals, so any object the comparator ranks
		// equal is removed.
		children.remove(member);

	}

	/** Removes all the members from the member set. */
	public void removeAll() {
		children.clear();

	}

	/**
	 * Checks if the passed member exists in the member set among the members
	 * of the same class.
	 * 
	 * @param member
	 *            the member to be checked.
	 */
	public boolean isMember(Object member) {
		// Only children of exactly the same runtime class are considered; subclasses do not match.
		// This is a linear scan over all children.
		final List list = new ArrayList();
		final Iterator iter = children.iterator();

		while (iter.hasNext()) {
			final Object o = iter.next();
			if (member.getClass().equals(o.getClass())) {
				list.add(o);
			}
		}
		// Membership here uses equals, whereas the set itself locates elements with the
		// comparator.
		return list.contains(member);
	}

	/**
	 * Returns true if all members in the passed list exists in the member set.
	 * 
	 * @see java.util.Set#containsAll(Collection)
	 */
	public boolean containAll(Collection collection) {
		return children.containsAll(collection);
	}

	/** Returns the member set. */
	public Set getMembers() {
		// The live set is returned, so changes made through it change this node's members.
		return children;
	}

	/**
	 * Converts the passed member to an {@link ADMember}.
	 */
	public static ADMember convertToADMember(ZoningElement ze) {
		// Any other type, including null, yields null, which addMember treats as nothing to add.
		if (ze instanceof ZoneSwitch) {
			ZoneSwitch zs = (ZoneSwitch) ze;
			SwitchMember member = new SwitchMember(zs.getDomainId());
			member.setWwn(zs.getWwn());
			member.setName(zs.getSwitch().getSwitchName());
			member.setIpAddress(zs.getSwitch().getSwitchEtherIP());
			member.setDisplayText(zs.toString());
			return member;
		} else if (ze instanceof ZonePort) {
			ZonePort zp = (ZonePort) ze;
			final String domainText = zp.getDomain();
			// A domain text that is not a decimal integer throws NumberFormatException here,
			// uncaught.
			final int domainId = Integer.parseInt(domainText);
			final int portIndex = zp.getPortIndexAsInt();
			PortMember member = new PortMember(domainId, portIndex);
			member.setPortName(zp.getPortName());
			member.setSlot(zp.getPortObj().getSlot().getSlotNumber());
			member.setPortType(zp.getPortObj().getPortType());
			member.setPort(zp.getPortObj().getPortNumber());
			member.setDisplayText(zp.toNamedString());
			return member;
		} else if (ze instanceof WWN) {
			WWN wwn = (WWN) ze;
			DeviceMember member = new DeviceMember(wwn.getWWN());
			member.setInitiator(wwn.isInitiator());
			member.setDisplayText(wwn.toNamedString());
			return member;
		} else if (ze instanceof ADAliasZoneMember) {
			ADAliasZoneMember adAlias = (ADAliasZoneMember) ze;
			ADAlias alias = adAlias.getAlias();
			AliasMember member = new AliasMember(alias.getName());
			member.setAlias(alias);
			member.setDisplayText(alias.getName());
			return member;
		} else if (ze instanceof ManualMember) {
			// The wrapped member is returned as given; no display text or other field is set on
			// it.
			final ManualMember manualMember = (ManualMember) ze;
			final ADMember member = manualMember.getMember();
			return member;
		} 

		return null;
	}

	public DefaultMutableTreeNode getTreeNode() {
		// Every call builds a new root and new category nodes, so a tree returned earlier does not
		// reflect later member changes.
		root = new DefaultMutableTreeNode(this);
		switchParent = new DefaultMutableTreeNode("Switches");
		portParent = new DefaultMutableTreeNode("Ports");
		deviceParent = new DefaultMutableTreeNode("Devices");
		aliasParent = new DefaultMutableTreeNode("Aliases");

		final Iterator i = children.iterator();

		while (i.hasNext()) {

			// The cast holds because addMember only ever stores ADMember instances. Members of any
			// other ADMember subtype are left out of the tree.
			ADMember member = (ADMember) i.next();

			if (member instanceof SwitchMember) {
				switchParent.add(new DefaultMutableTreeNode(member));
			} else if (member instanceof PortMember) {
				portParent.add(new DefaultMutableTreeNode(member));
			} else if (member instanceof DeviceMember) {
				deviceParent.add(new DefaultMutableTreeNode(member));
			} else if (member instanceof AliasMember) {
				aliasParent.add(new DefaultMutableTreeNode(member));
			}
		}

		// Category nodes are attached only when non-empty, always in the order Switches, Ports,
		// Devices, Aliases. The label is set after filling so the count is final, e.g. three ports
		// give "Ports (3)".
		if (switchParent.getChildCount() > 0) {
			root.add(switchParent);
			switchParent.setUserObject(new StringBuffer().append("Switches (")
					.append(switchParent.getChildCount()).append(")")
					.toString());
		}

		if (portParent.getChildCount() > 0) {
			root.add(portParent);
			portParent.setUserObject(new StringBuffer().append("Ports (")
					.append(portParent.getChildCount()).append(")").toString());
		}

		if (deviceParent.getChildCount() > 0) {
			root.add(deviceParent);
			deviceParent.setUserObject(new StringBuffer().append("Devices (")
					.append(deviceParent.getChildCount()).append(")")
					.toString());

		}

		if (aliasParent.getChildCount() > 0) {
			root.add(aliasParent);
			aliasParent.setUserObject(new StringBuffer().append("Aliases (")
					.append(aliasParent.getChildCount()).append(")")
					.toString());

		}

		return root;
	}

	/**
	 * Always returns "Members".
	 */
	public String getDisplayName() {
		return "Members";
	}

	/**
	 * Always returns "members".
	 */
	public String getKey() {
		return "members";
	}

    public int getMemberType() {
        return 0;
    }
}
