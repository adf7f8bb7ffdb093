/*
 * A Swing frame whose content pane uses a DocumentLayout: components are added under string ids,
 * and the document is read back from that layout. The close button has no default effect.
 */
package app.ui;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JFrame;

public class PortFrame extends JFrame implements WindowFrame, WindowView  {


    private static final Logger log = Logger.getLogger("de.telnetec.controls.PortFrame");

    public String getPortName() {
        return null;
    }

    public de.telnetec.ports.ViewPort getDocument() {
        // Casts the content pane's layout, so this throws ClassCastException once applyLayout has
        // installed a layout of another kind.
        return ((DocumentLayout)this.getContentPane().getLayout()).getDocument();
    }

	private PortFrame() {
		super();
	}


    public void applyLayout(LayoutManager layout) {
        this.getContentPane().setLayout(layout);
    }

    /**
     * Scans only the frame's own direct children, not the content pane's, and returns the first
     * ComponentContainer whose label equals the type, or null.
     */
    public ComponentContainer findToolbar(String toolbarType) {
        System.out.println("toolbartype = "+toolbarType);
        for( int i=0;i<this.getComponents().length;i++) {
            Component c = this.getComponents()[i];
            System.out.println("component = "+c);
            if( c instanceof ComponentContainer ){
                ComponentContainer cc = (ComponentContainer) c;
                String id = cc.getLabel();
                System.out.println("id = "+id);
                if( id.equals(toolbarType) ) {
                    return cc;
                }
            }
        }
        return null;
    }

    public PortFrame( String title) {
		super( title);
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        log.debug("portframe instantiation");
        this.getContentPane().setLayout( new DocumentLayout() );
	}

	public void removeAll() {
        // Clears only the content pane, so the root pane and the menu bar stay.
        this.getContentPane().removeAll();
	}

	public void addComponent(String id, ViewComponent c) {
		// The id reaches the layout as its constraint string; c must be an AWT Component or the
		// cast fails.
		this.getContentPane().add(id,(Component)c);
	}

	public void fitToScreen() {
		// Fills the screen width and the screen height minus 22 pixels, e.g. 1440 by 900 gives
		// 1440 by 878.
		this.setSize(PlatformInfo.screenSize.width,
				PlatformInfo.screenSize.height-22);
	}

}
