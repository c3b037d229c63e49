/*
 * Fetches the gouvernerat list from a SOAP web service and turns the raw XML reply into
 * Gouvernerat objects. parse delegates to parseFromHttp, which builds a get_gouv request carrying
 * login and pass, sends it synchronously, and passes the transport's response dump to parseXML.
 * parseXML walks the XML with a pull parser. It starts a new Gouvernerat at each item element and
 * adds it to the list when that item closes. Any exception during the call yields null, which
 * callers treat as failure.
 */
package com.almedor.madrasati.tasks.getGov;

import android.app.Activity;

import com.almedor.madrasati.models.Gouvernerat;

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

public class ListGovParser extends Activity {
    private final static String METHOD_NAME = "get_gouv";

    public ListGovParser() {
    }

    public List<Gouvernerat> parse() {
        return parseFromHttp();
    }

    /**
     * Blocks on network I/O, so it must run off the UI thread, as ListGovAsyncTask does. entries
     * is assigned only when parseXML returns, so a throw anywhere leaves it null.
     */
    private List<Gouvernerat> parseFromHttp() {
        List<Gouvernerat> entries = null;
        String NAMESPACE = "http://ws.example/mobile/server.php?";
        String URL = "http://ws.example/mobile/server.php?";
        String SOAP_ACTION = "http://ws.example/mobile/server.php?";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        PropertyInfo paramLogin = new PropertyInfo();
        paramLogin.setNamespace(NAMESPACE);
        paramLogin.setName("login");
        paramLogin.setValue("YOUR_LOGIN");
        request.addProperty(paramLogin);

        PropertyInfo paramPass = new PropertyInfo();
        paramPass.setNamespace(NAMESPACE);
        paramPass.setName("pass");
        paramPass.setValue("YOUR_PASSWORD");
        request.addProperty(paramPass);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

        try {
            // debug must be set before call so that the transport keeps the raw reply text in
            // responseDump. That text is parsed here instead of the envelope's deserialized body.
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String res = androidHttpTransport.responseDump;
            entries = parseXML(res);
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }


    public List<Gouvernerat> parseXML(String xmlString)
            throws XmlPullParserException, IOException {
        List<Gouvernerat> entries = new ArrayList<Gouvernerat>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();


        xpp.setInput(new StringReader(xmlString));
        int eventType = xpp.getEventType();
        // Starting object that keeps gov non-null. Field tags seen before the first item fill it,
        // but it is replaced when that item starts and is never added to the list.
        Gouvernerat gov = new Gouvernerat();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // a malformed document stops parsing; the items read so far are kept
            try {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    System.out.println("Start document");
                } else if (eventType == XmlPullParser.START_TAG) {
                    try {
                        String tagName = xpp.getName();
                        if(tagName.equalsIgnoreCase("item"))
                            gov = new Gouvernerat();

                        if(tagName.equalsIgnoreCase("gov")){
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the xpp.next at the bottom of the loop moves past it. If the
                            // element has a child element, nextText throws and the outer catch
                            // ends the loop.
                            String gov_num = xpp.nextText();
                            gov.setGovNum(gov_num);
                        } else if(tagName.equalsIgnoreCase("lib_gov")){
                            String gov_lib = xpp.nextText();
                            gov.setGovLabel(gov_lib);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (xpp.getName().equalsIgnoreCase("item")) {
                        entries.add(gov);
                    }
                }
                eventType = xpp.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                break;
            }
        }
        return entries;
    }
}
