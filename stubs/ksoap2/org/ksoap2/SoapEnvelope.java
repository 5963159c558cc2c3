/*
 * Stand-in for org.ksoap2.SoapEnvelope of the ksoap2-android library, which no registry here serves.
 * Written for this app from how SendSMS uses it: the SOAP version constants, the envelope's namespaces,
 * the outgoing and incoming body, writing the Envelope/Header/Body frame and reading a reply's Body
 * (a SOAP Fault becomes a SoapFault). SoapSerializationEnvelope writes and reads what is inside the Body.
 */
package org.ksoap2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class SoapEnvelope {

    /** SOAP 1.1 with the 1999 XML Schema namespaces. */
    public static final int VER10 = 100;
    /** SOAP 1.1 with the 2001 XML Schema namespaces. */
    public static final int VER11 = 110;
    /** SOAP 1.2. */
    public static final int VER12 = 120;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD1999 = "http://www.w3.org/1999/XMLSchema";
    public static final String XSI1999 = "http://www.w3.org/1999/XMLSchema-instance";

    /** Reports parse errors only by throwing them (the parser's default also prints them). */
    private static final ErrorHandler QUIET = new ErrorHandler() {
        @Override
        public void warning(SAXParseException e) {
        }

        @Override
        public void error(SAXParseException e) throws SAXException {
            throw e;
        }

        @Override
        public void fatalError(SAXParseException e) throws SAXException {
            throw e;
        }
    };

    public int version;
    public String env;
    public String enc;
    public String xsd;
    public String xsi;

    /** The object written into the request's Body. */
    public Object bodyOut;
    /** What the reply's Body held: the parsed response, or a SoapFault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
        if (version == VER10) {
            xsd = XSD1999;
            xsi = XSI1999;
        } else {
            xsd = XSD;
            xsi = XSI;
        }
        if (version < VER12) {
            env = ENV;
            enc = ENC;
        } else {
            env = ENV2003;
            enc = ENC2003;
        }
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Prefix to namespace of the declarations on the Envelope element. */
    protected Map<String, String> envelopeNamespaces() {
        Map<String, String> ns = new LinkedHashMap<>();
        ns.put("i", xsi);
        ns.put("d", xsd);
        ns.put("c", enc);
        ns.put("v", env);
        return ns;
    }

    /** The whole request document. */
    public String write() {
        StringBuilder out = new StringBuilder();
        out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.append("<v:Envelope");
        for (Map.Entry<String, String> e : envelopeNamespaces().entrySet()) {
            out.append(" xmlns:").append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
        }
        out.append("><v:Header /><v:Body>");
        writeBody(out);
        out.append("</v:Body></v:Envelope>");
        return out.toString();
    }

    /** Writes bodyOut inside the Body element; the base envelope has nothing to write. */
    protected void writeBody(StringBuilder out) {
    }

    /**
     * Reads a reply document. A Fault in the Body is kept in bodyIn as a SoapFault and returned;
     * otherwise the Body's first element goes to readBody and null is returned.
     */
    public SoapFault parse(byte[] document) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(QUIET);
            doc = b.parse(new ByteArrayInputStream(document));
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Reply is not XML: " + e.getMessage(), e);
        }
        Element root = doc.getDocumentElement();
        if (!"Envelope".equals(root.getLocalName())
                || !(ENV.equals(root.getNamespaceURI()) || ENV2003.equals(root.getNamespaceURI()))) {
            throw new IOException("Reply is not a SOAP envelope: <" + root.getNodeName() + ">");
        }
        Element body = null;
        for (Element e : childElements(root)) {
            if ("Body".equals(e.getLocalName()) && root.getNamespaceURI().equals(e.getNamespaceURI())) {
                body = e;
            }
        }
        if (body == null) {
            throw new IOException("SOAP envelope without a Body");
        }
        bodyIn = null;
        List<Element> content = childElements(body);
        if (content.isEmpty()) {
            return null;
        }
        Element first = content.get(0);
        if ("Fault".equals(first.getLocalName()) && root.getNamespaceURI().equals(first.getNamespaceURI())) {
            SoapFault fault = new SoapFault(first);
            bodyIn = fault;
            return fault;
        }
        readBody(first);
        return null;
    }

    /** Keeps the Body's first element; SoapSerializationEnvelope turns it into objects. */
    protected void readBody(Element first) {
        bodyIn = first;
    }

    public static List<Element> childElements(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) n);
            }
        }
        return list;
    }

    public static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
