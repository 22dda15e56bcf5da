/*
 * Reflects over an object and sorts what it finds into two name-keyed TreeMaps. The "complex" map
 * holds non-null object references, and each element of an object array. The "simple" map holds
 * primitive values and each element of a primitive array. Both maps read the object's own
 * non-final declared fields first, then call no-argument methods whose names start with "get" on
 * its class and each superclass. A name already in the map is never overwritten, so the first
 * source to supply a name wins. Keys sort as strings, so "items[10]" comes before "items[2]".
 */
package com.obroren.common.gui.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.TreeMap;

public class ReflectHelper
{
    /**
     * Maps each wrapper class, and Void, to its primitive keyword; the table uses it to show "int"
     * rather than java.lang.Integer for a boxed value.
     */
    private static HashMap primitiveTypeMap = new HashMap();
    
    /**
     * Class objects cached in these fields once loaded; the wrapper ones are filled by the static
     * block, and stringClass on the first getComplexFields or getSimpleFields call.
     */
    static Class booleanClass;
    static Class characterClass;
    static Class byteClass;
    static Class shortClass;
    static Class integerClass;
    static Class longClass;
    static Class floatClass;
    static Class doubleClass;
    static Class voidClass;
    static Class stringClass;


    /**
     * Every cache field is still null when this block runs, so each entry loads its class through
     * loadClass.
     */
    static
    {
        primitiveTypeMap.put(((booleanClass == null) ? booleanClass = loadClass("java.lang.Boolean") : booleanClass), "boolean");
        primitiveTypeMap.put(((characterClass == null) ? characterClass = loadClass("java.lang.Character") : characterClass), "char");
        primitiveTypeMap.put(((byteClass == null) ? byteClass = loadClass("java.lang.Byte") : byteClass), "byte");
        primitiveTypeMap.put(((shortClass == null) ? shortClass = loadClass("java.lang.Short") : shortClass), "short");
        primitiveTypeMap.put(((integerClass == null) ? integerClass = loadClass("java.lang.Integer") : integerClass), "int");
        primitiveTypeMap.put(((longClass == null) ? longClass = loadClass("java.lang.Long") : longClass), "long");
        primitiveTypeMap.put(((floatClass == null) ? floatClass = loadClass("java.lang.Float") : floatClass), "float");
        primitiveTypeMap.put(((doubleClass == null) ? doubleClass = loadClass("java.lang.Double") : doubleClass), "double");
        primitiveTypeMap.put(((voidClass == null) ? voidClass = loadClass("java.lang.Void") :voidClass), "void");
    }
    
    /**
     * Returns null for any class that is not a wrapper or Void, including String and primitive
     * classes such as int.class.
     */
    public static String primitiveLookup(Class c)
    {
        return(String)primitiveTypeMap.get(c);
    }
   
    /**
     * Returns the values that become a node's children; a String yields an empty map, so a String
     * node never gets children.
     */
    public static TreeMap getComplexFields(Object o)
    {
        TreeMap fields = new TreeMap();
        Class c = o.getClass();
        if (!c.equals((stringClass == null) ? stringClass = loadClass("java.lang.String") : stringClass)) 
        {
            getComplexFields(fields, c, o);
            getComplexBeanProperties(fields, c, o);
        }
        return fields;
    }
    
    /**
     * Only fields declared by the object's own class are read here; inherited fields are not
     * walked, unlike the getter scan.
     */
    private static void getComplexFields(TreeMap fields, Class c, Object o)
    {
        Field [] fList = c.getDeclaredFields();
        addComplexFieldsToMap(fList, fields, o);
    }
    
