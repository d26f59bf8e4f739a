/*
 * Runs as a background thread that watches one dump file and feeds its contents to
 * PrefixDataManager.updateCache. Each pass of its endless loop checks whether the file exists,
 * waits until the file's size and modification time stop changing, and reads it as key=value lines
 * into a fresh map. It hands that map to the cache and then deletes the file. Every pass ends with
 * a 60-second sleep. Interrupts are only logged, so the loop never exits.
 */
package com.vallevel.mnp.dataStore.cacheRefresh;

import com.vallevel.mnp.common.Constants;
import com.vallevel.mnp.dataStore.PrefixDataManager;
import com.vallevel.mnp.utils.Environment;
import com.vallevel.mnp.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PrefixCacheRefreshManager extends Thread{

    private static Logger log = Logger.getLogger(PrefixCacheRefreshManager.class);
    
    /**
     * Resolved once against the environment's data store path; a new File is built from it on
     * every pass, so a file that appears later is still picked up.
     */
    private final String dataFilePath;

    public PrefixCacheRefreshManager(Environment env, String dataFilePath){
        this.dataFilePath = Utils.getCompleteFilePath(env.getDatStorePath(), dataFilePath);
    }
    
    public void run()
    {
        log.warn("Starting CacheRefreshManager :");

        while(true){

            File dumpFile = new File(dataFilePath);

            // The -1 starting values can never match a real file's values, so a found file is
            // always waited on for at least one 30-second sleep.
            long time = -1;
            long size = -1;
            if(dumpFile.isFile()){

                log.warn("File found");

                // wait until the file stops changing before loading it
                while(true){

                    // Loading starts only when two readings 30 seconds apart are equal. For
                    // example, sizes -1, 100, 150, 150 give three sleeps and then the load.
                    if(time != dumpFile.lastModified() || size != dumpFile.length())
                    {
                        log.warn("Change in size so going to wait old_size:" + size + " new_size:" +dumpFile.length() + "   old_time:" + time + " new_time:" +dumpFile.lastModified());
                        time = dumpFile.lastModified();
                        size = dumpFile.length();

                        try {
                            log.warn("going to sleep for 30 Sec due to size change");
                            Thread.sleep(30000);
                            log.warn("woke up from 30 Sec sleep");
                        } catch (InterruptedException e) {
                            log.error("ERROR:", e);
                        }

                        continue;
                    }else{
                        log.warn("File size not changing so going to start refresh from file data");
                    }

                    break;
                }

                FileReader fileReader = null;
                BufferedReader buffReader = null;
                try {

                    fileReader = new FileReader(dumpFile);
                    buffReader = new BufferedReader(fileReader);

                    String line = null;
                    Map tempMap = new HashMap();
                    String tockens[] = null;
                    // The version key is set to "1" first, so the map carries a version even when
                    // the file has none; a valid version line in the file replaces it.
                    tempMap.put(Constants.versionKey, "1");
                    // Reading stops as soon as ready() reports false.
                    while(buffReader.ready()){
                        line = buffReader.readLine();
                        // Only lines splitting into exactly two tokens are kept, the second a
                        // four-digit customer circle id unless the first is "_VERSION". "a=" gives
                        // one token and is skipped, "a=b=c" gives three, "a=01x5" has no such id,
                        // and "=0101" is kept with an empty key.
                        tockens = line.split("=");

                        if(tockens.length == 2 && (tockens[0].equals(Constants.versionKey) || tockens[1].matches("[0-9]{4}")))
                        {
                            // For a duplicate key, the later line overwrites the earlier one.
                            tempMap.put(tockens[0], tockens[1]);
                        }
                    }

                 PrefixDataManager.updateCache(tempMap, false);
                } catch (FileNotFoundException e) {
                    log.error("ERROR:", e);
                } catch (IOException e) {
                    log.error("ERROR:", e);
                } finally{
                    // The two closes sit in nested try blocks, so a failure closing the buffered
                    // reader still leads to an attempt to close the file reader.
                    try {
                        if(buffReader != null)
                            buffReader.close();
                    } catch (IOException e) {
                        log.error("ERROR:", e);
                    } finally{
                        try {
                            if(fileReader != null)
                                fileReader.close();

                        } catch (IOException e) {
                            log.error("ERROR:", e);
                        }
                    }
                }

                // Reached after a successful load and also after a logged read error, so the same
                // file is not processed twice.
                dumpFile.delete();
            }

            // This sleep runs on every pass, whether or not a file was present.
            try {
                log.warn("going to sleep for 60 Sec to wait for new file");
                Thread.sleep(60000);
                log.warn("woke up from 60 Sec sleep");
            } catch (InterruptedException e) {
                log.error("ERROR:", e);
            }
        }
    }
}
