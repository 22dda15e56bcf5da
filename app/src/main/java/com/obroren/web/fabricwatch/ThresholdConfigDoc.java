/*
 * Document with no stored data: it reports one attribute, getAttributes returns a new empty list,
 * and setAttributes and validate do nothing.
 */
package com.obroren.web.fabricwatch;

import java.util.ArrayList;

public class ThresholdConfigDoc
	extends Doc
{

	public int getAttributeCount()
	{
		return 1;
	}

	public ArrayList getAttributes()
	{
		return new ArrayList();
	}

	public void setAttributes(ArrayList attributes)
	{

	}

	public void validate()
		throws DataConflictException
	{
	}
}
