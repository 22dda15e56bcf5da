/*
 * Builds LLDP objects from DTOs and looks them up among the configurations the DAO returns.
 * createLLDP reads the profile type first, and the type decides both which text fields are read
 * and how the enable-TLV integer is split into per-flag bits. Each lookup method fetches the full
 * list again through getDao, which binds to the current session, and then picks entries by type
 * and system name. A single shared instance is created on demand by getInstance.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.LLDPDao;
import com.obroren.dm.cee.dao.LLDPDaoImpl;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class LLDPFactory {

	/**
	 *
	 * This class provides createLLDP method where user can pass DTo and creates LLDP object
	 * by encoding all byte values to respective Integer representation
	 * it provide getters to get all parts of LLDP configuration.
	 */

	private static Logger logger = WTLoggerFactory
	.getLogger(LLDPFactory.class);

	// the single instance of this class
	private static LLDPFactory instance;



	private LLDPFactory() {

	}

	/**
	 * The instance is created on the first call, and that same instance is returned on every later
	 * call.
	 */
	public static LLDPFactory getInstance() {
		if (instance==null) {
			instance = new LLDPFactory();
		}

		return instance;

	}

	public LLDP createLLDP (DTO dto) {
		// The object is created before the try, so the caller still gets it back on a null DTO or
		// a failed read; the error is logged and whatever was set so far is returned.
		LLDP lldp = new LLDPImpl();

		try {
			if (dto == null)
				throw new IllegalArgumentException("null dto");

			int lldpProfileType = dto.getProperty("lldpProfileType")
					.getIntValue();

			lldp.setType(lldpProfileType);

			// Type 1 carries the state, system description and system name; any other type carries
			// only a profile name.
			if (lldpProfileType == 1) {
				lldp.setLLDPState(dto.getProperty("lldpState").getStringValue());
				lldp.setSystemDescription(dto.getProperty("SystemDescription").getStringValue());
				lldp.setSystemName(dto.getProperty("SystemName").getStringValue());
  		    } else {
				lldp.setProfileName(dto.getProperty("lldpProfileName").getStringValue());
			}

			int mode = dto.getProperty("Mode").getIntValue();
			lldp.setMode(mode);

			int transmitInterval = dto.getProperty("txInterval").getIntValue();
			lldp.setTransmitInterval(transmitInterval);



			int multiPlier = dto.getProperty("Multiplier").getIntValue();
			lldp.setMultiplier(multiPlier);

			int tlvdata = dto.getProperty("lldpEnableTLV").getIntValue();

			lldp.setLLDPEnableTlv(tlvdata);

			// Padded to 15 digits, so index 14 is bit 0 and index 2 is bit 12. For 5
			// ("000000000000101"), ChassisId and TTL become 1.
			char dataChArray[] =  String.format("%15s", Integer.toBinaryString(tlvdata)).replace(' ', '0').toCharArray();


			// Both branches map each flag to the same bit, from advertise port description at bit
			// 3 up to FcoeLogLink at bit 12. Only type 1 also reads bits 0 to 2, for chassis ID,
			// port ID and TTL, so other types leave those flags at 0.
			if (lldpProfileType == 1) {

				lldp.setChassisIdTLv(getByteAtPos(dataChArray, 14));
				lldp.setPortIdTlv(getByteAtPos(dataChArray, 13));
				lldp.setTTLTlv( getByteAtPos(dataChArray, 12));

				lldp.setAdvPortDesc(getByteAtPos(dataChArray, 11));
				lldp.setAdvSysName(getByteAtPos(dataChArray, 10));
				lldp.setAdvSysDesc(getByteAtPos(dataChArray, 9));
				lldp.setAdvSysCap(getByteAtPos(dataChArray, 8));
				lldp.setAdvMgmtIP(getByteAtPos(dataChArray, 7));


				lldp.setDot1(getByteAtPos(dataChArray, 6));
				lldp.setDot3(getByteAtPos(dataChArray, 5));
				lldp.setDcbx(getByteAtPos(dataChArray, 4));
				lldp.setFcoeApp(getByteAtPos(dataChArray, 3));
				lldp.setFcoeLogLink(getByteAtPos(dataChArray, 2));
			}else {
				// For example, a tlvdata of 4096 pads to "1000000000000", so index 0 is '1' and
				// FcoeLogLink becomes 1 while every other flag reads 0.
				char filledNLLDPBitArray[]= addZerosToBit(tlvdata);


				lldp.setAdvPortDesc(getByteAtPos(filledNLLDPBitArray, 9));
				lldp.setAdvSysName(getByteAtPos(filledNLLDPBitArray, 8));
				lldp.setAdvSysDesc(getByteAtPos(filledNLLDPBitArray, 7));
				lldp.setAdvSysCap(getByteAtPos(filledNLLDPBitArray, 6));
				lldp.setAdvMgmtIP(getByteAtPos(filledNLLDPBitArray, 5));


				lldp.setDot1(getByteAtPos(filledNLLDPBitArray, 4));
				lldp.setDot3(getByteAtPos(filledNLLDPBitArray, 3));
				lldp.setDcbx(getByteAtPos(filledNLLDPBitArray, 2));
				lldp.setFcoeApp(getByteAtPos(filledNLLDPBitArray, 1));
				lldp.setFcoeLogLink(getByteAtPos(filledNLLDPBitArray, 0));


			}


		} catch (Exception e) {
			logger.error("Error Occurred:", e);

		}
		return lldp;
	}

	private char[] addZerosToBit(int tlvData){
		// The Advertise Flags,MAX value is 1111111111111(8191) represent by maxSize.
		int maxSize = 13;
		int size = 0;
		char zeros[] = null;
		String binaryValue = Integer.toBinaryString(tlvData);
		size  = binaryValue.length();
		// A value above 8191 needs more than 13 digits, which makes size1 negative, so new char[]
		// throws NegativeArraySizeException; createLLDP catches and logs it.
		int size1 = maxSize-size;
	    zeros = new char[size1];
		Arrays.fill(zeros, '0');
	    String strZeros = new String(zeros);
	    binaryValue = strZeros + binaryValue;

		return binaryValue.toCharArray();

	}


	static  Byte getByteAtPos(char[] data, int index) {

		// An index outside the array gives 0 instead of throwing.
		if (index < 0 || index >= data.length)
			return 0;

		char[] cd = data;

		// This parses the single digit, so '0' gives 0 and '1' gives 1, and these become the flag
		// values once unboxed into the int setters.
		return new Byte(String.valueOf(cd[index]));
	}



	public LLDP getProfile(String system, int profiletype) throws DaoException{
		LLDP resultLLDP=null;
		// This returns the first entry whose type and system name both match, or null if none
		// does; getGlobal applies the same test.
		for (Iterator iterator = getAllLLDPs().iterator(); iterator.hasNext();) {
			LLDP lldp = (LLDP) iterator.next();
			if(lldp.getType()==profiletype&&lldp.getSystemName().equals(system)){
				resultLLDP=lldp;
				break;
			}
		}
		return resultLLDP;
	}

	public LLDP getGlobal(String systemName, int profiletype) throws DaoException{
		LLDP resultLLDP =null;
		for (Iterator iterator = getAllLLDPs().iterator(); iterator.hasNext();) {
			LLDP lldp = (LLDP) iterator.next();
			if((lldp.getType()==profiletype)){
				if(lldp.getSystemName().equals(systemName)){
				   resultLLDP = lldp;
				   break;
				}
			}
		}
		return resultLLDP;
	}

	public List<LLDP> getAllLLDPs() throws DaoException {

		List<LLDP> lldpList = null;
		try {
			// Any failure in building or querying the DAO is wrapped in a DaoException.
			lldpList = getDao().getAllConfigurations();
		} catch (Exception e) {
			throw new DaoException(e);
		}
		return lldpList;
	}

	public List<LLDP> getAllProfileConfigurations() throws DaoException {

		List<LLDP> lldpList = null;
		List<LLDP> lldpProfileList =new ArrayList();
		try {
			lldpList = getAllLLDPs();
			for (LLDP l : lldpList) {
				// Only type 2 entries are kept, so entries whose type is neither 1 nor 2 appear
				// neither here nor in getGlobalConfiguration.
				if(l.getType() == 2){
					lldpProfileList.add(l);
				}

			}
		} catch (Exception e) {
			throw new DaoException(e);
		}
		return lldpProfileList;
	}


	public LLDP getGlobalConfiguration() throws DaoException{

		List<LLDP> lldpList = getAllLLDPs();

		LLDP retVal = null;
		try{
			for(LLDP l : lldpList){

				// This returns the first type 1 entry in DAO order, or null if there is none.
				if(l.getType() == 1){
					retVal = l;
					break;
				}
			}

		}catch(Exception e){
			throw new DaoException(e);
		}

		return retVal;
	}


	/** The DAO of the session context and URL current at this call. */
	public LLDPDao getDao() {
		return LLDPDaoImpl.getLLDPDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()));
	}




}
