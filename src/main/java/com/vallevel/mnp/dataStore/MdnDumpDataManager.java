/*
 * Looks up a number's details in a Voldemort key-value store and parses the stored string into a
 * DumpMsisdnDetails. init builds a socket client factory and store client only when the
 * environment enables Voldemort, with 200 max threads and a 500 ms connection timeout. If init
 * fails, it logs the error and leaves the client null. Each lookup retries init under a lock while
 * the client is null. It returns null when the key is absent, the client is unavailable or any
 * exception occurs.
 */
package com.vallevel.mnp.dataStore;

import com.vallevel.mnp.model.DumpMsisdnDetails;
import com.vallevel.mnp.utils.Environment;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import voldemort.client.ClientConfig;
import voldemort.client.SocketStoreClientFactory;
import voldemort.client.StoreClient;
import voldemort.client.StoreClientFactory;
import voldemort.versioning.Versioned;

public class MdnDumpDataManager {

	private static Object syncLockObj = new Object();
	private static Logger log = Logger.getLogger(MdnDumpDataManager.class);

	static String storeName = null;
	private static Environment env;
	/**
	 * Shared by all lookups; null means not yet set up, and a lookup then retries init.
	 */
	private static StoreClient<String, String> client = null;
	static StoreClientFactory factory = null;

	public static void init(Environment env) {
		MdnDumpDataManager.env = env;
		// When Voldemort is disabled the client stays null, so each lookup calls init again, logs
		// an error and returns null.
		if (env.isVoldemort()) {
			try {
				String _voldemortBootStrapUrl = env.getVoldemortAddress();
				storeName = env.getStoreName();
				ClientConfig clientConfig = new ClientConfig();
				int maxThreads = 200;
				clientConfig.setMaxThreads(maxThreads);
				clientConfig
						.setBootstrapUrls(new String[] { _voldemortBootStrapUrl });
				clientConfig.setConnectionTimeout(500,
						TimeUnit.MILLISECONDS);
				factory = new SocketStoreClientFactory(clientConfig);
				client = factory.getStoreClient(storeName);
				log.warn("Voldemort service started");
			} catch (Exception e) {
				log.error("Exception while starting voldemort", e);
			}
		}
	}

    /* store value format: "mdn=status[,lrn[,circle]]" */
    public static DumpMsisdnDetails getMsisdnDetailsFromVoldemortStore(
            String msisdn) {
        log.info("In getMsisdnDetailsFromVoldemortStore for mdn " + msisdn);
        try {
            DumpMsisdnDetails det = null;
            // Lazy retry covers an init that failed earlier or was never called. One thread at a
            // time retries, so only one client factory is built.
            synchronized (syncLockObj) {
                if (client == null) {
                    log.info("Client null. Initializing the environment");

                    // Uses the environment saved by an earlier init; if init was never called, env
                    // is null and the NullPointerException is caught below, giving null.
                    init(env);
                }
            }
            if (client != null) {
                Versioned<String> vDetails = client.get(msisdn);
                if (vDetails != null) {
                    String details = vDetails.getValue();
                    log.info("details from voldemort." + details);
                    // Example: "mdn=1,L5,C3" gives status 1, lrn "L5" and circle "C3"; "mdn=2"
                    // leaves lrn and circle null. A first entry without '=' or a non-numeric
                    // status throws, and the catch turns that into null.
                    String[] entries = details.split(",");
                    String[] mdnStatus = entries[0].split("=");
                    String status = mdnStatus[1];
                    String lrn = null;
                    if (entries.length > 1)
                        lrn = entries[1];
                    String circle = null;
                    if (entries.length > 2)
                        circle = entries[2];
                    det = new DumpMsisdnDetails(Integer.parseInt(status), lrn,
                            circle);
                }
            } else {
                log.error("Client is null!!!");
                // Closes the factory so that a later init starts from a new one.
                if (factory != null)
                    factory.close();
            }
            log.info("returning details object");
            return det;
        } catch (Exception e) {
            log.error("Exception", e);
        }
        return null;
    }
}
