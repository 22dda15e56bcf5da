/*
 * Holds one threshold's state as plain fields with getter/setter pairs, plus text forms of the
 * last event and last state codes. Every field starts at -1 or the empty string to mark it unset.
 * equals compares every field except thBehaviorType, and copyFrom relies on that: it copies the
 * behavior type first, then skips the rest when the two objects already compare equal.
 */
package com.obroren.web.fabricwatch;

public class Threshold
{
  /* VARIABLES */

  private int thAgentAreaIndex;
  private int thElemIndex;
  private int thStatus;
  /**
   * String fields are never null: they start as "" and every assignment goes through new String,
   * which throws NullPointerException on a null argument.
   */
  private String thName;
  private String thLabel;
  private int thCurVal;
  private int thLastEvent;
  private String thLastEventTime;
  private int thLastEventVal;
  private int thBehaviorType;
  private int thBehaviorInt;
  private int thLastState;


  /* INSTANCE METHODS */

  public Threshold()
  {
      // -1 marks an int field as unset; the text getters map -1 to "Unknown".
      thAgentAreaIndex = -1;
      thElemIndex = -1;
      thStatus = -1;
      thName = "";
      thLabel = "";
      thCurVal = -1;
      thLastEvent = -1;
      thLastEventTime = "";
      thLastEventVal = -1;
      thBehaviorType = -1;
      thBehaviorInt = -1;
      thLastState = -1;
  }

  /**
   * Copies every field from obj, which must be non-null since its getter is called before any
   * check; String fields get fresh String objects.
   */
  public void copyFrom(Threshold obj)
  {
    // Copied before the equality check because equals ignores this field; otherwise a source
    // differing only in behavior type would never be copied.
    this.thBehaviorType = obj.thBehaviorTypeGet();

    // Remaining contents already match, so copying would change nothing.
    if ( this.equals(obj) == true )
    {
        return;
    }

    this.thAgentAreaIndex = obj.thAgentAreaIndexGet();
    this.thElemIndex = obj.thElemIndexGet();
    this.thStatus = obj.thStatusGet();
    this.thName = new String(obj.thNameGet());
    this.thLabel = new String(obj.thLabelGet());
    this.thCurVal = obj.thCurValGet();
    this.thLastEvent = obj.thLastEventGet();
    this.thLastEventTime = new String(obj.thLastEventTimeGet());
    this.thLastEventVal = obj.thLastEventValGet();
    this.thBehaviorInt = obj.thBehaviorIntGet();
    this.thLastState = obj.thLastStateGet();
  }

  /**
   * thBehaviorType is not compared here, so two objects differing only
   * in it count as equal.
   */
  public boolean equals(Object obj)
  {
    if ( obj == null || !(obj instanceof Threshold) )
    {
        return false;
    }

    Threshold threshObj = (Threshold)obj;

    // Example: two default-constructed objects are equal, and they stay equal after one gets
    // thBehaviorTypeSet(3).
    if ( this.thAgentAreaIndex == threshObj.thAgentAreaIndexGet()
        && this.thElemIndex == threshObj.thElemIndexGet()
        && this.thStatus == threshObj.thStatusGet()
        && this.thName.equals(threshObj.thNameGet())
        && this.thLabel.equals(threshObj.thLabelGet())
        && this.thCurVal == threshObj.thCurValGet()
        && this.thLastEvent == threshObj.thLastEventGet()
        && this.thLastEventTime.equals(threshObj.thLastEventTimeGet())
        && this.thLastEventVal == threshObj.thLastEventValGet()
        && this.thBehaviorInt == threshObj.thBehaviorIntGet()
        && this.thLastState == threshObj.thLastStateGet() )
    {
        return true;
    }
    else
    {
        return false;
    }
  }

  public int thAgentAreaIndexGet()
  {
     return this.thAgentAreaIndex;
  }

  public void thAgentAreaIndexSet(int i)
  {
    this.thAgentAreaIndex = i;
  }

  public int thBehaviorIntGet()
  {
     return this.thBehaviorInt;
  }

  public void thBehaviorIntSet(int i)
  {
    this.thBehaviorInt = i;
  }

  public int thBehaviorTypeGet()
  {
     return this.thBehaviorType;
  }

  public void thBehaviorTypeSet(int i)
  {
    this.thBehaviorType = i;
  }

  public int thCurValGet()
  {
     return this.thCurVal;
  }

  public void thCurValSet(int i)
  {
    this.thCurVal = i;
  }

  public int thElemIndexGet()
  {
     return this.thElemIndex;
  }

  public void thElemIndexSet(int i)
  {
    this.thElemIndex = i;
  }

  public String thLabelGet()
  {
     return this.thLabel;
  }

  public void thLabelSet(String label)
  {
    // Stores a copy; a null label throws NullPointerException before the field changes.
    this.thLabel = new String(label);
  }

  public int thLastEventGet()
  {
    return this.thLastEvent;
  }

  /**
   * Maps event codes 1 to 6 to names, e.g. 3 gives "Exceeded"; any other code, including the unset
   * -1, gives "Unknown".
   */
  public String thLastEventGetStr()
  {
    if (this.thLastEvent == 1)
    {
        return "Started";
    }
    else if (this.thLastEvent == 2)
    {
        return "Changed";
    }
    else if (this.thLastEvent == 3)
    {
        return "Exceeded";
    }
    else if (this.thLastEvent == 4)
    {
        return "Below";
    }
    else if (this.thLastEvent == 5)
    {
        return "Above";
    }
    else if (this.thLastEvent == 6)
    {
        return "InBetween";
    }

    else
    {
        return "Unknown";
    }
  }

  public void thLastEventSet(int i)
  {
    this.thLastEvent = i;
  }

  public String thLastEventTimeGet()
  {
     return this.thLastEventTime;
  }

  public void thLastEventTimeSet(String timeObj)
  {
    this.thLastEventTime = new String(timeObj);
  }

  public int thLastEventValGet()
  {
     return this.thLastEventVal;
  }

  public void thLastEventValSet(int i)
  {
    this.thLastEventVal = i;
  }

  public int thLastStateGet()
  {
    return this.thLastState;
  }

  /**
   * Maps state codes 1 to 3, e.g. 3 gives "Faulty"; the unset -1 or any other code gives
   * "Unknown".
   */
  public String thLastStateGetStr()
  {
    if (this.thLastState == 1)
    {
        return "Informative";
    }
    else if (this.thLastState == 2)
    {
        return "Normal";
    }
    else if (this.thLastState == 3)
    {
        return "Faulty";
    }

    else
    {
        return "Unknown";
    }
  }

  public void thLastStateSet(int i)
  {
    this.thLastState = i;
  }

  public String thNameGet()
  {
     return this.thName;
  }

  public void thNameSet(String name)
  {
    this.thName = new String(name);
  }

  public int thStatusGet()
  {
    return this.thStatus;
  }

  public void thStatusSet(int i)
  {
    this.thStatus = i;
  }

  public String toString()
  {
    // Joins name and time with no separator; a default-constructed object gives the empty string.
    return (this.thName + this.thLastEventTime);
  }

}
