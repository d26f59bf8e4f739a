/*
 * Maps number prefixes to CustomerCircle objects and groups the prefixes by circle id. Both maps
 * are built from a file-backed store under the environment's data store path. init opens the
 * store, builds the maps, and then starts a PrefixCacheRefreshManager with the environment's
 * prefix dump setting. Each build looks up every stored customer-circle id through
 * CircleDataManager and CustomerDataManager, so the result depends on those managers' data at that
 * moment. Updates and merges write to the store and then rebuild, and readers take their copies
 * under a shared lock.
 */
package com.vallevel.mnp.dataStore;

import com.vallevel.mnp.common.Constants;
import com.vallevel.mnp.dataStore.cacheRefresh.PrefixCacheRefreshManager;
import com.vallevel.mnp.model.CustomerCircle;
import com.vallevel.mnp.store.DataStore;
import com.vallevel.mnp.store.MemoryStoreWithFileBackup;
import com.vallevel.mnp.utils.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrefixDataManager {
	 /**
	  * Guards the paired swap of both map references and every read of them.
	  */
	 private static Object syncLockObj = new Object();
	 private static Map prefixCustomerCircleDataMap;
	 private static Map circleIdPrefixMap;
	 private static DataStore memoryStore;
	 private static Environment env;
	 
	 
	 public static void init(Environment env) {
		 PrefixDataManager.env = env;
		 memoryStore = new MemoryStoreWithFileBackup(PrefixDataManager.env.getDatStorePath(), Constants.prefixDataFileName);
		 loadDataFromStore();
		 PrefixCacheRefreshManager cacheManager = new PrefixCacheRefreshManager(env,env.getPrefixDump());
		 cacheManager.start();
	 }
	 
	 public static String getVersionForDataStore() {
		 return memoryStore.getVersion();
	 }
	 
	 /**
	  * Loads run one at a time, so the one that reads the store last also swaps its maps in last.
	  */
	 public static synchronized void loadDataFromStore() {
		 Map storeDataMap = memoryStore.getAllDataAsMap();
		 Map prefixDataMapTemp = new HashMap();
		 Map circleIdPrefixMapTemp = new HashMap();
		 String prefix = null;
		 String customerCircleId = null;
		 
		 for(Iterator keyEnum = storeDataMap.keySet().iterator(); keyEnum.hasNext();) {
			 prefix = (String) keyEnum.next();
			 customerCircleId = (String)storeDataMap.get(prefix);
			 // The stored value is split into a circle id and a customer id; either one being
			 // non-numeric makes Integer.valueOf throw, which aborts the whole rebuild and keeps
			 // the old maps.
			 String circleId = CustomerCircle.getCircleId(customerCircleId);
			 Circle circle = CircleDataManager.getCircleForId(Integer.valueOf(circleId));
			 Customer customer = CustomerDataManager.getCustomerForId(Integer.valueOf(CustomerCircle.getCustomerId(customerCircleId)));
			 CustomerCircle customerCircle = new CustomerCircle(customer, circle);
			 prefixDataMapTemp.put(prefix, customerCircle);
			 
			 // Groups prefixes under their circle id as a String key. Example: prefixes "98" and
			 // "99" both in circle "5" give {"5":["98","99"]}.
			 if (circleIdPrefixMapTemp.containsKey(circleId)) {
				 ((List)circleIdPrefixMapTemp.get(circleId)).add(prefix);
			 } else {
				 List tempList = new ArrayList();
				 tempList.add(prefix);
				 circleIdPrefixMapTemp.put(circleId, tempList);
			 }
		 }
		 
		 synchronized (syncLockObj) {
			 prefixCustomerCircleDataMap = prefixDataMapTemp;
			 circleIdPrefixMap = circleIdPrefixMapTemp;
		 }
	 }
	 
	 public static List getPrefixesForCircle(String circleId) {
		 // Returns a new list filled under the lock, so callers can change it freely. The list is
		 // empty for an unknown circle or before init.
		 List prefixList = new ArrayList<Object>();
		 synchronized (syncLockObj) {
			 if (circleIdPrefixMap != null && circleIdPrefixMap.containsKey(circleId)) {
				 for (Iterator prefixIter = ((List)circleIdPrefixMap.get(circleId)).iterator(); prefixIter.hasNext(); ) {
					 prefixList.add(prefixIter.next());
				 }
			 }
		 }
		 return prefixList;
	 }
	 
	 public static CustomerCircle getCustomerCircle(String prefix) {
		 CustomerCircle customerCircle = null;
		 synchronized (syncLockObj) {
			 // Null before init has built the map or when the prefix is unknown.
			 if (prefixCustomerCircleDataMap != null && prefixCustomerCircleDataMap.containsKey(prefix)) {
				 customerCircle = (CustomerCircle)prefixCustomerCircleDataMap.get(prefix);
			 }
		 }
		 return customerCircle;
	 }
	 
	 public static boolean updateCache(Map newDataMap, boolean willMapChange) {
		 boolean status;
		 // The store's status is returned, but the maps are rebuilt whatever that status is.
		 status = memoryStore.updateCache(newDataMap, willMapChange);
		 loadDataFromStore();
		 return status;
	 }
	 
	 public static Map getPrefixCustomerCircleDataMap() {
		    Map map;
		    synchronized (syncLockObj) {
		      // Copies under the lock so the caller gets a snapshot; before init the map is null
		      // and the HashMap constructor throws NullPointerException.
		      map = new HashMap(prefixCustomerCircleDataMap);
		    }
		    return map;
	 }
	 
	 public static boolean mergePrefixes(Map prefixesCustCircleId){
		 boolean status;
		 // Merges into the stored data, then rebuilds both maps from the whole store.
		 status = memoryStore.mergeCache(prefixesCustCircleId);
		 loadDataFromStore();
		 return status;
	 }
}
