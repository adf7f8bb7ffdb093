/*
 * Makes a command key for font-name settings and a static modal dialog for picking a font. The
 * font family names are read once from the local graphics environment when the class loads.
 * chooseFont fills an editable combo box with them and adds a text preview, previous and next
 * buttons, cancel and OK. It shows the dialog and returns the single slot of an array that it
 * passes to the listeners; that slot starts as the current font. Favorite fonts come from a
 * ';'-separated setting with a default list.
 */
package app.ui;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

/**
 * 
 * Provides a simple popup font chooser
 */
public class FontChooser extends CommandKey {
    private static String[] fontNames;

    public static final String otherFontLabel =Messages.lookup("otherfont");

    static {
	fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().
	    getAvailableFontFamilyNames();
    }

    public FontChooser(int tab,int header, int index, int id) {
	super(tab, header, index, id);
    }
    
    public FontChooser(int tab,int header, int index, int id, boolean persistent) {
	super(tab, header, index, id, persistent);
    }

	public void accept(ChangeVisitor v, String old) {
		v.visitFontChooser(this);
	}

	/**
	 * currentVal must be a String, or the cast throws ClassCastException.
	 */
	public CommandArgument toArgument(Object  currentVal) {
		return new StringValue((String) currentVal);
	}
	
	public String getTypeName() {
		return "String";
	}

	/**
	 * Reports compatibility with every other key.
	 */
	public boolean isCompatible(CommandKey other) {
		return true;
	}

    /**
     * Returns the shared array itself, so changes made by a caller are seen by later dialogs.
     */
    static public String[] getFontNames() {
		return fontNames;
    }
    
    static public String chooseFont(String currentFont) {
		DialogWindow dial = Widgets.createFrameDialog((Frame) null, "fontchooser");
		dial.setTitle(Messages.lookup("choosefonttitle"));
		dial.setModal(true);
	
		ComboBoxView combo = Widgets.createToggle();
		
		combo.setEditable(true);
		
		String[] fontNames = FontChooser.getFontNames();
	
		for(String s : fontNames) {
		    combo.addItem(s);
		}
		
		combo.setText(currentFont);
		
		FontPreview lt = Widgets.createTextItem("ABCD abcd 1234 \u2211\u03b1+\u03c0");
		lt.setFont(new Font(currentFont, Font.PLAIN, 18));
		
		// A one-element array, so the listeners built with it can write the chosen name. Its slot
		// is read after setVisible returns.
		String[] choose = new String[1];
		choose[0] = currentFont;
	
		combo.addItemListener(new FontSelectionListener(lt, choose, dial));
		dial.addComponent("*CN*", lt);
		dial.addComponent("*CN*", combo);
	
		Button b1 = Widgets.createPlainButton(">");
		b1.addActionListener(new NextItemListener(combo));
		Button b2 = Widgets.createPlainButton("<");
		b2.addActionListener(new PreviousFontListener(combo));
	
		dial.addComponent("+C", b2);
		dial.addComponent("C", b1);
	
		Button cancel = Widgets.createPlainButton(Messages.lookup("cancel"));
		dial.addComponent("*C*", cancel);
		cancel.addActionListener(new ChoiceListener(choose, currentFont, dial));
	
		b1 = Widgets.createPlainButton(Messages.lookup("OK"));
		dial.addComponent("*C+N", b1);
		b1.addActionListener(new OkListener(choose, dial));
		
		dial.pack();
	
		Dialogs.placeDialog(dial);
		dial.setVisible(true);
		
		return choose[0];
    }
    
    /**
     * Without the setting, returns the three logical Java fonts.
     */
    static String[] getFavoriteFonts() {
		String names =
		    Settings.getString("cinderella.fontfavorites", "SansSerif;Serif;Monospaced");
		
		return names.split(";");
    }
}
