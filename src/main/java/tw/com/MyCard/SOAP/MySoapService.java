package tw.com.MyCard.SOAP;

/** Where and how a SOAP 1.1 method is called: its SOAPAction header, name, namespace and service URL. */
public class MySoapService {
	String soapAction;
	String methodName;
	String namespace;
	String url;

	public MySoapService(String soapAction, String methodName, String namespace, String url) {
		this.soapAction = soapAction;
		this.methodName = methodName;
		this.namespace = namespace;
		this.url = url;
	}
}
