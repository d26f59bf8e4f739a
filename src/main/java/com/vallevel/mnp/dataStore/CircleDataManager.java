/*
 * Holds circles in memory, backed by a MemoryStoreWithFileBackup over "circleData", whose entries
 * map an id string to a name. loadDataFromStore builds id and name maps outside the lock, then
 * swaps both in under syncLockObj, so readers see a matching pair. The getters take the same lock
 * and return null until a load has happened. updateCache and mergeCircles write to the store first
 * and then reload. init must run before any other call, since memoryStore starts null.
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

public class CircleDataManager
{
	private static Object syncLockObj = new Object();

	private static final String circleIdNameMapFileName = "circleData";
	
	/**
	 * Keys are Integer, so callers must pass Integer.valueOf("15"), not the string "15".
	 */
	private static Map<Integer, Circle> circleIdCircleDataMap;
	
	private static Map circleNameCircleDataMap;

	private static DataStore memoryStore;
	
	private static Environment env;
	
	/**
	 * Only ever raised during loads, never lowered, so mergeCircles keeps counting past the
	 * highest id ever seen.
	 */
	private static Integer maxId = null;
	
	private static final Logger log = Logger.getLogger(CircleDataManager.class);

	public static void init(Environment env)
	{
		CircleDataManager.env = env;
		memoryStore = new MemoryStoreWithFileBackup("", circleIdNameMapFileName);
		loadDataFromStore();
	}

	public static void loadDataFromStore()
	{
		Map circleIdNameMap = memoryStore.getAllDataAsMap();
		
		Map<Integer, Circle> circleIdCircleDataMapTemp = new HashMap<Integer, Circle>();
		Map<String, Circle> circleNameCircleDataMapTemp = new HashMap<String, Circle>();
		
		Iterator<String> keyEnum = circleIdNameMap.keySet().iterator();
		while(keyEnum.hasNext()){
			String key = keyEnum.next();
			// A non-numeric key makes Integer.valueOf throw before the swap, so the old maps stay
			// in place.
			Integer circleId = Integer.valueOf(key);
			if(maxId==null){
				maxId = circleId;
			}else if(maxId.intValue() < circleId.intValue()){
				maxId = circleId;
			}
			String circleName =(String)circleIdNameMap.get(key);
			// Ids 1 to 9 are padded for getStrCircleId: 7 becomes "07" and 15 stays "15".
			Circle circle = new Circle(circleId, circleName);
			circleIdCircleDataMapTemp.put(circleId, circle);
			// If two ids share a name, the name map keeps whichever comes later in HashMap
			// iteration, while the id map keeps both.
			circleNameCircleDataMapTemp.put(circleName, circle);
		}
		
		synchronized (syncLockObj)
		{
			circleIdCircleDataMap = circleIdCircleDataMapTemp;
			circleNameCircleDataMap = circleNameCircleDataMapTemp;
		}
	}

	public static Circle getCircleForId(Integer circleId)
	{
		Circle circle = null;
		synchronized (syncLockObj)
		{
			if(circleIdCircleDataMap != null){
				circle = circleIdCircleDataMap.get(circleId);
			}
		}
		

		return  circle;
	}

	public static Circle getCircleForName(String circleName)
	{
		Circle circle = null;
		synchronized (syncLockObj)
		{
			if(circleNameCircleDataMap != null){
				circle = (Circle)circleNameCircleDataMap.get(circleName);
			}
		}
	
		return  circle;		
	}
	
	public static boolean updateCache(Map newDataMap, boolean willMapChange)
	{
		// Reloading right after the store write means lookups see the change once this returns.
		boolean status = memoryStore.updateCache(newDataMap, willMapChange);
		loadDataFromStore();
		return status;
	}
	
	public static List getAllCircleData() 
	{		
		List circleList = new ArrayList();
		synchronized (syncLockObj)
		{
			if(circleNameCircleDataMap != null){
				// The list is built from the name map, so ids that share a name appear only once.
				Iterator circleIter = circleNameCircleDataMap.values().iterator();
				while(circleIter.hasNext()){
					circleList.add(circleIter.next());
				}
			}
		}

		return circleList;
	}
	public static Map getCircleIdCircleDataMap(){
		synchronized(syncLockObj){
			// Returns a copy, so changes by callers do not reach the shared map.
			return new HashMap(circleIdCircleDataMap);
		}
	}
	public static String getVersionForDataStore()
	{
		return memoryStore.getVersion();
	}
	/**
	 * Only the keys of the given map are used. Names already present are skipped, and new ones get
	 * consecutive ids after maxId: maxId 22 and two new names give 23 and 24, and a store that was
	 * empty at init starts at 1. Merges run one at a time, so two never take the same id. Returns
	 * false without touching the store when nothing is new.
	 */
	public static synchronized boolean mergeCircles( Map circles){
		Iterator circleNames = circles.keySet().iterator();
		Map circleIdvsCircleName = null;
		while(circleNames.hasNext()){
			String circleName = (String)circleNames.next();
			// Existing names are checked against the current name map. Names in the argument
			// cannot repeat, because they are map keys.
			if(circleNameCircleDataMap.containsKey(circleName)){
				log.info("circle already present:"+circleName);
			continue;
			}
			if(circleIdvsCircleName==null){
				circleIdvsCircleName = new HashMap();
			}
			maxId = new Integer( (maxId == null) ? 1 : maxId.intValue()+1);
			circleIdvsCircleName.put(String.valueOf(maxId),circleName);
		}
		if(circleIdvsCircleName==null){
			log.info("no circles added");
			return false;
		}
		boolean status = memoryStore.mergeCache( circleIdvsCircleName);
		loadDataFromStore();
		return status;
	}
}
