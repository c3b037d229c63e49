/*
 * Fetches one pupil's weekly timetable from a SOAP web service and turns the XML reply into Seance
 * objects. parse calls parseFromHttp, which sends a get_emploi_elv_week request carrying codeetab,
 * elev, login and pass, then passes the raw response text to parseXML. parseXML walks the reply
 * with a pull parser. It starts a Seance at each item start tag, fills it from the child elements
 * and appends it at the item end tag. Any caught failure ends in null, which EmploiAsyncTask
 * treats as failure, while a reply without item elements gives an empty list.
 */
package com.almedor.madrasati.tasks.getEmploi;

import android.app.Activity;

import com.almedor.madrasati.models.Seance;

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

public class EmploiParser extends Activity {

	private String codeetab, elev;
	private static final String METHOD_NAME = "get_emploi_elv_week";

	public EmploiParser(String codeetab, String elev) {

		this.codeetab = codeetab;
		this.elev = elev;

	}

	public List<Seance> parse() {
		List<Seance> result = null;
		result = parseFromHttp();
		return result;
	}

	private List<Seance> parseFromHttp() {
		SoapObject request =
				new SoapObject("http://ws.school.example/service.php?", METHOD_NAME);

		PropertyInfo codeetabinfo = new PropertyInfo();
		codeetabinfo.setNamespace("http://ws.school.example/service.php?");
		codeetabinfo.setName("codeetab");
		codeetabinfo.setValue(codeetab);
		request.addProperty(codeetabinfo);

		PropertyInfo elevinfo = new PropertyInfo();
		elevinfo.setNamespace("http://ws.school.example/service.php?");
		elevinfo.setName("elev");
		elevinfo.setValue(elev);
		request.addProperty(elevinfo);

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

		SoapSerializationEnvelope envolope =
				new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
		envolope.dotNet = true;
		envolope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport =
				new HttpTransportSE(
						"http://ws.school.example/service.php?");
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		try {
			// debug must be set before call so that responseDump holds the reply text that
			// parseXML reads.
			androidHttpTransport.debug = true;
			androidHttpTransport.call("http://ws.school.example/service.php?",
					envolope);
			return parseXML(androidHttpTransport.responseDump);

		} catch (SoapFault e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception; the null makes EmploiAsyncTask report failure.
		return null;
	}

	public List<Seance> parseXML(String xml) throws XmlPullParserException,
			IOException {
		List<Seance> entries = new ArrayList<Seance>();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// Namespace awareness makes getName return local names, so the tag checks match whatever
		// prefix the reply uses.
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(new StringReader(xml)); // pass input whatever xml you
												// have
		int eventType = xpp.getEventType();
		// A blank Seance up front keeps the setters from hitting null if a field tag comes before
		// any item; it is added only if an item end tag follows.
		Seance seance = new Seance();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName = null;
			try {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = xpp.getName();

					if (tagName.equalsIgnoreCase("item")) {
						seance = new Seance();

					}
					// Each recognised child tag fills the matching Seance field with its text,
					// kept as a string, and unknown tags are ignored. nextText leaves the parser
					// on that element's end tag, so next() steps past it. An IOException here
					// loses only that one field.
					try {
						if (tagName.equalsIgnoreCase("id_prof")) {
							String id_prof = xpp.nextText();
							seance.setId_prof(id_prof);

						} else if (tagName.equalsIgnoreCase("debut_heure")) {
							String debut_heure = xpp.nextText();
							seance.setDebut_heure(debut_heure);
						} else if (tagName.equalsIgnoreCase("nom")) {
							String nom = xpp.nextText();
							seance.setNom(nom);
						} else if (tagName.equalsIgnoreCase("prenom")) {
							String prenom = xpp.nextText();
							seance.setPrenom(prenom);
						} else if (tagName.equalsIgnoreCase("salle")) {
							String salle = xpp.nextText();
							seance.setSalle(salle);
						} else if (tagName.equalsIgnoreCase("classe")) {
							String classe = xpp.nextText();
							seance.setClasse(classe);
						} else if (tagName.equalsIgnoreCase("section")) {
							String section = xpp.nextText();
							seance.setSection(section);
						} else if (tagName.equalsIgnoreCase("duree")) {
							String duree = xpp.nextText();
							seance.setDuree(duree);
						} else if (tagName.equalsIgnoreCase("journee")) {
							String journee = xpp.nextText();
							seance.setJournee(journee);
						}

					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xpp.getName();
					// Only a closing item commits the current Seance, so each item gives one
					// entry, in document order.
					if (tagName.equalsIgnoreCase("item")) {
						entries.add(seance);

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
