package com.vallevel.mnp;

import com.vallevel.mnp.common.MNPexception;
import com.vallevel.mnp.dataStore.Circle;
import com.vallevel.mnp.dataStore.CircleDataManager;
import com.vallevel.mnp.dataStore.CustomerDataManager;
import com.vallevel.mnp.model.CustomerCircle;
import com.vallevel.mnp.model.MapObj;
import com.vallevel.mnp.utils.Environment;
import com.vallevel.mnp.utils.MappingManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * <p>
 * This is the base class of the MNP service implementation. Here, all of the MNP service api implementation is written except for those of methods that require an
 * external source (such as nDDB). Any publisher wanting to use external source for mnp service has to ensure that the implementation class is extended from here. If the class
 * does not make use of the external source, then extend this class for service implementation.
 * </p>
 *
 */
public abstract class MnpServiceBase implements MnpService
{
	/**
	 * The mapping manager is used when mapping feature of MNP is used. This is an optional feature and hence will be initialized on need.
	 */
	private MappingManager mappingManager;
	/**
	 * Guards only the lazy creation of mappingManager, so that concurrent first callers build a
	 * single MappingManager. The calls on the manager itself run outside this lock.
	 */
	private Object lock = new Object();

	/**
	 * Callers hold lock while calling this. The manager receives this service, so it is built
	 * lazily and only once the service object exists.
	 */
	private void initMappingManager()
	{
		mappingManager = new MappingManager(this);
	}
	
	/**
	 * This method is to be implemented by the subclass for initializing itself with the proper initialization parameters. The parameters that are available in the
	 * initialization are available in the environment.
	 * @param environment is the environment object specifying the different configuration set by the vendor. 
	 * @throws MNPexception
	 */
	public abstract void init(Environment environment) throws MNPexception;

	/**
	 * This method is used to obtain all of the Circles
	 * @return A List containing all the Circle objects
	 * @throws MNPexception An exception is thrown whenever an internal error happens with the MNP service
	 */
	public List getAllCircleDetails() throws MNPexception {
		// Reads from the static CircleDataManager. This returns data only after a subclass init
		// has initialised that manager, as MnpServicePortInOutDumpImpl.init does.
		return CircleDataManager.getAllCircleData();
	}
	
	/**
	 * This method is used to obtain all of the customers available in the MNP service.
	 * @return A List containing all of the customer objects.
	 * @throws MNPexception An exception is thrown whenever an internal error happens with the MNP service
	 */
	public List getAllCustomerDetails() throws MNPexception {
		// Reads from the static CustomerDataManager. It relies on the same subclass init having
		// run first.
		return CustomerDataManager.getAllCustomerData();
	}

	/**
	 * Get the Circle to which the given MSISDN belongs. This computation is done based on the MSISDNs within our dataStore.
	 * @param msisdn
	 * 				The MSISDN belonging to which the Circle info required
	 * @return An Circle object containing the Circle info about the given circle.
	 * @throws MNPexception 
	 * 				An exception is thrown whenever an internal error happens with the MNP service
	 */
	public Circle getCircle(String msisdn) throws MNPexception {
		// This depends on getCustomerCircle(String), which always throws in this class. Local
		// lookup works only in subclasses that override it. A null CustomerCircle is returned as a
		// null Circle, not as an error.
		CustomerCircle cc = getCustomerCircle(msisdn);
		if (cc != null) return(cc.getCircle());
		else return(null);
	}
	
	/**
	 * This overloaded version of the above same api is implemented for reducing the API call's overhead (if required).
	 * This takes advantage of being able to fetch multiple objects in a single call.
	 */
	public Map getCircle(List msisdnList) throws MNPexception
	{
		// Batch form. A null list throws. Every element becomes a key: non-String elements,
		// including a null element, map to null. Duplicate msisdns collapse to one entry. An
		// exception from any single lookup aborts the whole batch and returns no partial map.
		Map msisdnCircleMap = new HashMap();
		if (msisdnList == null) throw new MNPexception("msisdnList passed in is null");
		Iterator msisdnIter = msisdnList.iterator();
		while(msisdnIter.hasNext())
		{
			Object obj = msisdnIter.next();
			if (obj instanceof String)
			{
				String msisdn = (String)obj;
				CustomerCircle cc = getCustomerCircle(msisdn);
				if (cc != null) msisdnCircleMap.put(msisdn, cc.getCircle());
				else msisdnCircleMap.put(msisdn, null);
			}
			else msisdnCircleMap.put(obj, null);
		}
		return(msisdnCircleMap);
	}
	
	/**
	 * Implemented by MnpServiceBaseWithExternalSource in terms of
	 * getCustomerCircleFromExternalSource.
	 */
	public abstract Circle getCircleFromExternalSource(String msisdn) throws MNPexception;

	public abstract Map getCircleFromExternalSource(List msisdnList) throws MNPexception;

