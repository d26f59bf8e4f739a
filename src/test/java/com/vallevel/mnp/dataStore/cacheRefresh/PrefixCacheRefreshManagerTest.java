package com.vallevel.mnp.dataStore.cacheRefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallevel.mnp.MnpServiceFactory;
import com.vallevel.mnp.dataStore.PrefixDataManager;
import com.vallevel.mnp.model.CustomerCircle;
import com.vallevel.mnp.utils.Environment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.After;
import org.junit.Test;

public class PrefixCacheRefreshManagerTest
{
	private final File prefixStore = new File("dataStore", "prefixStore");

	@After
	public void tearDown()
	{
		new File("dataStore", "prefixDump").delete();
		new File("dataStore", "new_prefixStore").delete();
		new File("dataStore", "old_prefixStore").delete();
		prefixStore.delete();
	}

	@Test(timeout = 150000)
	public void testPrefixDumpIsLoadedOnceItStopsChanging() throws Exception
	{
		Environment env = Environment.getInstance();
		MnpServiceFactory.getInstance();
		// the shipped prefixes and one more, so that the other tests' prefixes stay
		File dump = new File(env.getDatStorePath(), env.getPrefixDump());
		InputStream in = getClass().getClassLoader().getResourceAsStream("prefixStore");
		Files.copy(in, dump.toPath());
		in.close();
		Files.write(dump.toPath(), "\n98109=0215\nbroken line\n98108=01x5\n".getBytes(), StandardOpenOption.APPEND);
		// a refresh thread that sees the file at once, as the one the service started would at its next poll
		new PrefixCacheRefreshManager(env, env.getPrefixDump()).start();

		// it waits 30 s for the file to stop changing
		Thread.sleep(20000);
		assertTrue(dump.isFile());
		while (dump.exists()) Thread.sleep(500);
		// the service's own refresh threads may have seen the file at the same moment: let their loads end
		Thread.sleep(2000);
		CustomerCircle cc = PrefixDataManager.getCustomerCircle("98109");
		assertEquals("VODAFONE", cc.getCustomer().getCustomerName());
		assertEquals("Mumbai", cc.getCircle().getCircleName());
		assertTrue(Files.readAllLines(prefixStore.toPath()).contains("98109=0215"));
		assertFalse(PrefixDataManager.getPrefixCustomerCircleDataMap().containsKey("broken line"));
		// a customer circle id that is not a number is not stored either
		assertFalse(Files.readAllLines(prefixStore.toPath()).contains("98108=01x5"));
	}
}
