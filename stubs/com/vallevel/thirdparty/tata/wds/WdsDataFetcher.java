package com.vallevel.thirdparty.tata.wds;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the Tata WDS service client, written from its callers in this project; the service
 * is not reached. It answers from wdsData.properties on the classpath: mdn=record lines, each
 * record '|'-separated with the operator as the eighth field.
 */
public class WdsDataFetcher {

	private static final String wdsDataFileName = "wdsData.properties";
	private static WdsDataFetcher fetcher = null;

	private final Properties records = new Properties();

	private WdsDataFetcher() throws IOException {
		InputStream in = WdsDataFetcher.class.getClassLoader().getResourceAsStream(wdsDataFileName);
		if (in == null) {
			throw new FileNotFoundException(wdsDataFileName + " is not on the classpath");
		}
		try {
			records.load(in);
		} finally {
			in.close();
		}
	}

	public static synchronized WdsDataFetcher getInstance() throws IOException {
		if (fetcher == null) {
			fetcher = new WdsDataFetcher();
		}
		return fetcher;
	}

	/**
	 * Returns the WDS record of the mdn, or null when it has none.
	 */
	public String getWdsData(String mdn) {
		return records.getProperty(mdn);
	}
}
