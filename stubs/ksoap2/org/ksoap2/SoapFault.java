/*
 * Stand-in for org.ksoap2.SoapFault of the ksoap2-android library, which no registry here serves.
 * The exception a SOAP Fault in a reply becomes: SOAP 1.1 faultcode/faultstring/faultactor/detail,
 * or SOAP 1.2 Code/Value, Reason/Text, Role and Detail, read into the same fields.
 */
package org.ksoap2;

import org.w3c.dom.Element;

import java.io.IOException;

public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public String faultactor;
    /** The text of the detail element, or null. */
    public String detail;

    public SoapFault(Element fault) {
        for (Element e : SoapEnvelope.childElements(fault)) {
            String name = e.getLocalName();
            if ("faultcode".equals(name)) {
                faultcode = e.getTextContent().trim();
            } else if ("faultstring".equals(name)) {
                faultstring = e.getTextContent().trim();
            } else if ("faultactor".equals(name) || "Role".equals(name)) {
                faultactor = e.getTextContent().trim();
            } else if ("detail".equals(name) || "Detail".equals(name)) {
                detail = e.getTextContent().trim();
            } else if ("Code".equals(name)) {
                for (Element v : SoapEnvelope.childElements(e)) {
                    if ("Value".equals(v.getLocalName())) {
                        faultcode = v.getTextContent().trim();
                    }
                }
            } else if ("Reason".equals(name)) {
                for (Element t : SoapEnvelope.childElements(e)) {
                    if ("Text".equals(t.getLocalName()) && faultstring == null) {
                        faultstring = t.getTextContent().trim();
                    }
                }
            }
        }
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}
