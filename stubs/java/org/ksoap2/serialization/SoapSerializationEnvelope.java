// Stand-in for ksoap2's SoapSerializationEnvelope: writes the SOAP 1.1 request envelope, with the
// parameters as plain elements in the method's namespace (the dotNet form, which every caller sets).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * Ignored by this stub, where toXml writes the same form whatever its value; in ksoap2 the
     * flag changes how parameters are written.
     */
    public boolean dotNet;
    private SoapObject request;

    /** Only SOAP 1.1 (VER11) is written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    public String toXml() {
        StringBuilder s = new StringBuilder();
        s.append("<v:Envelope xmlns:v=\"").append(ENV).append("\" xmlns:i=\"").append(XSI)
                .append("\"><v:Body>");
        s.append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        for (PropertyInfo p : request.properties) {
            s.append('<').append(p.name);
            if (p.namespace != null && !p.namespace.equals(request.namespace)) {
                s.append(" xmlns=\"").append(escape(p.namespace)).append('"');
            }
            if (p.value == null) {
                s.append(" i:nil=\"true\"/>");
                continue;
            }
            s.append('>').append(escape(String.valueOf(p.value))).append("</").append(p.name).append('>');
        }
        s.append("</").append(request.name).append("></v:Body></v:Envelope>");
        return s.toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
