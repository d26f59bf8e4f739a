package com.vallevel.mnp;

import com.vallevel.mnp.common.MNPexception;
import com.vallevel.mnp.dataStore.CircleDataManager;
import com.vallevel.mnp.dataStore.CustomerDataManager;
import com.vallevel.mnp.dataStore.LrnDataManager;
import com.vallevel.mnp.dataStore.PrefixDataManager;
import com.vallevel.mnp.model.CustomerCircle;
import com.vallevel.mnp.utils.Environment;

/**
 * Resolves customer and circle of a number from its five-digit prefix.
 *
 */
public class MnpServicePrefixImpl extends MnpServiceBaseWithExternalSource
{
	
	/**
	 * Initializes the data managers.
	 */
	@Override
	public void init(Environment env)throws MNPexception
	{
		LrnDataManager.init(env);
		CircleDataManager.init(env);
		CustomerDataManager.init(env);
		PrefixDataManager.init(env);
	}
	
	/**
	 * The local lookup is the same as getCustomerCircleFromExternalSource.
	 */
	@Override
	public CustomerCircle getCustomerCircle(String msisdn) throws MNPexception{
		return getCustomerCircleFromExternalSource(msisdn);
	}

	/**
	 * Returns the prefix store's result as is, with no dump check or operator remapping. Numbers
	 * shorter than five characters throw StringIndexOutOfBoundsException.
	 */
	@Override
	public CustomerCircle getCustomerCircleFromExternalSource(String msisdn) throws MNPexception{
		return PrefixDataManager.getCustomerCircle(msisdn.substring(0,5));
	}
}
