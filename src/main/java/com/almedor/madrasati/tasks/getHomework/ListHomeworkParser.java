/*
 * Fetches homework entries from a SOAP web service and turns the raw XML reply into Homework
 * objects. parse delegates to parseFromHttp. That method sends a get_homework request built from
 * the codeetab, elev and cl values given at construction, plus login and pass, then feeds the
 * transport's response dump to parseXML. parseXML pull-parses the reply. It opens a Homework at
 * each item element, fills it from the matiere, titre, date and travail children, and keeps it at
 * the item's end tag if its titre is not empty. A thrown call or parse error yields null, which is
 * the failure signal.
 */
package com.almedor.madrasati.tasks.getHomework;

import android.app.Activity;

import com.almedor.madrasati.models.Homework;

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

public class ListHomeworkParser extends Activity {
    private final static String METHOD_NAME = "get_homework";
    private String codeetab;
    private String date;
    private String cl;
    private String elev;
    public ListHomeworkParser(String codeetab, String elev, String classe) {
        this.codeetab = codeetab;
        this.date = date;
        this.elev = elev;
        this.cl = classe;
    }

    public List<Homework> parse() {
        return parseFromHttp();
    }

    /**
     * Synchronous network call, which ListHomeworkAsyncTask runs on a worker thread. entries stays
     * null unless parseXML returns, so any exception means the result is null.
     */
    private List<Homework> parseFromHttp() {
        List<Homework> entries = null;
        String NAMESPACE = "http://ws.example/mobile/server.php?";
        String URL = "http://ws.example/mobile/server.php?";
        String SOAP_ACTION = "http://ws.example/mobile/server.php?";

        // Properties are added in the order codeetab, elev, cl, login, pass, and each is qualified
        // with the same namespace as the method.
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        PropertyInfo paramCodeetab = new PropertyInfo();
        paramCodeetab.setNamespace(NAMESPACE);
        paramCodeetab.setName("codeetab");
        paramCodeetab.setValue(codeetab);
        request.addProperty(paramCodeetab);


        PropertyInfo paramDate = new PropertyInfo();
        paramDate.setNamespace(NAMESPACE);
        paramDate.setName("elev");
        paramDate.setValue(elev);
        request.addProperty(paramDate);


        PropertyInfo paramCl = new PropertyInfo();
        paramCl.setNamespace(NAMESPACE);
        paramCl.setName("cl");
        paramCl.setValue(cl);
        request.addProperty(paramCl);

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
            // Set before call so that the raw reply is kept in responseDump. That text is parsed
            // by hand instead of reading the envelope's deserialized body.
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


    public List<Homework> parseXML(String xmlString)
            throws XmlPullParserException, IOException {
        List<Homework> entries = new ArrayList<Homework>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        xpp.setInput(new StringReader(xmlString));
        int eventType = xpp.getEventType();
        // Starting object that keeps hom non-null. Values read before the first item land here and
        // are discarded when that item begins.
        Homework hom = new Homework();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // a malformed document stops parsing; the items read so far are kept
            try {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    System.out.println("Start document listHomeworkParser");
                } else if (eventType == XmlPullParser.START_TAG) {
                    try {
                        String tagName = xpp.getName();
                        if(tagName.equalsIgnoreCase("item"))
                            hom = new Homework();

                        // Tag names match ignoring case. Because namespace awareness is on,
                        // getName gives the local name, so a prefixed tag still matches. A
                        // repeated tag inside one item overwrites the earlier value.
                        if(tagName.equalsIgnoreCase("matiere")){
                            String matiere = xpp.nextText();
                            hom.setMatiere(matiere);
                        } else if(tagName.equalsIgnoreCase("titre")){
                            String titre = xpp.nextText();
                            hom.setTitre(titre);
                        } else if(tagName.equalsIgnoreCase("date")){
                            String date = xpp.nextText();
                            hom.setDate(date);
                        } else if(tagName.equalsIgnoreCase("travail")){
                            String travail = xpp.nextText();
                            hom.setTravail(travail);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Example: an item holding matiere M and titre T gives one Homework with those
                    // two values, and it is added here. An item whose titre is empty is dropped,
                    // even though its other fields were read.
                    if (xpp.getName().equalsIgnoreCase("item")
                            && !hom.getTitre().isEmpty()) {
                        entries.add(hom);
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
