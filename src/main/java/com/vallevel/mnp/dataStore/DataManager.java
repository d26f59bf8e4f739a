/*
 * Keeps a static flag, set by init, that gates updates and merges of circle and customer data;
 * these calls are passed on to CircleDataManager and CustomerDataManager. Until init has run, each
 * update or merge call logs a warning and returns false without touching either store. putCircles
 * and putCustomers turn a store into text lines on an output stream. They write only when the
 * store's version is newer than the caller's transaction id.
 */
package com.vallevel.mnp.dataStore;

import com.vallevel.mnp.common.Constants;
import com.vallevel.mnp.utils.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class DataManager {
	/**
	 * Set only after both sub-managers have finished init, so a failure in either one leaves it
	 * false.
	 */
	public static boolean initiated = false;
	
	 private static Logger log = Logger.getLogger(DataManager.class);
	
	public static void init(Environment env){
		CircleDataManager.init(env);
		CustomerDataManager.init(env);
		initiated = true;
	}
	
	public static boolean updateAllCircles(Map newDataMap){
		if(initiated){
			// The result is whatever the circle store reports for the update; false also means
			// "not initiated".
			return CircleDataManager.updateCache(newDataMap, false);
		}else{
			log.warn("init() has not been called or is not initiated");
		}
		return false;
	}
	
	public static boolean updateAllCustomers(Map newDataMap){
		if(initiated){
			return CustomerDataManager.updateCache(newDataMap, false);
		}else{
			log.warn("init() has not been called or is not initiated");
		}
		return false;
	}
	
	public boolean updateMSISDN(Map newDataMap){
		return false;
	}
	
	public InputStream readCircles(){
		return null;
	}
	
	public InputStream readCustomers(){
		return null;
	}
	
	public InputStream readMsisdn(){
		return null;
	}
	
	/* writes the circle data as "key,value" lines, headed by the store version, when newer than transId */
	public static void putCircles(int transId, OutputStream os)
			throws IOException {
		// The store version string is parsed as an int, so a non-numeric version throws
		// NumberFormatException out of this method. Example: version "5" with transId 3 writes the
		// data; transId 5 or 7 writes nothing and leaves the stream untouched.
		int currentVersion = Integer.valueOf(CircleDataManager
				.getVersionForDataStore()).intValue();
		if (currentVersion > transId) {
			Map circleMap = CircleDataManager.getCircleIdCircleDataMap();
			// The header line comes first: versionKey, DELIMITER, then the version, ended by the
			// platform line separator. getBytes uses the platform default charset.
			os
					.write((Constants.versionKey + Constants.DELIMITER
							+ CircleDataManager.getVersionForDataStore() + System
							.getProperty("line.separator")).getBytes());
			Set entries = circleMap.keySet();
			Iterator keys = entries.iterator();
			Object key;

			while (keys.hasNext()) {
				// Keys are the Integer circle ids, each written as an "id,circle" line.
				key = keys.next();
				os.write((key + Constants.DELIMITER + circleMap.get(key) + System
						.getProperty("line.separator")).getBytes());
			}
		}
	}


	/* writes the customer data as "key,value" lines, headed by the store version, when newer than transId */
	public static void putCustomers(int transId, OutputStream os)
			throws IOException {
		// Same rule as putCircles: the version must parse as an int, and data is written only when
		// it exceeds transId.
		int currentVersion = Integer.valueOf(CustomerDataManager
				.getVersionForDataStore()).intValue();
		if (currentVersion > transId) {
			Map customerMap = CustomerDataManager.getCustomerNameCustomerDataMap();
			os
					.write((Constants.versionKey + Constants.DELIMITER
							+ CustomerDataManager.getVersionForDataStore() + System
							.getProperty("line.separator")).getBytes());
			Set entries = customerMap.keySet();
			Iterator keys = entries.iterator();
			String key;

			while (keys.hasNext()) {
				// Customer keys are cast to String, so a non-String key throws ClassCastException
				// partway through the output.
				key = (String) keys.next();
				os.write((key + Constants.DELIMITER + customerMap.get(key) + System
						.getProperty("line.separator")).getBytes());
			}
		}
	}
	
	
	public static boolean mergeCustomers(Map newDataMap){
		if(initiated){
			// Returns false both when the merge reports failure and when init has not run.
			return CustomerDataManager.mergeCustomers(newDataMap);
		}else{
			log.warn("init() has not been called or is not initiated");
		}
		return false;
	}
	
	public static boolean mergeCircles(Map circles) {
		if (initiated) {
			return CircleDataManager.mergeCircles(circles);
		} else {
			log.warn("init() has not been called or is not initiated");
		}
		return false;
	}
}
