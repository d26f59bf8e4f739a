/*
 * Pairs a Customer with a Circle and builds their combined id by joining the customer's string id
 * and the circle's string id. getLRN uses that id as the key for LrnDataManager.getLrn. The static
 * helpers split a four-character combined id back into its two two-character halves.
 */
package com.vallevel.mnp.model;

import com.vallevel.mnp.dataStore.Circle;
import com.vallevel.mnp.dataStore.Customer;
import com.vallevel.mnp.dataStore.LrnDataManager;

import org.apache.log4j.Logger;

public class CustomerCircle {
    private static Logger log = Logger.getLogger(CustomerCircle.class);

    private String id;
    private Circle circle;
    /**
     * Starts as false and changes only through setOriginalCustomer.
     */
    private boolean isOriginalCustomer;

    public Circle getCircle() {
        return circle;
    }

    public Customer getCustomer() {
        return customer;
    }

    private Customer customer;
    /**
     * Value that getLRN returns when the lookup or the number parse fails.
     */
    private int DEFAULT_LRN = -1;

    public CustomerCircle(Customer customer, Circle circle) {
        this.circle = circle;
        this.customer = customer;
        // If either id getter throws, for example on a null circle, the exception is logged and id
        // stays null.
        try {
            id = customer.getStrCustomerId() + circle.getStrCircleId();
        } catch (Exception e) {
            log.error("Exception!  circle=" + circle + " customer=" + customer, e);
        }
    }

    public String getId() {
        return id;
    }

    /**
     * Any exception from the lookup or from parseInt, such as a non-numeric value, gives -1.
     */
    public int getLRN() {
        try {
            return Integer.parseInt(LrnDataManager.getLrn(id));
        } catch (Exception e) {
            return DEFAULT_LRN;
        }
    }

    /**
     * For "0512" this returns "12" and getCustomerId returns "05". Any other length returns null,
     * and a null argument throws.
     */
    public static String getCircleId(String customerCircleId) {
        if (customerCircleId.length() == 4) {
            return customerCircleId.substring(2);
        } else {
            return null;
        }
    }

    public static String getCustomerId(String customerCircleId) {
        if (customerCircleId.length() == 4) {
            return customerCircleId.substring(0, 2);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // Uses getCustomerId and getCircleId, not the string ids that make up id.
        return customer.getCustomerId() + "," + customer.getCustomerName() + ","
                + circle.getCircleId() + "," + circle.getCircleName();
    }

    public boolean isOriginalCustomer() {
        return isOriginalCustomer;
    }

    public void setOriginalCustomer(boolean isOriginalCustomer) {
        this.isOriginalCustomer = isOriginalCustomer;
    }
}
