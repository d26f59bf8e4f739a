/*
 * Holds a number's port status, LRN and circle. Only the circle can change after construction.
 */
package com.vallevel.mnp.model;

public class DumpMsisdnDetails
{
	/**
	 * The constructor does not check that status is one of these values.
	 */
	public static final int STATUS_PORTED_IN = 1;
	public static final int STATUS_PORTED_OUT = 2;
	
	private int status;
	private String lrn = null;
	private String circle = null;
	
	public int getStatus() {
		return status;
	}
	public String getLrn() {
		return lrn;
	}
	public String getCircle() {
		return circle;
	}
	/**
	 * @param circle the circle to set
	 */
	public void setCircle(String circle) {
		this.circle = circle;
	}
	
	public DumpMsisdnDetails(int status,String lrn,String circle)
	{
		this.status = status;
		this.lrn = lrn;
		this.circle = circle;
	}
	
	public String toString()
	{
		StringBuilder strBuilder = new StringBuilder();
		
		// For example, status 2, lrn "1234" and circle "MH" give "status:2
		// lrn:1234\tcircle:MH".
		strBuilder.append("status:").append(status).append("    lrn:").append(lrn).append("\tcircle:").append(circle);
		
		return strBuilder.toString();
	}
}
