package com.vallevel.mnp.model;

import java.util.Properties;

public class MNPProperties
{
	/**
	 * String constants; nothing in this class reads them.
	 */
	public static final String TATA_WDS = "TATA_WDS_STR";
	public static final String DOCOMO_WDS = "DOCOMO_WDS_STR";
	public static final String VMI_MUM_WDS = "VMI_MUM_WDS_STR";
	public static final String VMI_HYD_WDS = "VMI_HYD_WDS_STR";
	
	/**
	 * Every field starts null, and each getter returns null until its setter has been called.
	 */
	private String logPath = null;
	private String installationCustomer = null;
	private String portInOutDump = null;
	private String voldemortAddress = null;
	/**
	 * Stored as given, so the getter returns the same Properties instance and the caller's changes
	 * to it are visible here.
	 */
	private Properties tataProperties = null;
	
	/**
	 * @return the logPath
	 */
	public String getLogPath() 
	{
		return logPath;
	}
	
	/**
	 * @param logPath the logPath to set
	 */
	public void setLogPath(String logPath) 
	{
		this.logPath = logPath;
	}
	
	/**
	 * @return the installationCustomer
	 */
	public String getInstallationCustomer()
	{
		return installationCustomer;
	}
	
	/**
	 * @param installationCustomer the installationCustomer to set
	 */
	public void setInstallationCustomer(String installationCustomer)
	{
		this.installationCustomer = installationCustomer;
	}
	/**
	 * @return the voldemortAddress
	 */
	public String getVoldemortAddress() {
		return voldemortAddress;
	}
	/**
	 * @param voldemortAddress the voldemortAddress to set
	 */
	public void setVoldemortAddress(String voldemortAddress) {
		this.voldemortAddress = voldemortAddress;
	}
	/**
	 * @return the tataProperties
	 */
	public Properties getTataProperties() {
		return tataProperties;
	}
	/**
	 * @param tataProperties the tataProperties to set
	 */
	public void setTataProperties(Properties tataProperties) {
		this.tataProperties = tataProperties;
	}
	
	
}
