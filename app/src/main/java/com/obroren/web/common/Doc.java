package com.obroren.web.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Attributes are compared by position, so two compared Docs must share type and attribute count.
 */
public abstract class  Doc implements Serializable, SwitchConstantsIf
{

/**
 * instances of this class represent documents.
* Specific doctypes are modeled by specific classes derived
* from Doc.
*/
private  int  type;
    
/**
 * Transient, so a deepCopy or any other serialized copy starts with no recorded difference.
 */
private transient BitSet difference = null;

public abstract ArrayList getAttributes ();

public abstract int getAttributeCount ();

public abstract void setAttributes(ArrayList list);

public Object getAttributeLogValue(int idx, Object v)
{
	return v;	
}

/**
 * The log text of a changed attribute; afterCommit tells whether the change is already
 * applied. The plain form gives the same text either way.
 */
public Object getAttributeLogValue(int idx, Object v1, Object v2, boolean afterCommit)
{
	return getAttributeLogValue(idx, v1, v2);
}

public Object getAttributeLogValue(int idx, Object v1, Object v2)
{
	StringBuffer logMessage = new StringBuffer();
	
	try 
	{
		// Anything but two lists of equal size gives an empty string or a fixed notice. Exceptions
		// are swallowed, and the text gathered so far is returned.
		if(v1 instanceof ArrayList && v2 instanceof ArrayList)
		{
			ArrayList oldList = (ArrayList)v1;
			ArrayList newList = (ArrayList)v2;
			if(oldList.size() != newList.size())
			{
				logMessage.append("Unable to determine changed attributes.");
			}
			else
			{
				// Equal lists end the loop at once, giving an empty string.
				for(int i = 0; !oldList.equals(newList) && i < oldList.size(); i++)
				{
					Object oldItem = oldList.get(i);
					Object newItem = newList.get(i);
					if(oldItem instanceof Boolean && newItem instanceof Boolean)
					{
						if(!oldItem.equals(newItem))
						{
							// For example, index 2 going from false to true logs "#2 has been
							// turned on".
							logMessage.append("#" + i + " has been turned ");
							logMessage.append(((Boolean)newItem).booleanValue() ? "on" : "off");
							logMessage.append("\n");
						}
					}
					else if(!(oldItem == null ? newItem == null : oldItem.equals(newItem)))
					{
						logMessage.append("Changed #"+i+" from ");
						logMessage.append(getElementLabel(idx,oldList.get(i)));
						logMessage.append(" to ");
						logMessage.append(getElementLabel(idx,newList.get(i)));
						logMessage.append("\n");
					}
				}
			}
		}
	} 
	catch (Exception e) {}
	
	return logMessage.toString();
}


/**
 * returns an implementation of deep copy for serializable objects.
 *
 */

public static Object deepCopy(Object obj) throws Exception {
	
	ObjectOutputStream obOutStream= null;
	ObjectInputStream obInStream = null;

	Object ret_val = null;
	try
	{
		ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();  
		obOutStream = new ObjectOutputStream(byteOutStream);
		obOutStream.writeObject(obj);
		// Flush so all buffered object data is in the byte array before it is read back.
		obOutStream.flush();

		ByteArrayInputStream byteInStream = new ByteArrayInputStream(byteOutStream.toByteArray());	
		obInStream = new ObjectInputStream(byteInStream);


		// Every object reachable from obj must be Serializable. Any failure is printed and
		// rethrown.
		ret_val = obInStream.readObject();
	}     
	catch(Exception excep)        
	{        
		System.out.println("Exception in ObjectCloner = "+excep);        
		throw(excep);      
	}    
	finally
	{
		if(obOutStream != null)
			obOutStream.close();
		if(obInStream != null)
			obInStream.close();
	}
	return(ret_val); 	

}

/**
 * returns true if every attribute of *this equals
 *  the attribute of obj
 */
public boolean equals(Object obj)
{
	// A non-Doc argument fails the cast. A different type or attribute count throws instead of
	// returning false.
	if(getType() != ((Doc) obj).getType())
	{
		throw new IllegalArgumentException("docType");
	}
	ArrayList objList = getAttributes();
	ArrayList argList = ((Doc) obj).getAttributes();
	if(objList.size() != argList.size())
	{
		throw new IllegalArgumentException("size");
	}
	
	// Side effect: clears and rebuilds the difference set, one bit per differing index, which
	// callers read through getDifference.
	setDifference(null);
	for(int i = 0; i < objList.size(); i++)
	{
		Object objItem = objList.get(i);
		Object argItem = argList.get(i);
		if(objItem == null)
		{
			if(argItem != null)
			{
				setIsDifferent(i,objList.size());
			}
		}
		else if(!objItem.equals(argItem))
		{
			// Vectors that fail equals get a second, element-wise check through vectorEquals.
			if(objItem instanceof Vector && argItem instanceof Vector)
			{
				if(!vectorEquals((Vector)objItem,(Vector)argItem))
				{
					setIsDifferent(i,objList.size());
				}
			}
			else
			{	
				setIsDifferent(i,objList.size());
			}
		}
	}

	// The set is created only on the first difference, so null means equal.
	return getDifference() == null;
}

public int hashCode()
{
	ArrayList objList = getAttributes();
	return 31 * getType() + (objList == null ? 0 : objList.hashCode());
}


public abstract void validate() throws DataConflictException;

protected final void setDifference(BitSet bs)
{
	difference = bs;
}

protected final void setIsDifferent(int i, int size)
{
	BitSet bs = getDifference();
	if(bs == null)
	{
		bs = new BitSet(size);
		setDifference(bs);
	}
	bs.set(i);
}

public final BitSet getDifference()
{
	return difference;
}

public final BitSet getEmptyAttributeSet()
{
	return new BitSet(getAttributeCount());
}

/**
 * returns a String that concatenates all the labels for attributes
 * which have a bit set in the BitSet argument.
 * Each label is preceded by a newline char '\n'
 * @see getAttributeLabel
 *
 */
public final String getLabelList(final BitSet bs)
{
	StringBuffer b = new StringBuffer();
	// Only subclasses implementing ChangeLoggableIf can supply labels.
	if( !(this instanceof ChangeLoggableIf) )
		throw new UnsupportedOperationException();
	for(int i = 0; i < getAttributeCount(); i++)
	{
		if(bs.get(i))
		{
			// Each label is preceded by a newline and two spaces. Bits at or past
			// getAttributeCount are ignored.
			b.append("\n  "+ ((ChangeLoggableIf) this).getAttributeLabel(i));
		}
	}	
	return b.toString();
}

/**
 * For this attrIdx,  this method returns the client-side displayed value
 * that corresponds to the stored value argument.
 */
public Object getElementLabel(int idx, Object value)
{
	return value;
}

/**
 * returns true if the contents of two vectors are equal
 * 
 */ 
protected final boolean vectorEquals(Vector vObj, Vector vArg)
{
	if(vObj == null && vArg == null)
	{
		return true;
	}
	if(vObj == null || vArg == null)
	{
		return false;
	}
	// else both are non-null
	if(vObj instanceof Vector && vArg instanceof Vector)
	{
		if(vObj.size() != vArg.size())
		{
			return false;
		}
	
		Iterator iObj = vObj.iterator();
		Iterator iArg = vArg.iterator();
		while(iObj.hasNext())
		{
			Object objItem = iObj.next();
			Object argItem = iArg.next();
			// Null matches only null. Nested Vectors are compared recursively.
			if(objItem == null)
			{
				if(argItem != null)
				{
					return false;
				}
			}
			else if(!objItem.equals(argItem))
			{
				if(objItem instanceof Vector && argItem instanceof Vector)
				{
					if(!vectorEquals((Vector)objItem,(Vector)argItem))
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}
		}
		return true;
	}
	else
	{
		throw new IllegalArgumentException(); // Error
	}

			
}


/**
 * returns the type of this Doc
 *
 */
public final int getType()
{
	return  type;
}

/**
 * sets the type of this Doc
 *
 */
public final void setType(int type)
{
	this.type = type;
}

}
