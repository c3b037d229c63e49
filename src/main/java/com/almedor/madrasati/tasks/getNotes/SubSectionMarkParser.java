/*
 * Fetches one student's marks for the sub-subjects of a section over SOAP and turns them into
 * SubSection objects. parse builds a get_note_section request from the five constructor values
 * plus fixed login fields, sends it, and hands the raw reply text to parseXML. For every completed
 * item, parseXML calls getNoteControle. That method sends a second get_note_section request with a
 * fixed type literal and uses parseControleXML to find the reply item with the same sous_matiere.
 * So one parse makes one request plus one per item. Every call blocks on the network;
 * SubSectionMarkTask calls parse from doInBackground.
 */
package com.almedor.madrasati.tasks.getNotes;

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

public class SubSectionMarkParser {

	private static final String METHOD_NAME = "get_note_section";
	/**
	 * Request parameters fixed at construction: parse and getNoteControle both send codeetab,
	 * elevId, trimestre and idSection unchanged, while type is used only by parse.
	 */
	private String codeetab;
	private String elevId;
	private String trimestre;
	private String type;
	private String idSection;

	public SubSectionMarkParser(String codeetab, String elevId,
			String trimestre,String type, String idSection) {
		this.codeetab = codeetab;
		this.elevId = elevId;
		this.trimestre = trimestre;
		this.type = type;
		this.idSection = idSection;
	}

