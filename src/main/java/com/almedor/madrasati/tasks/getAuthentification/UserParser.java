/*
 * Authenticates through the SOAP service's get_auth method and reads the reply into a User. parse
 * delegates to parseFromHttp, which sends codeetab, typrofil, identuniq, password, login and pass,
 * then passes the raw reply text to parseXML. The identifier is trimmed and both identifier and
 * password are re-encoded before sending. A failed call or parse yields null; otherwise the
 * returned User holds the fields read from the last return block.
 */
package com.almedor.madrasati.tasks.getAuthentification;

import android.app.Activity;
import android.util.Log;

import com.almedor.madrasati.models.User;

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

public class UserParser extends Activity {	
	private String codeetab;
	private String identuniq;
	private String password;
	private String typrofil;
	private static final String METHOD_NAME = "get_auth";
	
	 /**
	  * Collects every User completed at a closing return tag; it lives on the instance, so
	  * repeated parseXML calls keep appending.
	  */
	 List<User> entries = new ArrayList<User>();
	public UserParser(String codeetab,String typrofil,String identuniq,String password) {	
		this.codeetab = codeetab;
		this.identuniq = identuniq;
		this.password= password;
		this.typrofil= typrofil;
	}
	/**
	 * Returns null only when the call or parseXML threw; a reply with no recognised tags still
	 * gives a non-null, empty User, which UserAsyncTask reports as success.
	 */
	public User parse() {	
			return	parseFromHttp();
	}

	
		private User parseFromHttp() {
			
			SoapObject request = new SoapObject("http://ws.school.example/service.php?",METHOD_NAME);
			System.out.println("====request==="+request);
			PropertyInfo codeetab = new PropertyInfo();
			codeetab.setNamespace("http://ws.school.example/service.php?");
			codeetab.setName("codeetab");
			codeetab.setValue(this.codeetab);
			request.addProperty(codeetab);

			PropertyInfo typrofil = new PropertyInfo();
			typrofil.setNamespace("http://ws.school.example/service.php?");
			typrofil.setName("typrofil");
			typrofil.setValue(this.typrofil);
			request.addProperty(typrofil);	
			
			// Defaults to an empty string so the password property is still sent if the
			// re-encoding below throws.
			String pwd="";
			try {
				// the platform-encoded bytes are reinterpreted as ISO-8859-1 for the service
				identuniq=new String(identuniq.trim().getBytes(), "ISO-8859-1");
				pwd=new String(this.password.getBytes(), "ISO-8859-1");
		
			    // The identuniq property is added inside the try, so if re-encoding throws the
			    // request goes out without it.
			    PropertyInfo identifiant = new PropertyInfo();
				identifiant.setNamespace("http://ws.school.example/service.php?");
				identifiant.setName("identuniq");
				identifiant.setValue(identuniq);
				request.addProperty(identifiant);		
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
			 
			
			PropertyInfo password = new PropertyInfo();
			password.setNamespace("http://ws.school.example/service.php?");
			password.setName("password");
			password.setValue(pwd);
			request.addProperty(password);		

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
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);
	        
	        User user = null;
	        
	        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://ws.school.example/service.php?");
	        
	        androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			try {
				// debug must be set before call so ksoap2 fills responseDump with the raw reply
				// that parseXML reads.
				androidHttpTransport.debug=true;
		        androidHttpTransport.call("http://ws.school.example/service.php?", envelope);
		        Log.v("responseee",""+androidHttpTransport.responseDump);
		        user =parseXML(androidHttpTransport.responseDump);
		        
			} catch (SoapFault e) 
			{
				e.printStackTrace();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Still null if the call or parsing threw; the exception is printed and not rethrown.
			return user;
		}
		  
		/**
		 * Example:
		 * <return><elv>12</elv><cl>3</cl><nomcl>X</nomcl><niv>N</niv><nomelv>A</nomelv><prenomelv>B</prenomelv></return>
		 * fills all six fields of one User, appended to entries at the closing return tag and then
		 * returned.
		 */
		public User parseXML(String data) throws XmlPullParserException, IOException {
	
			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
			xmlFactoryObject.setNamespaceAware(true);
			XmlPullParser xpp = xmlFactoryObject.newPullParser();
			xpp.setInput( new StringReader (data));
			int eventType = xpp.getEventType();
			// Starts as an empty User so an absent or empty reply still returns non-null; each
			// return start tag replaces it, so with several return blocks only the last is
			// returned.
			User user = new User();
			while (eventType != XmlPullParser.END_DOCUMENT) {
	
				if(eventType == XmlPullParser.START_DOCUMENT) {
					System.out.println("Start document");
				} else if(eventType == XmlPullParser.START_TAG) {
					
					String name = xpp.getName();
					// The factory is namespace-aware, so getName gives the local name and prefixed
					// tags still match, ignoring case.
					if(name.equalsIgnoreCase("return")){
						user = new User();
					}
				    if(name.equalsIgnoreCase("elv")){
						try {
							// nextText reads the text and consumes the end tag; an IOException
							// only leaves this field unset, while a parse error stops the loop.
							String eleveId= xpp.nextText();
							user.setIdUser(eleveId);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							// malformed content ends parsing, keeping the user read so far
							e.printStackTrace();
							break;
						}
					}
					if(name.equalsIgnoreCase("cl")){
						try {
							String cl= xpp.nextText();
							
							user.setIdClasse(cl);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
							break;
						}
					}	
					if(name.equalsIgnoreCase("nomcl")){
						try {
							String nomcl= xpp.nextText();
							
							user.setNomClasse(nomcl);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
							break;
						}
					}
					
					if(name.equalsIgnoreCase("niv")){
						try {
							String niv= xpp.nextText();
							
							user.setNiveau(niv);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
							break;
						}
					}	
					if(name.equalsIgnoreCase("nomelv")){
						try {
							String nomelv= xpp.nextText();
							
							user.setNomelv(nomelv);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
							break;
						}
					}
					if(name.equalsIgnoreCase("prenomelv")){
						try {
							String prenomelv= xpp.nextText();
							
							user.setPrenomelv(prenomelv);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
							break;
						}
					}
				}else if(eventType == XmlPullParser.END_TAG) {	
					String name = xpp.getName();
					// The same object is both stored in entries and later returned, so they share
					// one reference.
					if(name.equalsIgnoreCase("return")){
						entries.add(user);
					}
					
				}
				try {
					// A parse error while advancing stops the loop and returns whatever user has
					// been filled so far.
					eventType = xpp.next();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					break;
				}
			}
			return user;
		}	
}
