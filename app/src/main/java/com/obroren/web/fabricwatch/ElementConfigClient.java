/*
 * Reads and writes fabric watch element settings for one class and area through the switch page
 * FWElemCfg.html. getDoc queries that page, groups the returned rows by block id and, depending on
 * the element type of the class and area, builds a sorted list of port or generic elements into
 * the doc's area data. putDoc compares the edited doc with the backup doc element by element and
 * posts only the changed elements as text blocks. The ecd and becd fields hold the docs of the
 * latest call and are overwritten on each call.
 */
package com.obroren.web.fabricwatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Element Configuration Client Class
 * 
 */
public class ElementConfigClient extends DocClient implements FabricWatchConstants {
 
    /**
     * The same page serves the query in getDoc and the post in putDoc.
     */
    private static final String swHtml = "FWElemCfg.html";
    private static final String setKey = "FWElemCfg";
    private static final String ISVALID = "isValid";
    /**
     * Prefix of the block id that carries class info for port areas; the full key is
     * CLASSINFO_<class>_<area>.
     */
    private static final String CLASSINFO = "CLASSINFO";
    private static final String MAXSLOTS = "maxSlots";
    private static final String POSITION = "position";
    private static final String SLOT = "slot";
    private static final String MAXPORT = "portsCount";
    private static final String STATUS = "isEnabled";
    private static final String BEHAVIORTYPE = "triggerType";
    private static final String TIMEINTERVAL = "time";
    private static final String UPDATEFLASH = "updateFlash";
    
    private ElementConfigDoc ecd; //ecd: element config specified by the user
    private ElementConfigDoc becd; //becd: element config currently on the box
    
    public Doc getDoc() throws SwitchException {
    
		ecd = (ElementConfigDoc) this.getDocInstance();    
		int classIndex = ecd.getCurrentClassIndex();
		int areaIndex = ecd.getCurrentAreaIndex();
	
		// With no class or area selected (-1), the doc is returned as it is, without asking the
		// switch.
		if(classIndex == -1 || areaIndex == -1){
			Debug.print("return becasue invalid index ");
			return ecd;
		}
	
		int elemType = FabricWatchUtil.getElementType(classIndex, areaIndex);
		// For class 2 and area 3 the query is FWElemCfg.html?class=2&area=3.
		String cmdStr = swHtml + "?class=" + classIndex + "&area=" + areaIndex;
		Iterator iter;

		try {
			HashMap elemDataMap = new HashMap(); //map : element block ID -> element data
			iter = doGet(cmdStr);
			if(iter != null && iter.hasNext()){
				while (iter.hasNext()) {
					HashMap map = (HashMap)iter.next();
					// Rows are keyed by BLOCK_ID, so a later row with the same block id replaces
					// an earlier one.
					elemDataMap.put(map.get("BLOCK_ID"), map);
				}
			}
			else{
				  // A null or empty reply is treated as an error rather than as an empty area.
				  throw new SwitchException("No data from switch in the queried class and area");
			}
		
			HashMap areaDataMap = null;
			// Type 0 areas hold port elements keyed by blade and port, and type 1 areas hold
			// generic elements keyed by element id; any other type fails.
			switch(elemType){
				case 0: // port elements
					areaDataMap = getPortElemData(classIndex, areaIndex, elemDataMap);
					break;
				case 1: // generic elements
					areaDataMap = getGenericElemData(classIndex, areaIndex, elemDataMap);
					break;
				default:
					throw new SwitchException("Unknown element type:" + elemType);
			}
			// The area data may be null when parsing found nothing usable.
			ecd.setAreaData(areaDataMap);
		}
		catch (SwitchException sce) {
			Debug.printTrace(sce);
			throw sce;
		}
		catch (Exception e) {
			Debug.printTrace(e);
			// Non-switch failures, such as a bad cast, are wrapped so callers only have to handle
			// SwitchException.
			throw new SwitchException("Invalid data from backend: " + e.getMessage());
		}
		return ecd;
    }	

