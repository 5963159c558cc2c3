/*
 * Stand-in for org.ksoap2.serialization.MarshalFloat of the ksoap2-android library, which no registry here
 * serves. register(envelope) maps Float, Double and BigDecimal to the XML Schema types float, double and
 * decimal, so that without implicitTypes they are written with those xsi:type values (their text is the
 * number's toString()).
 */
package org.ksoap2.serialization;

import java.math.BigDecimal;

public class MarshalFloat {

    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(envelope.xsd, "float", Float.class);
        envelope.addMapping(envelope.xsd, "double", Double.class);
        envelope.addMapping(envelope.xsd, "decimal", BigDecimal.class);
    }
}
