package de.telnetec.geometry;

import de.telnetec.ports.Dispatcher;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A text that refers to elements by name. "@$A" or "@$\"A\"" stands for the name of the element A,
 * "@#A" or "@#\"A\"" for its value. An unquoted name runs over letters, digits, '_' and '\''.
 * Example: "|@$A@$B|= @#d" shows as "|AB|= 3.16" when d has the value 3.16.
 */
public class TextHelper {

    private Dispatcher dispatcher;

    /** the text as written, with its references */
    private String source = "";

    /** literal pieces and references in text order: String or LabeledElement */
    private Vector parts = new Vector();

    /** the references of the text; their label is the kind ('$' or '#') followed by the name */
    private Vector references = new Vector();

    /** the format of the values when none is given */
    private ValueFormat style = ValueFormat.DEFAULT;

    public void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setSource(String text) {
        build(text, null);
    }

    public void init(ValueFormat style) {
        this.style = style != null ? style : ValueFormat.DEFAULT;
    }

    /**
     * Splits the text into its pieces and resolves the references. Returns the elements the text
     * depends on: the dock element first (if any), then each referenced element once. A name that
     * no element has stays in the text as written.
     */
    public PGElement[] build(String text, PGElement dock) {
        // A null text counts as empty; parts and references are rebuilt from scratch, so the
        // references of the previous text are dropped.
        source = text != null ? text : "";
        parts.removeAllElements();
        references.removeAllElements();
        // The dock's dispatcher is taken only when none was set; one given by setDispatcher wins.
        if (dock != null && dispatcher == null) {
            dispatcher = dock.dispatcher;
        }
        Vector inputs = new Vector();
        if (dock != null) {
            inputs.addElement(dock);
        }
        StringBuffer literal = new StringBuffer();
        int i = 0;
        int n = source.length();
        while (i < n) {
            char c = source.charAt(i);
            // At least one character has to follow the kind, so a text ending in "@$" or "@#"
            // keeps it as literal text.
            if (c == '@' && i + 2 < n && (source.charAt(i + 1) == '$' || source.charAt(i + 1) == '#')) {
                char kind = source.charAt(i + 1);
                int start = i + 2;
                int end;
                String name;
                if (source.charAt(start) == '"') {
                    // A quoted name runs to the next '"' and may hold any other character; for
                    // "@$\"P 1\"=" the name is "P 1" and scanning resumes at '='.
                    end = source.indexOf('"', start + 1);
                    if (end < 0) {
                        // Without a closing quote only the '@' is taken literally; the kind and
                        // the quote are then read as ordinary text.
                        literal.append(c);
                        i++;
                        continue;
                    }
                    name = source.substring(start + 1, end);
                    end++;
                } else {
                    end = start;
                    while (end < n && isNameChar(source.charAt(end))) {
                        end++;
                    }
                    name = source.substring(start, end);
                }
                // An empty name, as in "@$ " or "@$\"\"", is never looked up and stays in the
                // text.
                PGElement element = name.length() > 0 ? lookup(name) : null;
                if (element == null) {
                    // Copied as written, quotes included, so an unknown "@#x" shows as "@#x".
                    literal.append(source.substring(i, end));
                } else {
                    // The pending literal goes in before the reference so that parts stay in text
                    // order.
                    if (literal.length() > 0) {
                        parts.addElement(literal.toString());
                        literal.setLength(0);
                    }
                    // The label is kind plus name, e.g. "$A" or "#d"; format decides by its first
                    // character, which is therefore always present.
                    LabeledElement ref = new LabeledElement(kind + name, element);
                    parts.addElement(ref);
                    references.addElement(ref);
                    // A name referenced twice gives two parts but only one input.
                    if (!inputs.contains(element)) {
                        inputs.addElement(element);
                    }
                }
                i = end;
            } else {
                literal.append(c);
                i++;
            }
        }
        if (literal.length() > 0) {
            parts.addElement(literal.toString());
        }
        PGElement[] result = new PGElement[inputs.size()];
        inputs.copyInto(result);
        return result;
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '\'';
    }

    /** the element of that name in the helper's dispatcher, or in any running one */
    private PGElement lookup(String name) {
        // When the helper's dispatcher has a geometry manager only that one is searched, even if
        // the name is missing there.
        if (dispatcher != null && dispatcher.geometryManager != null) {
            return dispatcher.geometryManager.getElement(name);
        }
        // Otherwise the first running dispatcher, in the order of Dispatcher.instances, that knows
        // the name wins.
        for (Enumeration e = Dispatcher.instances.elements(); e.hasMoreElements();) {
            Dispatcher d = (Dispatcher) e.nextElement();
            PGElement p = d.geometryManager != null ? d.geometryManager.getElement(name) : null;
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** the references found by the last build */
    public LabeledElement[] labels() {
        LabeledElement[] result = new LabeledElement[references.size()];
        references.copyInto(result);
        return result;
    }

    /** the text as written */
    public String currentText() {
        return source;
    }

    /** the text with each reference replaced by the element's current name or value */
    public String format(ValueFormat form) {
        // A null form falls back to the style set by init, DEFAULT before any init.
        if (form == null) {
            form = style;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.size(); i++) {
            Object o = parts.elementAt(i);
            if (o instanceof LabeledElement) {
                LabeledElement ref = (LabeledElement) o;
                if (ref.label.charAt(0) == '$') {
                    sb.append(ref.element.getStrippedName());
                } else {
                    sb.append(ref.element.formatValue(form));
                }
            } else {
                sb.append((String) o);
            }
        }
        return sb.toString();
    }

    public String render(ValueFormat form) {
        return format(form);
    }
}
