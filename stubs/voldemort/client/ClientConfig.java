package voldemort.client;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Voldemort client's configuration, written from its callers in this project.
 * Only the bootstrap URLs are used: the first one names the folder that holds the store files.
 * A file store has no threads or connections, so those settings are accepted and not used.
 */
public class ClientConfig {

	private String[] bootstrapUrls = null;

	public void setMaxThreads(int maxThreads) {
	}

	public void setBootstrapUrls(String[] bootstrapUrls) {
		this.bootstrapUrls = bootstrapUrls;
	}

	public void setConnectionTimeout(int connectionTimeout, TimeUnit unit) {
	}

	public String[] getBootstrapUrls() {
		return bootstrapUrls;
	}
}
