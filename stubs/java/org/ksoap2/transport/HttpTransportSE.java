// Stand-in for ksoap2's HttpTransportSE: a SOAP 1.1 client over HttpURLConnection. call() POSTs
// the envelope with a SOAPAction header, keeps the answer in responseDump when debug is set, and
// throws SoapFault when the answer is a SOAP Fault.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    private final String url;
    private String xmlVersionTag = "";
    public boolean debug;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        String request = xmlVersionTag + envelope.toXml();
        byte[] body = request.getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String response = in == null ? "" : readAll(in);
            if (debug) {
                responseDump = response;
            }
            // Unlike ksoap2, which parses the answer into the envelope, this stub reads it only to
            // find a Fault. Callers see the answer only through responseDump, and only when debug
            // is set.
            checkFault(response);
            if (status >= 400) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Throws a SoapFault when the envelope's body holds a Fault. */
    private static void checkFault(String response) throws IOException {
        if (response.isEmpty()) {
            return;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(response));
            String code = null, text = null;
            boolean fault = false;
            for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("Fault".equals(xpp.getName()) && SoapEnvelope.ENV.equals(xpp.getNamespace())) {
                    fault = true;
                } else if (fault && "faultcode".equals(xpp.getName())) {
                    code = xpp.nextText();
                } else if (fault && "faultstring".equals(xpp.getName())) {
                    text = xpp.nextText();
                }
            }
            if (fault) {
                throw new SoapFault(code, text);
            }
        } catch (XmlPullParserException e) {
            throw new IOException("Malformed SOAP answer: " + e.getMessage(), e);
        }
    }
}
