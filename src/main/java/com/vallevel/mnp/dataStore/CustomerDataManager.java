/*
 * Holds customers in memory, backed by a MemoryStoreWithFileBackup over "customerData", whose
 * entries map an id string to a name. loadDataFromStore builds id and name maps outside the lock,
 * then swaps both in under syncLockObj, so readers never see one map updated without the other.
 * The getters take the same lock and return null before the first load. updateCache and
 * mergeCustomers change the store first and then reload. init must precede every other call,
 * because memoryStore starts null.
 */
package com.vallevel.mnp.dataStore;

import com.vallevel.mnp.store.DataStore;
import com.vallevel.mnp.store.MemoryStoreWithFileBackup;
import com.vallevel.mnp.utils.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CustomerDataManager
{
	private static Object syncLockObj = new Object();

	private static final String customerIdNameMapFileName = "customerData";
	
	/**
	 * Keyed by Integer, so getCustomerForId needs Integer.valueOf("12") rather than the string
	 * "12".
	 */
	private static Map customerIdCustomerDataMap;

	/**
	 * Name lookups are exact HashMap matches, so "tatadocomo" does not find "TATADOCOMO".
	 */
	private static Map customerNameCustomerDataMap;
	
	private static DataStore memoryStore;
	
	private static Environment env;
	
	/**
	 * Only raised during loads, never lowered, so new ids keep increasing across reloads.
	 */
	private static Integer maxId = null;
	
	private static Logger log = Logger.getLogger(CustomerDataManager.class);

	public static void init(Environment env)
	{
		CustomerDataManager.env = env;
		memoryStore = new MemoryStoreWithFileBackup("", customerIdNameMapFileName);
		loadDataFromStore();

	}

	public static void loadDataFromStore()
	{
		Map customerIdNameMap = memoryStore.getAllDataAsMap();
		
		Map customerIdCustomerDataMapTemp = new HashMap();
		Map customerNameCustomerDataMapTemp = new HashMap();
		
		Iterator keyEnum = customerIdNameMap.keySet().iterator();
		while(keyEnum.hasNext()){
			String key =(String) keyEnum.next();
			// A non-numeric key throws here, before the swap, so the previous maps stay in use.
			Integer customerId= Integer.valueOf(key);
			if(maxId==null){
				maxId = customerId;
			}else if(maxId.intValue() < customerId.intValue()){
				maxId = customerId;
			}
			String customerName = (String)customerIdNameMap.get(key);
			// The constructor pads ids 1 to 9 for getStrCustomerId: 4 becomes "04" and 12 stays
			// "12".
			Customer customer = new Customer(customerId, customerName);
			customerIdCustomerDataMapTemp.put(customerId, customer);
			// If two ids share a name, the later one in HashMap iteration wins in the name map,
			// while the id map keeps both.
			customerNameCustomerDataMapTemp.put(customerName, customer);
		}

		synchronized (syncLockObj)
		{
			customerIdCustomerDataMap = customerIdCustomerDataMapTemp;
			customerNameCustomerDataMap = customerNameCustomerDataMapTemp;
			log.debug("customerIdCustomerDataMap="+customerIdCustomerDataMap.toString());
			log.debug("customerNameCustomerDataMap="+customerNameCustomerDataMap.toString());

		}
	}

	public static Customer getCustomerForId(Integer customerId)
	{
		Customer customer = null;
		synchronized (syncLockObj)
		{
			if(customerIdCustomerDataMap != null){
				customer = (Customer)customerIdCustomerDataMap.get(customerId);
			}
		}
	

		return customer;	
	}

	public static Customer getCustomerForName(String customerName)
	{
		Customer customer = null;
		synchronized (syncLockObj)
		{
			if(customerNameCustomerDataMap != null){
				customer = (Customer)customerNameCustomerDataMap.get(customerName);
			}
		}

		return customer;		
	}

	public static  boolean updateCache(Map newDataMap, boolean willMapChange)
	{
		// Reloading after the store update means lookups reflect the new data once this returns.
		boolean status = memoryStore.updateCache(newDataMap, willMapChange);
		loadDataFromStore();
		return status;
	}
	
	public static List getAllCustomerData() 
	{		
		List customerList = new ArrayList();
		synchronized (syncLockObj)
		{
			if(customerNameCustomerDataMap != null){
				// The list comes from the name map, so ids that share a name appear only once.
				Iterator customerIter =customerNameCustomerDataMap.values().iterator();
				while(customerIter.hasNext()){
					customerList.add(customerIter.next());
				}
			}
		}

		return customerList;
	}
	public static Map getCustomerNameCustomerDataMap(){
		synchronized(syncLockObj){
			// Hands back a copy, so callers cannot change the shared map.
			return new HashMap(customerNameCustomerDataMap);
		}
	}
	public static String getVersionForDataStore()
	{
		return memoryStore.getVersion();
	}
	/**
	 * Only the keys of the given map are used. Names already present are skipped, and new ones get
	 * consecutive ids after maxId: maxId 30 and one new name gives 31, and a store that was empty
	 * at init starts at 1. Merges run one at a time, so two never take the same id. Returns false
	 * without touching the store when nothing is new.
	 */
	public static synchronized boolean mergeCustomers(  Map customers){
		Iterator customerNames = customers.keySet().iterator();
		Map custIdVsCustName = null;
		while(customerNames.hasNext()){
			String customerName = (String)customerNames.next();
			// Existing names are checked against the current name map. Names in the argument
			// cannot repeat, because they are map keys.
			if(customerNameCustomerDataMap.containsKey(customerName)){
				log.info("customer already exists:"+customerName);
				continue;
			}
			if(custIdVsCustName==null){
				custIdVsCustName = new HashMap();
			}
			maxId = new Integer( (maxId == null) ? 1 : maxId.intValue()+1);
			custIdVsCustName.put(String.valueOf(maxId),customerName);
		}
		if(custIdVsCustName==null){
			log.info("no customers added");
			return false;
		}
		// Only the new id-to-name entries are passed on, and the reload then adds them to both
		// in-memory maps.
		boolean status = memoryStore.mergeCache( custIdVsCustName);
		loadDataFromStore();
		return status;
	}
}
