package tw.com.MyCard.SOAP;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** Posts one SOAP 1.1 call and gives back the text of its <method>Result element. */
public class Caller {
	MySoapService service;
	ArrayList<MySoapObject> objects;

	public Caller(MySoapService service, ArrayList<MySoapObject> objects) {
		this.service = service;
		this.objects = objects;
	}

	public Caller(MySoapService service, MySoapObject object) {
		this.service = service;
		this.objects = new ArrayList<MySoapObject>();
		this.objects.add(object);
	}

	/** The reply's result text, or "" when the call fails. */
	public String Call() {
		try {
			StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
			body.append('<').append(service.methodName).append(" xmlns=\"").append(escape(service.namespace)).append("\">");
			for (MySoapObject object : objects) {
				body.append('<').append(object.label).append('>').append(escape(object.contents))
						.append("</").append(object.label).append('>');
			}
			body.append("</").append(service.methodName).append("></soap:Body></soap:Envelope>");
			byte[] request = body.toString().getBytes("UTF-8");

			HttpURLConnection connection = (HttpURLConnection) new URL(service.url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + service.soapAction + "\"");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request);
			}
			byte[] reply;
			try (InputStream in = connection.getInputStream()) {
				reply = in.readAllBytes();
			} finally {
				connection.disconnect();
			}

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
			NodeList results = document.getElementsByTagNameNS("*", service.methodName + "Result");
			if (results.getLength() == 0) {
				throw new IllegalStateException("no " + service.methodName + "Result in the reply");
			}
			return results.item(0).getTextContent();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
}
