/*
 * Tests the RDC variant of the port-dump service, which changes the customer of TATA numbers after
 * resolving them. With the Tata URL flag off it chooses by circle, giving TTMLCDMA in Mumbai and
 * TTSLCDMA in Andhra Pradesh. With the flag on it takes the operator from the number's WDS record
 * and keeps TATA when there is none. The flag lives on the shared Environment singleton, so every
 * test resets it.
 */
package com.vallevel.mnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vallevel.mnp.utils.Environment;

import java.io.File;

import org.junit.After;
import org.junit.Test;

public class MnpServicePortInOutDumpImplForRDCTest
{
	private Environment env;

	/**
	 * Sets the flag on the shared Environment, then starts a new service instance with that
	 * environment, apart from the factory's one.
	 */
	private MnpServicePortInOutDumpImplForRDC startService(boolean enableTataUrl) throws Exception
	{
		env = Environment.getInstance();
		env.setbEnableTataUrl(enableTataUrl);
		MnpServicePortInOutDumpImplForRDC service = new MnpServicePortInOutDumpImplForRDC();
		service.init(env);
		return service;
	}

	@After
	public void tearDown()
	{
		// Resets the flag so that other tests using the same Environment see it off.
		env.setbEnableTataUrl(false);
	}

	private String customerOf(MnpService service, String msisdn) throws Exception
	{
		return service.getCustomerCircle(msisdn).getCustomer().getCustomerName();
	}

	@Test
	public void testTataCustomersAreRemappedByCircle() throws Exception
	{
		MnpService service = startService(false);
		// prefix 98920 is TATA in Mumbai, prefix 98490 TATA in Andhra Pradesh
		assertEquals("TTMLCDMA", customerOf(service, "9892012345"));
		assertEquals("TTSLCDMA", customerOf(service, "9849012345"));
		// the dump record's LRN names VIRGIN in Mumbai
		assertEquals("TTMLCDMA", customerOf(service, "9892000004"));
		assertEquals("Mumbai", service.getCircle("9892000004").getCircleName());
		// other operators stay as they are
		assertEquals("AIRTEL", customerOf(service, "9845012345"));
	}

	@Test
	public void testTataCustomersAreRemappedByTheirWdsRecord() throws Exception
	{
		MnpService service = startService(true);
		// With the flag on, the operator field of the WDS record decides the customer, as
		// TATADOCOMO and VIRGINMOBILE-MUMBAI show.
		assertEquals("TATADOCOMO", customerOf(service, "9849012345"));
		assertEquals("VIRGINMOBILE-MUMBAI", customerOf(service, "9892000004"));
		// no WDS record: the customer stays
		assertEquals("TATA", customerOf(service, "9892012345"));
	}

	@Test
	public void testLookupsAnswerWhenTheLogFolderCantBeCreated() throws Exception
	{
		// Moves the real log folder aside and puts a plain file at its path, so creating the log
		// folder fails.
		File logs = new File(Environment.getInstance().getLogPath());
		File moved = new File(logs.getPath() + ".moved");
		logs.renameTo(moved);
		try
		{
			// a file where the log folder should be
			logs.createNewFile();
			MnpService service = startService(false);
			// Lookups still answer when the event log can't be set up, and an unknown prefix still
			// gives null.
			assertEquals("TTSLCDMA", customerOf(service, "9849012345"));
			assertNull(service.getCustomerCircle("9999912345"));
		}
		finally
		{
			// Removes the blocking file and moves the real log folder back.
			logs.delete();
			moved.renameTo(logs);
		}
	}
}
