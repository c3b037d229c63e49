/*
 * Fetches the schools for one code_gov from a SOAP web service and turns the XML reply into Ecole
 * objects. parse is the entry point. parseFromHttp builds a get_ecole request carrying gov, login
 * and pass, sends it synchronously and feeds the raw response text to parseXML. Any caught failure
 * along the way ends in a null return, which callers read as failure. A reply with no item
 * elements yields an empty list instead.
 */
package com.almedor.madrasati.tasks.getEcole;

import android.app.Activity;
import android.util.Log;

import com.almedor.madrasati.models.Ecole;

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

public class ListEcoleParser extends Activity {

	private String code_gov;
	private static final String METHOD_NAME = "get_ecole";

	public ListEcoleParser(String codegov) {
		this.code_gov = codegov;

	}

	public List<Ecole> parse() {
		List<Ecole> result = null;
		result = parseFromHttp();
		return result;
	}

	private List<Ecole> parseFromHttp() {
		SoapObject request = new SoapObject("http://ws.school.example/service.php?", METHOD_NAME);

		PropertyInfo matricule = new PropertyInfo();
		matricule.setNamespace("http://ws.school.example/service.php?");
		matricule.setName("gov");
		matricule.setValue(code_gov);
		request.addProperty(matricule);

		PropertyInfo login = new PropertyInfo();
		login.setNamespace("http://ws.school.example/service.php?");
		login.setName("login");
		login.setValue("YOUR_LOGIN");
		request.addProperty(login);

		PropertyInfo pass = new PropertyInfo();
		pass.setNamespace("http://ws.school.example/service.php?");
		pass.setName("pass");
		pass.setValue("YOUR_PASSWORD");
		request.addProperty(pass);
		
		SoapSerializationEnvelope envolope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envolope.dotNet = true;
		envolope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport =
				new HttpTransportSE("http://ws.school.example/service.php?");
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		try {
			// debug has to be on before call, otherwise responseDump is not filled and parseXML
			// would get no response text.
			androidHttpTransport.debug = true;
			androidHttpTransport.call("http://ws.school.example/service.php?",
					envolope);
			Log.i("response", androidHttpTransport.responseDump);
			return parseXML(androidHttpTransport.responseDump);

		} catch (SoapFault e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception; the null makes ListEcoleAsyncTask report failure.
		return null;
	}

	public List<Ecole> parseXML(String xml) throws XmlPullParserException,
			IOException {
		List<Ecole> entries = new ArrayList<Ecole>();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// With namespace awareness getName returns local names, so the tag checks below match
		// whatever prefix the reply uses.
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(new StringReader(xml)); // pass input whatever xml you
												// have
		int eventType = xpp.getEventType();
		// Starting with a blank Ecole keeps the setters from hitting null if a field tag appears
		// before any item; such an object is added only if an item end tag follows.
		Ecole ecole = new Ecole();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName = null;
			try {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = xpp.getName();

					if (tagName.equalsIgnoreCase("item")) {
						ecole = new Ecole();

					}
					try {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the next() below steps past it; an IOException here loses only that
						// one field.
						if (tagName.equalsIgnoreCase("codeetab")) {
							String codeetab = xpp.nextText();
							ecole.setEtabCode(codeetab);

						} else if (tagName.equalsIgnoreCase("lib_etab")) {
							String label = xpp.nextText();
							ecole.setEtabLabel(label);
						}

					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xpp.getName();
					// Only a closing item commits the current Ecole, so each item gives one entry,
					// in document order.
					if (tagName.equalsIgnoreCase("item")) {
						entries.add(ecole);

					}
					break;

				default:
					break;
				}

				eventType = xpp.next();
			} catch (XmlPullParserException e) {

				e.printStackTrace();
				// Malformed XML discards every entry read so far and returns null.
				return null;
			}

		}
		return entries;

	}
}
