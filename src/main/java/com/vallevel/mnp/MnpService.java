package com.vallevel.mnp;

import com.vallevel.mnp.common.MNPexception;
import com.vallevel.mnp.dataStore.Circle;
import com.vallevel.mnp.model.CustomerCircle;
import com.vallevel.mnp.model.MapObj;

import java.util.List;
import java.util.Map;

/**
 * <P>
 * This is the MNP service interface. All of the MNP exposed methods are declared here. Any MNP implementation needs
 * to necessarily implement this interface.
 * 
 *
 */
public interface MnpService
{
	/**
	 * Values for the action argument of addLrnToFile. The interface only declares them; nothing
	 * here checks that an action passed in is one of them.
	 */
	public static final int ACTION_ADD_COLUMN = 1;
	/**
	 * Action value 2. How each value is applied to the file is left to the implementation of
	 * addLrnToFile.
	 */
	public static final int ACTION_PREPEND_TO_COLUMN = 2;
	/**
	 * Action value 3. Compare actions by these constants rather than by literal numbers, so that
	 * callers and implementations stay aligned.
	 */
	public static final int ACTION_APPEND_TO_COLUMN = 3;
	public static final int ACTION_REPLACE_COLUMN = 4;
	
	/*Customer APIs*/
	
	/**
	 * This method is used to obtain all of the customers available in the MNP service.
	 * @return A List containing all of the customer objects.
	 * @throws MNPexception An exception is thrown whenever an internal error happens with the MNP service
	 */
	public List getAllCustomerDetails() throws MNPexception;

	/*Circle APIs*/

	/**
	 * This method is used to obtain all of the Circles
	 * @return A List containing all the Circle objects
	 * @throws MNPexception An exception is thrown whenever an internal error happens with the MNP service
	 */
	public List getAllCircleDetails() throws MNPexception;
	
	/*Default Circle APIs*/
	
	/**
	 * Get the Circle to which the given MSISDN belongs. This computation is done based on the MSISDNs within our dataStore.
	 * @param msisdn
	 * 				The MSISDN belonging to which the Circle info required
	 * @return An Circle object containing the Circle info about the given circle.
	 * @throws MNPexception 
	 * 				An exception is thrown whenever an internal error happens with the MNP service
	 */
	public Circle getCircle(String msisdn) throws MNPexception;

	/**
	 * Get the Circle to which the given MSISDN belongs along with the customer info. This computation is done based on the MSISDNs within our dataStore.
	 * @param msisdn
	 * 			The MSISDN belonging to which the Circle info required
	 * @return A CustomerCircle object which contains the circle info of the msisdn along with the customer info.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */
	public CustomerCircle getCustomerCircle(String msisdn) throws MNPexception;

	/**
	 * Get the circle of the MSISDNs set passed in.
	 * @param msisdnList
	 * 			This is a List of msisdns belonging to which the Circle is required.
	 * @return A Map containing the msisdn (String) vs Circle object.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */
	public Map getCircle(List msisdnList) throws MNPexception;

	/**
	 * Get the customer and circle info of the list of MSISDNs passed in the parameter.
	 * @param msisdnList
	 * 			This is a List of msisdns belonging to which the Circle is required.
	 * @return A Map containing the msisdn (String) vs CustomerCircle object.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */
	public Map getCustomerCircle(List msisdnList) throws MNPexception;

	/*OnDemand APIs*/
	
	/**
	 * Get the Circle to which the given MSISDN belongs. This computation is done with external circle (e.g nDDB) querying if needed.
	 * @param msisdn
	 * 		The MSISDN belonging to which the Circle info required.
	 * @return An Circle object containing the Circle info about the given circle.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */
	public Circle getCircleFromExternalSource(String msisdn) throws MNPexception;

	/**
	 * Get the Circle to which the given MSISDN belongs along with the customer info. This computation is done on external source (e.g nDDB)
	 * @param msisdn
	 * 			The MSISDN belonging to which the Circle info required.
	 * @return A CustomerCircle object which contains the circle info of the msisdn along with the customer info.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */
	public CustomerCircle getCustomerCircleFromExternalSource(String msisdn) throws MNPexception;

	/** 
	 * Get the Circle of the list of MSISDNs passed in the parameter. This computation is done on external source (e.g nDDB) querying if needed.
	 * @param msisdnList
	 * 			This is a List of msisdns belonging to which the Circle is required.
	 * @return
	 * 		A Map containing the msisdn (String) vs Circle object.
	 * @throws MNPexception 
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */
	public Map getCircleFromExternalSource(List msisdnList) throws MNPexception;

	/**
	 * Get the customer and circle info of the list of MSISDNs passed in the parameter. This computation is done on the external source (e.g nDDB)
	 * @param msisdnList
	 * 			This is a List of msisdns belonging to which the Circle is required.
	 * @return A Map containing the msisdn (String) vs CustomerCircle object.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service.
	 */
	public Map getCustomerCircleFromExternalSource(List msisdnList) throws MNPexception;

