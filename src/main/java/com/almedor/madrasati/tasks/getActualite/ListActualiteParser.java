/*
 * Fetches the news items for one school code and date from a SOAP service and turns the raw XML
 * reply into Actualite objects. parse delegates to parseFromHttp, which builds a get_actu request,
 * sends it synchronously and hands the raw response text to parseXML. Any failure of the call or
 * of parsing makes parse return null, while a reply with no usable items gives an empty list. The
 * network call blocks the calling thread; ListActualiteAsyncTask invokes it from doInBackground.
 */
package com.almedor.madrasati.tasks.getActualite;

import android.app.Activity;

import com.almedor.madrasati.models.Actualite;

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

public class ListActualiteParser extends Activity {	
	private String codeetab;
    private String date;
	private static final String METHOD_NAME = "get_actu";
	
	public ListActualiteParser(String codeetab,String date) {
		this.codeetab = codeetab;
		this.date= date;
	}
	/**
	 * Returns null when the request or parsing failed, otherwise the items whose titre is
	 * non-empty, possibly none.
	 */
	public List<Actualite> parse() {	
			return	parseFromHttp();
	}

	
		private List<Actualite> parseFromHttp() {
			
			SoapObject request = new SoapObject("http://ws.school.example/service.php?",METHOD_NAME);

			PropertyInfo codeetab = new PropertyInfo();
			codeetab.setNamespace("http://ws.school.example/service.php?");
			codeetab.setName("codeetab");
			codeetab.setValue(this.codeetab);
			request.addProperty(codeetab);

			PropertyInfo date = new PropertyInfo();
			date.setNamespace("http://ws.school.example/service.php?");
			date.setName("date");
			date.setValue(this.date);
			request.addProperty(date);
			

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

	 
	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        // dotNet switches ksoap2 to its .NET-compatible serialization of the request body.
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);
	        
	        // Stays null unless both the call and parseXML complete, which is how the async task
	        // detects failure.
	        List<Actualite> actualites = null;
	        
	        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://ws.school.example/service.php?");
	        
	        androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			try {
				// debug must be true before call so ksoap2 keeps the raw reply in responseDump,
				// which is what parseXML reads.
				androidHttpTransport.debug=true;
	
		        androidHttpTransport.call("http://ws.school.example/service.php?", envelope);
		        actualites = parseXML(androidHttpTransport.responseDump);
		        
			} catch (SoapFault e) {
			} catch (Exception e) {
			}
			return actualites;
		}
		  
		public List<Actualite> parseXML(String data) throws XmlPullParserException, IOException {
	
			// Example: a reply containing
			// <item><titre>A</titre><news>B</news><date>D</date><heure>H</heure></item> yields one
			// Actualite with those four fields, added when the closing item tag is reached.
			List<Actualite> entries = new ArrayList<Actualite>();
			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
			xmlFactoryObject.setNamespaceAware(true);
			XmlPullParser xpp = xmlFactoryObject.newPullParser();
			xpp.setInput( new StringReader (data));
			int eventType = xpp.getEventType();
			// Placeholder so field tags met before any item tag have an object to write into; each
			// item start tag replaces it with a fresh one.
			Actualite act = new Actualite();
			while (eventType != XmlPullParser.END_DOCUMENT) {
	
				if(eventType == XmlPullParser.START_DOCUMENT) {
					System.out.println("Start document");
				} else if(eventType == XmlPullParser.START_TAG) {
					
					String name = xpp.getName();
					// Because the factory is namespace-aware, getName returns the local name, so
					// prefixed tags still match; the comparison also ignores case.
					if(name.equalsIgnoreCase("item")){
						act = new Actualite();
					}
				    if(name.equalsIgnoreCase("news")){
						try {
							// nextText consumes the text and the matching end tag, so the next()
							// below moves past this element; an IOException here is only printed
							// and leaves the field unset.
							String news= xpp.nextText();
							act.setNews(news);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							// malformed content ends parsing, keeping the entries read so far
							e.printStackTrace();
							break;
						}
					}
					if(name.equalsIgnoreCase("titre")){
						try {
							String titre= xpp.nextText();
							act.setTitre(titre);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
							break;
						}
					}	
					if(name.equalsIgnoreCase("date")){
						try {
							String date= xpp.nextText();
							act.setDate(date);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
							break;
						}
					}	
					if(name.equalsIgnoreCase("heure")){
						try {
							String heure= xpp.nextText();
							act.setHeure(heure);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
							break;
						}
					}	
					
				}else if(eventType == XmlPullParser.END_TAG) {	
					String name = xpp.getName();
					// An item is kept only when its titre is non-empty; the next item start
					// creates a new object, so entries already added are not overwritten.
					if(name.equalsIgnoreCase("item")
							&& !(act.getTitre().isEmpty())){
						entries.add(act);
					}
				}
				try {
					// A parse error while advancing stops the loop and returns the entries
					// collected so far instead of throwing.
					eventType = xpp.next();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					break;
				}
			}
			return entries;
		}	
}
