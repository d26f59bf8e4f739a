/*
 * Tests the installation's port-in/out dump service, reached through the factory. A number with a
 * dump record resolves through its LRN, and the record's circle name is mapped through circleMap.
 * A ported-out record gives null. A number with no record falls back to its prefix, but only when
 * the prefix belongs to the installation customer IDEA. The list, online-dip, expected-customer
 * and external-source forms give the same answers, and each answer is written as a row of the
 * event log MnpLogger.csv.
 */
package com.vallevel.mnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallevel.mnp.dataStore.Circle;
import com.vallevel.mnp.model.CustomerCircle;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class MnpServicePortInOutDumpImplTest
{
	private MnpServiceBase service;

	@Before
	public void setUp() throws Exception
	{
		service = (MnpServiceBase) MnpServiceFactory.getInstance().getMnpService();
	}

	@Test
	public void testPortedInRecordResolvesThroughItsLrn() throws Exception
	{
		CustomerCircle cc = service.getCustomerCircle("9845000001");
		assertEquals("IDEA", cc.getCustomer().getCustomerName());
		assertEquals("Delhi", cc.getCircle().getCircleName());
		// 9845000001 resolves through LRN 2101 to IDEA in Delhi.
		assertTrue(cc.isOriginalCustomer());
		assertEquals(2101, cc.getLRN());
	}

	@Test
	public void testCircleNameOfTheRecordIsMappedThroughCircleMap() throws Exception
	{
		// the record names circle MU, which circleMap.properties maps to Mumbai
		CustomerCircle cc = service.getCustomerCircle("9845000002");
		assertEquals("Mumbai", cc.getCircle().getCircleName());
		assertEquals(2102, cc.getLRN());
	}

	@Test
	public void testPortedOutRecordGivesNull() throws Exception
	{
		// A ported-out record gives null, even though prefix 98100 belongs to IDEA.
		assertNull(service.getCustomerCircle("9810000003"));
	}

	@Test
	public void testNumberWithoutRecordResolvesByPrefixForTheInstallationCustomerOnly() throws Exception
	{
		CustomerCircle cc = service.getCustomerCircle("9810012345");
		assertEquals("IDEA", cc.getCustomer().getCustomerName());
		assertTrue(cc.isOriginalCustomer());
		// prefix 98450 is AIRTEL's, and 99999 is nobody's
		assertNull(service.getCustomerCircle("9845012345"));
		assertNull(service.getCustomerCircle("9999912345"));
	}

	@Test
	public void testListFormsMapEachElement() throws Exception
	{
		// The Integer element is no msisdn, but it still becomes a key with a null value, so all 3
		// elements are counted.
		List msisdns = Arrays.asList(new Object[] {"9845000002", "9810000003", Integer.valueOf(5)});
		Map customerCircles = service.getCustomerCircle(msisdns);
		assertEquals(3, customerCircles.size());
		assertEquals("Mumbai", ((CustomerCircle) customerCircles.get("9845000002")).getCircle().getCircleName());
		assertNull(customerCircles.get("9810000003"));
		assertTrue(customerCircles.containsKey(Integer.valueOf(5)));
		assertNull(customerCircles.get(Integer.valueOf(5)));
		Map circles = service.getCircle(msisdns, true);
		assertEquals("Mumbai", ((Circle) circles.get("9845000002")).getCircleName());
		assertTrue(circles.containsKey(Integer.valueOf(5)));
	}

	@Test
	public void testOnlineDipExpectedCustomerAndExternalFormsGiveTheSameAnswer() throws Exception
	{
		// The online-dip flag and the expected customer, VODAFONE here, do not change the circle
		// found for this number.
		assertEquals("Mumbai", service.getCircle("9845000002", true).getCircleName());
		assertEquals("Mumbai", service.getCircle("VODAFONE", "9845000002", true).getCircleName());
		assertEquals("Mumbai", service.getCircle("VODAFONE", "9845000002", false).getCircleName());
		assertEquals("IDEA", service.getCustomerCircleFromExternalSource("9845000001").getCustomer().getCustomerName());
		Map external = service.getCustomerCircle(Arrays.asList(new String[] {"9845000001"}), true);
		assertEquals(2101, ((CustomerCircle) external.get("9845000001")).getLRN());
		// The external-source form also gives null for a ported-out number.
		assertNull(service.getCircleFromExternalSource("VODAFONE", Arrays.asList(new String[] {"9810000003"})).get("9810000003"));
	}

	@Test
	public void testAnswerIsWrittenToTheEventLog() throws Exception
	{
		service.getCustomerCircle("9810054321");
		// The log is read from the relative folder logs, and a new file starts with the heading
		// row.
		List lines = Files.readAllLines(new File("logs", "MnpLogger.csv").toPath());
		assertEquals("TIMESTAMP,TRANSTYPE,MSISDN,URL,URL_RESPONSE", lines.get(0));
		boolean found = false;
		for (Iterator iter = lines.iterator(); iter.hasNext();)
		{
			String line = (String) iter.next();
			// The timestamp varies, so only the rest of the row is matched. The response is quoted
			// because it holds commas.
			if (line.contains(",MnpQuery,9810054321,\"DUMMY LOG\",\"MNP returning data 1,IDEA,1,Delhi")) found = true;
		}
		assertTrue(found);
	}
}
