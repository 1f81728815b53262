/*
 * Stand-in for the platform and mission web services (sign-in and reward services that can't be
 * had here): an HTTPS SOAP 1.1 server on 127.0.0.1:443. The JVM reaches it through settings, not
 * code: stubs/hosts maps the service host names to 127.0.0.1 (-Djdk.net.hosts.file) and
 * stubs/standin.p12 is the key store and trust store (javax.net.ssl.*), both in surefire's argLine.
 * It answers each method from what it was sent:
 * Get_MyGameId gives one MyGameId per DEVICE_ID, Pay2go_Launch_App records a launch,
 * Deal_Pay2go_Mission deals a recorded launch, Upload_Packages keeps a MyGameID's package list.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebServices {
	private final HttpsServer server;
	private final Map<String, String> myGameIds = new HashMap<String, String>();
	private final Set<String> launches = new HashSet<String>();
	private final Map<String, List<String>> packages = new HashMap<String, List<String>>();

	private WebServices() throws Exception {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", this::handle);
	}

	/** Starts the services on 127.0.0.1:443. */
	public static WebServices start() throws Exception {
		WebServices services = new WebServices();
		services.server.start();
		return services;
	}

	public void stop() {
		server.stop(0);
	}

	/** The package list last uploaded for a MyGameID, or null. */
	public synchronized List<String> packages(String myGameID) {
		return packages.get(myGameID);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = element(factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes())).getDocumentElement().getFirstChild());
			Element call = element(body.getFirstChild());
			Map<String, String> parameters = new HashMap<String, String>();
			for (Element p = element(call.getFirstChild()); p != null; p = element(p.getNextSibling())) {
				parameters.put(p.getLocalName(), p.getTextContent());
			}
			String method = call.getLocalName();
			String result = answer(method, parameters);
			reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><" + method + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + method + "Result>"
					+ result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e);
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized String answer(String method, Map<String, String> parameters) {
		String myGameID = parameters.getOrDefault("MyGameID", "");
		String seq = parameters.getOrDefault("Pay2go_Seq", "");
		switch (method) {
		case "Get_MyGameId":
			String device = parameters.getOrDefault("DEVICE_ID", "");
			if (device.isEmpty() || parameters.getOrDefault("VerifyCode", "").isEmpty()) {
				return "{\"ServData\":[{\"ReturnMsg\":\"Missing DEVICE_ID or VerifyCode\"}]}";
			}
			String id = myGameIds.computeIfAbsent(device, d -> String.valueOf(100000001 + myGameIds.size()));
			return "{\"ServData\":[{\"ReturnMsg\":\"Success\",\"MyGameId\":\"" + id + "\"}]}";
		case "Pay2go_Launch_App":
			if (myGameID.isEmpty() || seq.isEmpty()) {
				return "false";
			}
			launches.add(myGameID + "|" + seq);
			return "true";
		case "Deal_Pay2go_Mission":
			return "[" + launches.contains(myGameID + "|" + seq) + "," + seq + "]";
		case "Upload_Packages":
			String list = parameters.getOrDefault("Packages", "");
			packages.put(myGameID, list.isEmpty() ? new ArrayList<String>() : Arrays.asList(list.split(",")));
			return String.valueOf(packages.get(myGameID).size());
		default:
			throw new IllegalArgumentException("no method " + method);
		}
	}

	/** The first element from node on among its siblings, or null. */
	private static Element element(Node node) {
		while (node != null && !(node instanceof Element)) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}
}
