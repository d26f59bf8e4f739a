package com.vallevel.mnp;

import com.vallevel.mnp.common.MNPexception;
import com.vallevel.mnp.dataStore.Circle;
import com.vallevel.mnp.model.CustomerCircle;
import com.vallevel.mnp.utils.Environment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This is the base class of the MNP service implementation of external source.
 * All of the implementation of the MNP apis that require external sources need to implement this to get the implementation working.
 * </p>
 *
 */
public abstract class MnpServiceBaseWithExternalSource extends MnpServiceBase
{
	/**
	 * Redeclared abstract. Each concrete service must still set up its data sources here before
	 * any lookup.
	 */
	public abstract void init(Environment environment) throws MNPexception;
	
	/**
	 * Get the Circle to which the given MSISDN belongs. This computation is done with external circle (e.g nDDB) querying if needed.
	 * @param msisdn
	 * 		The MSISDN belonging to which the Circle info required.
	 * @return An Circle object containing the Circle info about the given circle.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */
	public Circle getCircleFromExternalSource(String msisdn) throws MNPexception
	{
		// The circle is taken from the external CustomerCircle. A null result stays null.
		CustomerCircle cc = getCustomerCircleFromExternalSource(msisdn);
		if (cc != null) return(cc.getCircle());
		else return(null);
	}
	
	public Map getCircleFromExternalSource(List msisdnList) throws MNPexception
	{
		// Same rules as the local batch forms. Null list throws, non-String elements map to null,
		// duplicates collapse, and the first exception aborts the batch.
		Map msisdnCircleMap = new HashMap();
		if (msisdnList == null) throw new MNPexception("msisdnList passed in is null");
		Iterator msisdnIter = msisdnList.iterator();
		while(msisdnIter.hasNext())
		{
			Object obj = msisdnIter.next();
			if (obj instanceof String)
			{
				String msisdn = (String)obj;
				msisdnCircleMap.put(msisdn, getCircleFromExternalSource(msisdn));
			}
			else msisdnCircleMap.put(obj, null);
		}
		return(msisdnCircleMap);
	}
	
	/**
	 * expectedCustomerName is ignored at this level. Subclasses that need it must override.
	 */
	public Circle getCircleFromExternalSource(String expectedCustomerName, String msisdn) throws MNPexception
	{
		return(getCircleFromExternalSource(msisdn));
	}

	public Map getCircleFromExternalSource(String expectedCustomerName, List msisdnList) throws MNPexception
	{
		return(getCircleFromExternalSource(msisdnList));
	}
	
	/**
	 * Get the Circle to which the given MSISDN belongs along with the customer info. This computation is done on external source (e.g nDDB)
	 * @param msisdn
	 * 			The MSISDN belonging to which the Circle info required.
	 * @return A CustomerCircle object which contains the circle info of the msisdn along with the customer info.
	 * @throws MNPexception
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */
	public abstract CustomerCircle getCustomerCircleFromExternalSource(String msisdn) throws MNPexception;

	/** 
	 * Get the customer and circle info of the list of MSISDNs passed in the parameter. This computation is done on external source (e.g nDDB) querying if needed.
	 * @param msisdnList
	 * 			This is a List of msisdns belonging to which the Circle is required.
	 * @return
	 * 		A Map containing the msisdn (String) vs CustomerCircle object.
	 * @throws MNPexception 
	 * 			An exception is thrown whenever an internal error happens with the MNP service
	 */	
	public Map getCustomerCircleFromExternalSource(List msisdnList) throws MNPexception
	{
		// Per-msisdn loop over the abstract single lookup. Subclasses may override it with a true
		// bulk query.
		Map msisdnCustomerCircleMap = new HashMap();
		if (msisdnList == null) throw new MNPexception("msisdnList passed in is null");
		Iterator msisdnIter = msisdnList.iterator();
		while(msisdnIter.hasNext())
		{
			Object obj = msisdnIter.next();
			if (obj instanceof String)
			{
				String msisdn = (String)obj;
				msisdnCustomerCircleMap.put(msisdn, getCustomerCircleFromExternalSource(msisdn));
			}
			else msisdnCustomerCircleMap.put(obj, null);
		}
		return(msisdnCustomerCircleMap);
	}
}
