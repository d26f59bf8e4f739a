package com.vallevel.mnp.common;

public class Constants {

	/**
	 * tockenSeperator joins the fields in the toString output of Circle, Customer and MapObj.
	 */
	public static final String tockenSeperator = "-##-";
	public static final String versionKey = "_VERSION";
	public static final String DELIMITER = ",";
	public static final String prefixDataFileName = "prefixStore";
	public static final String mdnDumpDataFileName = "PortedMsisdnDump";
}