	/**
	 * Returns the parsed list, an empty list when the reply holds no item elements, or null when
	 * the call or parsing fails; every exception is printed and swallowed here, so callers see
	 * only null.
	 */
	public List<SubSection> parse() {

		SoapObject request = new SoapObject("http://soap.service.example/mobile/notes.php?", METHOD_NAME);

		String typeMoy="";
		try {
			// Encodes the trimmed type with the platform default charset and decodes those bytes
			// as ISO-8859-1, so each byte becomes one char; a character that takes two bytes in
			// the default charset becomes two chars before ksoap2 serializes the value.
			typeMoy = new String(type.trim().getBytes(),"ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// ksoap2 writes properties in the order they are added, so the order of these blocks fixes
		// the element order of the request body.
		PropertyInfo propCodeetab = new PropertyInfo();
		propCodeetab.setNamespace("http://soap.service.example/mobile/notes.php?");
		propCodeetab.setName("codeetab");
		propCodeetab.setValue(codeetab);
		request.addProperty(propCodeetab);

		PropertyInfo propElevId = new PropertyInfo();
		propElevId.setNamespace("http://soap.service.example/mobile/notes.php?");
		propElevId.setName("elev");
		propElevId.setValue(elevId);
		request.addProperty(propElevId);

		PropertyInfo propTrimestre = new PropertyInfo();
		propTrimestre.setNamespace("http://soap.service.example/mobile/notes.php?");
		propTrimestre.setName("trimestre");
		propTrimestre.setValue(trimestre);
		request.addProperty(propTrimestre);
		
		PropertyInfo propType = new PropertyInfo();
		propType.setNamespace("http://soap.service.example/mobile/notes.php?");
		propType.setName("type");
		propType.setValue(typeMoy);
		request.addProperty(propType);

		PropertyInfo propSection = new PropertyInfo();
		propSection.setNamespace("http://soap.service.example/mobile/notes.php?");
		propSection.setName("Id_section");
		propSection.setValue(idSection);
		request.addProperty(propSection);
		
		PropertyInfo propLogin = new PropertyInfo();
		propLogin.setNamespace("http://soap.service.example/mobile/notes.php?");
		propLogin.setName("login");
		propLogin.setValue("YOUR_SERVICE_LOGIN");
		request.addProperty(propLogin);

		PropertyInfo propPassword = new PropertyInfo();
		propPassword.setNamespace("http://soap.service.example/mobile/notes.php?");
		propPassword.setName("pass");
		propPassword.setValue("YOUR_SERVICE_PASSWORD");
		request.addProperty(propPassword);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"http://soap.service.example/mobile/notes.php?");
		androidHttpTransport
				.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		List<SubSection> subSections = null;
		try {
			// debug must be true before call, because ksoap2 fills responseDump, the raw reply
			// text parsed next, only in debug mode.
			androidHttpTransport.debug = true;
			androidHttpTransport.call("http://soap.service.example/mobile/notes.php?", envelope);
			subSections = parseXML(androidHttpTransport.responseDump);
		} catch (SoapFault e) {
			e.printStackTrace();
			subSections = null;
		} catch (Exception e) {
			e.printStackTrace();
			subSections = null;
		}

		return subSections;
	}


	/**
	 * Walks the reply with a pull parser and starts a fresh SubSection at each item start tag. It
	 * fills that object from the sous_matiere and note children, and at the item end tag fetches
	 * its control mark and adds it to the list. Tag names match case-insensitively on the local
	 * name. A malformed document mid-stream yields null, while errors from creating the parser or
	 * setting its input are thrown to the caller.
	 */
	public List<SubSection> parseXML(String xml) throws XmlPullParserException,IOException {

		List<SubSection> subSections = new ArrayList<SubSection>();

		String tag = null;

		//TAGS
		String BALISE_ITEM = "item";
		String BALISE_SOUSSECTION = "sous_matiere";
		String BALISE_NOTE = "note";


		XmlPullParserFactory pullParserFactory;

		pullParserFactory = XmlPullParserFactory.newInstance();

		pullParserFactory.setNamespaceAware(true);
		XmlPullParser parser = pullParserFactory.newPullParser();
		// Gives sous_matiere or note tags seen before any item a target; whatever is set on it is
		// dropped when the first item start tag replaces it.
		SubSection subSection = new SubSection();

		parser.setInput(new StringReader(xml));

		int parserEvent = parser.getEventType();
		try{
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case (XmlPullParser.START_DOCUMENT):
					System.out.println("Start document");
					break;
				case (XmlPullParser.START_TAG):
					tag = parser.getName();
						if (tag.equalsIgnoreCase(BALISE_ITEM)) {
							subSection = new SubSection();
						}
						try {
							if (tag.equalsIgnoreCase(BALISE_SOUSSECTION)) {
								// nextText returns the element's text and leaves the parser on its
								// end tag, so the parser.next() below moves past it and the
								// END_TAG case never sees sous_matiere or note.
								String sectionName = parser.nextText();
								subSection.setSousMatiere(sectionName);
							} else if (tag.equalsIgnoreCase(BALISE_NOTE)) {
								String note = parser.nextText();
								subSection.setNote(note);
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					
					break;
				case (XmlPullParser.END_TAG):
					if (parser.getName().equalsIgnoreCase(BALISE_ITEM)) {
						
						// This is a blocking network call per item, so a reply with three items
						// causes three extra requests. A failed lookup gives null, which is stored
						// as the control mark without dropping the item.
						String noteControle = getNoteControle(subSection.getSousMatiere()) ;
						subSection.setNoteControle(noteControle);
						subSections.add(subSection);
					}
					break;
				}

				parserEvent = parser.next();	
				}
		}catch (XmlPullParserException e) {
			e.printStackTrace();
			subSections = null;
		}
		return subSections;
	
	}
	
	
	
	/**
	 * Builds the same request as parse except that type is a fixed literal, sends it, and returns
	 * the note of the reply item whose sous_matiere equals the given one, or null if none matches
	 * or anything fails.
	 */
	public String getNoteControle(String sousMatiere){
		
		SoapObject request = new SoapObject("http://soap.service.example/mobile/notes.php?", METHOD_NAME);

		String type = "تقييم";
		String typeMoy="";
		try {
			// Same byte re-reading as in parse, applied to the fixed literal; with a multi-byte
			// default charset each non-ASCII character becomes several chars.
			typeMoy = new String(type.trim().getBytes(),"ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PropertyInfo propCodeetab = new PropertyInfo();
		propCodeetab.setNamespace("http://soap.service.example/mobile/notes.php?");
		propCodeetab.setName("codeetab");
		propCodeetab.setValue(codeetab);
		request.addProperty(propCodeetab);

		PropertyInfo propElevId = new PropertyInfo();
		propElevId.setNamespace("http://soap.service.example/mobile/notes.php?");
		propElevId.setName("elev");
		propElevId.setValue(elevId);
		request.addProperty(propElevId);

		PropertyInfo propTrimestre = new PropertyInfo();
		propTrimestre.setNamespace("http://soap.service.example/mobile/notes.php?");
		propTrimestre.setName("trimestre");
		propTrimestre.setValue(trimestre);
		request.addProperty(propTrimestre);
		
		PropertyInfo propType = new PropertyInfo();
		propType.setNamespace("http://soap.service.example/mobile/notes.php?");
		propType.setName("type");
		propType.setValue(typeMoy);
		request.addProperty(propType);

		PropertyInfo propSection = new PropertyInfo();
		propSection.setNamespace("http://soap.service.example/mobile/notes.php?");
		propSection.setName("Id_section");
		propSection.setValue(idSection);
		request.addProperty(propSection);
		
		PropertyInfo propLogin = new PropertyInfo();
		propLogin.setNamespace("http://soap.service.example/mobile/notes.php?");
		propLogin.setName("login");
		propLogin.setValue("YOUR_SERVICE_LOGIN");
		request.addProperty(propLogin);

		PropertyInfo propPassword = new PropertyInfo();
		propPassword.setNamespace("http://soap.service.example/mobile/notes.php?");
		propPassword.setName("pass");
		propPassword.setValue("YOUR_SERVICE_PASSWORD");
		request.addProperty(propPassword);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"http://soap.service.example/mobile/notes.php?");
		androidHttpTransport
				.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		String note = null;
		try {
			androidHttpTransport.debug = true;
			androidHttpTransport.call("http://soap.service.example/mobile/notes.php?", envelope);
			note = parseControleXML(androidHttpTransport.responseDump, sousMatiere);
	
		} catch (SoapFault e) {
			e.printStackTrace();
			note = null;
		} catch (Exception e) {
			e.printStackTrace();
			note = null;
		}

		return note;
		
	}
	
	/**
	 * Same scan as parseXML, but it stops at the first completed item whose sous_matiere equals
	 * the argument and returns that item's note. For example, with items A and B and argument B, A
	 * is built and discarded and B's note is returned. Matching happens at the item end tag, so
	 * the order of sous_matiere and note inside an item does not matter. Returns null when no item
	 * matches or a parse error occurs mid-stream.
	 */
	public String parseControleXML(String xml, String sousMatiere) throws XmlPullParserException, IOException{
		
		//TAGS
		String BALISE_ITEM = "item";
		String BALISE_SOUSSECTION = "sous_matiere";
		String BALISE_NOTE = "note";
		
		String tag = null;
		
		XmlPullParserFactory pullParserFactory;

		pullParserFactory = XmlPullParserFactory.newInstance();

		pullParserFactory.setNamespaceAware(true);
		XmlPullParser parser = pullParserFactory.newPullParser();
		SubSection subSection = new SubSection();

		parser.setInput(new StringReader(xml));

		int parserEvent = parser.getEventType();
		try{
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case (XmlPullParser.START_DOCUMENT):
					System.out.println("Start document");
					break;
				case (XmlPullParser.START_TAG):
					tag = parser.getName();
						if (tag.equalsIgnoreCase(BALISE_ITEM)) {
							subSection = new SubSection();
						}
						try {
							if (tag.equalsIgnoreCase(BALISE_SOUSSECTION)) {
								String sectionName = parser.nextText();
								subSection.setSousMatiere(sectionName);
							} else if (tag.equalsIgnoreCase(BALISE_NOTE)) {
								String note = parser.nextText();
								subSection.setNote(note);
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					
					break;
				case (XmlPullParser.END_TAG):
					// The sub-subject comparison is exact and case-sensitive, unlike the tag-name
					// checks.
					if (parser.getName().equalsIgnoreCase(BALISE_ITEM) && sousMatiere.equals(subSection.getSousMatiere())) {
						return subSection.getNote();
					}
					break;
				}

				parserEvent = parser.next();	
				}
		}catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}


	

}
