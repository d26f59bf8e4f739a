/*
 * Wraps a single string as a MapObj, and that string serves as its representation and as its
 * equality key.
 */
package com.vallevel.mnp.model;

public class MapObjStringImpl extends MapObj
{
    private String mapStr;

    public MapObjStringImpl(String mapStr)
    {
        this.mapStr = mapStr;
    }

    public String getStringRepresentation()
    {
        return mapStr;
    }

    /**
     * The copy shares the same circle and customer references as this object.
     */
    public Object clone()
    {
        MapObjStringImpl obj = new MapObjStringImpl(mapStr);
        obj.setTraiCircle(getTraiCircle());
        obj.setTraiCustomer(getTraiCustomer());
        return obj;
    }

    /**
     * Only mapStr is compared, and circle and customer are ignored; a null mapStr throws when
     * compared with another instance.
     */
    public boolean equals(Object circleMapObj)
    {
        if(circleMapObj instanceof MapObjStringImpl)
            return mapStr.equals(((MapObjStringImpl)circleMapObj).getMapStr());
        else
            return false;
    }

    public String getMapStr()
    {
        return mapStr;
    }

}
