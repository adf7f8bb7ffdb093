package de.telnetec.controls;

import de.telnetec.toolkit.CButton;
import de.telnetec.toolkit.CDialog;
import de.telnetec.toolkit.CPanel;
import de.telnetec.toolkit.ResourceImage;
import de.telnetec.toolkit.TextCanvas;
import de.telnetec.toolkit.UI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * message dialogs
 * 
 */
public class MessageDialog {

    /**
     * Title and message are both looked up; an unknown key is shown as written.
     */
    public static int showMessage(String ttt, String mess) {
        return showMessageNoIntl(Intl.getMessage(ttt), Intl.getMessage(mess));
    }

    public static int showMessageNoIntl(String ttt, String mess) {
        CDialog d = UI.getDialog(ResourceImage.getFrame(), null);
        d.setTitle(ttt);
        d.setModal(true);

        TextCanvas tc = new TextCanvas(mess);
        tc.setFont(UI.dialogfont);

        CPanel p = UI.getPanel();
        CButton b = UI.getButton(Intl.getMessage("OK"));
        // DialogCloseListener maps this command to result 0.
        b.setActionCommand("CMD0XX");
        DialogCloseListener dcl = new DialogCloseListener(d);
        b.addActionListener(dcl);
        WindowCloser wc;
        d.addWindowListener(wc = new WindowCloser(false, (Component) b));

        p.add(b);
        d.add("Center", tc);
        d.add("South", p);
        d.pack();
        centerDialog(d);
        // Modal show blocks until the dialog is hidden; the closer is then removed so it does not
        // linger on the dialog.
        d.show();
        d.removeWindowListener(wc);

        // Always returns 0, whatever closed the dialog.
        return 0;
    }

    /** create a dialog with three buttons and return the
     * user choice. In case of a WindowClose, return cancel.
     * 
     * @param ttt Title (intl)
     * @param mess Message (intl)
     * @param b1 Button 1 (intl)
     * @param b2 Button 2 (intl)
     * @param b3 Button 3 (intl)
     * @param focus Which button should get the focus (0-2)
     * @param cancel What value should be returned in case the user cancels 
     * @return user choice
     */
    public static int show3ButtonDialog(
        String ttt,
        String mess,
        String b1,
        String b2,
        String b3,
        int focus,
        int cancel) {
        CDialog d = UI.getDialog(ResourceImage.getFrame(), null);
        d.setTitle(Intl.getMessage(ttt));
        d.setModal(true);

        TextCanvas tc = new TextCanvas(Intl.getMessage(mess));
        tc.setFont(UI.dialogfont);

        CPanel p = UI.getPanel();
        CButton butt1 = UI.getButton(Intl.getMessage(b1));
        butt1.setActionCommand("CMD0XX");
        DialogCloseListener dcl = new DialogCloseListener(d);
        butt1.addActionListener(dcl);

        CButton butt2 = UI.getButton(Intl.getMessage(b2));
        butt2.setActionCommand("CMD1XX");
        butt2.addActionListener(dcl);

        CButton butt3 = UI.getButton(Intl.getMessage(b3));
        butt3.setActionCommand("CMD2XX");
        butt3.addActionListener(dcl);

        p.add(butt1);
        p.add(butt2);
        p.add(butt3);
        d.add("Center", tc);
        d.add("South", p);
        d.pack();
        centerDialog(d);

        //set initial focus
        Component focusC = null;
        switch (focus) {
            case 0 :
                focusC = (Component) butt1;
                break;
            case 1 :
                focusC = (Component) butt2;
                break;
            case 2 :
                focusC = (Component) butt3;
                break;
        }
        //make a result code
        dcl.result = cancel;

        //the closer that hides the dialog
        WindowCloser wc;
        // A focus value outside the button range falls back to the hiding closer with no focus
        // target.
        if (focusC == null) {
            wc = WindowCloser.getHide();
        } else {
            wc = new WindowCloser(false, focusC);
        }
        //add it and remove after call
        d.addWindowListener(wc);
        d.show();
        d.removeWindowListener(wc);

        return dcl.result;
    }