    /**
     * get map data for generic element
     * @param classIndex Class Index
     * @param areaIndex area Index
     * @param elemDataMap element map
     * @return generic element data for the hash map
     */
    private HashMap getGenericElemData(int classIndex, int areaIndex, HashMap elemDataMap){
	
        // Stays null, and is returned as null, when there are no rows or no row survives parsing.
        HashMap areaDataMap = null;
		Iterator entrySetIter = elemDataMap.entrySet().iterator();
			if(entrySetIter != null && entrySetIter.hasNext()){
			ArrayList elemList = new ArrayList();
			
			while(entrySetIter.hasNext()){
				try{
					Map.Entry mEntry = (Map.Entry)entrySetIter.next();
					HashMap elemData = (HashMap)mEntry.getValue();
					
					String isValid = (String)elemData.get(ISVALID);
					// Only rows whose isValid value is exactly the string 1 are used.
					if(!"1".equals(isValid)) continue;

					int cArgc = ((Integer)elemData.get("argc")).intValue();
					// A generic block carries four argv values: index 1 and 2 are the class and
					// area, index 3 is the element id, and index 0 is not read.
					if (cArgc != 4){
						throw new Exception("Invalid argc for element block: " + cArgc);
					}
					ArrayList params = (ArrayList)elemData.get("argv");	

					int classId = Integer.parseInt((String)params.get(1));
					int areaId = Integer.parseInt((String)params.get(2));
					if (classId != classIndex || areaId != areaIndex){
						throw new Exception("Class/Area Id not match");
					}
		                                                                                                                             			
					int elemId = Integer.parseInt((String)params.get(3));
					
					int isEnabled = Integer.parseInt((String)elemData.get(STATUS));
					int triggerType = Integer.parseInt((String)elemData.get(BEHAVIORTYPE));
					int time = Integer.parseInt((String)elemData.get(TIMEINTERVAL));

                    // Insertion keeps the list ascending by element id, so rows arriving with ids
                    // 5, 2, 7 end up as 2, 5, 7. An equal id goes after the existing one.
                    int posToInsert = -1;
					for(int i = 0; i< elemList.size(); i++){
						if(elemId < ((FWGenericElement)elemList.get(i)).getElementId()){
							posToInsert = i;
							break;
						}

					}
					if(posToInsert != -1){
						elemList.add(posToInsert, 
							new FWGenericElement(elemId, isEnabled, triggerType, time)
							);
					}
					else{
						elemList.add( 
							new FWGenericElement(elemId, isEnabled, triggerType, time)
							);
					}
				}
				catch(Exception e){
					//likely to be invalid data from switch, skip to next
					Debug.print("Catch Exception in parsing element data, skip the invalid element");	
					// A bad row (missing key, wrong count, unparsable number, id mismatch) is
					// skipped, and the remaining rows are still read.
					Debug.printTrace(e);
					continue;
				}
			}

			if(elemList.size() > 0){
				areaDataMap = new HashMap();	
				// The sorted list is stored under _elemlist.
				areaDataMap.put("_elemlist", elemList);
			}
		}
		return areaDataMap;	
    }
    
