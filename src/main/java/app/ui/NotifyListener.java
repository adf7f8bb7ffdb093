/*
 * Relays combo box actions to each entry of the owner's items as a property change with the
 * owner's renderer, skipping them while the owner is updating.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NotifyListener implements ActionListener {

    final SelectableComboBox owner;

    NotifyListener( SelectableComboBox _owner  ) {
        owner = _owner;
    }

    public void actionPerformed( ActionEvent e ) {
        if (owner.updating)
            return;

        for (int i = 0; i < owner.items.size(); i++)
            ((PropertyListener) owner.items.elementAt(i)).onChange(owner.renderer,false,null);
    }
}
