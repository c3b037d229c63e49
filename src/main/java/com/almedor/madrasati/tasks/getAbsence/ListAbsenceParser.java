/*
 * Fetches absence records for a codeetab and elev pair from a SOAP service and turns the XML reply
 * into Absence objects. parse delegates to parseFromHttp, which builds a get_absence request,
 * sends it synchronously and hands the raw reply text to parseXML. parseXML walks the document
 * with a pull parser, starting a new Absence at each item tag and adding it to entries when that
 * item closes. The call blocks, so it must run off the main thread, as ListAbsenceAsyncTask does.
 */
package com.almedor.madrasati.tasks.getAbsence;

import android.app.Activity;

import com.almedor.madrasati.models.Absence;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ListAbsenceParser extends Activity {
    private static final String METHOD_NAME = "get_absence";
    /**
     * Shared by every parseXML call on this instance, so a second call appends to the first call's
     * records and returns the same list object.
     */
    List<Absence> entries = new ArrayList<Absence>();
    private String codeetab;
    private String elev;

    public ListAbsenceParser(String codeetab,String elev) {
        this.codeetab = codeetab;
        this.elev = elev;
    }

    public List<Absence> parse() {
        return parseFromHttp();
    }

    private List<Absence> parseFromHttp() {
        // Stays null unless both the call and parsing succeed, because every exception below is
        // caught; null is what signals failure to ListAbsenceAsyncTask.
        List<Absence> list = null;
        // One string serves as the request namespace, the SOAPAction header and the endpoint URL.
        String SOAP_ACTION = "http://www.school-portal.example/ws/service.php?";
        SoapObject request = new SoapObject(SOAP_ACTION, METHOD_NAME);
        PropertyInfo p_codeetab = new PropertyInfo();
        p_codeetab.setNamespace(SOAP_ACTION);
        p_codeetab.setName("codeetab");
        p_codeetab.setValue(this.codeetab);
        request.addProperty(p_codeetab);

        PropertyInfo p_date = new PropertyInfo();
        p_date.setNamespace(SOAP_ACTION);
        p_date.setName("elev");
        p_date.setValue(this.elev);
        request.addProperty(p_date);

        PropertyInfo loginInfo = new PropertyInfo();
        loginInfo.setNamespace(SOAP_ACTION);
        loginInfo.setName("login");
        loginInfo.setValue("LOGIN_PLACEHOLDER");
        request.addProperty(loginInfo);

        PropertyInfo passInfo = new PropertyInfo();
        passInfo.setNamespace(SOAP_ACTION);
        passInfo.setName("pass");
        passInfo.setValue("PASSWORD_PLACEHOLDER");
        request.addProperty(passInfo);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(
                SOAP_ACTION);
        androidHttpTransport
                .setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

        try {
            // debug must be on before call, because ksoap2 fills responseDump only in debug mode,
            // and parseXML reads the reply from there.
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);
            list = parseXML(androidHttpTransport.responseDump);
        } catch (SoapFault e) {
        } catch (Exception e) {
        }
        return list;
    }

    public List<Absence> parseXML(String xml) throws XmlPullParserException,
            IOException {

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Namespace awareness makes getName return the local name without prefix, so tags match
        // whatever prefix the server uses.
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(xml));
        int eventType = xpp.getEventType();
        // Created before any item so a matching tag outside an item still has an object to write
        // into; such values land in the most recent Absence, which may already be in entries.
        Absence absenceEleve = new Absence();
        String eltName;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_DOCUMENT) {
                System.out.println("Start document");
            } else if (eventType == XmlPullParser.START_TAG) {
                eltName = xpp.getName();
                // Tag names compare case-insensitively. For
                // <item><elev>7</elev><duree>2</duree></item> this yields one Absence with elevId
                // "7", duree "2" and a null dateAbsence.
                if (eltName.equalsIgnoreCase("item")) {
                    absenceEleve = new Absence();
                }
                try {
                    if (eltName.equalsIgnoreCase("elev")) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the next() below moves past the element.
                        String eleveId = xpp.nextText();
                        absenceEleve.setElevId(eleveId);
                    } else if (eltName.equalsIgnoreCase("duree")) {
                        String duree = xpp.nextText();
                        absenceEleve.setDuree(duree);
                    } else if (eltName.equalsIgnoreCase("date_absence")) {
                        String dateAbs = xpp.nextText();
                        absenceEleve.setDateAbsence(dateAbs);
                    }

                } catch (IOException e) {
                    // A read error on one field is printed and the loop goes on with the next
                    // event.
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    // Malformed content: stop and return what was parsed so far
                    e.printStackTrace();
                    break;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // An item is added only when its end tag arrives, so a reply that breaks off
                // mid-item drops that last record.
                if (xpp.getName().equalsIgnoreCase("item")) {
                    entries.add(absenceEleve);
                }
            }
            try {
                eventType = xpp.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                break;
            }
        }
        return entries;

    }
}
