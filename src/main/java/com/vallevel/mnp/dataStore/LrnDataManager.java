/*
 * Keeps a two-way in-memory index between LRN values and customer circle ids. The index is built
 * from a file-backed store named "lrnStore". init saves the environment, opens the store and
 * builds both maps. Each update or merge writes to the store first and then rebuilds both maps.
 * Lookups and the map swap share one lock, so a reader always sees the two maps from the same
 * rebuild.
 */
package com.vallevel.mnp.dataStore;

import com.vallevel.mnp.store.DataStore;
import com.vallevel.mnp.store.MemoryStoreWithFileBackup;
import com.vallevel.mnp.utils.Environment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LrnDataManager {
	
	 /**
	  * Guards the paired swap of both map references and every lookup against them.
	  */
	 private static Object syncLockObj = new Object();
	
	private static final String lrnDataFileName = "lrnStore";
        /* lrn map where lrn is the key and customer circle id is the value */
	private static Map lrnCustomerCircleIdMap;
        /* customer circle id map to lrn where customer circle id is the key and lrn is the value */
	private static Map customerCircleIdLrnMap;
	private static DataStore memoryStore;
	private static Environment env; 
	
	public static void init(Environment env){
		LrnDataManager.env = env;
		memoryStore = new MemoryStoreWithFileBackup("", lrnDataFileName);
		loadDataFromStore();
	}
	
	public static String getVersionForDataStore(){
		return memoryStore.getVersion();
	}
	
	/**
	 * Builds fresh maps outside the lock and then swaps both references together, so lookups never
	 * see a half-built map. Keys and values are cast to String, so any other type throws
	 * ClassCastException. Two LRNs with the same circle id stay separate in the forward map, but
	 * the reverse map keeps only the LRN visited last: {"L1":"C1","L2":"C1"} gives C1 mapped to
	 * one of them.
	 */
	public static void loadDataFromStore(){
		Map storeDataMap = memoryStore.getAllDataAsMap();
		Map customerCircleIdLrnMapTemp = new HashMap();
		Map lrnDataMapTemp = new HashMap();
		String lrn=null;
		String customerCircleId=null;
		for (Iterator keyEnum = storeDataMap.keySet().iterator(); keyEnum
				.hasNext();) {
			lrn = (String) keyEnum.next();
			customerCircleId = (String) storeDataMap.get(lrn);
			customerCircleIdLrnMapTemp.put(customerCircleId, lrn);
			lrnDataMapTemp.put(lrn, customerCircleId);
		}
		synchronized (syncLockObj) {
			lrnCustomerCircleIdMap = lrnDataMapTemp;
			customerCircleIdLrnMap = customerCircleIdLrnMapTemp;
		}
	}
	
	/**
	 * Returns null before init has built the maps or when the circle id is unknown.
	 */
	public static String getLrn(String customerCircleId){
		String lrn=null;
		synchronized(syncLockObj){
		if ((customerCircleIdLrnMap != null)&& (customerCircleIdLrnMap.containsKey(customerCircleId)))
			lrn = (String) customerCircleIdLrnMap.get(customerCircleId);
		}
		return lrn;
	}
	
	public static String getCustomerCircle(String lrn){
		String customerCircleId = null;
		synchronized(syncLockObj){
		if ((lrnCustomerCircleIdMap != null)&& (lrnCustomerCircleIdMap.containsKey(lrn)))
			customerCircleId = (String) lrnCustomerCircleIdMap.get(lrn);
		}
		return customerCircleId;
	}
	
	/**
	 * The store's status is returned, but the maps are rebuilt whatever that status is.
	 */
	public static boolean updateCache(Map newDataMap, boolean willMapChange){
		boolean status;
		status = memoryStore.updateCache(newDataMap, willMapChange);
		//load the DS into the MAP 
		loadDataFromStore();
		return status;
	}
	public static boolean mergeLrn(Map lrnCustCircleId) {
		boolean status;
		status = memoryStore.mergeCache(lrnCustCircleId);
		// load the DS into the MAP
		loadDataFromStore();
		return status;
	}
	
}
