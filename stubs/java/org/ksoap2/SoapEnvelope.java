// Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served by any reachable registry).
// Only what the app calls: the SOAP 1.1 version constant, and the namespaces the envelope uses.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
}
