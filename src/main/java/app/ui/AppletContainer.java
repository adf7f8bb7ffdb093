/*
 * Collects the attributes and param name/value pairs of an applet element and writes them back out
 * as applet HTML. It also decides whether they describe a Cinderella applet with a loadable
 * viewport class. setAppletAttribute fills the tag attributes, setParam fills the params and
 * appendHtml adds raw content. toHtml joins these in a fixed order. createPort instantiates the
 * viewport class and hands it this container as its resource host, so the port can read params
 * through getString, getSize and getResourceURL.
 */
package app.ui;

import java.awt.Dimension;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class AppletContainer implements ResourceHost {
    private static final Logger log = Logger.getLogger("de.telnetec.parser.AppletContainer");
    private Hashtable params;
    /**
     * Raw HTML placed after the param tags and before the closing tag; appendHtml only ever
     * appends to it.
     */
    private StringBuffer extraContent;
    private Hashtable appletAttributes;
    private URL documentUrl;

    public AppletContainer(URL url) {
        params = new Hashtable();
        extraContent = new StringBuffer(100);
        appletAttributes = new Hashtable();
        this.documentUrl = url;
    }


    public void setParam(String key, String value) {
        // Hashtable rejects null keys and values with a NullPointerException. A repeated key
        // replaces the earlier value.
        params.put(key, value);
    }

    public String toHtml() {
        // Output order is the opening tag, a line separator, one param tag per line, the extra
        // content, then the closing tag and a final separator.
        return buildAppletTag() +
                Widgets.lineSeparator +
                buildParamTags(params) +
                extraContent.toString() + "</applet>" + Widgets.lineSeparator;
    }

    private String buildAppletTag() {
        StringBuffer b = new StringBuffer();
        b.append("<applet ");
        Enumeration keys = appletAttributes.keys();
        // The separator goes only between attributes, so the first attribute follows "<applet " on
        // the same line and the last is followed directly by '>'.
        boolean newLine = false;
        // Hashtable enumeration does not follow insertion order, so attributes and params may come
        // out in any order.
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (newLine) b.append(Widgets.lineSeparator);
            b.append(key).append('=').append(quote((String) appletAttributes.get(key)));
            newLine=true;
        }
        b.append('>');
        return b.toString();
    }

    private String quote(String string) {
        return "\"" + string + "\"";
    }

    private String buildParamTags(Hashtable params) {
        StringBuffer sbuff = new StringBuffer();
        for (Enumeration en = params.keys(); en.hasMoreElements(); ) {
            String st0 = (String) (en.nextElement());
            // The param name is written unquoted, while the value is wrapped in double quotes.
            sbuff.append("<param name=");
            sbuff.append(st0);
            sbuff.append(" value=\"");
            sbuff.append(params.get(st0));
            sbuff.append("\">");
            sbuff.append(Widgets.lineSeparator);
        }
        return sbuff.toString();
    }


    public String toString() {
        return "AppletContainer" + Widgets.lineSeparator + toHtml();
    }

    public void appendHtml(String s) {
        extraContent.append(s);
    }

    public void setAppletAttribute(String key, String value) {
        // A null or empty key or value is ignored, so passing an empty value never removes an
        // attribute already set.
        if (isNonEmpty(key) && isNonEmpty(value))
            appletAttributes.put(key, value);
    }

    private boolean isNonEmpty(String s) {
        return s != null && !s.equals("");
    }


    /**
     * True only when code is exactly de.telnetec.CindyApplet and the viewport param names a
     * loadable ViewPort class.
     */
    public boolean isCinderellaApplet() {
        String code = getCode();
        String port = getViewport();
        // Both values must be present, the code must match exactly, and the viewport class must be
        // a ViewPort or a subtype of it.
        return code != null && code.equals("de.telnetec.CindyApplet") &&
                port != null && isPortClass(port);
    }

    private String getViewport() {
        return (String)params.get("viewport");
    }

    private String getCode() {
        return (String)appletAttributes.get("code");
    }

    private boolean isPortClass(String port) {
        log.debug("is Cinderella port?  " + port);
        try {
            // Class.forName loads and initializes the named class. A name that cannot be found
            // yields false rather than an exception.
            return de.telnetec.ports.ViewPort.class.isAssignableFrom(Class.forName(port));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public Dimension getSize() {
        try {
            // Integer.valueOf throws NumberFormatException for a missing (null) or non-numeric
            // width or height. Either failure makes both fall back to 400 by 300.
            return new Dimension(Integer.valueOf((String) params.get("width")).intValue(),
                    Integer.valueOf((String) params.get("height")).intValue());
        } catch (NumberFormatException nfe) {
            return new Dimension(400, 300);
        }
    }

    public de.telnetec.ports.ViewPort createPort(de.telnetec.Registry reg, de.telnetec.ports.Dispatcher dispatcher) {
        de.telnetec.ports.ViewPort port = null;
        try {
            // If instantiation fails, each exception is logged and port stays null, so callers
            // must handle a null result.
            port = (de.telnetec.ports.ViewPort) Class.forName(getViewport()).newInstance();
        } catch (InstantiationException e) {
            log.error("error: ", e);
        } catch (IllegalAccessException e) {
            log.error("error: ", e);
        } catch (ClassNotFoundException e) {
            log.error("error: ", e);
        }
        // loadAttributes runs only on a port that was created, and it receives this container as
        // its resource host.
        if (port != null) port.loadAttributes(this, dispatcher);
        return port;
    }

    public URL getResourceURL() {
        return documentUrl;
    }

    public String getString(String key) {
        return (String) params.get(key);
    }
}
