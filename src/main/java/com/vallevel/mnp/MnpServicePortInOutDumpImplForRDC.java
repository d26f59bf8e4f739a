/*
 * Resolves a phone number to a customer and circle pair, first from the ported-number dump and
 * otherwise from its five-digit prefix. init has to run first, because it loads the static data
 * managers, the event logger, the WDS fetcher and the four operator string lists from
 * tata.properties. getCustomerCircle then works in two ways. When isVoldemort is set and the dump
 * marks the number as ported in, it builds the pair from the record's LRN. In every other case it
 * uses PrefixDataManager. For chosen customer ids, the customer is then swapped for one looked up
 * by name. That name comes from getTataOperatorDetails, or from TATA_LOCAL_STR mapped by circle.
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
import com.vallevel.reporting.framework.capture.api.Configuration;
import com.vallevel.reporting.framework.capture.api.ReportingException;
import com.vallevel.thirdparty.tata.wds.WdsDataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;

public class MnpServicePortInOutDumpImplForRDC extends MnpServiceBaseWithExternalSource{
    private static Logger log = Logger.getLogger(MnpServicePortInOutDumpImplForRDC.class);
    /**
     * Filled in init from the classpath resource. It is only used there, to split out the four
     * operator string arrays.
     */
    private Properties tataProps = null;
    private static final String tataPropsFileName = "tata.properties";
    private static final String DOCOMO_WDS_STR = "DOCOMO_WDS_STR";
    private static final String TATA_WDS_STR = "TATA_WDS_STR";
    private static final String VMI_MUM_WDS_STR = "VMI_MUM_WDS_STR";
    private static final String VMI_HYD_WDS_STR = "VMI_HYD_WDS_STR";
    
    private static final int TATA_CUST_ID = 11;
    private static final int TATAGSM_CUST_ID = 12;
    private static final int VIRGIN_CUST_ID = 14;
    private static final String TATA_LOCAL_STR = "TATA";
    
    private static final int MH_CIRCLE_ID = 14;
    private static final int MUM_CIRCLE_ID = 15;
    private static final String TTML_RBT_STR = "TTMLCDMA";  
    private static final String TTSL_RBT_STR = "TTSLCDMA";  
    private static final String DOCOMO_RBT_STR = "TATADOCOMO";  
    private static final String VMI_MUM_RBT_STR = "VIRGINMOBILE-MUMBAI";
    private static final String VMI_HYD_RBT_STR = "VIRGINMOBILE-HYDERABAD";
    /**
     * When false, getCustomerCircle never reads the dump, so every number is resolved by its
     * prefix.
     */
    boolean isVoldemort = false;
    /**
     * Kept as "IDEA" unless the environment supplies a non-null, non-empty value.
     */
    private String installationCustomer = "IDEA";
	private EventLogger logger;
    private WdsDataFetcher fetcher =null;
    /**
     * The four arrays hold the comma-separated values from tata.properties. getTataOperatorDetails
     * checks them in this order: tatacdma, docomo, vmi_mum, vmi_hyd. The first match wins, so a
     * value listed twice maps to the earlier list.
     */
    private String[] tatacdma_strs = null;
    private String[] docomo_strs = null;
    private String[] vmi_mum_strs = null;
    private String[] vmi_hyd_strs = null;
    /**
     * When false, WDS is never queried, and a matching customer always becomes TTML_RBT_STR or
     * TTSL_RBT_STR, depending on circle.
     */
    private boolean enableTataUrl = false;

	@Override
	public void init(Environment env)throws MNPexception
	{
		// Each manager reloads its static maps from its store, so the lookups in getCustomerCircle
		// see data only after this runs.
		LrnDataManager.init(env);
		CircleDataManager.init(env);
		CustomerDataManager.init(env);
		PrefixDataManager.init(env);
		MdnDumpDataManager.init(env);
		isVoldemort = env.isVoldemort();
		log.info("isVoldemort = "+isVoldemort);
		try {
			// If the logger cannot be built it stays null, which is why every wdsQuery call below
			// is guarded by a null check.
			logger = new EventLogger(new Configuration(env.getLogPath()));
		} catch (IOException e) {
		}
		if(env.getInstallationCustomer() != null &&  !env.getInstallationCustomer().equalsIgnoreCase(""))
			installationCustomer = env.getInstallationCustomer();
		System.out.println(installationCustomer+"installationCustomer");
		try {
			// If the fetcher stays null, getTataOperatorDetails catches the resulting exception
			// and answers "NONE".
			fetcher = WdsDataFetcher.getInstance();
		} catch (IOException ioe) {
			log.error("exception in initialising WdsFetcher",ioe);
		}
		tataProps = new Properties();
		try{
			// The file is looked up through Environment's class loader, so it must be on that
			// loader's classpath.
			InputStream in = Environment.class.getClassLoader().getResourceAsStream(tataPropsFileName);
			try {
				tataProps.load(in);
			} finally {
				in.close();
			}
			// The values are not trimmed. "A,B" gives {"A","B"}, but "A, B" gives " B", which
			// never equals "B" even ignoring case.
			tatacdma_strs = tataProps.getProperty(TATA_WDS_STR).split(",");
			docomo_strs = tataProps.getProperty(DOCOMO_WDS_STR).split(",");
			vmi_mum_strs = tataProps.getProperty(VMI_MUM_WDS_STR).split(",");
			vmi_hyd_strs = tataProps.getProperty(VMI_HYD_WDS_STR).split(",");
		}catch(IOException e) {
			log.error("exception in loading tata properties file "+tataPropsFileName,e);
		}
		enableTataUrl = env.isbEnableTataUrl();
		log.info("Tata url enable is :"+enableTataUrl);
	}

	@Override
	public CustomerCircle getCustomerCircleFromExternalSource(String msisdn) throws MNPexception{
		return getCustomerCircle(msisdn);
	}

	/**
	 * Both lookups share one path; an external-source call ends in the same dump-then-prefix
	 * logic.
	 */
	@Override
	public CustomerCircle getCustomerCircle(String msisdn) throws MNPexception
	{
		DumpMsisdnDetails det = null;
		// Without isVoldemort, det stays null and control drops to the prefix lookup.
		if(isVoldemort){
			det = MdnDumpDataManager.getMsisdnDetailsFromVoldemortStore(msisdn);
		}
		// Only the ported-in status uses the LRN. A missing record or any other status falls
		// through to the prefix path.
		if(det != null && det.getStatus() == DumpMsisdnDetails.STATUS_PORTED_IN ){
			// The LRN maps to a combined customer-circle id, which CustomerCircle.getCircleId and
			// getCustomerId split into its two parts.
			String customerCircleId = LrnDataManager.getCustomerCircle(det.getLrn());
			if(customerCircleId == null){
				try {
					if(logger != null)
						logger.wdsQuery(msisdn, new Date(), "DUMMY LOG", "MNP component returning NULL for MDN:"+msisdn+" as data in IdeaPortedMsisdnDump is wrong");
				} catch (ReportingException e) {
				}
				log.error("MNP component returning NULL for MDN:"+msisdn+" as data in IdeaPortedMsisdnDump is wrong");
				return null;
			}
			String circleId = CustomerCircle.getCircleId(customerCircleId);
			Circle circle = CircleDataManager.getCircleForId(Integer.valueOf(circleId));
			
			Customer customer = CustomerDataManager.getCustomerForId(Integer.valueOf(CustomerCircle.getCustomerId(customerCircleId)));
			CustomerCircle cc = new CustomerCircle(customer, circle);
			// On this path VIRGIN_CUST_ID is also remapped, while the prefix path below checks
			// only TATA_CUST_ID and TATAGSM_CUST_ID.
			if(customer.getCustomerId() == TATA_CUST_ID || customer.getCustomerId() == TATAGSM_CUST_ID|| customer.getCustomerId() == VIRGIN_CUST_ID  ){
				String newcustname = TATA_LOCAL_STR;
				// Example with the URL disabled: circle 15 gives "TTMLCDMA", and circle 3 gives
				// "TTSLCDMA". Either name is then looked up in CustomerDataManager.
				if(enableTataUrl){
					log.info("Hitting tata url");
					newcustname = getTataOperatorDetails(msisdn);
				}
				// On "NONE", cc keeps the customer taken from the LRN id.
				if(newcustname.equalsIgnoreCase("NONE")){
					log.error("String returned by wdsFetcher matches no operator for "+msisdn);
				}else {
					if(newcustname.equalsIgnoreCase(TATA_LOCAL_STR)){
						if(circle.getCircleId()==MH_CIRCLE_ID || circle.getCircleId() == MUM_CIRCLE_ID){
							newcustname = TTML_RBT_STR;
						}else{
							newcustname = TTSL_RBT_STR;
						}
					}
					// The name lookup is exact and case-sensitive, unlike the equalsIgnoreCase
					// checks above.
					customer = CustomerDataManager.getCustomerForName(newcustname);
					cc = new CustomerCircle(customer, circle);
				}
			}
			log.debug(cc == null ? "null cc" : "MNP returning data "+cc.toString()+" for MDN:"+msisdn);
			return cc;	
		}
		
		// The prefix is the first five characters, so "9876543210" looks up "98765".
		CustomerCircle cc = PrefixDataManager.getCustomerCircle(msisdn.substring(0,5));
		if(cc == null){
			try {
				if(logger != null)
					logger.wdsQuery(msisdn, new Date(), "DUMMY LOG", "MNP component returning NULL for MDN:"+msisdn+" as prefix is not available within store");
			} catch (ReportingException e) {
			}
			log.error("MNP component returning NULL for MDN:"+msisdn+" as prefix is not available within store");
			return null;
		}
		if(cc.getCustomer().getCustomerId()==TATA_CUST_ID || cc.getCustomer().getCustomerId()==TATAGSM_CUST_ID){
			String newcustname = TATA_LOCAL_STR;
			if(enableTataUrl){
				log.info("Hitting tata url");
				newcustname = getTataOperatorDetails(msisdn);
			}
			// On "NONE", cc keeps the customer that the prefix store gave.
			if(newcustname.equalsIgnoreCase("NONE")){
				log.error("String returned by wdsFetcher matches no operator for "+msisdn);
			}else{
				log.info("Tata customer name is "+newcustname);
				if(newcustname.equalsIgnoreCase(TATA_LOCAL_STR)){
					if(cc.getCircle().getCircleId() == MH_CIRCLE_ID || cc.getCircle().getCircleId() == MUM_CIRCLE_ID){
						newcustname = TTML_RBT_STR;
					}else{
						newcustname = TTSL_RBT_STR;
					}
				}
				Customer customer = CustomerDataManager.getCustomerForName(newcustname);
				log.info("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% "+customer);
				Circle circle = cc.getCircle();
				cc = new CustomerCircle(customer, circle);
			}
		}
		// A successful answer is written to both the event log and the debug log before it is
		// returned.
		try {
			if(logger != null)
				logger.wdsQuery(msisdn, new Date(), "DUMMY LOG", "MNP returning data "+cc.toString()+" for MDN:"+msisdn);
		} catch (ReportingException e) {
		}
		log.debug("MNP returning data "+cc.toString()+" for MDN:"+msisdn);

		return cc;
	}
        /**
         * Maps the operator field (eighth '|'-separated value) of the WDS data for the number
         * to an operator name, or "NONE" if it matches nothing or the lookup fails.
         */
        private String getTataOperatorDetails(String mdn){
            try{
                
                String fetchData = fetcher.getWdsData(mdn);
                log.debug(fetchData);
                // "[|]" is needed because split takes a regex. Data "a|b|c|d|e|f|g|X|h" yields
                // "X". With fewer than eight fields the index throws, and the catch below returns
                // "NONE".
                String wdsdata = fetchData.split("[|]")[7];
                for(int i=0; i<tatacdma_strs.length;i++){
                    if(tatacdma_strs[i].equalsIgnoreCase(wdsdata)){
                        // TATA_LOCAL_STR is mapped by circle in the caller. The other three
                        // strings are returned as customer names ready for the name lookup.
                        return TATA_LOCAL_STR;
                    }
                }
                
                for(int i=0; i<docomo_strs.length;i++){
                    if(docomo_strs[i].equalsIgnoreCase(wdsdata)){
                        return DOCOMO_RBT_STR;
                    }
                }
                
                for(int i=0; i<vmi_mum_strs.length;i++){
                    if(vmi_mum_strs[i].equalsIgnoreCase(wdsdata)){
                        return VMI_MUM_RBT_STR;
                    }
                }
                
                for(int i=0; i<vmi_hyd_strs.length;i++){
                    if(vmi_hyd_strs[i].equalsIgnoreCase(wdsdata)){
                        return VMI_HYD_RBT_STR;
                    }
                }
                return "NONE";
            }catch(Exception e){
                log.error("exception in fetching WdsData for mdn "+mdn,e);
                return "NONE";
            }
        }
}