    /**
     * get map data for port element
     * @param classIndex Class Index
     * @param areaIndex area Index
     * @param elemDataMap element map
     * @return port element data for the hash map
     */
    private HashMap getPortElemData(int classIndex, int areaIndex, HashMap elemDataMap){
	
        HashMap areaDataMap = new HashMap();
		int maxSlots = -1;
		int position = -1;
		
		HashMap classInfoMap = (HashMap)elemDataMap.get(CLASSINFO + "_" + classIndex + "_" + areaIndex);
		// Removing the class info row keeps the element loop below from parsing it as an element.
		elemDataMap.remove(CLASSINFO + "_" + classIndex + "_" + areaIndex);
		try{
			// A missing class info row leaves classInfoMap null; the resulting exception is caught
			// here and the method returns null.
			maxSlots = Integer.parseInt((String)classInfoMap.get(MAXSLOTS));
			position = Integer.parseInt((String)classInfoMap.get(POSITION));
		}
		catch(Exception e){
			Debug.printTrace(e);
			return null;
		}
		
		// Slot count and position are stored even if no element row turns out valid; in that case
		// the map has no _elemlist.
		areaDataMap.put("_maxslots", new Integer(maxSlots));
		areaDataMap.put("_position", new Integer(position));

		ArrayList elemList = new ArrayList();
		Iterator entrySetIter = elemDataMap.entrySet().iterator();
			
		if(entrySetIter != null && entrySetIter.hasNext()){
			
			while(entrySetIter.hasNext()){
				try{
					Map.Entry mEntry = (Map.Entry)entrySetIter.next();
					HashMap elemData = (HashMap)mEntry.getValue();
					
					String isValid = (String)elemData.get(ISVALID);
					if(!"1".equals(isValid)) continue;

					int cArgc = ((Integer)elemData.get("argc")).intValue();
					// A port block carries five argv values: index 3 is the blade id and index 4
					// is the port id.
					if (cArgc != 5){
						throw new Exception("Invalid argc for element block: " + cArgc);
					}
					ArrayList params = (ArrayList)elemData.get("argv");	
				
					int classId = Integer.parseInt((String)params.get(1));
					int areaId = Integer.parseInt((String)params.get(2));
					if (classId != classIndex || areaId != areaIndex){
						throw new Exception("Class/Area Id not match");
					}
		                                                                                                                             			
					int bladeId = Integer.parseInt((String)params.get(3));
					int portId = Integer.parseInt((String)params.get(4));
					
					int isEnabled = Integer.parseInt((String)elemData.get(STATUS));
					int triggerType = Integer.parseInt((String)elemData.get(BEHAVIORTYPE));
					int time = Integer.parseInt((String)elemData.get(TIMEINTERVAL));

                    // Keeps the list sorted by blade, then by port: (1,3), (0,5), (1,0) arrive and
                    // end up as (0,5), (1,0), (1,3).
                    int posToInsert = -1;
					for(int i = 0; i< elemList.size(); i++){
					
						FWPortElement tempElem = ((FWPortElement)elemList.get(i));
						if(bladeId < tempElem.getBladeId()){
							posToInsert = i;
							break;
						}
						else if(bladeId == tempElem.getBladeId()){
							if(portId < tempElem.getPortId()){
								posToInsert = i;
								break;
							}
						}
					}
					if(posToInsert != -1){
						elemList.add(posToInsert, 
							new FWPortElement(	
								bladeId, portId,
								isEnabled, triggerType, time));
					}
					else{
						elemList.add( 
							new FWPortElement(	
								bladeId, portId,
								isEnabled, triggerType, time));
					}
				}
				catch(Exception e){
					//likely to be invalid data from switch, skip to next
					Debug.print("Catch Exception in parsing element data, skip the invalid element");	
					Debug.printTrace(e);
					continue;
				}
			}

			if(elemList.size() > 0){
				areaDataMap.put("_elemlist", elemList);
			}
		}
		else{
			// With no rows left after the class info row is removed, the whole area data is null.
			return null;
		}
		return areaDataMap;	     
    }
    /** @see DocClient#putDoc */
    /**
     * put the doc into backend.
     * @param docInstance the document instance to put
     * @throw SwitchException
     * @return 		The hash map
     */
    public Object putDoc(Doc docInstance) throws SwitchException {
		
		Object obj = null;		
		HashMap head = null;
		ecd = (ElementConfigDoc)docInstance;
		becd = (ElementConfigDoc)getBackupDoc();
		

		// Both the edited doc and the backup from getBackupDoc are needed, because only
		// differences are sent.
		if(ecd == null || becd == null){
			throw new SwitchException("Invalid data doc instance: null");
		}

		if(!ecd.isValidArea()){
			throw new SwitchException("Selected area is invalid, can not apply");
		}
		int classIndex = ecd.getCurrentClassIndex();
		int areaIndex = ecd.getCurrentAreaIndex();

		ArrayList theList = ecd.getElementDataList();
		ArrayList oldList = becd.getElementDataList();

		if(theList == null || oldList == null){
			throw new SwitchException("No element in the selected area, can not apply");  
		}

		Iterator iter;
		try {	
			StringBuffer args = new StringBuffer();	
			
			// When requested, the updateFlash line leads the body, before any element block.
			if(ecd.isUpdateFlash()){
				args.append(UPDATEFLASH + "\n");	
			}
			
			// Elements are paired by list position, and only up to the length of the shorter list;
			// extra entries in either list are not sent.
			for(int i = 0 ; (i < theList.size()) && (i < oldList.size()); i++){

				AbstractFWElement thisElem = (AbstractFWElement)theList.get(i);
				AbstractFWElement thatElem = (AbstractFWElement)oldList.get(i);

				if(thisElem == null || thatElem == null) continue;
				// Pairs that compare equal are left out, so the body lists only changed elements.
				if(thisElem.equals(thatElem)) continue;
				
				args.append("--" + "BEGIN ELEM" + " " +
					classIndex + " " + areaIndex + " ");								
				
				// blockId ends with a newline, so it closes both the BEGIN line and the END line.
				// For class 1, area 2, blade 0 and port 4 the block is --BEGIN ELEM 1 2 0 4, then
				// the isEnabled=, triggerType= and time= lines, then --END ELEM 0 4 followed by a
				// blank line.
				String blockId = "";
				if(thisElem instanceof FWPortElement){
					FWPortElement fwPortElem = (FWPortElement)thisElem;	
					blockId = fwPortElem.getBladeId() + " "
						+ fwPortElem.getPortId()
						+ "\n";	
				}
				else if(thisElem instanceof FWGenericElement){
					FWGenericElement fwGenericElem = (FWGenericElement)thisElem;	
					blockId = fwGenericElem.getElementId()
						+ "\n";	
				}
				args.append(blockId);	
				args.append(STATUS + "=" + thisElem.getStatus() + "\n");	
				args.append(BEHAVIORTYPE + "=" + thisElem.getBehaviorType() + "\n");	
				args.append(TIMEINTERVAL + "=" + thisElem.getTimeInterval() + "\n");	
				args.append("--" + "END ELEM" + " " + blockId + "\n");	
			}
		
			
			Debug.print("post String==>" + args.toString() );
			// The post is sent even when no element changed, carrying only the optional
			// updateFlash line or nothing at all.
			iter = doSet(setKey, args.toString(), swHtml);	

			// Only the last map returned by the switch is kept and returned; it is null when the
			// reply is empty.
			while (iter != null && iter.hasNext()) {
	   			head = (HashMap)iter.next();
			}
		}
		catch (SwitchException sce) {
			Debug.print(sce);
			throw sce;
		}
		catch (Exception e) {
			Debug.printTrace(e);
			throw new SwitchException("Invalid data to apply: " + e.getMessage());
		}
		
		obj = head;
		return obj;            
	}

}
