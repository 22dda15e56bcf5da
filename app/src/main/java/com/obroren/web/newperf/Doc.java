/*
 * Base for documents kept as an ordered list of attributes plus a type tag that subclasses set.
 * equals compares two docs of one type attribute by attribute, descending into nested Vectors. It
 * records each differing index in a transient BitSet that getDifference returns until the next
 * compare. deepCopy copies any serializable object through an in-memory stream, and
 * getAttributeLogValue turns values or their changes into text.
 */
package com.obroren.web.newperf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Vector;

public abstract class Doc implements Serializable, PerfConstants
{	
	private int type;
	
	// Used during comparison operations:
	// Bit set of attributes that have been changed
	private transient BitSet difference;
	
	public final int getType()
	{
		return this.type;
	}
	
	// Derived class calls this method to set the doc type
	public final void setType(int t) 
	{
		this.type = t;
	}

	public abstract int getAttributeCount();	
			
	public final BitSet getEmptyAttributeSet()
	{
		return new BitSet(getAttributeCount());
	}

	public boolean equals(Object obj)
	{
		{
			// Different types throw IllegalArgumentException instead of comparing unequal.
			if (getType() != ((Doc)obj).getType())
			 	throw new IllegalArgumentException("docType");
			ArrayList v1 = getAttributes();
			ArrayList v2 = ((Doc)obj).getAttributes();
			if (v1.size() != v2.size())
			 	return false;
			
			setDifference(null); // clear any saved value form prev compare
			// Compare the attrbutes of the two vectors
			for (int i = 0; i < v1.size(); i++)
			{
				Object a = v1.get(i);
				Object b = v2.get(i);

				// Example: [1, null, "a"] against [1, "x", "b"] sets bits 1 and 2 and returns
				// false. Equal lists leave the set null and return true.
				if (a == null)
				{
				    if (b != null)
					{
				        setIsDifferent(i, v1.size());
					}
				}
				else if (!a.equals(b))
				{
				
					if (a instanceof Vector && b instanceof Vector)
					{
						if (!vectorEquals( (Vector) a, (Vector) b))
							setIsDifferent(i, v1.size());
					}
					else
					{
					  setIsDifferent(i, v1.size());					  
					}
				}
			}
			return getDifference() == null;
		}
	}

	public int hashCode()
	{
		ArrayList v = getAttributes();
		return 31 * getType() + (v == null ? 0 : v.hashCode());
	}
	
	/**
	 * The set is created on the first difference, so a null set means none was found.
	 */
	protected final void setIsDifferent(int i, int size)
	{
		BitSet bs = getDifference();
		if (bs == null)
		{
		    bs = new BitSet(size);
			setDifference(bs);
		}
		bs.set(i);
	}

	protected final BitSet getDifference()
	{
		return this.difference;
	}
	
	protected final void setDifference(BitSet bs)
	{
		this.difference = bs;
	}

	/**
	 * Sizes are checked first, so both iterators advance together. Nested Vectors that fail equals
	 * are compared again recursively, and any other unequal pair returns false at once.
	 */
	protected final boolean vectorEquals(Vector a, Vector b)
	{
		if (a == null && b == null)
			return true;
		else if (a == null || b == null)
			return false;
			
		if (!(a instanceof Vector) || !(b instanceof Vector))
			throw new IllegalArgumentException();
		if (a.size() != b.size())
			return false;
		Iterator ia = a.iterator();
		Iterator ib = b.iterator();
		while (ia.hasNext())
		{
			Object va = ia.next(); 
			Object vb = ib.next(); 

			if (va == null)
			{
				if (vb == null)
					continue;
				return false;
			}
			
			if (!va.equals(vb))
			{
				if (va instanceof Vector && vb instanceof Vector)
				{
					if (!vectorEquals( (Vector) va, (Vector) vb))
						return false;
				}
				else
		 		  return false;
			}
 		}
		return true;
	}
	
	//Abstract methods
	public abstract void validate();
	public abstract ArrayList getAttributes();
	public abstract void setAttributes(ArrayList attributes);

	/**
	 * Everything reachable from oldObj must be serializable. Any failure is printed and returns
	 * null rather than throwing.
	 */
	public static Object deepCopy(Object oldObj)
	{
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		 try
		 {
			 ByteArrayOutputStream bos =
				 new ByteArrayOutputStream();
			 oos = new ObjectOutputStream(bos);
			 // serialize and pass the object
			 oos.writeObject(oldObj);
			 oos.flush();
			 ByteArrayInputStream bin =
				 new ByteArrayInputStream(bos.toByteArray());
			 ois = new ObjectInputStream(bin);
			 // return the new object
			 return ois.readObject();
		 }
		 catch(Exception e)
		 {
			 System.out.println("Exception in ObjectCloner = " + e);
			 return(null);
		 } finally
		 {
			 try
			 {
				 oos.close();
				 ois.close();
				}
			 catch(Exception e) {}
		 }		
	}
	
	public Object getAttributeLogValue(int idx, Object val)
	{
		return val;
	}
	
	/**
	 * Non-ArrayList values throw ClassCastException before the try. When the whole lists are equal
	 * the loop never runs and the result is empty. Example: old [true, 5] and new [false, 7] give
	 * "#0 has been turned off", then "Changed #1 from 5 to 7", one per line.
	 */
	public Object getAttributeLogValue(int idx, Object oldValue, Object newValue)
	{		
	    StringBuffer ret = new StringBuffer();
	    ArrayList oldV = (ArrayList)oldValue;
	    ArrayList newV = (ArrayList)newValue;
	    
	    try
	    {
	    	if(oldV.size() != newV.size())
	    		ret.append("Unable to determine changed attributes.");
	    	else
	    	{   	    		
	    		for(int i = 0; !oldV.equals(newV) && (i < oldV.size()); i++)
	    		{
		            Object o1 = oldV.get(i);
		            Object o2 = newV.get(i);
		            if( o1 instanceof Boolean && o2 instanceof Boolean)
		            {
		            	if (!o1.equals(o2)) 
		            	{	            	        
		            		ret.append("#" + i + " has been turned " + 
		            			(((Boolean) o2).booleanValue()? "on" : "off") + "\n"); 
		            	}
		            }
		            else
		            {
		            	if(!(o1 == null ? o2 == null : o1.equals(o2)))
		            		ret.append("Changed #" + i + " from " + oldV.get(i) + " to ").append(newV.get(i)).append("\n");
		            	
		            }
	    		}
	    	}
	    }
	    catch (Exception ee){ }
		    
		// A null list or any failure inside the try returns the text built so far.
		return ret.toString();
	}	
}
