/*
 * Keeps a versioned string key-value set in memory and mirrors it to a properties-style file in
 * one folder, using sibling files prefixed "new_" and "old_" while rotating. The constructor loads
 * the data at once through refreshCache, which separates the version entry from the other entries.
 * updateCache writes the new file, swaps the in-memory map, then rotates the files, and undoes the
 * swap if a move fails. mergeCache builds the merged map and passes it to updateCache. Every read
 * and swap of the map and version goes through one lock object shared by all instances; commit,
 * rollback and updateBase do nothing and getAllData returns null.
 */
package com.vallevel.mnp.store;

import com.vallevel.mnp.common.Constants;
import com.vallevel.mnp.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class MemoryStoreWithFileBackup implements DataStore
{
    private final String fileName;

    private final String oldDataFilePath;

    private final String dataFilePath;

    private final String newDataFilePath;

    private Map<String, String> dataMap;

    private String version;

    private static Logger log = Logger.getLogger(MemoryStoreWithFileBackup.class);

    /**
     * Static, so this one lock serializes map and version access across every instance, not just
     * this one.
     */
    private static Object syncLockObj = new Object();

    public MemoryStoreWithFileBackup(String dataStoreFolderPath, String fileName)
    {
        this.fileName = fileName;
        // The three paths differ only by a prefix on the file name, so "data.properties" gives
        // "old_data.properties", "data.properties" and "new_data.properties" in the same folder.
        oldDataFilePath = Utils.getCompleteFilePath(dataStoreFolderPath, "old_" + fileName);
        dataFilePath = Utils.getCompleteFilePath(dataStoreFolderPath, fileName);
        newDataFilePath = Utils.getCompleteFilePath(dataStoreFolderPath, "new_" + fileName);
        // Loads the data immediately, so a newly constructed store can be read before any update.
        refreshCache();
    }

    public void refreshCache()
    {
        log.warn("Going to refresh cache.");
        String key;
        // Candidates are passed in the order new, current, old; Utils.getExistingFileAsStream
        // decides which one is opened.
        List pathList = new ArrayList();
        pathList.add(newDataFilePath);
        pathList.add(dataFilePath);
        pathList.add(oldDataFilePath);
        Map tempMap = new HashMap();
        Properties properties = new Properties();
        try
        {
            InputStream in = Utils.getExistingFileAsStream(pathList, fileName);
            try
            {
                properties.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (FileNotFoundException e)
        {
            // With no readable file, the store starts empty at version "1".
            properties = new Properties();
            properties.put(Constants.versionKey, "1");
            log.error("Cache refresh failed", e);
        }
        catch (IOException e)
        {
            // On other read errors the properties keep whatever had been loaded before the
            // failure, and processing continues with them.
            log.error("Cache refresh failed", e);
        }

        // put all the MNP data in dataMap except the _VERSION value
        Enumeration keyEnum = properties.keys();
        String tempVersion = null;
        while (keyEnum.hasMoreElements())
        {
            key = (String) keyEnum.nextElement();
            String value;
            // The match ignores case, so any casing of the version key becomes the version rather
            // than data; a file without that key leaves the version null.
            if (key.equalsIgnoreCase(Constants.versionKey))
                tempVersion = properties.getProperty(key);
            else
            {
                value = properties.getProperty(key);
                tempMap.put(key, value);
            }
        }

        // Map and version are built outside the lock and assigned together inside it, so the lock
        // is held only for the swap.
        synchronized (syncLockObj)
        {
            this.dataMap = tempMap;
            this.version = tempVersion;
        }
        log.warn("Cache refreshed successfully.");
    }

    public Map<String, String> getAllDataAsMap()
    {
        // Returns a copy filled under the lock, so callers can change it without affecting the
        // store.
        Map<String, String> tempMap = new HashMap<String, String>();
        synchronized (syncLockObj)
        {
            Iterator iter = this.dataMap.keySet().iterator();
            while (iter.hasNext())
            {
                String key = (String) iter.next();
                String value = this.dataMap.get(key);
                tempMap.put(key, value);
            }
            return tempMap;
        }
    }

    public String getVersion()
    {
        String tempVersion = null;
        synchronized (syncLockObj)
        {
            tempVersion = this.version;
        }
        return tempVersion;
    }

    public String getValue(String key)
    {
        String tempValue = null;
        synchronized (syncLockObj)
        {
            tempValue = dataMap.get(key);
        }
        return tempValue;
    }

    /**
     * Writes the new file, swaps the map in memory, then rotates the files: current to old, new to
     * current, old deleted; the store's version becomes the new "_VERSION" once that succeeds.
     * Returns false on a null map, a missing "_VERSION" or an I/O failure.
     */
    public boolean updateCache(Map newDataMap, boolean passByValue)
    {
        log.warn("Entering updateCache() method");
        if (newDataMap == null)
        {
            log.warn("the map sent for update is null, so will not update");
            return false;
        }
        if (log.isDebugEnabled() && this.dataMap != null)
        {
            log.debug("map before update:" + this.dataMap.toString());
            log.debug("new map:" + newDataMap);
        }
        Map tempMap = null;
        Map dataMap = null;
        // When passByValue is false, the caller's own map is the one stored, and it also loses its
        // version entry at the write step.
        if (passByValue)
            dataMap = new HashMap(newDataMap);
        else
            dataMap = newDataMap;

        if (!dataMap.containsKey(Constants.versionKey))
        {
            log.error("Version info not found in newDataMap.");
            return false;
        }
        // String.valueOf also accepts versions that are not strings, so an Integer 8 becomes "8".
        String newVersion = String.valueOf(dataMap.get(Constants.versionKey));

        File newDataFile = new File(newDataFilePath);
        // Any leftover new file is removed first, so the write starts from an empty file.
        if (newDataFile.exists())
        {
            newDataFile.delete();
        }

        FileOutputStream fos = null;
        OutputStreamWriter sw = null;
        BufferedWriter bw = null;
        try
        {
            fos = new FileOutputStream(newDataFile);
            sw = new OutputStreamWriter(fos);
            bw = new BufferedWriter(sw);
            // The version line is written first with no leading newline, and each later entry is
            // preceded by one, so {_VERSION=8, a=1} gives two lines: "_VERSION=8" then "a=1".
            bw.write(Constants.versionKey + "=" + newVersion);
            // Removing the version keeps it out of the map later stored as this.dataMap, matching
            // refreshCache, which holds it only in the version field.
            dataMap.remove(Constants.versionKey);
            Iterator dataMapIter = dataMap.keySet().iterator();
            while (dataMapIter.hasNext())
            {
                bw.newLine();
                String key = (String) dataMapIter.next();
                String valueString = (String) dataMap.get(key);
                bw.write(key + "=" + valueString);
            }
        }
        catch (IOException e)
        {
            log.error("Update failed 1", e);
            return false;
        }
        finally
        {
            try
            {
                if (bw != null)
                    bw.close();
            }
            catch (IOException e)
            {
                log.error("Update failed 2", e);
                // A close failure on the buffered writer also counts as failure, because close is
                // what flushes buffered entries to the file.
                return false;
            }
            finally
            {
                try
                {
                    if (sw != null)
                        sw.close();
                }
                catch (IOException e)
                {
                    log.error("Update failed 3", e);
                }
                finally
                {
                    try
                    {
                        if (fos != null)
                            fos.close();
                    }
                    catch (IOException e)
                    {
                        log.error("Update failed 4", e);
                    }
                }
            }
        }

        // The map is swapped before the files are moved; the previous map stays in tempMap so
        // either failed move can restore it.
        synchronized (syncLockObj)
        {
            tempMap = this.dataMap;
            this.dataMap = dataMap;
        }
        File dataFile = new File(dataFilePath);
        File oldDataFile = new File(oldDataFilePath);

        // With no current file, as on a first update, nothing moves to the old slot and the new
        // file goes straight into place.
        if (dataFile.exists())
        {
            if (oldDataFile.exists())
            {
                oldDataFile.delete();
            }
            try
            {
                Utils.moveFile(dataFilePath, oldDataFilePath);
            }
            catch (Exception e)
            {
                // A failed move to the old slot discards the new file and restores the previous
                // map; the version is left unchanged.
                newDataFile.delete();
                synchronized (syncLockObj)
                {
                    this.dataMap = tempMap;
                }
                log.error("Update failed 5", e);
                return false;
            }

        }
        try
        {
            Utils.moveFile(newDataFilePath, dataFilePath);
        }
        catch (Exception e)
        {
            log.error("Update failed 6", e);
            // Restores the previous map, then puts the previous file back from the old copy.
            synchronized (syncLockObj)
            {
                this.dataMap = tempMap;
            }
            if (dataFile.exists())
                dataFile.delete();
            try
            {
                Utils.moveFile(oldDataFilePath, dataFilePath);
            }
            catch (IOException ex)
            {
                log.error("Update failed 7", ex);
                return false;
            }
            if (newDataFile.exists())
                newDataFile.delete();
            return false;
        }
        // The old copy is kept only until the new file is in place, then deleted.
        if (oldDataFile.exists())
        {
            oldDataFile.delete();
        }

        // The version changes only after the rotation succeeds, so between the map swap and this
        // point readers can see the new map with the previous version.
        synchronized (syncLockObj)
        {
            this.version = newVersion;
        }
        log.warn("Update successful");
        if (log.isDebugEnabled() && dataMap != null)
            log.debug(dataMap.toString());
        return true;
    }

    public String getOldDataFilePath() 
    {
        return oldDataFilePath;
    }

    public String getDataFilePath()
    {
        return dataFilePath;
    }

    public String getNewDataFilePath() 
    {
        return newDataFilePath;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void commit()
    {
    }

    public InputStream getAllData()
    {
        return null;
    }

    public void rollback()
    {
        
    }

    public void updateBase(InputStream is)
    {
    }

    public boolean mergeCache(Map newDataMap)
    {
        boolean merged = false;

        // The lock covers the whole merge, including updateCache, which takes the same lock again;
        // Java monitors are reentrant, so the nested acquisition does not block.
        synchronized (syncLockObj)
        {
            Map tempMap = new HashMap(this.dataMap);
            // The version is this store's version plus one, so "7" becomes "8". A non-numeric
            // version throws NumberFormatException.
            tempMap.put(Constants.versionKey, String.valueOf(Integer.valueOf(this.version).intValue() + 1));
            // Entries in newDataMap override existing ones, including the incremented version when
            // newDataMap carries its own version key.
            tempMap.putAll(newDataMap);
            // passByValue is false because tempMap is already a private copy that no caller holds.
            merged = updateCache(tempMap, false);
        }

        return merged;
    }

   
}
