// Stand-in for the school's SOAP web service, which cannot be had here. It answers the app's SOAP
// 1.1 calls from a data file, for whatever host and path it is asked (the app reaches it through
// the JVM's http.proxyHost/http.proxyPort setting). JDK only:
//   java stubs/service/SchoolService.java [port] [data file]
// The data file holds one element per record, named after the method that returns it; its
// attributes are the tags of the answer, and the call's parameters select the records whose
// attributes of the same name hold the same value.
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class SchoolService {
    public static final int DEFAULT_PORT = 18089;
    public static final String DEFAULT_DATA = "stubs/service/school-data.xml";
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    /** Answered as a list of items. */
    private static final Set<String> LISTS = Set.of("get_gouv", "get_ecole", "get_actu", "get_absence",
            "get_homework", "get_emploi_elv_week", "get_section_moy", "get_note_section");
    /** Answered with one record's tags straight in return, or an empty return. */
    private static final Set<String> SINGLE = Set.of("get_auth", "get_moy_trim", "get_res_annuelle");
    /** The app sends these as new String(text.getBytes(), "ISO-8859-1"). */
    private static final Set<String> REENCODED = Set.of("identuniq", "password", "type");

    private final Element data;

    public SchoolService(Path dataFile) throws Exception {
        try (InputStream in = Files.newInputStream(dataFile)) {
            data = parse(in).getDocumentElement();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
        start(port, dataFile);
        System.out.println("School web service stand-in on 127.0.0.1:" + port + ", data " + dataFile);
    }

    public static HttpServer start(int port, Path dataFile) throws Exception {
        SchoolService service = new SchoolService(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", service::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try (InputStream in = exchange.getRequestBody()) {
            Element call = firstChild(firstChild(parse(in).getDocumentElement()));
            Map<String, String> params = new LinkedHashMap<>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    String value = n.getTextContent();
                    if (REENCODED.contains(n.getLocalName())) {
                        value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    }
                    params.put(n.getLocalName(), value);
                }
            }
            answer = envelope("<ns1:" + call.getLocalName() + "Response xmlns:ns1=\"" + escape(call.getNamespaceURI())
                    + "\"><return>" + answer(call.getLocalName(), params) + "</return></ns1:"
                    + call.getLocalName() + "Response>");
        } catch (Exception e) {
            status = 500;
            answer = envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>"
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></SOAP-ENV:Fault>");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The content of the method's return element. */
    String answer(String method, Map<String, String> params) {
        if (!LISTS.contains(method) && !SINGLE.contains(method)) {
            throw new IllegalArgumentException("Unknown method " + method);
        }
        List<Element> found = select(method, params);
        if (method.equals("get_actu")) {
            found.sort(Comparator.comparing((Element e) -> e.getAttribute("date") + e.getAttribute("heure")).reversed());
        }
        if (method.equals("get_auth") && !found.isEmpty()) {
            Map<String, String> student = new LinkedHashMap<>();
            student.put("codeetab", found.get(0).getAttribute("codeetab"));
            student.put("elv", found.get(0).getAttribute("elv"));
            found = select("student", student);
        }
        StringBuilder out = new StringBuilder();
        for (Element record : found) {
            if (SINGLE.contains(method)) {
                return tags(record);
            }
            out.append("<item>").append(tags(record)).append("</item>");
        }
        return out.toString();
    }

    /**
     * The records named after the method whose attributes match the parameters of the same name;
     * get_actu's date selects the news of that day and before.
     */
    private List<Element> select(String name, Map<String, String> params) {
        List<Element> found = new ArrayList<>();
        NodeList records = data.getElementsByTagName(name);
        for (int i = 0; i < records.getLength(); i++) {
            Element record = (Element) records.item(i);
            boolean matches = true;
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (!record.hasAttribute(param.getKey())) {
                    continue;
                }
                String have = record.getAttribute(param.getKey());
                matches &= name.equals("get_actu") && param.getKey().equals("date")
                        ? have.compareTo(param.getValue()) <= 0 : have.equals(param.getValue());
            }
            if (matches) {
                found.add(record);
            }
        }
        return found;
    }

    private static String tags(Element record) {
        StringBuilder out = new StringBuilder();
        NamedNodeMap attributes = record.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node a = attributes.item(i);
            out.append('<').append(a.getNodeName()).append('>').append(escape(a.getNodeValue()))
                    .append("</").append(a.getNodeName()).append('>');
        }
        return out.toString();
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV
                + "\"><SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    private static Element firstChild(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("No element in " + parent.getLocalName());
    }

    private static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(in);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
