package com.vallevel.reporting.framework.capture.api;

/**
 * Stand-in for the reporting framework's configuration, written from its callers in this project:
 * it names the folder that the event logs are written to.
 */
public class Configuration {

	private final String logPath;

	public Configuration(String logPath) {
		this.logPath = logPath;
	}

	public String getLogPath() {
		return logPath;
	}
}
