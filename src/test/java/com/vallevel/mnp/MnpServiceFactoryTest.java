package com.vallevel.mnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vallevel.mnp.dataStore.Circle;
import com.vallevel.mnp.dataStore.Customer;

import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class MnpServiceFactoryTest
{
	@Test
	public void testStartCreatesAndInitsTheInstallationCustomersService() throws Exception
	{
		MnpService service = MnpServiceFactory.getInstance().getMnpService();
		// installationCustomer IDEA names the ported-dump service
		assertEquals(MnpServicePortInOutDumpImpl.class, service.getClass());
		assertSame(service, MnpServiceFactory.getInstance().getMnpService());
		assertEquals("Delhi", service.getCircle("9810012345").getCircleName());
	}

	@Test
	public void testCircleAndCustomerLists() throws Exception
	{
		MnpService service = MnpServiceFactory.getInstance().getMnpService();
		List circles = service.getAllCircleDetails();
		boolean mumbai = false;
		for (Iterator iter = circles.iterator(); iter.hasNext();)
		{
			Circle circle = (Circle) iter.next();
			if (circle.getCircleId() == 15 && circle.getCircleName().equals("Mumbai")) mumbai = true;
		}
		assertTrue(circles.size() >= 5 && mumbai);
		List customers = service.getAllCustomerDetails();
		boolean idea = false;
		for (Iterator iter = customers.iterator(); iter.hasNext();)
		{
			Customer customer = (Customer) iter.next();
			if (customer.getCustomerId() == 1 && customer.getCustomerName().equals("IDEA")) idea = true;
		}
		assertTrue(customers.size() >= 14 && idea);
	}
}
