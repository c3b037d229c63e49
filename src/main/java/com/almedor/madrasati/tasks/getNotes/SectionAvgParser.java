/*
 * Fetches a student's per-section averages for trimesters 1 to 3 from a SOAP service and builds a
 * Section for each item in each reply. While a reply is still being parsed, each Section is
 * completed with its sub-section marks by a nested SubSectionMarkParser request. One parse call
 * therefore issues three section requests plus one request per section. All trimesters share one
 * result list, and any failed request makes the whole result null.
 */
package com.almedor.madrasati.tasks.getNotes;

import android.app.Activity;

import com.almedor.madrasati.models.Section;
import com.almedor.madrasati.models.SubSection;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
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

public class SectionAvgParser extends Activity {
	private static final String METHOD_NAME = "get_section_moy";
	// Service namespace, also used as endpoint URL and SOAP action
	private static final String NAMESPACE = "http://ws.school-portal.example/mobile/service.php?";
	private String codeetab;
	private String elevId;
	/**
	 * Entry 0 supplies both the request's type parameter and the type handed on to
	 * SubSectionMarkParser.
	 */
	private ArrayList<String> type = new ArrayList<>();

	public SectionAvgParser(String codeetab, String eleveId) {
		super();
		this.codeetab = codeetab;
		this.elevId = eleveId;
		type.add("امتحان");// EXAM
		type.add("تقييم");// EVALUATION

	}

	public List<Section> parse() {
		List<Section> sections = new ArrayList<>();
		// Trimesters are numbered from 1, so i runs from 0 to 2 and trimestre is "1", "2", "3".
		for (int i = 0; i < 3; i++) {
			String trimestre = String.valueOf(i + 1);
			String SOAP_ACTION = NAMESPACE;

			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME);

			String typeMoy = "";
			try {
				// The label's bytes in the platform default charset are read back one byte per
				// character as ISO-8859-1. The type sent therefore differs from the label passed
				// to parseXML below, and if the charset is unavailable, typeMoy stays empty.
				typeMoy = new String(type.get(0).trim().getBytes(),"ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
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

			PropertyInfo trimestreProperty = new PropertyInfo();
			trimestreProperty.setNamespace(NAMESPACE);
			trimestreProperty.setName("trimestre");
			trimestreProperty.setValue(trimestre);
			request.addProperty(trimestreProperty);

			PropertyInfo typeProperty = new PropertyInfo();
			typeProperty.setNamespace(NAMESPACE);
			typeProperty.setName("type");
			typeProperty.setValue(typeMoy);
			request.addProperty(typeProperty);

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

			androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			
			try {
				// debug has to be on before call, because responseDump, which parseXML reads, is
				// only filled in debug mode.
				androidHttpTransport.debug=true;
				// Do the call
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// When parseXML returns null on malformed XML, addAll throws a
				// NullPointerException, which the generic handler below catches, so that case also
				// ends as null.
				sections.addAll(parseXML(androidHttpTransport.responseDump, trimestre,
						type.get(0)/* EXAM */));
			} catch (SoapFault sf) {
				sf.printStackTrace();
				// Breaking out discards trimesters already fetched and skips the rest, so callers
				// get null, never a partial list.
				sections=null;
				break;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				sections=null;
				break;
			}
		}
		return sections;
	}

	public List<Section> parseXML(String xml, String trimestre, String type)
			throws XmlPullParserException, IOException {

		List<Section> sectionsAvg = new ArrayList<>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		Section sectionAvg = new Section();

		xpp.setInput(new StringReader(xml));
		int eventType = xpp.getEventType();
		try {
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					System.out.println("Start document");
				} else if (eventType == XmlPullParser.START_TAG) {

					String elem = xpp.getName();
					if (elem.equalsIgnoreCase("item")) {
						sectionAvg = new Section();
					}
					try {
						if (elem.equalsIgnoreCase("id_section")) {

							// nextText consumes the element's text and its end tag, so the next()
							// at the bottom of the loop moves past this element.
							String idsection = xpp.nextText();
							sectionAvg.setIdSection(idsection);
						} else if (elem.equalsIgnoreCase("libelle")) {

							String sectionLabel = xpp.nextText();
							sectionAvg.setLibelleSection(sectionLabel);
						} else if (elem.equalsIgnoreCase("moyenne")) {

							String sectionAvgs = xpp.nextText();
							sectionAvg.setMoyenneSection(sectionAvgs);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String elem = xpp.getName();
					// A section is only kept at its item's end tag, once all its fields have been
					// read.
					if (elem.equalsIgnoreCase("item")) {

						SubSectionMarkParser parser = new SubSectionMarkParser(
								codeetab, elevId, trimestre, type,
								sectionAvg.getIdSection());
						// Another blocking SOAP request is made for each section, using the raw
						// label rather than the re-encoded one. A null reply raises the
						// IOException below, which escapes the XmlPullParserException handler and
						// is caught in parse, making the whole result null.
						List<SubSection> subSections = parser.parse();
						// marks that could not be had fail the whole request
						if (subSections == null)
							throw new IOException("get_note_section failed for section " + sectionAvg.getIdSection());
						sectionAvg.setListSubSection(subSections);
						// Each section records which trimester's reply it came from, since
						// sections from all three trimesters end up in one list.
						sectionAvg.setTrimestre(trimestre);
						sectionsAvg.add(sectionAvg);
					}
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return sectionsAvg;
	}
}
