/*
 * Declares a versioned string key-value store: lookup of one value, the version or the full map,
 * replacement or merging of the whole data set, plus stream-based and commit/rollback operations.
 */
package com.vallevel.mnp.store;

import java.io.InputStream;
import java.util.Map;

public interface DataStore
{
    public abstract Map<String, String> getAllDataAsMap ();
    
    public abstract String getVersion ();
    
    public abstract String getValue (String key);
    
    public abstract boolean updateCache (Map dataMap, boolean passByValue);
    
    public abstract boolean mergeCache (Map dataMap);
    
    public InputStream getAllData();
    
    public void commit();
    
    public void rollback();
    
    public void updateBase(InputStream is);
}
