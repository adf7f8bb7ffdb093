package de.telnetec.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

/**
*    A radio button that sets an observed value when pressed and
*    shows its state according to that value.
*/
public class RadioButton extends ImageButton implements ActionListener, Observer
{

    /**
    * The observed object value.
    */
    public ObservableObject oo;

    /**
    * The value this button sets on the ObservableObject.
    */
    public Object val;

    /**
    * The observed int value.
    */
    public ObservableInt oi;

    /**
    * The value this button sets on the ObservableInt.
    */
    public int vali;

    /**
    * The observed boolean value.
    */
    public ObservableBool ob;

    /**
    * The value this button sets on the ObservableBool.
    */
    public boolean valb;

    /**
    * Creates an unconnected radio button.
    */
    public  RadioButton() {}

    /**
    * Creates a new radio button that sets the given value on actionevent,
    * getting icon, title and tooltip from the International Strings by the objects key.
    */
    public RadioButton(ObservableObject o,Object v) {
        String ifn = null;
        String narf = null;
        // Lookup keys are the object's key joined with the value's string form. Missing entries
        // are logged: no icon gives a text button, and no title falls back to the key.
        try{ifn = Intl.icons.getString(o.getKey()+v);}catch(Exception x){System.err.println("NIF "+o.getKey()+v);}
        try{narf = Intl.modenames.getString(o.getKey()+v);}catch(Exception x){System.err.println("NTF "+o.getKey()+v);narf = o.getKey();}
        try{ttt = Intl.tooltips.getString(o.getKey()+v);}catch(Exception x){System.err.println("NTTF "+o.getKey()+v);}
        init(o,v,narf,ifn);
    }

    /**
    * Creates a new radio button with a defined icon and title that sets the given value on actionevent.
    */
    public RadioButton(ObservableObject o,Object v,String nt,String ifn) {
        init(o,v,nt,ifn);
    }

    /**
    * Sets icon or title and connects the button to the observed object.
    */
    public final void init(ObservableObject o,Object v,String nt,String ifn) {
        if(ifn==null || ifn.equals("")) {
            super.setText(nt);
        }else{
            super.setImage(ResourceImage.getImage(ifn));
            pressedImage = ResourceImage.getDarkImage(ifn);
        }
        // The button listens to itself so that a click writes its value.
        super.addActionListener(this);
        oo = o;
        val = v;
        oo.addObserver(this);
        // Compares by identity, so the button shows down only for the very same object as val.
        super.setState(oo.value==val);
    }

    /**
    * Sets the observed values to the values of this button.
    */
    public final void actionPerformed(ActionEvent ae) {
        // The constructors connect only oo; oi and ob act only if assigned from outside.
        if(oo!=null)oo.setValue(val);
        if(oi!=null)oi.setValue(vali);
        if(ob!=null)ob.setValue(valb);
    }

    /**
    * Takes valueChanges from the observer's side and visualises.
    */
    public final void update(Observable o, Object a) {
        // If several observables are connected, the last one decides the displayed state.
        if(oo!=null)super.setState(oo.value==val);
        if(oi!=null)super.setState(oi.value==vali);
        if(ob!=null)super.setState(ob.value==valb);
    }

    /**
     * Unlike the base class, a click leaves the tooltip timer alone.
     */
    public final void mouseClicked(MouseEvent e){}
}
