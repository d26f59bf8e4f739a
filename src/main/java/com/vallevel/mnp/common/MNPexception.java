package com.vallevel.mnp.common;

/**
 * 
 * This class represents exceptions thrown by Mobile Number Portability module. 
 *
 */
public class MNPexception  extends Exception
{
	/**
	 * A fixed serial ID keeps serialized instances compatible between builds.
	 */
	private static final long serialVersionUID = -2053321309771821976L;

	/**
	 * Constructor.
	 * @param arg
	 */
	public MNPexception(String arg)
	{
		super(arg);
	}

}
