/*
 * Stand-in for org.ksoap2.serialization.PropertyInfo of the ksoap2-android library, which no registry here
 * serves. Describes one property: element name, namespace (null: see SoapSerializationEnvelope), type, value.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    public static final Class<?> OBJECT_CLASS = Object.class;
    public static final Class<?> STRING_CLASS = String.class;

    public String name;
    public String namespace;
    public Object type = OBJECT_CLASS;
    public Object value;
}
