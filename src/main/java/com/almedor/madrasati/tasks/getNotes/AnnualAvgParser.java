/*
 * Fetches a student's annual average and rank from a SOAP web service and turns the reply into an
 * AnnualAvg. The constructor stores the establishment code and student id, and parse hands off to
 * parseFromHttp, which sends the request and feeds the raw response text to parseXML. Network
 * errors, SOAP faults and malformed XML all end as a null result, never an exception.
 */
package com.almedor.madrasati.tasks.getNotes;

import android.app.Activity;

import com.almedor.madrasati.models.AnnualAvg;

import java.io.IOException;
import java.io.StringReader;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AnnualAvgParser extends Activity {
	private static final String METHOD_NAME = "get_res_annuelle";
	// Service namespace, also used as endpoint URL and SOAP action
	private static final String NAMESPACE = "http://ws.school-portal.example/mobile/service.php?";
	private String codeetab;
	private String elevId;

	public AnnualAvgParser(String codeetab, String eleveId) {
		super();
		this.codeetab = codeetab;
		this.elevId = eleveId;
	}

	/**
	 * Makes a blocking network call on the calling thread, which is why AnnualAvgTask invokes it
	 * from doInBackground.
	 */
	public AnnualAvg parse() {
		return parseFromHttp();
	}

	private AnnualAvg parseFromHttp() {
		String SOAP_ACTION = NAMESPACE;

		AnnualAvg annualAvg = null;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		PropertyInfo codetablissementProperty = new PropertyInfo();
		codetablissementProperty.setNamespace(NAMESPACE);
		codetablissementProperty.setName("codeetab");
		codetablissementProperty.setValue(codeetab);
		request.addProperty(codetablissementProperty);

		PropertyInfo elevProperty = new PropertyInfo();
		elevProperty.setNamespace(NAMESPACE);
		elevProperty.setName("elev");
		elevProperty.setValue(elevId);
		request.addProperty(elevProperty);

		PropertyInfo loginProperty = new PropertyInfo();
		loginProperty.setNamespace(NAMESPACE);
		loginProperty.setName("login");
		loginProperty.setValue("LOGIN_PLACEHOLDER");
		request.addProperty(loginProperty);

		PropertyInfo passProperty = new PropertyInfo();
		passProperty.setNamespace(NAMESPACE);
		passProperty.setName("pass");
		passProperty.setValue("PASSWORD_PLACEHOLDER");
		request.addProperty(passProperty);

		// We need envelope, which knows all about SOAP format
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// We need transport, which knows how to call web service
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				NAMESPACE);
		androidHttpTransport
				.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		try {
			// debug must be set before call, since HttpTransportSE only keeps the raw reply in
			// responseDump when debugging is on, and parseXML reads that dump rather than the
			// envelope's parsed body.
			androidHttpTransport.debug=true;
			// Do the call
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// Exceptions thrown out of parseXML also land in the generic handler below, which
			// leaves annualAvg null.
			annualAvg = parseXML(androidHttpTransport.responseDump);
		} catch (SoapFault sf) {
			sf.printStackTrace();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return annualAvg;
	}

	public AnnualAvg parseXML(String xml) throws XmlPullParserException,
			IOException {

		// Starting with an empty object means a reply without any return element still yields a
		// non-null AnnualAvg with no fields set, and AnnualAvgTask reports that as success.
		AnnualAvg annualAvg = new AnnualAvg();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(new StringReader(xml));
		int eventType = xpp.getEventType();
		try {
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					System.out.println("Start document");
				} else if (eventType == XmlPullParser.START_TAG) {

					String elem = xpp.getName();
					// Each return element starts a fresh object, so if one reply holds several,
					// only the values read after the last one survive.
					if (elem.equalsIgnoreCase("return")) {
						annualAvg = new AnnualAvg();
					}
					try {
						if (elem.equalsIgnoreCase("moy_annuelle")) {

							String moyAnnual = xpp.nextText();
							annualAvg.setAnnualAvg(moyAnnual);
						} else if (elem.equalsIgnoreCase("rang_annuelle")) {

							String rankAnnual = xpp.nextText();
							annualAvg.setAnnualRank(rankAnnual);

						}
					} catch (IOException e) {
						// A failed text read is only logged; the field stays unset and parsing
						// continues with the next event.
						e.printStackTrace();
					}

				}

				else if (eventType == XmlPullParser.END_TAG) {
					String elem = xpp.getName();
					if (elem.equalsIgnoreCase("return")) {

					}
				}
				// An IOException from next() is not caught by the handler below, so it leaves
				// parseXML and parseFromHttp turns it into null.
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return annualAvg;

	}
}
