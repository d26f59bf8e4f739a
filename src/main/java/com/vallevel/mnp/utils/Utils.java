/*
 * Static helpers for locating and moving files, building paths, generating registration ids,
 * simple string handling and list copying, plus a nested HTML header helper. getUniqueId keeps a
 * shared counter under the class lock and supplies the mapping ids that MappingManager hands out.
 * The file helpers take paths as plain strings and leave it to the caller to close the streams
 * they return.
 */
package com.vallevel.mnp.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Utility methods
 */
public class Utils {
	
	/**
	 * Tries each path in list order and opens the first one that exists, turning to the classpath
	 * resource only after that, so a file on disk takes precedence over a bundled one.
	 */
	public static InputStream getExistingFileAsStream(List filePathList, String fileName) throws FileNotFoundException {
		InputStream is = null;
		if(filePathList != null){
			Iterator fileNameIter = filePathList.iterator();
			while(fileNameIter.hasNext()){
				File tempFile = new File((String)fileNameIter.next());
				if(tempFile.exists()){
					is = new FileInputStream(tempFile);
					return is;
				}
			}
		}
		
		is = Utils.class.getClassLoader().getResourceAsStream(fileName);
		if(is != null){
			return is;
		}	
		
		throw new FileNotFoundException("Files in filePathList :"+String.valueOf(filePathList)+" does not exist and classpath file with name :"+fileName+" doesnot exist");
	}
	
	/** Creates the complete file path by concatenating the
	 * folder path and the file name.
	 * @param folderPath
	 * @param fileName
	 * @return complete file name
	 */
	public static String getCompleteFilePath(String folderPath, String fileName){
		// E.g. "data" with "a.txt" gives "data/a.txt", and "data/" gives the same; a null
		// folderPath throws NullPointerException.
		if(!folderPath.endsWith("/")){
			return (folderPath + "/" + fileName);
		}
		return (folderPath + fileName);
	}
	
	/** Copies the contents of the source file line by line into the destination
	 * file and then deletes the source file
	 * @param source
	 * @param dest
	 * @throws IOException
	 */
	public static void moveFile(String source, String dest) throws IOException{
		File destFile = new File(dest);
		File sourceFile = new File(source);
		
		// The destination is cleared and reopened before the source is checked, so a missing
		// source leaves an empty destination, and the early return skips the final delete.
		if(destFile.exists()){
			destFile.delete();
		}
		FileOutputStream fos = null;
		OutputStreamWriter sw = null;
		BufferedWriter bw = null;
		try{
			fos = new FileOutputStream(destFile);
			sw = new OutputStreamWriter(fos);
			bw = new BufferedWriter(sw);
			if(!sourceFile.exists()){
				return;
			}
			FileInputStream fis = null;
			InputStreamReader is = null;
			BufferedReader br = null;
			try{
				fis = new FileInputStream(sourceFile);
				is = new InputStreamReader(fis);
				br = new BufferedReader(is);
				// A newline is written only between lines, so the copy has no line break after its
				// last line.
				while(br.ready()){
					bw.write(br.readLine());
					if(br.ready()){
						bw.newLine();
					}
				}
			}finally{
				try{
					if(br != null)
						br.close();
				}finally{
					try{
						if(is != null)
							is.close();
					}finally{
						if(fis != null)
							fis.close();
					}
				}
			}
		}finally{
			try{
				bw.close();
			}finally{
				try{
					sw.close();
				}finally{
					fos.close();
				}
			}
		}
		// Runs only after the copy and every close have succeeded; an exception in any of them
		// skips the delete.
		sourceFile.delete();
	}

	private static long registrationCount=0;
	/** Utility to generate unique Id
	 * @return uniqueId
	 */
	public static synchronized String getUniqueId() {
		Random random = new Random();
		// The id is the counter followed by the random value, e.g. counter 3 and random -42 give
		// "3-42".
		return String.valueOf(registrationCount++)+random.nextLong();
	}
	
	
	public static class ServletUtilities {
	  public static final String DOCTYPE =
	    "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 " +
	    "Transitional//EN\">";
	  
	  /**
	   * The title is inserted as given, without HTML escaping.
	   */
	  public static String headWithTitle(String title) {
	    return(DOCTYPE + "\n" +
	           "<HTML>\n" +
	           "<HEAD><TITLE>" + title + "</TITLE></HEAD>\n");
	  }	  
	}
	
	public static String replaceAll(String input, String original, String replacement) {
 		// Each pass searches the whole rebuilt string, so replacing "ab" with "b" in "aab" gives
 		// "ab" and then "b".
 		int i = input.indexOf(original);
		while (i >= 0) {
			String before = input.substring(0, i);
 			String after = input.substring(i + original.length());
			input = before + replacement + after;
			i = input.indexOf(original);
		}
		return input;
	}	
	
	public static String[] split(String input, String pattern) {
		// Each character of pattern acts as a separate delimiter and empty tokens are dropped, so
		// splitting "a,,b" on "," gives {"a","b"}.
		StringTokenizer stringTokenizer = new StringTokenizer(input, pattern);
		String[] tokens = new String[stringTokenizer.countTokens()];
		int tokenIndex = 0;
		while(stringTokenizer.hasMoreTokens()) {
			tokens[tokenIndex++] = stringTokenizer.nextToken();
		}
		return tokens;
	}
	
	public static List cloneList(List source) {
		// A null source throws NullPointerException, and the result is always a new ArrayList,
		// whatever type the source list is.
		List finalList = new ArrayList();
		Iterator listIterator = source.iterator();
		while(listIterator.hasNext()) {
			Object obj = listIterator.next();
			// shallow copy: the elements themselves are not cloned
			finalList.add(obj);
		}
		return finalList;
	}
}