	/**
	 * Get the Circle to which the given MSISDN belongs. This computation is done on the external source (e.g nDDB) if the isOnlineDip flag is set to true.If this flag is false, then the look up is done locally.
	 * @param msisdn
	 * 			The MSISDN belonging to which the Circle info required.
	 * @param isOnlineDip
	 * 			Flag to indicate if computation should be done locally or externally.
	 * @return A Circle object which contains the circle info of the msisdn.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */
	public Circle getCircle(String msisdn, boolean isOnlineDip) throws MNPexception
	{
		// The flag only chooses the source. Errors and null results pass through unchanged from
		// the chosen lookup.
		if (isOnlineDip) return(getCircleFromExternalSource(msisdn));
		return(getCircle(msisdn));
	}

	/**
	 * Get the Circle of the list of MSISDNs passed in the parameter. This computation is done on external source (e.g nDDB) if the isOnlineDip flag is set to true.If this flag is false, then the look up is done locally.
	 * @param msisdnList
	 * 			This is a List of msisdns belonging to which the Circle is required.
	 * @param isOnlineDip
	 * 			Flag to indicate if computation should be done locally or externally.
	 * @return  A Map containing the msisdn (String) vs Circle object.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */
	public Map getCircle(List msisdnList, boolean isOnlineDip) throws MNPexception
	{
		if (isOnlineDip) return(getCircleFromExternalSource(msisdnList));
		return(getCircle(msisdnList));
	}

	/**
	 * Variants that carry an expected customer name. The external-source base class ignores the
	 * name and delegates to the plain lookups.
	 */
	public abstract Circle getCircleFromExternalSource(String expectedCustomerName, String msisdn) throws MNPexception;
	public abstract Map getCircleFromExternalSource(String expectedCustomerName, List msisdnList) throws MNPexception;
	
	public Circle getCircle(String expectedCustomerName, String msisdn, boolean isOnlineDip) throws MNPexception
	{
		// Only the external path receives expectedCustomerName. The local path below drops it.
		if (isOnlineDip) return(getCircleFromExternalSource(expectedCustomerName, msisdn));
		return(getCircle(msisdn));
	}
	
	public Map getCircle(String expectedCustomerName, List msisdnList, boolean isOnlineDip) throws MNPexception
	{
		// The same split as the single-msisdn form: the name reaches only the external lookup.
		if (isOnlineDip) return(getCircleFromExternalSource(expectedCustomerName, msisdnList));
		return(getCircle(msisdnList));
	}

	/**
	 * This api is discontinued here and always throws an MNPexception; subclasses may provide a lookup.
	 * @param msisdn
	 * 				The MSISDN belonging to which the Circle info required
	 * @throws MNPexception 
	 * 				Always thrown by this implementation.
	 */
	public CustomerCircle getCustomerCircle(String msisdn) throws MNPexception {
		// Subclasses that support local lookup must override this. Every local getCircle and
		// getCustomerCircle path in this class ends here.
		throw(new MNPexception("Discontinued api. Please use getCustomerCircle(mdn,countryCode)"));
	}
	
	/**
	 * This overloaded version of the above same api is implemented for reducing the API call's overhead (if required).
	 * This takes advantage of being able to fetch multiple objects in a single call.
	 */
	public Map getCustomerCircle(List msisdnList) throws MNPexception
	{
		// Same contract as getCircle(List). Null list throws, non-String elements map to null, and
		// one failing lookup aborts the batch.
		Map msisdnCustomerCircleMap = new HashMap();
		if (msisdnList == null) throw new MNPexception("msisdnList passed in is null");
		Iterator msisdnIter = msisdnList.iterator();
		while(msisdnIter.hasNext())
		{
			Object obj = msisdnIter.next();
			if (obj instanceof String) 
			{
				String msisdn = (String)obj;
				// A null CustomerCircle is stored as a null value, so the map keeps a key for
				// every String input.
				msisdnCustomerCircleMap.put(msisdn, getCustomerCircle(msisdn));
			}
			else msisdnCustomerCircleMap.put(obj, null);
		}
		return(msisdnCustomerCircleMap);
	}
	
	public abstract CustomerCircle getCustomerCircleFromExternalSource(String msisdn) throws MNPexception;

	public abstract Map getCustomerCircleFromExternalSource(List msisdnList) throws MNPexception;
	
	/**
	 * Get the Circle and customer info of the list of MSISDNs passed in the parameter. This computation is done on external source (e.g nDDB) if the isOnlineDip flag is set to true.
	 * If this flag is false, then the look up is done locally.
	 * @param msisdn
	 * 			The MSISDN belonging to which the Circle info required.
	 * @param isOnlineDip
	 * 			Flag to indicate if computation should be done locally or externally.
	 * @return A CustomerCircle object which contains the circle info of the msisdn along with the customer info.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */
	public CustomerCircle getCustomerCircle(String msisdn, boolean isOnlineDip) throws MNPexception
	{
		// The flag only selects the source. Null results and exceptions pass through unchanged.
		if (isOnlineDip) return(getCustomerCircleFromExternalSource(msisdn));
		return(getCustomerCircle(msisdn));
	}

