/*
 * Stand-in for org.ksoap2.serialization.SoapPrimitive of the ksoap2-android library, which no registry here
 * serves. A reply element holding text only: its namespace, name and text; toString() gives the text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    String namespace;
    String name;
    String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}
