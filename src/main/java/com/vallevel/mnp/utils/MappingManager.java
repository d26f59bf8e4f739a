/*
 * Keeps in-memory tables that map a circle, or a customer-and-circle pair, to a MapObj, and
 * resolves MSISDNs against them. A register method validates the caller's map, rekeys it by circle
 * id or CustomerCircle id, stores it under a fresh id from Utils.getUniqueId and returns that id.
 * Lookups need an id returned by a register call on the same instance; they ask mnpService for the
 * MSISDN's circle or customer circle and return a clone of the stored MapObj, or null when the id,
 * circle or entry is unknown. Batch variants return a map from each MSISDN to its clone or null.
 */
package com.vallevel.mnp.utils;

import com.vallevel.mnp.MnpService;
import com.vallevel.mnp.common.MNPexception;
import com.vallevel.mnp.dataStore.Circle;
import com.vallevel.mnp.dataStore.Customer;
import com.vallevel.mnp.dataStore.CustomerDataManager;
import com.vallevel.mnp.model.CustomerCircle;
import com.vallevel.mnp.model.CustomerMsisdnMapIdObj;
import com.vallevel.mnp.model.MapObj;
import com.vallevel.mnp.model.MsisdnMapIdObj;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MappingManager {
	
	/**
	 * Mapping id to a map of circle id string to MapObj; the shown code only adds entries and
	 * never removes them.
	 */
	private Map circleMappingStore = new HashMap();
	/**
	 * Mapping id to a map of CustomerCircle id to MapObj, filled by registerCustomerCircleMapping.
	 */
	private Map customerCircleMappingStore = new HashMap();
	private MnpService mnpService;
	
	public MappingManager(MnpService mnpService){
		this.mnpService = mnpService;
	}
	
	public MapObj getMapObjFromCircleMapping(String msisdn, String mappingId) throws MNPexception{
		//Returns null if nothing is available
		if(circleMappingStore.containsKey(mappingId)){
			Map circleMappingStoreData = (Map) circleMappingStore.get(mappingId);
			Circle circle = mnpService.getCircle(msisdn);
			// Both a resolvable circle and a stored entry for its id are needed; the caller gets
			// the result of clone, not the registered object itself.
			if(circle != null && circleMappingStoreData.containsKey(circle.getStrCircleId())){
				MapObj mapObj = (MapObj)circleMappingStoreData.get(circle.getStrCircleId());
				return (MapObj)mapObj.clone();
			}
		}
		// These prints run on every miss, including a known id whose circle has no entry.
		System.out.println("mappingId :" + mappingId);
		System.out.println(circleMappingStore);
		return null;
	}
	
	/**
	 * The whole batch is rejected on the first element that is not an MsisdnMapIdObj, so no
	 * partial result is returned. A repeated MSISDN overwrites its earlier result, so the last
	 * occurrence wins.
	 */
	public Map getMapObjFromCircleMapping(List msisdnMapIdObjList) throws MNPexception{
		if(msisdnMapIdObjList == null){
			throw new MNPexception("msisdnMapIdObjList passed in is null");
		}
		Iterator msisdnMapIdObjListIter = msisdnMapIdObjList.iterator();
		Map tempMap = new HashMap();
		while(msisdnMapIdObjListIter.hasNext()) {
		
			Object obj = msisdnMapIdObjListIter.next();
			if(!(obj instanceof MsisdnMapIdObj)){
				throw new MNPexception("Object in msisdnMapIdObjList is not of type MsisdnMapIdObj");
			}
			MsisdnMapIdObj msisdnMapIdObj = (MsisdnMapIdObj)obj;
			
			if(circleMappingStore.containsKey(msisdnMapIdObj.getMappingId())){
				Map circleMappingStoreData = (Map) circleMappingStore.get(msisdnMapIdObj.getMappingId());
				Circle circle = mnpService.getCircle(msisdnMapIdObj.getMsisdn());
				if(circle != null && circleMappingStoreData.containsKey(circle.getStrCircleId())){
					MapObj mapObj = (MapObj)circleMappingStoreData.get(circle.getStrCircleId());
					tempMap.put(msisdnMapIdObj.getMsisdn(), mapObj.clone());
					continue;
				}
			}
			// Reached only when some lookup step failed, so every MSISDN in the input gets a key,
			// with null meaning no mapping.
			tempMap.put(msisdnMapIdObj.getMsisdn(), null);
		}
		
		return tempMap;
	}
	
	public MapObj getMapObjFromCustomerCircleMapping(String msisdn, String mappingId) throws MNPexception{
		//Returns null if nothing is available
		if(customerCircleMappingStore.containsKey(mappingId)){
			Map customerCircleMappingStoreData = (Map) customerCircleMappingStore.get(mappingId);
			CustomerCircle custCircObj = mnpService.getCustomerCircle(msisdn);
			// The single lookup resolves the customer circle from the MSISDN alone, while the
			// batch version below builds it from the expected customer name and the MSISDN's
			// circle.
			if(custCircObj != null && customerCircleMappingStoreData.containsKey(custCircObj.getId())){
				return (MapObj)((MapObj)customerCircleMappingStoreData.get(custCircObj.getId())).clone();
			}
		}
		return null;
	}
	
	public Map getMapObjFromCustomerCircleMapping(List customerMsisdnMapIdObjList) throws MNPexception{
		if(customerMsisdnMapIdObjList == null){
			throw new MNPexception("customerMsisdnMapIdObjList passed in is null");
		}		
		Iterator keyIter = customerMsisdnMapIdObjList.iterator();
		Map tempMap = new HashMap();
		while(keyIter.hasNext()){
			Object obj = keyIter.next();
			if(!(obj instanceof CustomerMsisdnMapIdObj)){
				throw new MNPexception("Object in customerMsisdnMapIdObjList is not of type CustomerMsisdnMapIdObj");
			}
			CustomerMsisdnMapIdObj mapObj = (CustomerMsisdnMapIdObj)obj;
			
			if(customerCircleMappingStore.containsKey(mapObj.getMappingId())){
				Map customerCircleMappingStoreData = (Map) customerCircleMappingStore.get(mapObj.getMappingId());
				// An unknown customer name, or an MSISDN with no circle, gives null for that
				// MSISDN rather than an exception.
				Customer cust = CustomerDataManager.getCustomerForName(mapObj.getExpectedCustomerName());
				if(cust != null){
					Circle circle = mnpService.getCircle(mapObj.getMsisdn());
					if(circle != null){
						// The id built here must equal the id stored by
						// registerCustomerCircleMapping for the same customer and circle, or the
						// lookup misses.
						CustomerCircle custCircObj = new CustomerCircle(cust, circle);
						if(customerCircleMappingStoreData.containsKey(custCircObj.getId())){
							MapObj tempObj = (MapObj)customerCircleMappingStoreData.get(custCircObj.getId());
							tempMap.put(mapObj.getMsisdn(), tempObj.clone());
							continue;
						}						
					}
				}
			}
			tempMap.put(mapObj.getMsisdn(), null);
		}	
		return tempMap;
	}
	
	public String registerCircleMapping(Map circleIdMappingObjMap) throws MNPexception{
		if(circleIdMappingObjMap == null){
			throw new MNPexception("InvalidDataException passed in is null");
		}
		Iterator circleIdIter = circleIdMappingObjMap.keySet().iterator();
		// Entries are rekeyed by circle id string, so two Circle keys with the same id collapse
		// into one entry, and whichever is iterated last wins.
		Map circleMapping = new HashMap();
		while(circleIdIter.hasNext()) {
			Object keyObj = circleIdIter.next();
			if(!(keyObj instanceof Circle)){
				throw new MNPexception("Key in circleIdMappingObjMap is not an instance of Circle");
			}
			Circle circle = (Circle) keyObj;
			Object valObj = circleIdMappingObjMap.get(keyObj);
			if(!(valObj instanceof MapObj)){
				throw new MNPexception("Value in circleIdMappingObjMap for key "+circle.getCircleName()+" is not an instance of MapObj");
			}
			MapObj obj = (MapObj)valObj;
			circleMapping.put(circle.getStrCircleId(), obj);
		}
		// Each registration creates a new id, so registering the same map twice stores two
		// entries; the caller's MapObj objects are stored as given, without cloning.
		String mappingId = Utils.getUniqueId();
		circleMappingStore.put(mappingId, circleMapping);
		return mappingId;
	}
	
	public String registerCustomerCircleMapping(Map customerCircleIdMappingObjMap) throws MNPexception{
		if(customerCircleIdMappingObjMap == null){
			throw new MNPexception("customerCircleIdMappingObjMap passed in is null");
		}
		Iterator customerCircleIdIter = customerCircleIdMappingObjMap.keySet().iterator();
		Map customerCircleMapping = new HashMap();
		while(customerCircleIdIter.hasNext()) {
			Object keyObj = customerCircleIdIter.next();
			if(!(keyObj instanceof CustomerCircle)){
				throw new MNPexception("Key in customerCircleIdMappingObjMap is not an instance of CustomerCircle");
			}
			CustomerCircle custCircle = (CustomerCircle) keyObj;
			Object valObj = customerCircleIdMappingObjMap.get(keyObj);
			if(!(valObj instanceof MapObj)){
				throw new MNPexception("Value in circleIdMappingObjMap for key CustomerCircle with Customer="+custCircle.getCustomer().getCustomerName()+" and Circle="+custCircle.getCircle().getCircleName()+" is not an instance of MapObj");
			}
			MapObj obj = (MapObj)valObj;
			customerCircleMapping.put(custCircle.getId(), obj);
		}
		String mappingId = Utils.getUniqueId();
		customerCircleMappingStore.put(mappingId, customerCircleMapping);
		return mappingId;
	}
}
