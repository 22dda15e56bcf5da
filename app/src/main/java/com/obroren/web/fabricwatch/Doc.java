package com.obroren.web.fabricwatch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Vector;

/** The abstract superclass for classes that contain data documents.
Two instances may hold the same data while being distinct objects, so
a method <em>equals</em> is provided to allow for "deep" comparisons
between two instances based on their attributes.
 */
public abstract class Doc implements Serializable, FabricWatchConstants {
    private int type;
    private transient BitSet difference;

    /** Simple utility method that appends spaces to a string until
        its total length is 'length', and returns this as a modified
        String. Primarily intended for use in fixed length text
        displays.

	@param text the string to be padded
	@param length the minimum length of the returned string
        @return the String, appended with enough spaces so the total
        length is 'length'
     */
    public static String appendSpace(String text, int length) {
        StringBuffer sb = new StringBuffer();
        sb.append(text);
        // A text already at or beyond the given length is returned unchanged, not truncated. For
        // example, ("ab", 5) gives "ab" followed by three spaces.
        for (int i = 0; i < length - text.length(); i++)
            sb.append(" ");
        return sb.toString();
    }


    /** Provides a "deep copy" of an object by serializing it and
        reading it back. The object and all its components must be
        serializable.
    */
    public static Object deepCopy(Object source) throws Exception {
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);

            oos.writeObject(source);
            // Flushing pushes the stream's buffered data into bos before its bytes are read back.
            oos.flush();
            ByteArrayInputStream bin =
                new ByteArrayInputStream(bos.toByteArray());

