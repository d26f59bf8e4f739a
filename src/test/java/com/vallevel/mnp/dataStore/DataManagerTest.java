/*
 * Tests the stores behind circles, customers, LRNs and prefixes. Each store is a map with its
 * version under "_VERSION", written to a file on each change. An update replaces all data and
 * takes the given version. A merge adds only new keys, gives new names the next id, raises the
 * version by one, and returns false when nothing is new. An export writes the store only when its
 * version is newer than the caller's. setUp and tearDown delete the store files and reload the
 * managers, so each test starts from the shipped data.
 */
package com.vallevel.mnp.dataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallevel.mnp.MnpServiceFactory;
import com.vallevel.mnp.model.CustomerCircle;
import com.vallevel.mnp.store.MemoryStoreWithFileBackup;
import com.vallevel.mnp.utils.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The circle, customer and LRN stores have an empty folder path, so their updates are written at
 * the filesystem root; each test removes them and reloads the shipped stores.
 */
public class DataManagerTest
{
	/**
	 * The circle, customer and LRN stores sit at the filesystem root, and the prefix store under
	 * dataStore. noSuchStore is used only by the missing-file test.
	 */
	private static final String[] storePaths = {"/circleData", "/customerData", "/lrnStore", "dataStore/prefixStore", "dataStore/noSuchStore"};
	private Environment env;

	@Before
	public void setUp() throws Exception
	{
		env = Environment.getInstance();
		// the service's start initialises every data manager, the prefix store among them
		MnpServiceFactory.getInstance();
		removeStoreFiles();
		DataManager.init(env);
		LrnDataManager.init(env);
	}

	@After
	public void tearDown()
	{
		removeStoreFiles();
		DataManager.init(env);
		LrnDataManager.init(env);
	}

	private void removeStoreFiles()
	{
		for (int i = 0; i < storePaths.length; i++)
		{
			File file = new File(storePaths[i]);
			// Removes each store file together with its new_ and old_ siblings in the same folder.
			new File(file.getParentFile(), "new_" + file.getName()).delete();
			new File(file.getParentFile(), "old_" + file.getName()).delete();
			file.delete();
		}
	}

	/**
	 * Builds a store map with the version under "_VERSION" plus key-value pairs, so ("3",
	 * {"1","Delhi"}) gives {_VERSION=3, 1=Delhi}.
	 */
	private static Map storeMap(String version, String[] keysAndValues)
	{
		Map map = new HashMap();
		map.put("_VERSION", version);
		for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	/**
	 * Exports the circle or customer store into memory and splits it into lines. Empty output
	 * gives an empty list, since splitting "" would give one empty element.
	 */
	private static List exportLines(boolean circles, int transId) throws Exception
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		if (circles) DataManager.putCircles(transId, os);
		else DataManager.putCustomers(transId, os);
		String text = os.toString();
		return text.isEmpty() ? Arrays.asList(new String[0]) : Arrays.asList(text.split(System.getProperty("line.separator")));
	}

	@Test
	public void testUpdateReplacesTheDataAndExportWritesItWhenNewer() throws Exception
	{
		// The update replaces everything: the store takes version 3, its file appears at
		// /circleData, and Karnataka is gone.
		assertTrue(DataManager.updateAllCircles(storeMap("3", new String[] {"1", "Delhi", "15", "Mumbai"})));
		assertEquals("3", CircleDataManager.getVersionForDataStore());
		assertTrue(new File("/circleData").isFile());
		assertNull(CircleDataManager.getCircleForName("Karnataka"));
		// transId 2 is older than version 3, so the export writes the version line plus one line
		// per circle, 3 lines in all. With transId 3, equal to the version, nothing is written.
		List lines = exportLines(true, 2);
		assertEquals(3, lines.size());
		assertEquals("_VERSION,3", lines.get(0));
		assertTrue(lines.contains("15,integerCircleId=15-##-circleName=Mumbai"));
		assertTrue(exportLines(true, 3).isEmpty());

		assertTrue(DataManager.updateAllCustomers(storeMap("2", new String[] {"1", "IDEA", "2", "VODAFONE"})));
		lines = exportLines(false, 1);
		assertEquals(3, lines.size());
		assertEquals("_VERSION,2", lines.get(0));
		// Customer lines are keyed by name, while circle lines are keyed by id.
		assertTrue(lines.contains("IDEA,integerCustomerId=1-##-customerName=IDEA"));
		assertTrue(exportLines(false, 2).isEmpty());
	}

