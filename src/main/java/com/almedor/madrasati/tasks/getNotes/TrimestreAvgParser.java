/*
 * Fetches one student's average and rank for each of the three trimesters over SOAP. parse sends a
 * separate get_moy_trim request for trimesters 1, 2 and 3 with a fixed type of exam, and parseXML
 * turns each raw reply into one TrimesterAvg. Results come back as a list in trimester order, or
 * null as soon as one request or parse fails, so callers never get a partial list. Calls block on
 * the network and are made from TrimesterAvgTask.doInBackground.
 */
package com.almedor.madrasati.tasks.getNotes;

import android.app.Activity;

import com.almedor.madrasati.models.TrimesterAvg;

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

public class TrimestreAvgParser extends Activity{

	private static final String METHOD_NAME = "get_moy_trim";
	private String codeetab;
	private String elevId;
	private String type;
	
	public TrimestreAvgParser(String codeetab, String elevId) {
		this.codeetab = codeetab;
		this.elevId = elevId;
		this.type = "exam";
	}

	public List<TrimesterAvg> parse()  {
		return parseFromHttp();
	}

	private List<TrimesterAvg> parseFromHttp() {

		List<TrimesterAvg> trimestersAvg = new ArrayList<TrimesterAvg>();
		
		String typeMoy="";
		try {
			// Computed once outside the loop because type does not change between trimesters;
			// re-reading the bytes as ISO-8859-1 leaves an ASCII value such as exam unchanged.
			typeMoy = new String(type.trim().getBytes(),"ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// i runs from 0 to 2, so trimestre is sent as the strings 1, 2 and 3; a new request,
		// envelope and transport are built on each pass.
		for (int i = 0; i < 3; i++) {
			int trim = i + 1;
			String trimestre = String.valueOf(trim);

		SoapObject request = new SoapObject("http://soap.service.example/mobile/notes.php?", METHOD_NAME);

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

		HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap.service.example/mobile/notes.php?");
		androidHttpTransport
				.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		TrimesterAvg trimestreAvg = null;
		try {
			// debug has to be on before call, since ksoap2 records responseDump, the raw reply
			// parsed next, only in debug mode.
			androidHttpTransport.debug = true;
			androidHttpTransport.call("http://soap.service.example/mobile/notes.php?", envelope);
			trimestreAvg = parseXML(androidHttpTransport.responseDump);
			trimestersAvg.add(trimestreAvg);
		} catch (SoapFault e) {
			// Any failure discards the averages already collected and stops the loop; for example,
			// a fault on trimester 2 returns null even though trimester 1 succeeded. The exception
			// is not logged here.
			trimestersAvg = null;
			break;
		} catch (Exception e) {
			trimestersAvg = null;
			break;
		}
		}
		return trimestersAvg;
	}
	
	
	/*
	 <moy_trim></moy_trim>
	 <rang></rang>
	 */
	public TrimesterAvg parseXML(String xml) throws XmlPullParserException,
			IOException {
		//TAGS
				String BALISE_MOYTRIM = "moy_trim";
				String BALISE_RANG = "rang";
				String BALISE_RETURN = "return";
				String tag = null;
				
				
				// A new object is started at each return start tag, so with several return
				// elements only the values after the last one survive, and with none the values
				// land on this initial object. Unlike the other parsers here, a mid-stream parse
				// error is rethrown, and parseFromHttp turns it into a null list.
				TrimesterAvg trimesterAvg = new TrimesterAvg();
				String moyenne = null;
				XmlPullParserFactory pullParserFactory;

				pullParserFactory = XmlPullParserFactory.newInstance();

				pullParserFactory.setNamespaceAware(true);
				XmlPullParser parser = pullParserFactory.newPullParser();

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
								if (tag.equalsIgnoreCase(BALISE_RETURN)) {
									trimesterAvg = new TrimesterAvg();
								}
								try {
									if (tag.equalsIgnoreCase(BALISE_MOYTRIM)) {
										  // nextText consumes the element through its end tag, so
										  // moy_trim and rang never reach the END_TAG case.
										  moyenne = parser.nextText();
										  trimesterAvg.setTrimesterAvg(moyenne);
										
									} else if (tag.equalsIgnoreCase(BALISE_RANG)) {
										  String rang = parser.nextText();
										  trimesterAvg.setTrimesterRank(rang);
									}

								} catch (IOException e) {
									e.printStackTrace();
								}
							
							break;
						case (XmlPullParser.END_TAG):
							if (parser.getName().equalsIgnoreCase(BALISE_RETURN)) {
								
							}
							break;
						}

						parserEvent = parser.next();	
						}
				}catch (XmlPullParserException e) {
					e.printStackTrace();
					throw e;
				}
				return trimesterAvg;
	}

}
