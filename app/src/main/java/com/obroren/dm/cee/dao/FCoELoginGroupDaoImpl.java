/*
 * Translates FCoE login groups and their members between domain objects and DTOs of the group and
 * member classes named below, and drives the generic DAO to read, create, rename and delete them.
 * Every method gets a fresh DAO from DaoFactory using the session, data source and response filter
 * captured at construction, so instances hold no other state. Write methods pass the transaction
 * id reported by the shared CEEController, so their work joins that transaction. Login names go
 * through validateStar before becoming a LoginName key, which drops a trailing '*' marker.
 * removeDomainObject is the one method that builds that key from the name as given.
 */
package com.obroren.dm.cee.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.NameString;
import com.obroren.da.OpCode;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.cee.FCoELoginFactory;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * FCoE Implementation of FCoELoginGroupDao. This class contains all FCoE
 * implementations and any inconsistency should be resolved in this class.
 * 
 */
public final class FCoELoginGroupDaoImpl implements FCoELoginGroupDao {

	/**
	 * Shared by all instances; only the fetch-all, delete, remove and create paths log before
	 * reporting a failure.
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(FCoELoginGroupDaoImpl.class);
	/**
	 * These three values are fixed after construction and are handed to DaoFactory on every call
	 * instead of a cached DAO.
	 */
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;
	/**
	 * DTO class names for a login group and for one member; the two member queries follow the
	 * "Members" or "ConflictMembers" association from the group class.
	 */
	private final static String OBROREN_FCOELOGINGROUP = "Obroren_FCOELoginGroup";
	private final static String OBROREN_FCOELOGINMEMBER = "Obroren_FCOELoginGrpMember";