	@Test
	public void testMergeAddsNewNamesWithTheNextIdAndVersion() throws Exception
	{
		Map names = new HashMap();
		names.put("Mumbai", "");
		names.put("Kerala", "");
		// Mumbai keeps id 15, and Kerala gets 16, one past the highest id, while the version rises
		// to 2. Merging the same names again adds nothing and returns false.
		assertTrue(DataManager.mergeCircles(names));
		assertEquals(16, CircleDataManager.getCircleForName("Kerala").getCircleId());
		assertEquals("2", CircleDataManager.getVersionForDataStore());
		assertEquals(15, CircleDataManager.getCircleForName("Mumbai").getCircleId());
		assertFalse(DataManager.mergeCircles(names));

		names.clear();
		names.put("JIO", "");
		assertTrue(DataManager.mergeCustomers(names));
		// JIO gets 20, the id after the highest customer id seen.
		assertEquals(20, CustomerDataManager.getCustomerForName("JIO").getCustomerId());
		assertEquals("2", CustomerDataManager.getVersionForDataStore());
		// the circle store's version is its own
		assertEquals("2", CircleDataManager.getVersionForDataStore());
	}

	@Test
	public void testMergeIntoStoresThatWereEmptyAtStartBeginsAtIdOne() throws Exception
	{
		// Both stores are replaced with version 2 and no entries.
		assertTrue(DataManager.updateAllCircles(storeMap("2", new String[0])));
		assertTrue(DataManager.updateAllCustomers(storeMap("2", new String[0])));
		// a new program, started on these empty stores, has seen no id yet
		Class[] managers = {CircleDataManager.class, CustomerDataManager.class};
		for (int i = 0; i < managers.length; i++)
		{
			// Clears each manager's static maxId, so that init over empty stores finds no id and
			// the first merged name gets 1.
			Field maxId = managers[i].getDeclaredField("maxId");
			maxId.setAccessible(true);
			maxId.set(null, null);
		}
		DataManager.init(env);
		Map names = new HashMap();
		names.put("Kerala", "");
		assertTrue(DataManager.mergeCircles(names));
		assertEquals(1, CircleDataManager.getCircleForName("Kerala").getCircleId());
		names.clear();
		names.put("JIO", "");
		assertTrue(DataManager.mergeCustomers(names));
		assertEquals(1, CustomerDataManager.getCustomerForName("JIO").getCustomerId());
	}

	@Test
	public void testLrnAndPrefixStoresUpdateAndMerge() throws Exception
	{
		Circle karnataka = CircleDataManager.getCircleForName("Karnataka");
		CustomerCircle ideaKarnataka = new CustomerCircle(CustomerDataManager.getCustomerForName("IDEA"), karnataka);
		// Before the merge no LRN is stored for IDEA in Karnataka, so getLRN gives -1.
		assertEquals(-1, ideaKarnataka.getLRN());
		Map lrns = new HashMap();
		// The LRN store maps an LRN to a customer-circle code; "0102" is the code this test ties
		// to IDEA in Karnataka. The merge adds 2103, and 2101 stays mapped to "0101".
		lrns.put("2103", "0102");
		assertTrue(LrnDataManager.mergeLrn(lrns));
		assertEquals(2103, ideaKarnataka.getLRN());
		assertEquals("0101", LrnDataManager.getCustomerCircle("2101"));
		assertEquals("2", LrnDataManager.getVersionForDataStore());
		// updateCache replaces the whole store: 2101 is gone, 2199 becomes IDEA Karnataka's LRN,
		// and the version becomes 5.
		assertTrue(LrnDataManager.updateCache(storeMap("5", new String[] {"2199", "0102"}), false));
		assertEquals(2199, ideaKarnataka.getLRN());
		assertNull(LrnDataManager.getCustomerCircle("2101"));
		assertEquals("5", LrnDataManager.getVersionForDataStore());

		// The prefix store's current version is read first, so the merge can be checked to raise
		// it by exactly one.
		String version = PrefixDataManager.getVersionForDataStore();
		Map prefixes = new HashMap();
		prefixes.put("98102", "0102");
		assertTrue(PrefixDataManager.mergePrefixes(prefixes));
		assertEquals(String.valueOf(Integer.parseInt(version) + 1), PrefixDataManager.getVersionForDataStore());
		assertTrue(new File("dataStore/prefixStore").isFile());
		// The new prefix 98102 resolves to Karnataka, the shipped prefix 98100 still to IDEA, and
		// circle code "02" now lists 98102.
		assertEquals(karnataka.getCircleId(), PrefixDataManager.getCustomerCircle("98102").getCircle().getCircleId());
		assertEquals("IDEA", PrefixDataManager.getCustomerCircle("98100").getCustomer().getCustomerName());
		assertTrue(PrefixDataManager.getPrefixesForCircle("02").contains("98102"));
	}

	@Test
	public void testStoreWithoutAFileStartsAtVersionOne()
	{
		// A store with no file starts at version 1. Its first merge raises it to 2 and writes the
		// file.
		MemoryStoreWithFileBackup store = new MemoryStoreWithFileBackup("dataStore", "noSuchStore");
		assertEquals("1", store.getVersion());
		Map data = new HashMap();
		data.put("a", "b");
		assertTrue(store.mergeCache(data));
		assertEquals("2", store.getVersion());
		assertEquals("b", store.getValue("a"));
		assertTrue(new File("dataStore/noSuchStore").isFile());
	}
}