	/**
	 * Get the customer and circle info of the list of MSISDNs passed in the parameter. This computation is done on external source (e.g nDDB) if the isOnlineDip flag is set to true.
	 * If this flag is false, then the look up is done locally.
	 * @param msisdnList
	 * 			This is a List of msisdns belonging to which the Circle is required.
	 * @param isOnlineDip
	 * 			Flag to indicate if computation should be done locally or externally.
	 * @return A Map containing the msisdn (String) vs CustomerCircle object.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service.
	 */
	public Map getCustomerCircle(List msisdnList, boolean isOnlineDip) throws MNPexception
	{
		if (isOnlineDip) return(getCustomerCircleFromExternalSource(msisdnList));
		return(getCustomerCircle(msisdnList));
	}
	
	/**
	 * Add the lrn for the respective msisdn within the CSV file, using the local store for the lrn look up.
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
	public String addLrnToFile(String inputFile, String outputDir, String fieldSeperator, int msisdnColumnIndex, int action, int lrnColumnIndex) throws MNPexception
	{
		// Fixed to local lookup (false).
		return(addLrnToFile(inputFile, outputDir, fieldSeperator, msisdnColumnIndex, action, lrnColumnIndex, false));
	}

	/**
	 * Add the lrn for the respective msisdn within the CSV file. A number that resolves to nothing gets the lrn -1.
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
	 * 			An exception is thrown for an unknown action, or when a file can't be read or written.
	 * @return
	 * 			the full path of the modified file.
	 */
	public String addLrnToFile(String inputFile, String outputDir, String fieldSeperator, int msisdnColumnIndex, int action, int lrnColumnIndex, boolean isOnlineDip) throws MNPexception
	{
		// The 6-argument form also routes here.
		if (action != ACTION_ADD_COLUMN && action != ACTION_PREPEND_TO_COLUMN && action != ACTION_APPEND_TO_COLUMN && action != ACTION_REPLACE_COLUMN)
			throw(new MNPexception("Unknown action "+action));
		List lines = new ArrayList();
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(inputFile));
			try
			{
				String line;
				while ((line = reader.readLine()) != null)
				{
					List fields = new ArrayList(Arrays.asList(line.split(Pattern.quote(fieldSeperator), -1)));
					CustomerCircle cc = getCustomerCircle((String)fields.get(msisdnColumnIndex), isOnlineDip);
					// -1 is CustomerCircle's DEFAULT_LRN
					String lrn = String.valueOf((cc != null) ? cc.getLRN() : -1);
					if (action == ACTION_ADD_COLUMN) fields.add(lrnColumnIndex, lrn);
					else if (action == ACTION_PREPEND_TO_COLUMN) fields.set(lrnColumnIndex, lrn + fields.get(lrnColumnIndex));
					else if (action == ACTION_APPEND_TO_COLUMN) fields.set(lrnColumnIndex, fields.get(lrnColumnIndex) + lrn);
					else fields.set(lrnColumnIndex, lrn);
					lines.add(String.join(fieldSeperator, fields));
				}
			}
			finally
			{
				reader.close();
			}
		}
		catch (IOException e)
		{
			throw(new MNPexception("Input file "+inputFile+" can't be read: "+e.getMessage()));
		}
		File outputFile = new File(outputDir, new File(inputFile).getName());
		try
		{
			BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile));
			try
			{
				for (Iterator lineIter = lines.iterator(); lineIter.hasNext();)
				{
					writer.write((String)lineIter.next());
					writer.newLine();
				}
			}
			finally
			{
				writer.close();
			}
		}
		catch (IOException e)
		{
			throw(new MNPexception("Output file "+outputFile+" can't be written: "+e.getMessage()));
		}
		return(outputFile.getAbsolutePath());
	}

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
	public String registerCircleMapping(Map circleObjMappingObjMap) throws MNPexception
	{
		// The manager is created on first use of any mapping API, because the mapping feature is
		// optional.
		synchronized(lock)
		{
			if (mappingManager == null) initMappingManager();
		}
		// Runs outside lock. Concurrent calls reach the shared MappingManager at the same time.
		return(mappingManager.registerCircleMapping(circleObjMappingObjMap));
	}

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
	public MapObj getMapObjFromCircleMapping(String msisdn, String mappingId) throws MNPexception
	{
		synchronized(lock)
		{
			if (mappingManager == null) initMappingManager();
		}
		return(mappingManager.getMapObjFromCircleMapping(msisdn, mappingId));
	}
	
	/**
	 * Get the mapped objects for the given msisdns and mapping.
	 * @param msisdnMapIdObjList
	 * 		List of ConfigurationRequestObjects that need to be queried for.
	 * @return
	 * 		A map containing the msisdn vs corresponding mapped object list.
	 * @throws MNPexception
	 * 		An exception is thrown whenever an internal error happens with the MNP service.. 
	 */
	public Map getMapObjFromCircleMapping(List msisdnMapIdObjList) throws MNPexception
	{
		synchronized(lock)
		{
			if (mappingManager == null) initMappingManager();
		}
		return(mappingManager.getMapObjFromCircleMapping(msisdnMapIdObjList));
	}
}
