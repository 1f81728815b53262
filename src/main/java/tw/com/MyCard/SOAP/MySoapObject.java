package tw.com.MyCard.SOAP;

/** One parameter of a SOAP call: its element name and its text. */
public class MySoapObject {
	String label;
	String contents;

	public MySoapObject(String label, String contents) {
		this.label = label;
		this.contents = contents;
	}

	public String get_Object_Label() {
		return label;
	}

	public String get_Object_Contents() {
		return contents;
	}
}
