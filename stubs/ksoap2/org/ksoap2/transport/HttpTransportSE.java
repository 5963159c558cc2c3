/*
 * Stand-in for org.ksoap2.transport.HttpTransportSE of the ksoap2-android library, which no registry here
 * serves. call(soapAction, envelope) POSTs the envelope's request document to the URL over
 * HttpURLConnection (SOAP 1.1: text/xml and the SOAPAction header; SOAP 1.2: application/soap+xml with the
 * action parameter) and reads the reply into the envelope. A SOAP Fault in the reply is thrown as a
 * SoapFault; any other HTTP error status as an HttpResponseException. With debug set, requestDump and
 * responseDump keep the documents sent and received.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    protected String url;
    protected int timeout = 20000;

    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = envelope.write().getBytes(StandardCharsets.UTF_8);
        requestDump = debug ? new String(request, StandardCharsets.UTF_8) : null;
        responseDump = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            if (envelope.version == SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8"
                        + (soapAction == null ? "" : ";action=\"" + soapAction + "\""));
            } else {
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : "\"" + soapAction + "\"");
            }
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream os = connection.getOutputStream();
            os.write(request);
            os.close();

            int status = connection.getResponseCode();
            InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] reply = readAll(is);
            if (debug) {
                responseDump = new String(reply, charsetOf(connection.getContentType()));
            }

            if (status < 200 || status >= 300) {
                // A SOAP service reports a Fault with an error status (500); throw that when it is one.
                SoapFault fault = null;
                if (reply.length > 0) {
                    try {
                        fault = envelope.parse(reply);
                    } catch (IOException notSoap) {
                        fault = null;
                    }
                }
                if (fault != null) {
                    throw fault;
                }
                throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
            }
            SoapFault fault = envelope.parse(reply);
            if (fault != null) {
                throw fault;
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (is == null) {
            return bos.toByteArray();
        }
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
        } finally {
            is.close();
        }
        return bos.toByteArray();
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException unknown) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
