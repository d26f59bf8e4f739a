/*
 * Resolves an MSISDN to a CustomerCircle using only local stores: when the dump store is enabled
 * it is checked first, otherwise or on a miss the leading prefixLen digits are looked up in the
 * prefix store. A ported-out dump entry yields null, while a ported-in entry is resolved through
 * its LRN to a customer and circle, with any circle name carried in the dump taking precedence.
 * init must run before any lookup, because it initializes the static data managers and sets the
 * logger, installation customer, dump flag, prefix length and circle name map that
 * getCustomerCircle reads. Each outcome is recorded in the event logger when one exists and in the
 * log4j log. The external-source entry point delegates to the same local lookup, so the inherited
 * list and isOnlineDip variants all end in getCustomerCircle.
 */
package com.vallevel.mnp;

import com.vallevel.mnp.common.MNPexception;
import com.vallevel.mnp.dataStore.Circle;
import com.vallevel.mnp.dataStore.CircleDataManager;
import com.vallevel.mnp.dataStore.Customer;
import com.vallevel.mnp.dataStore.CustomerDataManager;
import com.vallevel.mnp.dataStore.LrnDataManager;
import com.vallevel.mnp.dataStore.MdnDumpDataManager;
import com.vallevel.mnp.dataStore.PrefixDataManager;
import com.vallevel.mnp.model.CustomerCircle;
import com.vallevel.mnp.model.DumpMsisdnDetails;
import com.vallevel.mnp.utils.Environment;
import com.vallevel.mnp.utils.EventLogger;
import com.vallevel.mnp.utils.Utils;
import com.vallevel.reporting.framework.capture.api.Configuration;
import com.vallevel.reporting.framework.capture.api.ReportingException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class MnpServicePortInOutDumpImpl extends MnpServiceBaseWithExternalSource
{
	private static Logger log = Logger.getLogger(MnpServicePortInOutDumpImpl.class);
	/**
	 * Kept when the environment gives a null or empty installation customer; customer names are
	 * compared against it ignoring case to decide what is returned and whether the result is
	 * flagged as the original customer.
	 */
	private String installationCustomer="BSNL";
	/**
	 * Stays null if the reporting Configuration can't be created, so every event write below first
	 * checks for null.
	 */
	private EventLogger logger;
	/**
	 * When false the dump store is never consulted and every number goes straight to the prefix
	 * store.
	 */
	boolean isVoldemort = false;
	Properties prop;
	Map<String,String>circleMap;
	/**
	 * Count of leading digits used as the prefix key, replaced in init; with 5, the number
	 * 9876543210 is looked up as 98765. A number shorter than this makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private int prefixLen = 5;

	/* This method initialize the service.It initialize the different datamanager required for the servive 
	 * @param environment holds the different param required for initialization*/
	public void init(Environment env) throws MNPexception {
		// The lookups call these managers statically, so they are all initialized here before the
		// service can answer any request.
		LrnDataManager.init(env);
		CircleDataManager.init(env);
		CustomerDataManager.init(env);
		PrefixDataManager.init(env);
		MdnDumpDataManager.init(env);
		try {
			logger = new EventLogger(new Configuration(env.getLogPath()));
			log.info("Logger initialized");
			log.info("logger ="+logger);
			if(logger == null)
			{
				log.info("XXXXXXX: Logger is not initialised Log Path is::"+env.getLogPath());
			}
		} catch (IOException e1) {
			log.error("Exception in creating logger"+e1);
			e1.printStackTrace();
		}
		// A null or empty value leaves the default in place.
		if(env.getInstallationCustomer()!=null && !env.getInstallationCustomer().equalsIgnoreCase(""))
		{
			installationCustomer = env.getInstallationCustomer();
		}
		log.info(installationCustomer+" installationCustomer");
		isVoldemort = env.isVoldemort();
		log.info("isVoldemort = "+isVoldemort);

		prefixLen = env.getPrefixLen();
		log.info("Prefix Length is:: "+prefixLen);
				
		// If circleMap.properties cannot be read, circleMap stays null. Circle names from the dump are
		// then used as they are.
		try {
				prop = new Properties();
				log.info("Path is:: "+Utils.getCompleteFilePath(env.getDatStorePath(), "circleMap.properties"));
				FileInputStream in = new FileInputStream(Utils.getCompleteFilePath(env.getDatStorePath(), "circleMap.properties"));	
				try {
					prop.load(in);
				} finally {
					in.close();
				}
				// Copies the loaded properties into circleMap. The keys are circle names as they appear
				// in the dump, and the values are the circle names to look up in the store.
				circleMap = new HashMap<String,String>((Map)prop);
			} catch (IOException e1) {
				e1.printStackTrace();
				log.error("Error Loading in prop.properties:: "+e1);
			}
	}	

		

	/* This method gets called when the mdn is specified.It first serach that mdn in voldermort store
	 * if not found then the first prefixLen digits of the mdn are looked up in the prefix store
	 * if teh details are not available then return null.Here posrtIn and original operator are checked
	 * @param msisdn  mdn value
	 */
	@Override
	public CustomerCircle getCustomerCircle(String msisdn) throws MNPexception {
		// Left null when isVoldemort is false, which sends the lookup to the prefix branch below.
		DumpMsisdnDetails det = null;
		log.info("in getCustomerCircle for msisdn "+msisdn);
		if(isVoldemort){
			det = MdnDumpDataManager.getMsisdnDetailsFromVoldemortStore(msisdn);

		}
		if(det == null){
			log.info("Details is null");
			// On a dump miss the prefix store decides, but only numbers whose prefix owner is the
			// installation customer are returned; any other owner gives null.
			CustomerCircle cc = PrefixDataManager.getCustomerCircle(msisdn.substring(0,prefixLen));
			log.info("for prefix "+msisdn.substring(0,prefixLen)+", cc obtained "+cc);
			 
			if (cc == null) {
				try {
					if(logger != null)
					{
						logger.wdsQuery(msisdn,new Date(),"DUMMY LOG","MNP component returning NULL for MDN:"+msisdn+" as prefix is not available within store");
						log.debug("Written to the logger");
					}
					else
					{
						log.debug("Logger is null.Not writing to logger");
					}
				} catch (ReportingException e) {
					log.info("Reporting exception occured::"+e);
					e.printStackTrace();
				}
				log.error("MNP component returning NULL for MDN:"+msisdn+" as prefix is not available within store");
				return(null);
			}
			else
			{
				// Set before the owner check, though the object is only returned in the matching
				// branch.
				cc.setOriginalCustomer(true);
				if(cc.getCustomer().getCustomerName().equalsIgnoreCase(installationCustomer))
				{
					try {
						if(logger != null)
						{
							logger.wdsQuery(msisdn,new Date(),"DUMMY LOG","MNP returning data "+cc.toString()+" for MDN:"+msisdn);
							log.debug("Writing into logger");
						}
						else
						{
							log.debug("Logger is null.Not writing to logger");
						}
					} catch (ReportingException e) {
						log.info("Reporting exception occured while writing into event logger:"+e);
						e.printStackTrace();
					}
					log.info("MNP returning data "+cc.toString()+" for MDN:"+msisdn);
					return (cc);
				}
				else
				{
					try {
						if(logger != null)
						{
							log.debug("Logger is null In not same cc 1");
							logger.wdsQuery(msisdn,new Date(),"DUMMY LOG","MNP component returning NULL for MDN:"+msisdn+" as parent operator is not "+installationCustomer);
						}
						else
						{
							log.debug("Logger is null.Not writing to logger");
						}
					} catch (ReportingException e) {
						log.info("Reporting exception occured while writing into event logger:"+e);
						e.printStackTrace();
					}
					log.error("MNP component returning NULL for MDN:"+msisdn+" as parent operator is not "+installationCustomer);
					return(null);
				}
			}
		}
		// A ported-out number always yields null, whatever the prefix store holds for it.
		if(det.getStatus() == DumpMsisdnDetails.STATUS_PORTED_OUT){
					try {
						if(logger != null)
						{
							logger.wdsQuery(msisdn,new Date(),"DUMMY LOG","MNP component returning NULL for MDN:"+msisdn+" as it is a ported out number");
							log.debug("Logger is null Ported out status 1");
						}
						else
						{
							log.debug("Logger is null.Not writing to logger");
						}
					} catch (ReportingException e) {
						log.info("Reporting exception occured while writing into event logger:"+e);
						e.printStackTrace();
					}
					log.error("MNP component returning NULL for MDN:"+msisdn+" as it is a ported out number");
					return(null);
				}
		else if(det.getStatus() == DumpMsisdnDetails.STATUS_PORTED_IN) 
		{
		log.error("LRN:"+det.getLrn());
		// Maps the dump's LRN to a combined customer-circle id; null means the LRN is not in the
		// LRN store.
		String customerCircleId = LrnDataManager.getCustomerCircle(det.getLrn());
		if (customerCircleId == null) {
			try {
				if(logger != null)
				{
					logger.wdsQuery(msisdn,new Date(),"DUMMY LOG","MNP component returning NULL for MDN:"+msisdn+" as data in dump is wrong");
					log.info("Writing to the logger");
				}
				else
				{
					log.info("Logger is null.Not writing to logger");
				}
			} catch (ReportingException e) {
				log.info("Reporting exception occured while writing into event logger:"+e);
				e.printStackTrace();
			}
			log.error("MNP component returning NULL for MDN:"+msisdn+" as data in IdeaPortedMsisdnDump is wrong");
			return (null);
		}
		// The combined id is split by CustomerCircle helpers into its circle and customer parts,
		// each parsed as an Integer for the store lookups.
		String circleId = CustomerCircle.getCircleId(customerCircleId);
		Circle circle = CircleDataManager.getCircleForId(Integer.valueOf(circleId));
		// A circle name present in the dump overrides the circle derived from the LRN. It is first
		// translated through circleMap, falling back to the raw name.
		String inCircleName = det.getCircle();
		// Example: a dump name found in circleMap is replaced by its mapped value, while an
		// unmapped name, or any name when the properties file failed to load, is looked up
		// unchanged.
		if (inCircleName != null) {
			log.info("The circle name as in port in file is :: "+inCircleName);
			String mappedCircle = (circleMap != null) ? circleMap.get(inCircleName) : null;
			log.info("Circlename mapped in properties file as:: "+mappedCircle);
			if(mappedCircle == null)
				mappedCircle = inCircleName;
			circle = CircleDataManager.getCircleForName(mappedCircle);
		}
		Customer customer = CustomerDataManager.getCustomerForId(Integer.valueOf(CustomerCircle.getCustomerId(customerCircleId)));
		CustomerCircle cc = new CustomerCircle(customer, circle);
		// A ported-in number is flagged original only when its new customer is the installation
		// customer.
		if (cc.getCustomer().getCustomerName().equalsIgnoreCase(installationCustomer)) {
			cc.setOriginalCustomer(true);
		}
		else
		{
			cc.setOriginalCustomer(false);
		}
		try {
			if(logger != null)
			{
				logger.wdsQuery(msisdn,new Date(),"DUMMY LOG","MNP returning data "+cc.toString()+" for MDN:"+msisdn);
				log.debug("Writing to logger");
			}
			else
			{
				log.debug("Logger is null. Not writing to logger");
			}
		} catch (ReportingException e) {
			log.info("Reporting exception occured while writing into event logger:"+e);
			e.printStackTrace();
		}
		log.info("MNP returning data "+cc.toString()+" for MDN:"+msisdn);
		return(cc);
		
		}
		
		// Reached for any dump status other than ported out or ported in.
		return (null);
	}
	
	
	
	/** Delegates to the local lookup in getCustomerCircle. */
	@Override
	public CustomerCircle getCustomerCircleFromExternalSource(String msisdn) throws MNPexception {
		
		// Because of this delegation, the inherited external-source and isOnlineDip paths return
		// the same results as the local lookup in this class.
		return(getCustomerCircle(msisdn));
	}
}