            ois = new ObjectInputStream(bin);
            return ois.readObject();
        } catch (Exception e) {
            // The exception is logged and then rethrown unchanged. Both streams are closed either
            // way.
            System.out.println("Exception in ObjectCloner = " + e);
            throw(e);
        } finally {
            if (oos != null)
                oos.close();
            if (ois != null)
                ois.close();
        }
    }


    /** Every class which subclasses Doc must implement a method for
	returning a list of all its attributes. This is used by
	the equals() function. The attributes must be "meaningful"
	in the context of comparing two Doc subclasses for equality.
	@return the attributes as a list of objects
    */
    public abstract ArrayList getAttributes();

    public abstract int getAttributeCount();

    public Object getAttributeLogValue(int which, Object myValue) {
        return myValue;
    }

    /** Describes the differences between two lists of attribute
	values, element by element.
	@param idx the attribute number
	@param value1 the old list of values
	@param value2 the new list of values
	@return a change log string
    */
    public Object getAttributeLogValue(int idx, Object value1, Object value2) {
        StringBuffer buffer = new StringBuffer();
        ArrayList values1 = (ArrayList)value1;
        ArrayList values2 = (ArrayList)value2;

        try {
            // Lists of different lengths cannot be matched up element by element, so only a single
            // notice is logged.
            if (values1.size() != values2.size()) {
                buffer.append("Unable to determine changed attributes.");
            } else {
                // When the two lists are equal, the loop never runs and the empty string is
                // returned. An exception thrown inside the try ends the loop and returns whatever
                // had been logged so far.
                for (int j = 0;
                     !values1.equals(values2) && j < values1.size();
                     j++) {

                    Object v1 = values1.get(j);
                    Object v2 = values2.get(j);
                    // A Boolean is reported by its new value only. For example, [true, 3] changed
                    // to [false, 4] logs "#0 has been turned off" and then "Changed #1 from 3 to
                    // 4".
                    if (v1 instanceof Boolean && v2 instanceof Boolean) {
                        if (!v1.equals(v2))
                            buffer.append("#" + j + " has been turned " +
                                          (((Boolean)v2).booleanValue() ?
                                           "on" : "off") + "\n");
                    } else if (!(v1 == null ? v2 == null : v1.equals(v2)))
                        buffer.append("Changed #" + j + " from " +
                                      values1.get(j)
                                      + " to " + values2.get(j) + "\n");
                }
            }
        } catch (Exception e) {}

        return buffer.toString();
    }

    public boolean isUpdateFlash() { return false; }

    protected final BitSet getDifference() { return difference; }

    /** @return an empty BitSet sized for the number of attributes */
    public final BitSet getEmptyAttributeSet() {
        // The size is only a starting capacity. The set is empty whatever the attribute count.
        final BitSet diff = new BitSet(getAttributeCount());
        return diff;
    }


    public final String getLabelList(final BitSet use) {
        final StringBuffer b = new StringBuffer();
        final ChangeLoggable tmp;
        // Labels come from ChangeLoggable, so any other subclass throws
        // UnsupportedOperationException.
        if (this instanceof ChangeLoggable) {
            tmp = (ChangeLoggable)this;
        } else
            throw new UnsupportedOperationException();


        final int size = getAttributeCount();
        // Bits in use at or above getAttributeCount() are ignored.
        for (int i=0; i < size; ++i) {
            if (use.get(i))
                b.append("\n  " + tmp.getAttributeLabel(i));
        }

        return b.toString();
    }

    public String getReport() { return ""; }

    /**
     * Returns the type of the object which this instance
     * represents.
     * @return get the type
     */
    public final int getType() { return type; }

    public abstract void setAttributes(final ArrayList attrs);


    /** Sets the set of attributes found to be different.
     * @param value java.util.BitSet
     * @see #getDifference()
     */
    protected final void setDifference(final BitSet value) {
        this.difference = value;
    }

    /** Set the mask to indicate that a particular value is
	different (or possibly different) between two
	instances. Automatically causes an equals() failure.
	@param index the attribute index
	@param maskSize the total number of attributes.  If it is
	the first call to set a value, the difference set will be
	created with this many bits.
    */
    protected final void setIsDifferent(final int index, final int maskSize) {
        BitSet diff = getDifference();
        // The set is created lazily, so a null set means no difference was found. BitSet grows as
        // needed, so maskSize only gives the starting size.
        if (diff == null) {
            diff = new BitSet(maskSize);
            setDifference(diff);
        }

        diff.set(index);
    }

    /** Set the type of the document.
     * @param value The type of the document. */
    public final void setType(final int value) {
        this.type = value;
    }

    public abstract void validate() throws DataConflictException;


    /**
       Compares two Vectors element by element, recursing into
       nested Vectors. Two null Vectors are equal.
    */
    protected final boolean vectorEquals(final Vector v1, final Vector v2) {
        if (v1 == null && v2 == null)
            return true;
        else if (v1 == null || v2 == null)
            return false;

        if (v1 instanceof Vector && v2 instanceof Vector) {
            final Iterator i1;
            final Iterator i2;

            if (v1.size() != v2.size())
                return false;

            i1 = v1.iterator();
            i2 = v2.iterator();

            while (i1.hasNext()) {
                final Object val1;
                final Object val2;

                val1 = i1.next();
                val2 = i2.next();

                if (val1 == null) {
                    if (val2 != null)
                        return false;

                    continue;
                } else if (!val1.equals(val2)) {

                    // The recursion is used only when equals() fails, so nested Vectors are
                    // compared by content at every level.
                    if (val1 instanceof Vector &&
                        val2 instanceof Vector) {

                        if (!vectorEquals((Vector)val1, (Vector)val2))
                            return false;

                    } else
                        return false;
                }

            }
        } else {
            throw new IllegalArgumentException();
        }

        return true;
    }


    /** Two objects are equivalent if all of their attributes
	are equivalent. Attributes that are Vectors are compared
	element by element. Each attribute found to differ is
	recorded in the difference set.

	@param obj an Object to compare to
	@return true if equal, false otherwise
    */
    public boolean equals(final Object obj) {

        // obj must be a Doc with the same type and the same number of attributes. A mismatch
        // throws IllegalArgumentException instead of returning false.
        if (this.getType() != ((Doc)obj).getType())
            throw new IllegalArgumentException("docType");

        final ArrayList listA = this.getAttributes();
        final ArrayList listB = ((Doc)obj).getAttributes();

        if (listA.size() != listB.size())
            throw new IllegalArgumentException("size");

        // reset the mask
        setDifference(null);

        for (int i = 0; i < listA.size(); i++) {
            // loop through them
            final Object A = listA.get(i);
            final Object B = listB.get(i);

            // Two nulls are equal. A null against a non-null value is a difference.
            if (A == null) {
                if (B != null)
                    setIsDifferent(i, listA.size());

            } else if (!A.equals(B)) {

                if ((A instanceof Vector) && (B instanceof Vector)) {
                    final Vector v1 = (Vector)A;
                    final Vector v2 = (Vector)B;


                    if (!vectorEquals(v1,v2))
                        setIsDifferent(i, listA.size());

                } else {
                    setIsDifferent(i, listA.size());
                }
            }
        }

        // This call records its result in this instance's difference set, which is transient. A
        // deserialized copy or a deepCopy result therefore starts with no difference set.
        return getDifference() == null;
    }

    public int hashCode() {
        final ArrayList list = this.getAttributes();
        return 31 * this.getType() + (list == null ? 0 : list.hashCode());
    }
}
