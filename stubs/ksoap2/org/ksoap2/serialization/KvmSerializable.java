/*
 * Stand-in for org.ksoap2.serialization.KvmSerializable of the ksoap2-android library, which no registry
 * here serves. An object that SoapSerializationEnvelope writes as an element holding one child element per
 * property, named and typed by getPropertyInfo (QuickSMSResquest implements it).
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

@SuppressWarnings("rawtypes")
public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    /** Fills info (name, namespace, type) for the property at index; properties is the envelope's hashtable. */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
