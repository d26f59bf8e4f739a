/*
 * Tests MnpServiceFactory. getInstance builds one factory whose service class follows the
 * installation customer and is started once, so repeated calls share the same service. A start
 * that throws leaves no factory behind, and the next call starts again. The service also lists
 * every circle and customer in its stores.
 */
package com.vallevel.mnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vallevel.mnp.dataStore.Circle;
import com.vallevel.mnp.dataStore.Customer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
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
		// A second call returns the very same service object.
		assertSame(service, MnpServiceFactory.getInstance().getMnpService());
		assertEquals("Delhi", service.getCircle("9810012345").getCircleName());
	}

	@Test
	public void testAStartThatFailsIsRunAgainByTheNextCall() throws Exception
	{
		// a new program: no factory yet
		Field factory = MnpServiceFactory.class.getDeclaredField("mnpServiceManager");
		factory.setAccessible(true);
		factory.set(null, null);
		// a circle id that is not a number makes the service's init throw
		File circleData = new File("/circleData");
		// Writes a circle store at the filesystem root whose id "north" is not a number. The
		// NumberFormatException that the service's init throws reaches the caller of getInstance.
		Files.write(circleData.toPath(), "_VERSION=1\nnorth=Delhi\n".getBytes());
		try
		{
			MnpServiceFactory.getInstance();
			fail();
		}
		catch (NumberFormatException e)
		{
		}
		finally
		{
			// The bad store is deleted even when the test fails, so later starts read the shipped
			// data.
			circleData.delete();
		}
		// With the bad file gone, the next getInstance starts afresh and answers.
		assertEquals("Delhi", MnpServiceFactory.getInstance().getMnpService().getCircle("9810012345").getCircleName());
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
			// A circle counts only when both its id 15 and its name Mumbai match.
			if (circle.getCircleId() == 15 && circle.getCircleName().equals("Mumbai")) mumbai = true;
		}
		// Only lower bounds on the list sizes are checked, so circles or customers added by other
		// tests still pass.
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
