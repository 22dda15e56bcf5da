package com.obroren.web.zoning.fabric;

import com.obroren.web.common.hc.HardwareCapability;
import com.obroren.web.common.hc.HardwareCapabilityImpl;
import com.obroren.web.common.hc.HardwareChar;
import com.obroren.web.common.hc.HardwareCharImpl;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchPos;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This clas represents the switch object
 *
 */
public class Switch extends ZoneMember implements ZoneConstants
{

  /**
   * switchInfo[0] : domain<br>
   * switchInfo[1] : WWN<br>
   * switchInfo[2] : name<br>
   * switchInfo[3] : E_Port snmp state<br>
   * switchInfo[4] : F_Port snmp state<br>
   * switchInfo[5] : number of ports<br>
   * switchInfo[6] : port snmp states<br>
   * switchInfo[7] : port names<br>
   * switchInfo[8] : switch id or type<br>
   * switchInfo[9] : index<br>
   * switchInfo[10] : user port #<br>
   */
    protected String[] switchInfo = null;
    protected HardwareCapability hc = null;
    protected HardwareChar hwchar = null;

    protected boolean isQLSupported = false;
    protected boolean isUnknownSwitch = false;


    /**
     * Create a Switch with a special switch Id array
     * @param switchId String[]
     * @see #getValue
     */
    protected Switch(String[] switchId)
    {
        // The array must have at least 11 entries, because getInfo/setInfo and the factory copy
        // index 0 through 10.
        super( switchId[1],
               switchId[2]);

        // Kept by reference, so setInfo() writes into the caller's array.
        this.switchInfo = switchId;

           try {

              // getValue() yields -1 when the "key=value" text does not parse.
              int index = getValue(switchInfo[9]);

              int swType = getValue(switchInfo[8]);
              // A non-numeric field 5 throws here. The catch below then leaves hc and hwchar null
              // and both flags false.
              int eportCnt = Integer.parseInt(switchId[5]);
              hwchar = new HardwareCharImpl(SwType.getInstance(swType),
                                              eportCnt,
                                              SwitchPos.getInstance(index));

              hc = HardwareCapabilityImpl.getInstance();
              // Flag switches whose type is not one of the known types
              SwType swt = SwType.getInstance(swType);

              if (swt == SwType.UNKNOWN)
                  isUnknownSwitch = true;

              // List only switches that support QuickLoop
              if (swt == SwType.SILKWORM_EXPRESS ||
                      swt == SwType.SILKWORM ||
                      swt == SwType.COCOON_SR ||
                      swt == SwType.COCOON_JR ||
                      swt == SwType.ECLIPSE ||
                      swt == SwType.MIDAS ||
                      swt == SwType.EINSTEIN ||
                      swt == SwType.SPIDER ||
                      swt == SwType.REDHEAD ||
                      swt == SwType.CYLON ||
                      swt == SwType.WARP ||
                      swt == SwType.SPARROW ||
                      swt == SwType.NIGHTHAWK ||
                      swt == SwType.SPIDERII ||
                      swt == SwType.MOJO ||
                      swt == SwType.CENTURION ||
                      swt == SwType.BLADERUNNER)
              {
                 isQLSupported = true;
              }

           } catch(Exception e) {
              // The switch is still created and marked in fabric after any failure in this block.
              System.out.println ("Error creating HardwareCapability");
              e.printStackTrace();
           }


           this.isInFabric(true);

    }


    /**
     * Shortcut constructor which uses the same values for the port IDs
     * and the external port IDs
     * @param switchInfo String[]
     * @param ports String[]
     * @param portNames String[]
     */
    protected Switch(String[] switchInfo, String[] ports, String[] portNames)
    {
        this(switchInfo, ports, portNames, ports);
    }

    /**
     *
     * @param switchInfo String[] - switch information
     * @param ports String[] - port IDs (user port IDs)
     * @param portNames String[] - port names
     * @param portExIds String[] - external (user) port IDs
     * @see #getValue
     */
    protected Switch(String[] switchInfo, String[] ports,
                             String[] portNames, String[] portExIds)
    {
        this(switchInfo);

        // Null ports or names give a switch with no port members, as built for interop mode.
        if(ports == null || portNames == null) return;

        Port p = null;
        String portName = "";
        for(int i=0; i<ports.length; i++)
        {
            // A "-1" in either list marks a port that gets no Port object.
            if( ports[i].trim().equals("-1") ||
                portExIds[i].trim().equals("-1")
              )
              continue;

              portName = "";
              try
              {
                // The external ID is an index into portNames, e.g. "3" picks portNames[3]. A
                // non-number or an out-of-range index leaves the name empty.
                portName = portNames[Integer.parseInt(portExIds[i])];
              } catch(Exception e) { }

              p = PortFactory.getInstance().
                         createPort(switchInfo[0], ports[i], null,
                                    portName, portExIds[i]);
              p.isInFabric(true);
              addMember(p);
        }

    }

    /**
     * Parse the given string for an integer value and return it<br>
     * <b>Note:</b> The given string must begin with an arbitrary
     * string followed by an '=' and then an integer value
     * @param str String
     * @return int
     */
    private int getValue(String str)
    {
       int value = -1;
       try
       {
            // Only the text after the first '=' is parsed, e.g. "swType=12" gives 12. "swType="
            // with no number gives -1.
            StringTokenizer st = new StringTokenizer(str, "=");
            st.nextToken();
            value = Integer.parseInt(st.nextToken());
       } catch(Exception e) {
       }
       return value;

    }

    /**
     * Adds every port of this switch to the given parent
     * @param parent ZoningElement
     */
    public void addToParent(ZoningElement parent)
    {
        ZoneMember zMember = null;
        Iterator it = this.getMemberList();
        while(it.hasNext())
        {
            try
            {
                // Members that are not Ports throw ClassCastException, which is caught, so they
                // are skipped.
                zMember = (Port)it.next();
                zMember.addToParent(parent);
            } catch(Exception e) {}
        }
    }


    /**
     * Represent a Switch objet with a String.<br>
     * The format will be: switchInfo[0](switchInfo[1])
     * @return String
     */
    public String toString()
    {
        // For example, "1" and "abc" give "1(abc)".
        return new StringBuffer().append(switchInfo[0]).append("(").append(switchInfo[1]).append(")").toString();
    }

    /**
     * Retrieve the attribute of a switch object given the attribute id
     * @param type int
     * @return String
     */
    public String getInfo(int type)
    {
        // type must be 0 to 10 for an array built by SwitchFactory, else
        // ArrayIndexOutOfBoundsException.
        return switchInfo[type];
    }

    public void setInfo(int type, String value)
    {
        switchInfo[type] = value;
    }

    public DefaultMutableTreeNode toTreeNode()
    {
        // Builds a fresh node on every call and replaces the node field.
        node =new DefaultMutableTreeNode(this);
        ZoneMember zm = null;
        Iterator it = childrenList.iterator();
        while(it.hasNext())
        {
           zm = (ZoneMember)it.next();
           node.add(zm.toTreeNode());
        }
        return node;
    }

    public boolean isQLSupported()
    {
        return this.isQLSupported;
    }


    public boolean isUnknownSwitch()
    {
        return this.isUnknownSwitch;
    }

}
