/*
 * Checks the service's file enrichment, in which addLrnToFile reads a '|'-separated file, looks up
 * the msisdn in column 1 of each row, and writes a file of the same name into the output folder
 * with that row's LRN placed by the chosen action. Every test starts from the same three-row input
 * in a temporary folder. A number that does not resolve shows as -1, as row c does. The actions
 * differ only in where the LRN goes, and an unknown action code or a missing input file ends in
 * MNPexception.
 */
package com.vallevel.mnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vallevel.mnp.common.MNPexception;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AddLrnToFileTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MnpService service;
	private File input;
	private File outputDir;

	@Before
	public void setUp() throws Exception
	{
		service = MnpServiceFactory.getInstance().getMnpService();
		input = folder.newFile("numbers.csv");
		outputDir = folder.newFolder("out");
		// the first two numbers resolve, to LRNs 2101 and 2102; the third is ported out
		Files.write(input.toPath(), Arrays.asList(new String[] {"a|9845000001|x", "b|9845000002|", "c|9810000003|z"}));
	}

	/**
	 * Runs the enrichment with msisdn column 1 and the given action and column. It checks that the
	 * returned path is the input's file name inside the output folder before reading back the
	 * written lines.
	 */
	private List enrich(int action, int lrnColumnIndex) throws Exception
	{
		String path = service.addLrnToFile(input.getPath(), outputDir.getPath(), "|", 1, action, lrnColumnIndex);
		assertEquals(new File(outputDir, "numbers.csv").getAbsolutePath(), path);
		return Files.readAllLines(new File(path).toPath());
	}

	@Test
	public void testAddColumn() throws Exception
	{
		// Adding a column inserts a new field at the given index and shifts the rest right, so
		// "a|9845000001|x" becomes "a|2101|9845000001|x".
		assertEquals(Arrays.asList(new String[] {"a|2101|9845000001|x", "b|2102|9845000002|", "c|-1|9810000003|z"}),
				enrich(MnpService.ACTION_ADD_COLUMN, 1));
	}

	@Test
	public void testPrependToColumn() throws Exception
	{
		// Prepending puts the LRN before column 2's existing text; row b's empty third field
		// becomes just "2102".
		assertEquals(Arrays.asList(new String[] {"a|9845000001|2101x", "b|9845000002|2102", "c|9810000003|-1z"}),
				enrich(MnpService.ACTION_PREPEND_TO_COLUMN, 2));
	}

	@Test
	public void testAppendToColumn() throws Exception
	{
		// Appending to column 0 puts the LRN after the first field's text, so "a" becomes "a2101".
		assertEquals(Arrays.asList(new String[] {"a2101|9845000001|x", "b2102|9845000002|", "c-1|9810000003|z"}),
				enrich(MnpService.ACTION_APPEND_TO_COLUMN, 0));
	}

	@Test
	public void testReplaceColumn() throws Exception
	{
		// Replacing drops column 2's old text, so "x" becomes "2101" and "z" becomes "-1" for the
		// ported-out row.
		String path = service.addLrnToFile(input.getPath(), outputDir.getPath(), "|", 1, MnpService.ACTION_REPLACE_COLUMN, 2, true);
		assertEquals(Arrays.asList(new String[] {"a|9845000001|2101", "b|9845000002|2102", "c|9810000003|-1"}),
				Files.readAllLines(new File(path).toPath()));
	}

	@Test
	public void testUnknownActionAndMissingFileAreRefused() throws Exception
	{
		try
		{
			// Action code 5 is refused, and the exception's message is checked word for word.
			service.addLrnToFile(input.getPath(), outputDir.getPath(), "|", 1, 5, 2);
			fail("action 5 was taken");
		}
		catch (MNPexception e)
		{
			assertEquals("Unknown action 5", e.getMessage());
		}
		try
		{
			// For a missing input file any MNPexception passes; its message is not checked.
			service.addLrnToFile(new File(folder.getRoot(), "none.csv").getPath(), outputDir.getPath(), "|", 1, MnpService.ACTION_ADD_COLUMN, 2);
			fail("a missing file was read");
		}
		catch (MNPexception e)
		{
		}
	}
}
