/*
 * Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope of the ksoap2-android library, which no
 * registry here serves. Writes the request object (a SoapObject whose properties may be KvmSerializable
 * objects) into the Body, and reads the reply's Body back into SoapObject / SoapPrimitive values.
 *
 * Writing:
 *  - the operation element is the SoapObject's name in its namespace;
 *  - dotNet = true: that namespace becomes the default namespace (xmlns="...") and a property without a
 *    namespace of its own takes its parent element's namespace; dotNet = false: the operation element is
 *    prefixed, carries the SOAP encodingStyle, and properties without a namespace are unqualified;
 *  - each property of a KvmSerializable is written as an element named, namespaced and typed by
 *    getPropertyInfo, its value as text (null as xsi:nil);
 *  - implicitTypes = false adds xsi:type: xsd string/int/long/boolean, types registered with addMapping
 *    (MarshalFloat registers the floating types), and a SoapObject's own namespace and name.
 * Reading: the Body's first element becomes bodyIn (a SoapObject); an element holding only text becomes a
 * SoapPrimitive, one holding elements a SoapObject, one marked nil null. getResponse() gives bodyIn's first
 * property, or throws the SoapFault the reply held.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("rawtypes")
public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Write in the form .NET services expect (see the top of this file). */
    public boolean dotNet;
    /** Leave out xsi:type attributes. */
    public boolean implicitTypes;

    /** Handed to KvmSerializable.getPropertyInfo. */
    protected Hashtable properties = new Hashtable();

    /** Class to {namespace, type name}, from addMapping. */
    private final Map<Class<?>, String[]> classToType = new HashMap<>();

    /** Namespace scopes of the element being written, innermost first: prefix ("" = default) to namespace. */
    private ArrayDeque<Map<String, String>> scopes;
    private int prefixCount;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Objects of clazz are typed namespace:name in xsi:type. */
    public void addMapping(String namespace, String name, Class clazz) {
        classToType.put(clazz, new String[]{namespace, name});
    }

    /** The reply's result: the first element inside the response element. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject response = (SoapObject) bodyIn;
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    // ---- writing ----

    @Override
    protected void writeBody(StringBuilder out) {
        if (bodyOut == null) {
            return;
        }
        scopes = new ArrayDeque<>();
        Map<String, String> envelopeScope = new LinkedHashMap<>(envelopeNamespaces());
        envelopeScope.put("", "");
        scopes.push(envelopeScope);
        prefixCount = 0;
        if (bodyOut instanceof SoapObject) {
            SoapObject request = (SoapObject) bodyOut;
            String ns = request.getNamespace() == null ? "" : request.getNamespace();
            String qname = open(out, ns, request.getName(), dotNet);
            if (!dotNet) {
                out.append(' ').append(findPrefix(env)).append(":encodingStyle=\"").append(escape(enc)).append('"');
            }
            declarePropertyNamespaces(out, request);
            out.append('>');
            writeProperties(out, request, ns);
            close(out, qname);
        } else {
            writeProperty(out, "", bodyOut.getClass().getSimpleName(), bodyOut);
        }
        scopes = null;
    }

    private void writeProperties(StringBuilder out, KvmSerializable obj, String elementNs) {
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            obj.getPropertyInfo(i, properties, info);
            String ns = info.namespace != null ? info.namespace : (dotNet ? elementNs : "");
            writeProperty(out, ns, info.name, obj.getProperty(i));
        }
    }

    private void writeProperty(StringBuilder out, String ns, String name, Object value) {
        String qname = open(out, ns, name, false);
        if (value == null) {
            out.append(' ').append(findPrefix(xsi)).append(":nil=\"true\" />");
            scopes.pop();
            return;
        }
        writeType(out, value);
        if (value instanceof KvmSerializable) {
            declarePropertyNamespaces(out, (KvmSerializable) value);
            out.append('>');
            writeProperties(out, (KvmSerializable) value, ns);
        } else {
            out.append('>').append(escape(String.valueOf(value)));
        }
        close(out, qname);
    }

    /** Declares on the open start tag the namespaces of obj's properties, so its children share them. */
    private void declarePropertyNamespaces(StringBuilder out, KvmSerializable obj) {
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            obj.getPropertyInfo(i, properties, info);
            if (info.namespace != null && !info.namespace.isEmpty()) {
                prefixFor(out, info.namespace);
            }
        }
    }

    private void writeType(StringBuilder out, Object value) {
        if (implicitTypes) {
            return;
        }
        String[] type = classToType.get(value.getClass());
        if (type == null) {
            if (value instanceof SoapObject) {
                type = new String[]{((SoapObject) value).getNamespace(), ((SoapObject) value).getName()};
            } else if (value instanceof String) {
                type = new String[]{xsd, "string"};
            } else if (value instanceof Integer) {
                type = new String[]{xsd, "int"};
            } else if (value instanceof Long) {
                type = new String[]{xsd, "long"};
            } else if (value instanceof Boolean) {
                type = new String[]{xsd, "boolean"};
            } else {
                return;
            }
        }
        String typePrefix = prefixFor(out, type[0] == null ? "" : type[0]);
        String typeName = typePrefix.isEmpty() ? type[1] : typePrefix + ":" + type[1];
        out.append(' ').append(findPrefix(xsi)).append(":type=\"").append(escape(typeName)).append('"');
    }

    /**
     * Writes "&lt;qname" plus any namespace declaration it needs, leaving the start tag open, and pushes the
     * element's scope. asDefault: bind ns as the default namespace rather than a prefix.
     */
    private String open(StringBuilder out, String ns, String name, boolean asDefault) {
        scopes.push(new LinkedHashMap<>());
        StringBuilder decls = new StringBuilder();
        String prefix;
        if (asDefault || ns.isEmpty()) {
            prefix = "";
            if (!ns.equals(findPrefixUri(""))) {
                declare(decls, "", ns);
            }
        } else {
            prefix = prefixFor(decls, ns);
        }
        String qname = prefix.isEmpty() ? name : prefix + ":" + name;
        out.append('<').append(qname).append(decls);
        return qname;
    }

    private void close(StringBuilder out, String qname) {
        out.append("</").append(qname).append('>');
        scopes.pop();
    }

    /** The prefix bound to ns in scope, declaring a new one on the open start tag when there is none. */
    private String prefixFor(StringBuilder openTag, String ns) {
        String prefix = findPrefix(ns);
        if (prefix == null) {
            if (ns.isEmpty()) {
                declare(openTag, "", "");
                return "";
            }
            prefix = "n" + (prefixCount++);
            declare(openTag, prefix, ns);
        }
        return prefix;
    }

    private void declare(StringBuilder openTag, String prefix, String ns) {
        scopes.peek().put(prefix, ns);
        openTag.append(prefix.isEmpty() ? " xmlns" : " xmlns:" + prefix)
                .append("=\"").append(escape(ns)).append('"');
    }

    /** The prefix that is bound to ns and not hidden by an inner binding of the same prefix, or null. */
    private String findPrefix(String ns) {
        Set<String> seen = new HashSet<>();
        for (Map<String, String> scope : scopes) {
            for (Map.Entry<String, String> e : scope.entrySet()) {
                if (seen.add(e.getKey()) && e.getValue().equals(ns)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /** The namespace bound to prefix in scope. */
    private String findPrefixUri(String prefix) {
        for (Map<String, String> scope : scopes) {
            if (scope.containsKey(prefix)) {
                return scope.get(prefix);
            }
        }
        return null;
    }

    // ---- reading ----

    @Override
    protected void readBody(Element first) {
        SoapObject response = new SoapObject(first.getNamespaceURI(), first.getLocalName());
        addChildren(response, first);
        bodyIn = response;
    }

    private void addChildren(SoapObject target, Element parent) {
        for (Element child : childElements(parent)) {
            PropertyInfo info = new PropertyInfo();
            info.name = child.getLocalName();
            info.namespace = child.getNamespaceURI();
            info.value = read(child);
            info.type = info.value == null ? PropertyInfo.OBJECT_CLASS : info.value.getClass();
            target.addProperty(info);
        }
    }

    private Object read(Element e) {
        if (isNil(e)) {
            return null;
        }
        List<Element> children = childElements(e);
        if (children.isEmpty()) {
            return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), e.getTextContent());
        }
        SoapObject object = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        addChildren(object, e);
        return object;
    }

    private static boolean isNil(Element e) {
        NamedNodeMap attributes = e.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr a = (Attr) attributes.item(i);
            if ("nil".equals(a.getLocalName()) || "null".equals(a.getLocalName())) {
                String v = a.getValue().trim();
                if ("true".equals(v) || "1".equals(v)) {
                    return true;
                }
            }
        }
        return false;
    }
}
