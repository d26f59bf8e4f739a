/*
 * Loads mnpEnv.properties from the classpath once, into a lazily created shared instance, and
 * exposes its settings through getters. The constructor reads every key up front and applies
 * defaults for sync, prefix length and the URL flag, so later getters only return stored values.
 * getMnpServiceImplClassName combines the installation customer setting with a fixed table to pick
 * an implementation class name, falling back to the prefix implementation. The setters change the
 * one shared instance, so every caller of getInstance sees the change.
 */
package com.vallevel.mnp.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Read the environment values from the property file
 */
public class Environment {
	
	/**
	 * Guards creation of env so that concurrent first calls to getInstance build only one
	 * instance.
	 */
	private static final Object lockObj = new Object();
	private static Environment env = null;

	private final Properties envProps;

	private static final String envPropsFileName = "mnpEnv.properties";
	
	private static final String DATA_STORE_PATH_KEY = "dataStore";
	private final String datStorePath ;

	private static final String SYNC_ENABLED_KEY = "isSyncEnabled";
	private boolean isSyncEnabled = true;

	private static final String INSTALLATION_CUSTOMER_KEY = "installationCustomer";
	
	private static final String LOG_PATH_KEY = "logPath";
	private final String logPath ;


	private final String installationCustomer ;
	
	private static final String PORT_IN_OUT_DUMP_KEY = "portInOutDumpFile";

	private final String portInOutDump;
	

	private static final String PREFIX_DUMP_KEY = "prefixDumpFile";

	private final String prefixDump;
	

	/**
	 * Maps installation customer values to implementation class names; the lookup is exact and
	 * case-sensitive, and the table is filled once in the constructor.
	 */
	private final Map<String, String> custNameImplClassMap = new HashMap<String, String>();
	
	private static final String VOLDEMORT_ADDRESS = "voldemortAddress";
	private final String voldemortAddress;
	
	private static final String VOLDEMORT_STORE_NAME = "voldemortStore";
	
	private String storeName;
	
	/** Prefix length, configured in the mnpEnv.properties file; defaults to 5 when not set.
	 */
	private int prefixLen;
	/**
	 * Raw text of the prefixLength key, kept after it is parsed into prefixLen.
	 */
	private String prefixLength;

	public boolean isbEnableTataUrl() {
		return bEnableTataUrl;
	}

	public void setbEnableTataUrl(boolean bEnableTataUrl) {
		this.bEnableTataUrl = bEnableTataUrl;
	}

	private static final String TATA_URL_ENABLE = "tata_url_enable";
	private boolean bEnableTataUrl;
	private String enableTataUrl ;
	private Environment() throws IOException {
		
		custNameImplClassMap.put("VODAFONE", "com.vallevel.mnp.MnpServicePortInOutDumpImpl");
		custNameImplClassMap.put("IDEA", "com.vallevel.mnp.MnpServicePortInOutDumpImpl");
		custNameImplClassMap.put("AIRTEL", "com.vallevel.mnp.MnpServicePortInOutDumpImpl");
		custNameImplClassMap.put("AIRCEL", "com.vallevel.mnp.MnpServicePortInOutDumpImpl");
		custNameImplClassMap.put("BSNL", "com.vallevel.mnp.MnpServicePortInOutDumpImpl");
		custNameImplClassMap.put("UNINOR", "com.vallevel.mnp.MnpServicePortInOutDumpImpl");
		custNameImplClassMap.put("RDC", "com.vallevel.mnp.MnpServicePortInOutDumpImplForRDC");
		
		envProps = new Properties();
		InputStream in = Environment.class.getClassLoader().getResourceAsStream(envPropsFileName);
		try {
			envProps.load(in);
		} finally {
			in.close();
		}
		
		datStorePath = envProps.getProperty(DATA_STORE_PATH_KEY);
		
		logPath = envProps.getProperty(LOG_PATH_KEY);
		
		// An absent key defaults to "true", and the comparison ignores case, so "TRUE" enables
		// sync while "yes" disables it.
		isSyncEnabled = "true".equalsIgnoreCase(envProps.getProperty(SYNC_ENABLED_KEY, "true"));
		
		installationCustomer = envProps.getProperty(INSTALLATION_CUSTOMER_KEY);
		
		portInOutDump = envProps.getProperty(PORT_IN_OUT_DUMP_KEY);
		
		prefixDump = envProps.getProperty(PREFIX_DUMP_KEY);
		
		voldemortAddress = envProps.getProperty(VOLDEMORT_ADDRESS);
		
		storeName = envProps.getProperty(VOLDEMORT_STORE_NAME);
		
		prefixLength = envProps.getProperty("prefixLength");
		// A value such as "7" gives 7 and an absent or empty value gives the default; a
		// non-numeric value makes Integer.parseInt throw NumberFormatException out of the
		// constructor, and so out of getInstance.
		if((prefixLength != null) && (!"".equals(prefixLength))){
			prefixLen = Integer.parseInt(prefixLength);
		}else{
			prefixLen = 5;
		}
		// The comparison below is case-sensitive, so "TRUE" turns the flag off just as "false"
		// does.
		enableTataUrl = envProps.getProperty(TATA_URL_ENABLE);
		// enabled unless explicitly set to something other than "true"
		if(null != enableTataUrl && !enableTataUrl.equals("true")){
				bEnableTataUrl =false;
		}else{
			bEnableTataUrl =true;
		}
		
	}

	/**
	 * Every call takes the lock; if the constructor throws, env stays null and the next call tries
	 * the load again.
	 */
	public static Environment getInstance() throws IOException {
		
		synchronized (lockObj) {
			if(env == null){
				env = new Environment();
			}
		}
		
		return env;
	}
	
	
	/**
	 * @return the prefixDump
	 */
	public String getPrefixDump() {
		return prefixDump;
	}


	/**
	 * @return the portInOutDump
	 */
	public String getPortInOutDump() {
		return portInOutDump;
	}


	/**
	 * @return the datStorePath
	 */
	public String getDatStorePath() {
		return datStorePath;
	}

	/**
	 * @return the isSyncEnabled
	 */
	public boolean isSyncEnabled() {
		return isSyncEnabled;
	}

	/**
	 * @return the installationCustomer
	 */
	public String getInstallationCustomer() {
		return installationCustomer;
	}


	/**
	 * @return the voldemortAddress
	 */
	public String getVoldemortAddress() {
		return voldemortAddress;
	}
	
	/**
	 * True whenever the voldemortAddress key is present, even if its value is empty.
	 */
	public boolean isVoldemort(){
		return getVoldemortAddress() != null;
	}

	/**
	 * @return the logPath
	 */
	public String getLogPath() {
		return logPath;
	}	
	
	public String getMnpServiceImplClassName(){
		
		// A null or unmatched customer setting, including a lowercase form of a listed name, finds
		// no entry and falls through to the default class.
		String implClass = custNameImplClassMap.get(getInstallationCustomer());
		
		if((implClass == null) || implClass.trim().length() == 0){
			implClass = "com.vallevel.mnp.MnpServicePrefixImpl";
		}
		
		return implClass;
	}
	/**
	 * @param storename : String
	 */
	public void setStoreName(String storename){
		this.storeName = storename;
	}
	/**
	 * @return the storeName
	 */
	public String getStoreName() {
		return storeName;
	}
	
	public int getPrefixLen(){
		return prefixLen;
	}
	
	/**
	 * Overrides the value parsed at startup for every holder of the shared instance.
	 */
	public void setPrefixLen(int prefixLen){
		this.prefixLen = prefixLen;
	}



}
