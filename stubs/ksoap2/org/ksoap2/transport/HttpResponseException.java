/*
 * Stand-in for org.ksoap2.transport.HttpResponseException of the ksoap2-android library, which no registry
 * here serves. Raised by HttpTransportSE when the server answers with an HTTP error status and no SOAP Fault.
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {

    private final int statusCode;

    public HttpResponseException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
