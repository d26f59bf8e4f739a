/*
 * Tests the prefix service, which answers every form from the prefix store alone and ignores dump
 * records and the installation customer. 9845000001 therefore resolves to AIRTEL in Karnataka, not
 * to the IDEA and Delhi that its dump record gives. Local, external and online forms agree, and an
 * unknown prefix gives null in the list map.
 */
package com.vallevel.mnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vallevel.mnp.dataStore.Circle;
import com.vallevel.mnp.model.CustomerCircle;
import com.vallevel.mnp.utils.Environment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MnpServicePrefixImplTest
{
	@Test
	public void testLocalAndExternalFormsResolveByPrefix() throws Exception
	{
		// Created and started directly rather than through the factory, so it runs beside the
		// factory's port-dump service.
		MnpServicePrefixImpl service = new MnpServicePrefixImpl();
		service.init(Environment.getInstance());
		// the dump has a record for 9845000001, which this service does not read
		CustomerCircle cc = service.getCustomerCircle("9845000001");
		assertEquals("AIRTEL", cc.getCustomer().getCustomerName());
		assertEquals("Karnataka", cc.getCircle().getCircleName());
		assertEquals("Karnataka", service.getCircle("9845000001").getCircleName());
		assertEquals("AIRTEL", service.getCustomerCircleFromExternalSource("9845000001").getCustomer().getCustomerName());
		assertEquals("Karnataka", service.getCircle("9845000001", true).getCircleName());
		List msisdns = Arrays.asList(new String[] {"9892012345", "9999912345"});
		Map local = service.getCircle(msisdns);
		assertEquals("Mumbai", ((Circle) local.get("9892012345")).getCircleName());
		assertNull(local.get("9999912345"));
		Map external = service.getCustomerCircle(msisdns, true);
		// This service leaves TATA numbers under TATA.
		assertEquals("TATA", ((CustomerCircle) external.get("9892012345")).getCustomer().getCustomerName());
	}
}
