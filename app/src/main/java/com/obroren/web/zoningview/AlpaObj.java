package com.obroren.web.zoningview;

/**
 *  AL_PA address
 */
public class AlpaObj
{

   /**
    * Both equals() and toString() use this value.
    */
   String AL_PA = null;

   /**
    *  Default constructor.
    */
   public AlpaObj()
   {
   }

   /**
    *  Constructs a new AL_PA address
    *  with the specified string.
    *
    *  @param alPa The AL-PA address string.
    */
   public AlpaObj(String alPa)
   {
      AL_PA = alPa;
   }

   /**
    *  Compares this AL_PA address to the specified
    *  object. The result is true if the argument is
    *  an AlpaObj or a String that represents the same
    *  address string as this object.
    *
    *  @param obj The object to compare with.
    */
   public boolean equals(Object obj)
   {
      // Searching a list of Strings with an AlpaObj, or the other way round, finds the matching
      // address.
      if(obj instanceof AlpaObj)
         return AL_PA == null ? obj.toString() == null : AL_PA.equals(obj.toString());
      else if(obj instanceof String)
         return obj.equals(AL_PA);
   
      return false;
   }

   /**
    *  Returns a hash code consistent with equals().
    *
    *  @return The hash code of the AL_PA address string.
    */
   public int hashCode()
   {
      return AL_PA == null ? 0 : AL_PA.hashCode();
   }

   /**
    *  Returns the AL_PA address string.
    *
    *  @return The AL_PA address string.
    */
   public String toString()
   {
      return AL_PA;
   }
}