    private static void addComplexFieldsToMap(Field[] fList, TreeMap fields, Object o)
    {
        for (int i = 0; i< fList.length; ++i)
        {
            Field f = fList[i];
            // A name already present is skipped, keeping the first value found for it.
            if (!fields.containsKey(f.getName()))
            {
                Class c = f.getType();
                
                // Final fields, including static constants, are left out. setAccessible lets
                // private fields be read, and static non-final fields are read as well.
                if (!Modifier.isFinal(f.getModifiers()))
                 {
                    f.setAccessible(true);
                    if (c.isArray())
                    {
                        Class t = c.getComponentType();
                        // Only arrays of plain object references are expanded; primitive arrays go
                        // to the simple map, and arrays of arrays are not listed at all.
                        if (!t.isPrimitive() && !t.isArray())
                        {
                            try
                            {
                                Object complexArray = f.get(o);
                                if (complexArray != null)
                                {
                                    int len = Array.getLength(complexArray);
                                    for (int a = 0 ; a < len; a++)
                                    {
                                        Object complexValue = Array.get(complexArray, a);
                                        // Null elements are dropped, so the keys can have gaps:
                                        // for {a, null, b} in field "items" the map gets
                                        // "items[0]" and "items[2]".
                                        if (complexValue != null)
                                        {
                                            fields.put(f.getName()+"["+a+"]", complexValue);
                                        }
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                // A field that cannot be read is reported and left out, and the
                                // loop carries on with the next field.
                                System.out.println("fails to get object for field "+f.getName());
                                e.printStackTrace();
                            }
                        }
                    }
                    else if (!c.isPrimitive())
                    {
                        try
                        {
                            if (f.get(o) != null)
                            {
                                fields.put(f.getName(), f.get(o));
                            }
                        }
                        catch(Exception e)
                        {
                            System.out.println("fails to get object for field "+f.getName());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * The object's own class is scanned before each superclass, so a getter declared in a subclass
     * claims its name first and the same name in a parent is skipped.
     */
    private static void getComplexBeanProperties(TreeMap fields, Class c, Object o)
    {
        Method [] mList = c.getDeclaredMethods();
        addComplexBeanPropertiesToMap(mList, fields, o);
        
        Class parent = c.getSuperclass();
        if (parent != null)
        {
            getComplexBeanProperties(fields, parent, o);
        }
    }
    
    /**
     * Getters here are not made accessible, so invoking a non-public one throws
     * IllegalAccessException and that property is silently skipped.
     */
    private static void addComplexBeanPropertiesToMap(Method [] mList, TreeMap fields, Object o)
    {
        for (int i = 0; i< mList.length; ++i)
        {
            Method m = mList[i];
            String mName = m.getName();
            
            // Any name starting with "get" counts, and the key is the text after it: getOwner
            // becomes "Owner", and a method named just "get" gives the empty key.
            if (mName.indexOf("get") == 0)
            {
                Class p = m.getReturnType();
                if (!p.isPrimitive())
                {
                    String pName = mName.substring(3);
                    if (!fields.containsKey(pName))
                    {
                        Class [] paramList = m.getParameterTypes();
                        // Only methods with no parameters are called, because they are invoked
                        // with an empty argument array.
                        if (paramList.length <= 0)
                        {
                            Class c = o.getClass();
                            Object [] argList = new Object[0];
                            try
                            {
                                if (p.isArray())
                                {
                                    Class arrayType = p.getComponentType();
                                    if (!arrayType.isPrimitive() && !arrayType.isArray())
                                    {
                                        Object complexArray = m.invoke(o, argList);
                                        if (complexArray != null)
                                        {
                                            int len = Array.getLength(complexArray);
                                            for (int a = 0 ; a < len; a++)
                                            {
                                                Object complexValue = Array.get(complexArray, a);
                                                if (complexValue != null)
                                                {
                                                    fields.put(pName+"["+a+"]", complexValue);
                                                }
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    Object obj = null;
                                    // The call is skipped only when the key is "Class" and the
                                    // inspected object is itself a java.lang.Class, that is, its
                                    // class equals the getter's return type. For any other object
                                    // getClass() is invoked and its result becomes a child named
                                    // "Class".
                                    if (!pName.equals("Class") || !c.equals(p))
                                    {
                                        obj = m.invoke(o, argList);
                                    }
                                    if (obj != null)
                                    {
                                        fields.put(pName,obj);
                                    }
                                }
                            }
                            catch(IllegalAccessException e)
                            {
                                // don't worry if method is non-public. Just eat it.
                            }
                            catch(Exception e)
                            {
                                // Other failures, such as a getter that throws, are printed and
                                // that property is left out; the remaining methods are still
                                // tried.
                                System.out.println("fails to get property for method "+mName+" exception="+e);
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Returns the rows for a table; a String is shown as a single row named "String" holding the
     * string itself, and its fields are not read.
     */
    public static TreeMap getSimpleFields(Object o)
    {
        TreeMap fields = new TreeMap();
        Class c = o.getClass();

        if (!c.equals((stringClass == null) ? stringClass = loadClass("java.lang.String") : stringClass))
        {
            getSimpleFields(fields, c, o);
            getSimpleBeanProperties(fields, c, o);
        }
        else
        {
            fields.put("String", o);
        }
        return fields;
    }

    private static void getSimpleFields(TreeMap fields, Class c, Object o)
    {
        Field [] fList = c.getDeclaredFields();
        addSimpleFieldsToMap(fList, fields, o);
    }
    
    /**
     * Reads the same non-final declared fields as the complex scan, but keeps only primitives and
     * elements of one-dimensional primitive arrays.
     */
    private static void addSimpleFieldsToMap(Field[] fList, TreeMap fields, Object o)
    {
        for (int i = 0; i< fList.length; ++i)
        {
            Field f = fList[i];
            if (!fields.containsKey(f.getName()))
            {
                Class c = f.getType();
                
                if (!Modifier.isFinal(f.getModifiers()))
                 {
                    f.setAccessible(true);
                    
                    try
                    {
                        if (c.isPrimitive())
                        {
                            Object primObj = null;
                            // Each primitive is read with its typed accessor and boxed, so every
                            // primitive field gives a non-null entry.
                            if (c.equals(boolean.class))
                            {
                                boolean bool = f.getBoolean(o);
                                primObj = new Boolean(bool);
                            }
                            else if (c.equals(char.class))
                            {
                                char ch = f.getChar(o);
                                primObj = new Character(ch);
                            }
                            else if (c.equals(byte.class))
                            {
                                byte b = f.getByte(o);
                                primObj = new Byte(b);
                            }
                            else if (c.equals(short.class))
                            {
                                short s = f.getShort(o);
                                primObj = new Short(s);
                            }
                            else if (c.equals(int.class))
                            {
                                int a = f.getInt(o);
                                primObj = new Integer(a);
                            }
                            else if (c.equals(long.class))
                            {
                                long l = f.getLong(o);
                                primObj = new Long(l);
                            }
                            else if (c.equals(float.class))
                            {
                                float fl = f.getFloat(o);
                                primObj = new Float(fl);
                            }
                            else if (c.equals(double.class))
                            {
                                double d = f.getDouble(o);
                                primObj = new Double(d);
                            }
                            
                            if (primObj != null)
                            {
                                fields.put(f.getName(), primObj);
                            }
                        }
                        else if (c.isArray())
                        {
                            Class t = c.getComponentType();
                            // Elements come back from Array.get already boxed, so an int[] field
                            // "counts" of {4, 7} adds "counts[0]"=4 and "counts[1]"=7.
                            if (t.isPrimitive() && !t.isArray())
                            {
                                Object arrayObj = f.get(o);
                                if (arrayObj != null)
                                {
                                    int len = Array.getLength(arrayObj);
                                    for (int a = 0 ; a < len; a++)
                                    {
                                        Object primValue = Array.get(arrayObj, a);
                                        if (primValue != null)
                                        {
                                            fields.put(f.getName()+"["+a+"]", primValue);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        // One unreadable field is reported and skipped without stopping the loop.
                        System.out.println("fails to get object for field "+fList[i].getName());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Walks the class and then each superclass in turn, ending after Object, whose superclass is
     * null.
     */
    private static void getSimpleBeanProperties(TreeMap fields, Class c, Object o)
    {
        Method [] mList = c.getDeclaredMethods();
        addSimpleBeanPropertiesToMap(mList, fields, o);
        
        Class parent = c.getSuperclass();
        if (parent != null)
        {
            getSimpleBeanProperties(fields, parent, o);
        }
    }
    
    private static void addSimpleBeanPropertiesToMap(Method [] mList, TreeMap fields, Object o)
    {
        for (int i = 0; i< mList.length; ++i)
        {
            Method m = mList[i];
            String mName = m.getName();
            
            if (mName.indexOf("get") == 0)
            {
                Class [] paramList = m.getParameterTypes();
                if (paramList.length <= 0)
                {
                    // Unlike the complex scan, static getters are filtered out here.
                    if (!Modifier.isStatic(m.getModifiers()))
                    {
                        String pName = mName.substring(3);
                        if (!fields.containsKey(pName))
                        {
                            Class p = m.getReturnType();
                            Object [] argList = new Object[0];
                            try
                            {
                                // void counts as primitive, so a no-argument getXxx returning void
                                // is invoked too; it yields null and the null check keeps it out
                                // of the map.
                                if (p.isPrimitive())
                                {
                                    Object primObj = null;
                                    Object obj = m.invoke(o, argList);
                                    if (obj != null)
                                    {
                                        fields.put(pName, obj);
                                    }
                                }
                                else if (p.isArray())
                                {
                                    Class arrayType = p.getComponentType();
                                    // Only arrays of primitives are expanded here; each element is
                                    // keyed as name[index].
                                    if (arrayType.isPrimitive() && !arrayType.isArray())
                                    {
                                        Object primArray = m.invoke(o, argList);
                                        if (primArray != null)
                                        {
                                            int len = Array.getLength(primArray);
                                            for (int a = 0 ; a < len; a++)
                                            {
                                                Object primValue = Array.get(primArray, a);
                                                if (primValue != null)
                                                {
                                                    fields.put(pName+"["+a+"]", primValue);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            catch(IllegalAccessException e)
                            {
                                // don't worry if method is non-public. Just eat it.
                            }
                            catch(Exception e)
                            {
                                System.out.println("fails to get property for method "+mName+" exception="+e);
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }    

    /**
     * Turns ClassNotFoundException into an unchecked error so the static initializer and
     * expression contexts can call it without a try block.
     */
    static Class loadClass(String c)
    {
        try
        {
            return Class.forName(c);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
