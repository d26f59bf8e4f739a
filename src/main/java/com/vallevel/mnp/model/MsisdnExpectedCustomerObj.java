package com.vallevel.mnp.model;

/**
 * This class is used to encapsulate msisdn and expectedCustomerName together in a single object.
 *
 */
public class MsisdnExpectedCustomerObj
{
	private String msisdn;
	private String expectedCustomerName;

	public String getMsisdn()
	{
		return msisdn;
	}

	public String getExpectedCustomerName()
	{
		return expectedCustomerName;
	}
	
	public MsisdnExpectedCustomerObj(String msisdn, String expectedCustomerName)
	{
		this.msisdn = msisdn;
		this.expectedCustomerName = expectedCustomerName;
	}

}
