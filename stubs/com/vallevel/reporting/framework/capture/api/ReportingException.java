package com.vallevel.reporting.framework.capture.api;

/**
 * Stand-in for the reporting framework's exception: a row could not be written.
 */
public class ReportingException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReportingException(String message, Throwable cause) {
		super(message, cause);
	}
}
