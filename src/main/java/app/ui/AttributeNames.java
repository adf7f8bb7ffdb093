package app.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The names of attributes, inspector tabs and headings, by id. Scripts and construction files
 * name attributes with them, and the inspector builds its Messages keys from them
 * ("inspector.<tab>", "inspector.<tab>.<heading>", "inspector.<attribute>"). The table is the
 * classpath resource /attributes.properties ("attribute.<id>", "tab.<id>", "header.<tab>.<id>");
 * an id without an entry is named by its number.
 */
public class AttributeNames {

	private static final Logger log = Logger.getLogger("de.telnetec.inspector.AttributeNames");

	private static final Properties names = new Properties();

	static {
		InputStream in = AttributeNames.class.getResourceAsStream("/attributes.properties");
		if (in != null) {
			try {
				names.load(in);
				in.close();
			} catch (IOException e) {
				log.error("cannot read /attributes.properties", e);
			}
		}
	}

	/** the name of the attribute with the id */
	public static String nameOf(int id) {
		return names.getProperty("attribute." + id, String.valueOf(id));
	}

	public static String nameOf(CommandKey key) {
		return nameOf(key.getId());
	}

	/** the name of the inspector tab */
	public static String tabName(int tab) {
		return names.getProperty("tab." + tab, String.valueOf(tab));
	}

	/** the name of a heading within an inspector tab */
	public static String headerName(int tab, int header) {
		return names.getProperty("header." + tab + "." + header, String.valueOf(header));
	}

	/** the part of the attribute's inspector key after "inspector." */
	public static String keyOf(CommandKey key) {
		return tabName(key.getTab()) + "." + nameOf(key.getId());
	}

	/** the title of the dialog that loads the image of an image attribute */
	public static String resolve(ImageType key) {
		return nameOf(key.getId());
	}

	/** a name as scripts may write it: without surrounding blanks, in lower case */
	public static String normalize(String name) {
		return name.trim().toLowerCase();
	}
}