    /** create a dialog with 2 buttons and return the
     * user choice. In case of a WindowClose, return cancel.
     * 
     * @param ttt Title (intl)
     * @param mess Message (intl)
     * @param b1 Button 1 (intl)
     * @param b2 Button 2 (intl)
     * @param focus Which button should get the focus (0-1)
     * @param cancel What value should be returned in case the user cancels 
     * @return user choice
     */
    public static int show2ButtonDialog(String ttt, String mess, String b1, String b2, int focus, int cancel) {

        //the dialog
        CDialog d = UI.getDialog(ResourceImage.getFrame(), null);
        d.setTitle(Intl.getMessage(ttt));
        d.setModal(true);

        //the canvas that paints the Text
        TextCanvas tc = new TextCanvas(Intl.getMessage(mess));
        tc.setFont(UI.dialogfont);

        //the panel of buttons
        CPanel p = UI.getPanel();
        CButton butt1 = UI.getButton(Intl.getMessage(b1));
        butt1.setActionCommand("CMD0XX");
        DialogCloseListener dcl = new DialogCloseListener(d);
        butt1.addActionListener(dcl);

        CButton butt2 = UI.getButton(Intl.getMessage(b2));
        butt2.setActionCommand("CMD1XX");
        butt2.addActionListener(dcl);

        p.add(butt1);
        p.add(butt2);
        d.add("Center", tc);
        d.add("South", p);
        d.pack();
        centerDialog(d);

        //set initial focus
        Component focusC = null;
        switch (focus) {
            case 0 :
                focusC = (Component) butt1;
                break;
            case 1 :
                focusC = (Component) butt2;
                break;
        }
        //make a result code
        dcl.result = cancel;

        //the closer that hides the dialog
        WindowCloser wc;
        // As in the three-button case, a focus other than 0 or 1 uses the hiding closer.
        if (focusC == null) {
            wc = WindowCloser.getHide();
        } else {
            wc = new WindowCloser(false, focusC);
        }
        //add it and remove after call
        d.addWindowListener(wc);
        d.show();
        d.removeWindowListener(wc);

        return dcl.result;
    }

    /**
     * simple action listener that sets an integer
     * result and hides the dialog
     */
    private static class DialogCloseListener implements ActionListener {
        int result;
        CDialog myDialog;
        public DialogCloseListener(CDialog d) {
            myDialog = d;
        }
        /**
         * Maps CMD0XX..CMD3XX to 0..3, and any other command to -1; every button also hides the
         * dialog.
         */
        public void actionPerformed(ActionEvent ae) {
            String e = ae.getActionCommand();
            if (e.equals("CMD0XX"))
                result = 0;
            else if (e.equals("CMD1XX"))
                result = 1;
            else if (e.equals("CMD2XX"))
                result = 2;
            else if (e.equals("CMD3XX"))
                result = 3;
            else
                result = -1;
            myDialog.setVisible(false);
        }
    }

    //center the given dialog relative to its parent
    //in screencoordinates
    public static void centerDialog(CDialog dialog) {
        // The parent must be a Window or the cast throws. If it is not on screen,
        // getLocationOnScreen throws and the dialog keeps its position.
        Window owner = (Window) dialog.getParent();
        Point p = null;
        try {
            p = owner.getLocationOnScreen();
        } catch (Exception e) {
            return;
        }
        Dimension dim = owner.getSize();
        Dimension ddim = dialog.getSize();
        // Owner at 100,100 sized 400x300 with a 200x100 dialog places the dialog at 200,200.
        dialog.setLocation(
            p.x + (dim.width - ddim.width) / 2,
            p.y + (dim.height - ddim.height) / 2);
    }

}