	/**
	 * Private, so callers go through getFCoELoginDaoImpl, which supplies the default response
	 * filter.
	 */
	private FCoELoginGroupDaoImpl(SessionContext sessionContext,
			DataSource ds, ResponseFilter responseFilter) {

		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	/**
	 * Returns an instance bound to the given sessionContext and ds.
	 */
	public static FCoELoginGroupDaoImpl getFCoELoginDaoImpl(
			SessionContext sessionContext, DataSource ds) {

		// Each call builds a new DefaultResponseFilter and a new instance; nothing is shared
		// between callers.
		ResponseFilter responseFilter = new DefaultResponseFilter();
		return new FCoELoginGroupDaoImpl(sessionContext, ds,
				responseFilter);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obroren.dm.cee.dao.FCoELoginGroupDao#getAllFcoeLoginActiveMember
	 * (java
	 * .lang.String, java.lang.String)
	 */
	@Override
	public List<FCoELoginMember> getAllFcoeLoginActiveMember(String loginName,
			String source) throws DaoException {

		// Returned empty, not null, when the login name is empty or the query finds nothing.
		List<FCoELoginMember> listFcoeLoginActiveMember = new ArrayList<FCoELoginMember>();

		try {
			DAO dao = DaoFactory.getInstance().getDao(this.sessionContext,
					this.ds, this.responseFilter);
			Map<String, Property> map = new HashMap<String, Property>();
			// An empty name skips the query entirely; a null name throws NullPointerException
			// here, which the catch below wraps as DaoException.
			if (loginName.compareToIgnoreCase("") != 0) {
				// The guard above keeps empty input away from validateStar; for example "grp1*"
				// becomes "grp1" before NameString wraps it.
				loginName = validateStar(loginName);

				Property pLoginName = new Property(
						"LoginName",
						NameString.getObject(loginName));
				Property pSource = new Property(
						"Source", source);

				map.put(pLoginName.getName(), pLoginName);
				map.put(pSource.getName(), pSource);
				// The group DTO carries both LoginName and Source as the properties passed to the
				// association query.
				DTO dto = new DtoImpl(OBROREN_FCOELOGINGROUP, map);

				// Returns one DTO per associated member, and the loop turns each one into an
				// active-member object through the factory.
				Collection<DTO> fCoELoginGroups = dao
						.getAllAssociatedInstances(
								dto,
								"Members");

				for (DTO objReturned : fCoELoginGroups) {

					FCoELoginFactory factory = FCoELoginFactory.getInstance();

					FCoELoginMember obj = factory
							.createFcoeLoginActiveMember(objReturned);

					listFcoeLoginActiveMember.add(obj);
				}
			}
		} catch (Exception e) {
			// Every failure, including the DAO's own exceptions, reaches callers as this package's
			// DaoException.
			throw new DaoException(e);
		}

		return listFcoeLoginActiveMember;

	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obroren.dm.cee.dao.FCoELoginGroupDao#getAllFcoeLoginConflictMember
	 * (java
	 * .lang.String, java.lang.String)
	 */
	@Override
	public List<FCoELoginMember> getAllFcoeLoginConflictMember(String loginName,
			String source) throws DaoException {

		// Same flow as the active-member query, but it follows "ConflictMembers" and converts each
		// DTO with createFcoeLoginConflictMember.
		List<FCoELoginMember> listFcoeLoginConflictMember = new ArrayList<FCoELoginMember>();

		try {
			DAO dao = DaoFactory.getInstance().getDao(this.sessionContext,
					this.ds, this.responseFilter);
			Map<String, Property> map = new HashMap<String, Property>();
			if (loginName.compareToIgnoreCase("") != 0) {
				loginName = validateStar(loginName);

				Property pLoginName = new Property(
						"LoginName",
						NameString.getObject(loginName));
				Property pSource = new Property(
						"Source", source);

				map.put(pLoginName.getName(), pLoginName);
				map.put(pSource.getName(), pSource);
				DTO dto = new DtoImpl(OBROREN_FCOELOGINGROUP, map);

				Collection<DTO> fCoELoginGroups = dao
						.getAllAssociatedInstances(
								dto,
								"ConflictMembers");

				for (DTO objReturned : fCoELoginGroups) {

					FCoELoginFactory factory = FCoELoginFactory.getInstance();
					FCoELoginMember obj = factory
							.createFcoeLoginConflictMember(objReturned);

					listFcoeLoginConflictMember.add(obj);
				}
			}
		} catch (Exception e) {
			throw new DaoException(e);
		}

		return listFcoeLoginConflictMember;

	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.dm.cee.dao.FCoELoginGroupDao#getAllFcoeLogins()
	 */
	@Override
	public List<FCoELoginGroup> getAllFcoeLogins() throws DaoException {

		List<FCoELoginGroup> listFcoeLogin = new ArrayList<FCoELoginGroup>();

		try {

			DAO dao = DaoFactory.getInstance().getDao(this.sessionContext,
					this.ds, this.responseFilter);

			// Fetches every instance of the group class without a filter; each DTO becomes one
			// FCoELoginGroup through createFcoe.
			Collection<DTO> fCoELoginGroups = dao
					.getAllInstances(OBROREN_FCOELOGINGROUP);

			for (DTO objReturned : fCoELoginGroups) {

				FCoELoginFactory factory = FCoELoginFactory.getInstance();
				FCoELoginGroup obj = factory.createFcoe(objReturned);

				listFcoeLogin.add(obj);

			}

		} catch (Exception e) {
			logger.error("Error occurred while getting the all {0}", e,
					"FCoELogin");
			// Unlike the member queries, a failure here is logged and null is returned instead of
			// throwing, so callers must check for null.
			return null;
		}
		return listFcoeLogin;

	}

	/**
	 * Removes the member associations listed on fcoeLogin within the current CEE transaction; the
	 * group object itself is not deleted here.
	 */
	public void deleteDomainObjects(FCoELoginGroup fcoeLogin)
			throws DaoException {

		CEEController ceeController = CEEController.getCEEController();
		List<Property> properties = new ArrayList<Property>();
		HashMap<String, Property> fcoeFields = new HashMap<String, Property>();
		// The stripped name keys the group DTO, matching the key getGroupPropertyMap builds on
		// create.
		String loginName = validateStar(fcoeLogin.getLoginName());
		Property loginNameProp = new Property(
				"LoginName",
				NameString.getObject(loginName));
		fcoeFields.put(loginNameProp.getName(), loginNameProp);

		DtoImpl fcoeLogin2Del = new DtoImpl(
				OBROREN_FCOELOGINGROUP, fcoeFields);
		// All members go into one list, not split by type, slot and trunk index as
		// createDomainObject splits them.
		List<DTO> dtoList = getFCoELoginGroupMemberDTOList(fcoeLogin);

		try {

			DaoFactory.getInstance().getDao(this.sessionContext, this.ds,
					this.responseFilter).deleteAssociatedInstancesTransaction(
					ceeController.getTransactionId(), fcoeLogin2Del,
					"Members", dtoList);

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			throw new DaoException(e);
		}

	}

	@Override
	public void removeDomainObject(DomainObjectI domainObject)
			throws DaoException {
		CEEController ceeController = CEEController.getCEEController();
		FCoELoginGroup fcoeLogin = (FCoELoginGroup) domainObject;
		Collection<Property> propertyCollection = new ArrayList<Property>();

		// The login name is used as given, with no trailing '*' removed, and is the only property
		// on the DTO sent to deleteObjectTransaction.
		Property loginName = new Property("LoginName",
				NameString.getObject(fcoeLogin.getLoginName()));

		propertyCollection.add(loginName);
		Map<String, Property> propMap = Property
				.convertPropertyCollectionToMap(propertyCollection);

		DTO fcoeLoginDto = new DtoImpl(OBROREN_FCOELOGINGROUP,
				propMap);

		try {

			DaoFactory.getInstance()
					.getDao(this.sessionContext, this.ds, this.responseFilter)
					.deleteObjectTransaction(ceeController.getTransactionId(),
							fcoeLoginDto);

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			throw new DaoException(e);
		}
	}

	/**
	 * Renames the group from getLoginName to getRenameLoginName. Both names are stripped of a
	 * trailing '*' first: the old one keys the DTO and the new one goes in mdoNameMap under
	 * LoginName.
	 */
	public void renameDomainObject(DomainObjectI domainObject)
			throws DaoException {
		
			CEEController ceeController = CEEController.getCEEController();
			DaoImpl dao = (DaoImpl) DaoFactory.getInstance().getDao(this.sessionContext,
					this.ds, this.responseFilter);
			FCoELoginGroup fcoeLogin = (FCoELoginGroup) domainObject;
			Collection<Property> collection = new ArrayList<Property>();
			String loginName = validateStar(fcoeLogin.getLoginName());
			Property loginNameProp = new Property("LoginName", NameString.getObject(loginName));
			collection.add(loginNameProp);
			Map<String, Property> map = Property.convertPropertyCollectionToMap(collection);
			
			Map<String, String> mdoNameMap = new HashMap<String, String>();
			mdoNameMap.put("LoginName", validateStar(fcoeLogin.getRenameLoginName()));
			
			DTO fcoelogin = new DtoImpl(OBROREN_FCOELOGINGROUP, map);
			
			try {
				// Only the two DAO-layer exception types are caught and wrapped; runtime
				// exceptions propagate as they are.
				dao.renameObjectTransaction(ceeController.getTransactionId(), fcoelogin, mdoNameMap);
			} 	 catch (OperationException e) {
				throw new DaoException(e);
			} catch (com.obroren.da.DaoException e) {
				throw new DaoException(e);
			}
	}

	@Override
	public void createDomainObject(DomainObjectI domainObject)
			throws DaoException {

		CEEController ceeController = CEEController.getCEEController();
		FCoELoginGroup fcoeLogin = (FCoELoginGroup) domainObject;

		Map<String, Property> fcoeLoginMap = getGroupPropertyMap(fcoeLogin);
		DTO fcoeLoginDto = new DtoImpl(OBROREN_FCOELOGINGROUP,
				fcoeLoginMap);

		// Members are grouped before the DAO is fetched; see getFilteredMemberMap for how keys are
		// formed.
		Map<String, List<DTO>> mapDTOmember = getFilteredMemberMap(fcoeLogin);

		

		try {

			DAO dao = DaoFactory.getInstance().getDao(this.sessionContext,
					this.ds, this.responseFilter);

			// When AllowAll is false, members are written one key group at a time. When it is
			// true, only the group object is created and the member map goes unused.
			if (!fcoeLogin.getAllowAll()) {
				// A group marked with '*' is not yet on the switch: it is created before its members.
				if (fcoeLogin.getLoginName().endsWith("*"))
					dao.createObjectTransaction(ceeController.getTransactionId(), fcoeLoginDto);
				// Each key yields one createAssociatedInstancesTransaction call, and HashMap
				// iteration order decides which member group is sent first.
				Iterator<String> itr = mapDTOmember.keySet().iterator();

				while (itr.hasNext()) {

					String key = itr.next();
					List<DTO> listDTOmember = mapDTOmember.get(key);

					// The members to be added are divided into lists of DTO
					// based on type+slot+trunk index; each list is created in
					// its own call.
						dao.createAssociatedInstancesTransaction(
								ceeController.getTransactionId(), fcoeLoginDto,
								"Members", listDTOmember);
				}

			} else {

					// AllowAll groups are created with AllowAll "1" from getGroupPropertyMap and
					// no member associations.
					dao.createObjectTransaction(ceeController.getTransactionId(),
						fcoeLoginDto);
			}
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			throw new DaoException(e);
		}

	}

	/**
	 * Method to create Map based on 'Key' as portType+slot+trunk index and
	 * 'Value' as List of DTO containing related members
	 * 
	 * @param fcoeLogin
	 * @return Map
	 */
	private Map<String, List<DTO>> getFilteredMemberMap(FCoELoginGroup fcoeLogin) {

		// Example: two members of type "Te" in slot 1, trunk 2, and one in slot 3, trunk 0, give
		// keys "Te12" and "Te30", with lists of two DTOs and one DTO.
		Map<String, List<DTO>> listDTOmember = new HashMap<String, List<DTO>>();
		Iterator<FCoELoginMember> itr = fcoeLogin.getMember().iterator();

		while (itr.hasNext()) {
			FCoELoginMember member = itr.next();

			DTO memberDto = getFCoELoginMemberDTO(member);
			String key = generateKeyForMember(member);
			// The first member for a key creates its list; later members with the same key are
			// appended in iteration order.
			if (listDTOmember.get(key) == null) {
				List<DTO> lstDTO = new ArrayList<DTO>();
				lstDTO.add(memberDto);
				listDTOmember.put(key, lstDTO);
			} else {
				List<DTO> lstDTO = listDTOmember.get(key);
				lstDTO.add(memberDto);
			}
		}
		return listDTOmember;

	}

	/**
	 * Method to generate key based on port type + slot + trunk index
	 * 
	 * @param member
	 * @return String
	 */
	private String generateKeyForMember(FCoELoginMember member) {
		String key = null;
		// A null member yields a null key. The raw type is used, so a trailing '*' stays in the
		// key even though the DTO's Type property has it stripped.
		if (member != null) {
			key = member.getType() + member.getSlotNo()
					+ member.getTrunkIndex();
		}

		return key;

	}

	/**
	 * Method to construct DTO using FCoELoginMember
	 * 
	 * @param member
	 * @return DTO
	 */
	private DTO getFCoELoginMemberDTO(FCoELoginMember member) {
		DTO memberDto = null;

		// The member's WWN is wrapped in a ValueMap under "WWN" and stored as the Member property
		// of the DTO.
		ValueMap memberProp = new ValueMap("WWN", member.getWwn());
		Map<String, Property> propMap = getPropertyMap(member, memberProp);

		memberDto = new DtoImpl(OBROREN_FCOELOGINMEMBER, propMap);
		return memberDto;

	}

	/**
	 * Method to construct list of DTO using fcoeLogin
	 * 
	 * @param fcoeLogin
	 * @return list of DTO
	 */
	private List<DTO> getFCoELoginGroupMemberDTOList(FCoELoginGroup fcoeLogin) {

		// Builds one DTO per member in the group's iteration order, with no grouping.
		List<DTO> list = new ArrayList<DTO>();
		Iterator<FCoELoginMember> itr = fcoeLogin.getMember().iterator();

		while (itr.hasNext()) {
			FCoELoginMember member = itr.next();

			DTO memberDto = getFCoELoginMemberDTO(member);
			list.add(memberDto);

		}

		return list;

	}

	/**
	 * Method to construct Map from FCoELoginGroup parameter
	 * 
	 * @param fcoeLogin
	 * @return Map
	 */
	private Map getGroupPropertyMap(FCoELoginGroup fcoeLogin) {

		Collection<Property> propertyCollection = new ArrayList<Property>();
		String loginName = validateStar(fcoeLogin.getLoginName());
		Property loginNameProp = new Property(
				"LoginName",
				NameString.getObject(loginName));
		propertyCollection.add(loginNameProp);

		// SwitchWWN is sent only when set, so a group without one carries just LoginName, Source
		// and AllowAll.
		if (fcoeLogin.getSwitchWWN() != null) {
			Property switchwwn = new Property(
					"SwitchWWN",
					fcoeLogin.getSwitchWWN());
			propertyCollection.add(switchwwn);
		}
		// Source is always recorded as SAVED for groups built here.
		Property src = new Property("Source", "SAVED");
		propertyCollection.add(src);
		// AllowAll is stored as the string "1" or "0".
		Property allowAll = new Property("AllowAll",
				fcoeLogin.getAllowAll() ? "1" : "0");
		propertyCollection.add(allowAll);

		Map<String, Property> propMap = Property
				.convertPropertyCollectionToMap(propertyCollection);

		return propMap;

	}

	/**
	 * Method to remove wildcard from string
	 * 
	 * @param loginName
	 * @return String
	 */
	private String validateStar(String loginName) {
		char starArr[] = { '*' };

		// Only a trailing '*' triggers the change, because the comparison string is "*" (the
		// replace maps '*' to itself). Null is returned unchanged, and an empty string makes
		// substring(-1) throw StringIndexOutOfBoundsException.
		if (loginName != null
				&& loginName
						.substring(loginName.length() - 1)
						.compareToIgnoreCase(
								new String(starArr).replace('*', starArr[0])) == 0) {
			// Every '*' becomes a space and then the ends are trimmed. For example, "a*b*" becomes
			// "a b " and then "a b", so inner stars turn into spaces.
			loginName = new String(loginName).replace('*', ' ').trim();
		}
		return loginName;
	}

	/**
	 * Method to construct Map using memberProp,FCoELoginMember param
	 * 
	 * @param member
	 * @param memberProp
	 * @return Map
	 * */
	private Map getPropertyMap(FCoELoginMember member, ValueMap memberProp) {
		// Construction of Map using parameter
		Collection<Property> propertyCollection = new ArrayList<Property>();

		// Remove "*" from type(if any) before doing setting property for
		// securing
		// port_type from wrong port type
		String type = validateStar(member.getType());
		// Type is stripped of a trailing '*', while SlotNo and TrunkIndex are passed on exactly as
		// the member returns them.
		Property portType = new Property("Type", type);
		Property slot = new Property("SlotNo",
				member.getSlotNo());
		Property port = new Property("TrunkIndex",
				member.getTrunkIndex());
		Property memberWwn = new Property("Member", memberProp);

		propertyCollection.add(portType);
		propertyCollection.add(slot);
		propertyCollection.add(port);
		propertyCollection.add(memberWwn);

		Map<String, Property> propMap = Property
				.convertPropertyCollectionToMap(propertyCollection);
		return propMap;

	}

	/**
	 * Method to construct list of Operation to call multi CAll using
	 * FCoELoginGroup, fcoeLoginDto, fcoeLoginMemberDto, keyField,
	 * 
	 * @param fcoeLogin
	 * @param fcoeLoginDto
	 * @param fcoeLoginMemberDto
	 * @param keyField
	 * @param listMemberDto
	 * @return List of DaoRequest
	 */
	private List createMutliCode(FCoELoginGroup fcoeLogin, DTO fcoeLoginDto,
			DTO fcoeLoginMemberDto, String keyField, List<DTO> listMemberDto) {

		// Builds DaoRequest operations in order: CREATE_INSTANCE for the group first, then
		// CREATE_ASSOCIATED_INSTANCES carrying fcoeLoginMemberDto, keyField and listMemberDto.
		ArrayList list = new ArrayList();

		DaoRequest parentRequest = new DaoRequest(OpCode.CREATE_INSTANCE,
				new Object[] { fcoeLoginDto });

		list.add(parentRequest);

		// The association request is added only when the group has members, so an empty group
		// yields a one-request list.
		if (!fcoeLogin.getMember().isEmpty()) {

			DaoRequest secondRequest = new DaoRequest(
					OpCode.CREATE_ASSOCIATED_INSTANCES, new Object[] {
							fcoeLoginMemberDto, keyField, listMemberDto });

			list.add(secondRequest);
		}
		return list;
	}

}
