package com.vallevel.mnp.model;

/**
 * This class is used to encapsulate msisdn and mappingId together in a single object.
 *
 */
public class MsisdnMapIdObj
{
	private String msisdn;
	private String mappingId;

	public String getMsisdn()
	{
		return msisdn;
	}

	public String getMappingId()
	{
		return mappingId;
	}
	
	public MsisdnMapIdObj(String msisdn,String mappingId)
	{
		this.msisdn = msisdn;
		this.mappingId = mappingId;
	}

}
