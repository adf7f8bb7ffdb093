package app.ui;

import java.util.Hashtable;

/**
 * The names of attributes, inspector tabs and headings, by id. Scripts and construction files
 * name attributes with them, and the inspector builds its Messages keys from them
 * ("inspector.<tab>", "inspector.<tab>.heading.<heading>", "inspector.<tab>.<attribute>"). The names are those
 * the program gives the ids elsewhere: the settings keys of the construction defaults
 * (DefaultSettings, "cinderella.defaults.<name>"), the attributes of the graph algorithms
 * (GraphAlgorithm.getAttributeCode) and the image keys (PointPosition, GeometryElement). An id
 * without a name here, and every tab and heading, is named by its number.
 */
public class AttributeNames {

	/**
	 * Keyed by Integer id. It is filled once in the static block and only read afterwards.
	 */
	private static final Hashtable names = new Hashtable();

	private static void name(int id, String name) {
		names.put(Integer.valueOf(id), name);
	}

	static {
		// DefaultSettings
		name(173, "linecolor");
		name(174, "pointcolor");
		name(175, "locicolor");
		name(176, "polycolor");
		name(177, "clipping");
		name(178, "labels");
		name(179, "pinning");
		name(180, "tracelength");
		name(181, "render");
		name(182, "renderloci");
		name(184, "overlap");
		name(186, "pointsize");
		name(187, "linesize");
		name(188, "arrow.type");
		name(189, "arrow.mode");
		name(190, "arrow.fraction");
		name(191, "arrow.size");
		name(192, "textcolor");
		name(276, "font.size");
		name(277, "font.name");
		name(278, "font.bold");
		name(279, "font.italic");
		name(284, "blog.user");
		name(285, "blog.password");
		name(294, "alpha");
		name(295, "fillalpha");
		// GraphAlgorithm and FordFulkerson
		name(243, "weight");
		name(244, "cap");
		name(245, "flow");
		// PointPosition, GeometryElement
		name(281, "pointimage");
		name(288, "lineimage");
	}

	/** the name of the attribute with the id */
	public static String nameOf(int id) {
		String name = (String) names.get(Integer.valueOf(id));
		// An unnamed id falls back to its number, e.g. 999 gives "999".
		return name != null ? name : String.valueOf(id);
	}

	public static String nameOf(CommandKey key) {
		return nameOf(key.getId());
	}

	/** the name of the inspector tab */
	public static String tabName(int tab) {
		// Tabs always go by number, e.g. tab 2 gives "2".
		return String.valueOf(tab);
	}

	/**
	 * the name of a heading within an inspector tab ("heading.<number>": an attribute of the tab
	 * may be named by the same number)
	 */
	public static String headerName(int tab, int header) {
		// The tab is not part of the name, so a heading number gives the same name in every tab.
		return "heading." + header;
	}

	/** the part of the attribute's inspector key after "inspector." */
	public static String keyOf(CommandKey key) {
		// E.g. a key of tab 1 and id 174 gives "1.pointcolor".
		return tabName(key.getTab()) + "." + nameOf(key.getId());
	}

	/** the title of the dialog that loads the image of an image attribute */
	public static String resolve(ImageType key) {
		return nameOf(key.getId());
	}

	/** a name as scripts may write it: without surrounding blanks, in lower case */
	public static String normalize(String name) {
		// Lower-casing uses the default locale. A null name throws NullPointerException.
		return name.trim().toLowerCase();
	}
}
