package com.vallevel.mnp;

import com.vallevel.mnp.common.MNPexception;
import com.vallevel.mnp.utils.Environment;

import java.io.IOException;

/**
 * <p>
 * This is the factory class for obtaining the singleton implementation class of the MNP service. This is a 2 part system.
 * Firstly, the settings are loaded from the environment object. Then the class name configured will be initialized with a default constructor if any.
 * If it is successfully initialized, then the object is ready to serve all of the APIs.
 * </p>
 *
 */
public class MnpServiceFactory
{
	/**
	 * One static lock guards creation of the single factory instance.
	 */
	private static Object syncLockObj = new Object();
	private MnpServiceBase mnpService;
	private static MnpServiceFactory mnpServiceManager = null;

	private MnpServiceFactory()
	{
	}
	
	/**
	 * This is the method that is used to obtain the MnpServiceFactory Object. This method creates the MnpService object and initializes it 
	 * with the correct values obtained from the Environment class.
	 * @return An MnpServiceFactory object responsible for obtaining the MnpService object.
	 * @throws MNPexception Exception is thrown when an internall error happens in the MnpService implementation
	 * @throws IOException Exception is thrown while trying to read the Environment config file.
	 * @throws ClassNotFoundException Exception is thrown while trying to initialize the mnpService implementation class.
	 * @throws InstantiationException Exception is thrown while trying to instantiate the mnpService implementation class.
	 * @throws IllegalAccessException Exception is thrown while trying to instantiate the mnpService implementation class.
	 */
	public static MnpServiceFactory getInstance() throws MNPexception, IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		// Creation, class loading and init all run under the lock, so concurrent first callers
		// build only one service. The factory is kept only once its service's init has returned,
		// so a start that throws is run again by the next call.
		synchronized(syncLockObj)
		{
			if (mnpServiceManager == null)
			{
				MnpServiceFactory factory = new MnpServiceFactory();
				Environment env = Environment.getInstance();
				System.out.println("**"+env.getMnpServiceImplClassName());
				// The configured class name must name a MnpServiceBase subclass with an accessible
				// no-argument constructor. Otherwise newInstance or the cast fails.
				Class impl = Class.forName(env.getMnpServiceImplClassName());
				factory.mnpService = (MnpServiceBase) impl.newInstance();
				factory.mnpService.init(env);
				mnpServiceManager = factory;
			}
		}
		return mnpServiceManager;
	}
	
	/**
	 * This returns the actual MnpService object which exposes all of the API methods.
	 * @return
	 * 		MnpService object initialized and ready to be used by using its APIs.
	 */
	public MnpService getMnpService()
	{
		// Returns the instance created and initialised in getInstance.
		return(mnpService);
	}
}
