/*
 * Abstract base for mapped values that may carry a circle and a customer. toString writes each of
 * the two that is non-null, each followed by Constants.tockenSeperator, and then the subclass's
 * getStringRepresentation. Subclasses must supply equals and clone.
 */
package com.vallevel.mnp.model;

import com.vallevel.mnp.common.Constants;
import com.vallevel.mnp.dataStore.Circle;
import com.vallevel.mnp.dataStore.Customer;

public abstract class MapObj implements Cloneable
{

    private Circle traiCircle;
    private Customer traiCustomer;

    /**
     * Returning "" means an object with only a circle set prints as the circle followed by the
     * separator.
     */
    public String getStringRepresentation()
    {
        return "";
    }
    public abstract boolean equals(Object obj);
    public abstract Object clone();

    /**
     * With both set, the result is circle, separator, customer, separator, representation; with
     * neither set, it is the representation alone.
     */
    public String toString()
    {
        StringBuffer strBuilder = new StringBuffer();

        if(traiCircle != null)
        {
            strBuilder.append(traiCircle.toString());
            strBuilder.append(Constants.tockenSeperator);
        }

        if(traiCustomer != null)
        {
            strBuilder.append(traiCustomer.toString());
            strBuilder.append(Constants.tockenSeperator);
        }

        strBuilder.append(getStringRepresentation());

        return strBuilder.toString();
    }

    public Circle getTraiCircle()
    {
        return traiCircle;
    }

    public void setTraiCircle(Circle traiCircle)
    {
        this.traiCircle = traiCircle;
    }

    public Customer getTraiCustomer()
    {
        return traiCustomer;
    }

    public void setTraiCustomer(Customer traiCustomer)
    {
        this.traiCustomer = traiCustomer;
    }

}
