package com.vallevel.mnp.dataStore;

import com.vallevel.mnp.common.Constants;

/**
 * This class represents customer data.
 *
 */
public class Customer {
	private String strCustomerId;
	private final int customerId; // Customer ID
	private final String customerName; // Customer name
	
	/**
	 * Constructor.
	 * @param customerId
	 * @param customerName
	 */
	protected Customer(int customerId, String customerName)
	{
		this.customerName = customerName;
		this.customerId = customerId;
        // Ids 1 to 9 get a leading zero, so 7 gives "07". Zero, negatives and ids of 10 or more
        // are left as plain numbers.
        if (customerId > 0 && customerId < 10)
            strCustomerId = ("0" + customerId);
        else
            strCustomerId = String.valueOf(customerId);
	}
	
	/**
	 * Getter method for customer name.
	 * @return Customer name
	 */
	public String getCustomerName()
	{
		return customerName;
	}
	
	/**
	 * Returns customer id and customer name information.
	 */
	@Override
	public String toString()
	{
		return "integerCustomerId=" + customerId + Constants.tockenSeperator + "customerName=" + customerName;
	}

	/**
	 * @return      Returns the customerId.
	 */
	public String getStrCustomerId() {
		return strCustomerId;
	}

    public int getCustomerId()
    {
        return customerId;
    }

}