	/**
	 * Get the Circle to which the given MSISDN belongs. This computation is done on the external source (e.g nDDB) if the isOnlineDip flag is set to true.
	 * If this flag is false, then the look up is done locally.
	 * @param msisdn
	 * 			The MSISDN belonging to which the Circle info required.
	 * @param isOnlineDip
	 * 			Flag to indicate if computation should be done locally or externally.
	 * @return A Circle object which contains the circle info of the msisdn.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */
	public Circle getCircle(String msisdn, boolean isOnlineDip) throws MNPexception;

	/**
	 * Get the Circle of the list of MSISDNs passed in the parameter. This computation is done on external source (e.g nDDB) if the isOnlineDip flag is set to   true.
	 * If this flag is false, then the look up is done locally.
	 * @param msisdnList
	 * 			This is a List of msisdns belonging to which the Circle is required.
	 * @param isOnlineDip
	 * 			Flag to indicate if computation should be done locally or externally.
	 * @return  A Map containing the msisdn (String) vs Circle object.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */
	public Map getCircle(List msisdnList, boolean isOnlineDip) throws MNPexception;

	/**
	 * Get the customer and circle info of the list of MSISDNs passed in the parameter. This computation is done on external source (e.g nDDB) if the isOnlineDip flag is set to   true.
	 * If this flag is false, then the look up is done locally.
	 * @param msisdnList
	 * 			This is a List of msisdns belonging to which the Circle is required.
	 * @param isOnlineDip
	 * 			Flag to indicate if computation should be done locally or externally.
	 * @return A Map containing the msisdn (String) vs CustomerCircle object.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service.
	 */
	public Map getCustomerCircle(List msisdnList, boolean isOnlineDip) throws MNPexception;

	/**
	 * Add the lrn for the respective msisdn within the CSV file.
	 * @param inputFile 
	 * 			inputFile is the path of the file to modify.
	 * @param outputDir
	 * 			directory where to dump the modified File
	 * @param fieldSeperator
	 * 			Column Separator in the input file.
	 * @param msisdnColumnIndex
	 * 			column index of the msisdn. This index starts from 0. 
	 * @param action
	 * 			indicate how new column should be added.
	 * @param lrnColumnIndex
	 * 			column index of the new column.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service.
	 * @return
	 * 			the full path of the modified file.
	 */
	public String addLrnToFile(String inputFile, String outputDir, String fieldSeperator, int msisdnColumnIndex, int action, int lrnColumnIndex) throws MNPexception;
	
	/**
	 * Add the lrn for the respective msisdn within the CSV file.
	 * @param inputFile 
	 * 			inputFile is the path of the file to modify.
	 * @param outputDir
	 * 			directory where to dump the modified File
	 * @param fieldSeperator
	 * 			Column Separator in the input file.
	 * @param msisdnColumnIndex
	 * 			column index of the msisdn. This index starts from 0. 
	 * @param action
	 * 			indicate how new column should be added.
	 * @param lrnColumnIndex
	 * 			column index of the new column.
	 * @param isOnlineDip
	 * 			flag which indicates if external source should be used for the lrn look up. If false, local store is used.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service.
	 * @return
	 * 			the full path of the modified file.
	 */
	public String addLrnToFile(String inputFile, String outputDir, String fieldSeperator, int msisdnColumnIndex, int action, int lrnColumnIndex, boolean isOnlineDip) throws MNPexception;
	
	/**
	 * Update the circle Mapping related info. This is needed to be called when a new circle Mapping has to be configured for
	 * the first time.
	 * @param circleObjMappingObjMap
	 * 		Map containing the circle vs mapping Id for all of the MDNs that belong to this "new" circleMapping.
	 * @return
	 * 		the new mapping id generated for this circle mapping. This mapping id can be used later when querying for mapping.
	 * @throws MNPexception
	 * 		An exception is thrown whenever an internal error happens with the MNP service.
	 */
	public String registerCircleMapping(Map circleObjMappingObjMap) throws MNPexception;

	/**
	 * Get the mapped object for the given MDN and the mappingId for the mapping.
	 * @param msisdn
	 * 		msisdn whose mapping is required
	 * @param mappingId
	 * 		id of the mapping 
	 * @return
	 * 		the mapped Object for the msisdn and mapping
	 * @throws MNPexception
	 * 		An exception is thrown whenever an internal error happens with the MNP service.
	 */
	public MapObj getMapObjFromCircleMapping(String msisdn, String mappingId) throws MNPexception;
	
	/**
	 * Get the mapped objects for the given msisdns and mapping.
	 * @param msisdnMapIdObjList
	 * 		List of ConfigurationRequestObjects that need to be queried for.
	 * @return
	 * 		A map containing the msisdn vs corresponding mapped object list.
	 * @throws MNPexception
	 * 		An exception is thrown whenever an internal error happens with the MNP service.. 
	 */
	public Map getMapObjFromCircleMapping(List msisdnMapIdObjList) throws MNPexception;
}
