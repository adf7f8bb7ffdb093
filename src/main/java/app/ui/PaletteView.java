/*
 * Shows 22 integer input widgets in a 2 by 11 grid, all bound to one shared selection setting.
 * setValue sets that selection from an Integer or from null. rebuild discards the widgets and
 * creates them again from whatever model is set at that moment; the constructor creates the
 * selection and registers with the registry.
 */
package app.ui;

import java.awt.GridLayout;
import java.util.ArrayList;

public class PaletteView extends WidgetPanel implements Valued {

    Setting selection;

    ArrayList listeners = new ArrayList();

    CommandArgument context = new PaletteArgument(this);

    boolean updating = false;

    ColorScheme model;

    public PaletteView(){
    	initSelection();

        de.telnetec.Registry.getInstance().addListener(new Construction(this));
    }
    
    private void initSelection(){
    	
        selection = new Setting("ctv",0);

        selection.addObserver( new ListenerNotifier(this)); 
    }

    final void rebuild() {

        this.removeAll();

        this.setPanelLayout(new GridLayout(2,11));

        for( int i=0; i<22; i++ ) {

            this.addWidget( Widgets.createIntInput( model,i,selection) );
        }
    }

    public void addListener(PropertyListener l )  {
        listeners.add( l );
    }

    public void setValue(Object value)    {

        // updating stays true while the setting changes, so code that checks it can tell the
        // change came from setValue.
        updating = true;

        if( value==null )
            selection.setValue( -1 );
        else
            selection.setValue( ((Integer)value).intValue() );

        updating = false;
    }
}
