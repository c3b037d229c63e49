package com.almedor.madrasati;

/**
 * SOAP settings: the namespace and action use http, while URL uses https.
 */
public class Constant {

    //Namespace of the Webservice
    public static final String NAMESPACE = "http://ws.example/WSmobile/server.php?";
    //Webservice URL
    public static final String URL = "https://ws.example/WSmobile/server.php?";

    //SOAP Action URI
    public static final String SOAP_ACTION = "http://ws.example/WSmobile/server.php?";
}
