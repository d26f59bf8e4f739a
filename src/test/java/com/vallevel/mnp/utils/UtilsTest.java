/*
 * Checks Utils' text helpers. replaceAll replaces every match, including one at the start, and
 * returns the text unchanged when nothing matches. split treats each character of its second
 * argument as a delimiter. cloneList returns an equal but separate list, and headWithTitle begins
 * with DOCTYPE and ends with the head element.
 */
package com.vallevel.mnp.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UtilsTest
{
	@Test
	public void testReplaceAllReplacesEveryMatchIncludingAtTheStart()
	{
		assertEquals("xbxb", Utils.replaceAll("abab", "a", "x"));
		assertEquals("a-b-c", Utils.replaceAll("a, b, c", ", ", "-"));
		assertEquals("abc", Utils.replaceAll("abc", "z", "x"));
	}

	@Test
	public void testTextHelpers()
	{
		// Both ',' and ';' split the text, and the empty token between the two commas is dropped.
		assertArrayEquals(new String[] {"a", "b", "c"}, Utils.split("a,,b;c", ",;"));
		List source = Arrays.asList(new String[] {"a", "b"});
		List copy = Utils.cloneList(source);
		assertEquals(source, copy);
		assertNotSame(source, copy);
		String head = Utils.ServletUtilities.headWithTitle("MNP");
		assertTrue(head.startsWith(Utils.ServletUtilities.DOCTYPE));
		assertTrue(head.endsWith("<HEAD><TITLE>MNP</TITLE></HEAD>\n"));
	}
}
