package com.vallevel.mnp.model;

/**
 * This class is used to encapsulate CustomerMsisdnMapId, msisdn and expectedCustomerName together in a single object.
 *
 */
public class CustomerMsisdnMapIdObj
{
	private String msisdn;
	private String mappingId;
	private String expectedCustomerName;

	public CustomerMsisdnMapIdObj(String msisdn,String mappingId,String expectedCustomerName)
	{
		this.msisdn = msisdn;
		this.mappingId = mappingId;
		this.expectedCustomerName = expectedCustomerName;
	}

	public String getMsisdn()
	{
		return msisdn;
	}

	public String getMappingId()
	{
		return mappingId;
	}

	public String getExpectedCustomerName()
	{
		return expectedCustomerName;
	}
}
