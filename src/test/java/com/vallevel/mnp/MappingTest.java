/*
 * Tests mappings from a circle, or from a customer and circle, to MapObj values. A mapping is
 * registered once and gives back an id. A lookup by msisdn resolves the number's circle, and
 * customer, and returns an object equal to the mapped value but not the same one. It returns null
 * when the number's circle is not mapped or the id is unknown. The list forms take objects pairing
 * an msisdn with a mapping id and return a map keyed by msisdn, with MappingManager wrapping the
 * service for the customer-circle kind.
 */
package com.vallevel.mnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.vallevel.mnp.common.MNPexception;
import com.vallevel.mnp.dataStore.CircleDataManager;
import com.vallevel.mnp.dataStore.CustomerDataManager;
import com.vallevel.mnp.model.CustomerCircle;
import com.vallevel.mnp.model.CustomerMsisdnMapIdObj;
import com.vallevel.mnp.model.MapObj;
import com.vallevel.mnp.model.MapObjStringImpl;
import com.vallevel.mnp.model.MsisdnMapIdObj;
import com.vallevel.mnp.utils.MappingManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MappingTest
{
	/**
	 * Passes only if registerCircleMapping throws MNPexception; a mapping that is accepted fails
	 * the test with its contents in the message.
	 */
	private static void assertRefused(MnpService service, Map mapping)
	{
		try
		{
			service.registerCircleMapping(mapping);
			fail("registered " + mapping);
		}
		catch (MNPexception e)
		{
		}
	}

	@Test
	public void testCircleMappingThroughTheService() throws Exception
	{
		MnpService service = MnpServiceFactory.getInstance().getMnpService();
		MapObj delhi = new MapObjStringImpl("delhi tariff");
		Map mapping = new HashMap();
		// Keys are Circle objects taken from CircleDataManager by name, and values are MapObj
		// instances; the refusal test below swaps each of these for a String.
		mapping.put(CircleDataManager.getCircleForName("Delhi"), delhi);
		mapping.put(CircleDataManager.getCircleForName("Karnataka"), new MapObjStringImpl("karnataka tariff"));
		String mappingId = service.registerCircleMapping(mapping);

		// 9810012345 has no dump record and resolves by prefix to Delhi, so Delhi's value comes
		// back as an equal copy.
		MapObj found = service.getMapObjFromCircleMapping("9810012345", mappingId);
		assertEquals(delhi, found);
		assertNotSame(delhi, found);
		// 9845000002's record places it in Mumbai, which is not mapped, and an unknown mapping id
		// also gives null rather than an exception.
		assertNull(service.getMapObjFromCircleMapping("9845000002", mappingId));
		assertNull(service.getMapObjFromCircleMapping("9810012345", "no such mapping"));

		// 9845000001 resolves to Delhi through its LRN. Every element gets a key even when its
		// value is null, so the map holds 2 entries.
		Map results = service.getMapObjFromCircleMapping(Arrays.asList(new Object[] {
				new MsisdnMapIdObj("9845000001", mappingId), new MsisdnMapIdObj("9845000002", mappingId)}));
		assertEquals(delhi, results.get("9845000001"));
		assertNull(results.get("9845000002"));
		assertEquals(2, results.size());
		try
		{
			// List elements must be MsisdnMapIdObj; a bare String element is refused with
			// MNPexception.
			service.getMapObjFromCircleMapping(Arrays.asList(new Object[] {"9845000001"}));
			fail("a String element was taken");
		}
		catch (MNPexception e)
		{
		}
	}

	@Test
	public void testCircleMappingRefusesWrongKeyOrValueTypes() throws Exception
	{
		MnpService service = MnpServiceFactory.getInstance().getMnpService();
		Map keyNotCircle = new HashMap();
		keyNotCircle.put("Delhi", new MapObjStringImpl("delhi tariff"));
		assertRefused(service, keyNotCircle);
		Map valueNotMapObj = new HashMap();
		valueNotMapObj.put(CircleDataManager.getCircleForName("Delhi"), "delhi tariff");
		assertRefused(service, valueNotMapObj);
	}

	@Test
	public void testCustomerCircleMapping() throws Exception
	{
		MnpService service = MnpServiceFactory.getInstance().getMnpService();
		// MappingManager is built over the service and handles the customer-circle mappings.
		MappingManager mappingManager = new MappingManager(service);
		MapObj ideaDelhi = new MapObjStringImpl("idea delhi offer");
		Map mapping = new HashMap();
		// The key pairs customer IDEA with circle Delhi, so only numbers resolving to both match.
		mapping.put(new CustomerCircle(CustomerDataManager.getCustomerForName("IDEA"), CircleDataManager.getCircleForName("Delhi")), ideaDelhi);
		String mappingId = mappingManager.registerCustomerCircleMapping(mapping);

		MapObj found = mappingManager.getMapObjFromCustomerCircleMapping("9810012345", mappingId);
		assertEquals(ideaDelhi, found);
		assertNotSame(ideaDelhi, found);
		// IDEA in Mumbai is not mapped
		assertNull(mappingManager.getMapObjFromCustomerCircleMapping("9845000002", mappingId));

		// Each CustomerMsisdnMapIdObj also names a customer. 9810012345 gave ideaDelhi in the
		// single form above but gives null here with VODAFONE, so the named customer takes part in
		// the match.
		Map results = mappingManager.getMapObjFromCustomerCircleMapping(Arrays.asList(new Object[] {
				new CustomerMsisdnMapIdObj("9845000001", mappingId, "IDEA"),
				new CustomerMsisdnMapIdObj("9810012345", mappingId, "VODAFONE"),
				new CustomerMsisdnMapIdObj("9845000002", mappingId, "IDEA")}));
		// All three elements become keys, with two of them mapped to null.
		assertEquals(3, results.size());
		assertEquals(ideaDelhi, results.get("9845000001"));
		assertNull(results.get("9810012345"));
		assertNull(results.get("9845000002"));
	}
}
