package com.vallevel.mnp.dataStore;

import com.vallevel.mnp.common.Constants;

/**
 * This class represents circle data.
 *
 */
public class Circle
{
	private String strCircleId;
	private final int circleId; // Circle ID
	private final String circleName; // Circle name 
	
	/**
	 * Constructor.
	 * @param circleId
	 * @param circleName
	 */
	protected Circle(int circleId, String circleName)
	{
		this.circleName = circleName;
		this.circleId = circleId;
        // Ids 1 to 9 get a leading zero, so 5 gives "05". Zero, negatives and ids of 10 or more
        // are left as plain numbers.
        if (circleId > 0 && circleId < 10)
            strCircleId = ("0" + circleId);
        else
            strCircleId = String.valueOf(circleId);
	}
	
	/**
	 * Getter for circle name.
	 * @return Circle name.
	 */
	public String getCircleName()
	{
		return circleName;
	}
	
	/**
	 * Returns circle Id and circle name information. 
	 */
	@Override
	public String toString()
	{
		return "integerCircleId=" + circleId + Constants.tockenSeperator + "circleName=" + circleName;
	}

	/**
	 * @return      Returns the circleId.
	 */
	public String getStrCircleId() {
		return strCircleId;
	}

    public int getCircleId()
    {
        return circleId;
    }
	
	
}
