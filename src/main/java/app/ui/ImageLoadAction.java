/*
 * Handles button clicks by offering a four-way choice. Clear sends the encoding of an empty byte
 * array. Load sends the encoded bytes of a chosen file. Paste sends a clipboard image re-encoded
 * as PNG. Each value reaches every registered PropertyListener through onChange(value, false,
 * null). The port window loses always-on-top while the choice dialog is open.
 */
package app.ui;

import de.telnetec.DataEncoder;
import de.telnetec.Registry;

import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;

/**
 * Lets the user clear, load or paste an image and passes the
 * encoded image data to the registered listeners.
 */
public class ImageLoadAction implements Valued, ActionListener {
    private Button button;
    private String title;
    
    /**
     * Holds PropertyListener entries; each new value goes to them in the order they were added.
     */
    private ArrayList listeners = new ArrayList();
    
    /**
     * Encoding of zero bytes, computed once when the class loads and sent when the user chooses
     * clear.
     */
    private final static String emptyImage = DataEncoder.encode( new byte[0] );
    
    public ImageLoadAction( Button button, String title) {
        this.button = button;
        this.title = title;
    }
    
    public void addListener(PropertyListener listener) {
        listeners.add(listener);
        // Only the first addListener hooks this action to the button, so each click runs once
        // however many listeners exist.
        if (listeners.size()==1)
            button.addActionListener(this);
    }
    
    public void setValue( Object control) {
        // The argument is ignored; any value just re-enables the button.
        button.setEnabled(true);
    }
    
    public void actionPerformed( ActionEvent actionEvent ){
        // Always-on-top is switched off so the choice dialog can show above the port window, and
        // it is restored when the dialog returns.
        DialogLayout.getPortWindow((java.awt.Component) button).setAlwaysOnTop(false);
        int cmd = 
        Dialogs.showChoice(
        "loadImageTitle",
        "loadImageMessage",
        "clearBack",
        "loadFile",
        "paste",
        "cancel",
        1,
        3
        );
        DialogLayout.getPortWindow((java.awt.Component) button).setAlwaysOnTop(true);
        // The returned index picks clearBack, loadFile or paste as 0, 1 or 2; cancel or any other
        // index matches no case, and nothing is sent.
        switch (cmd) {
            case 0: {
                Iterator i = listeners.iterator();
                while (i.hasNext()) {
                    PropertyListener l = (PropertyListener) i.next();
                    l.onChange(new StringValue(emptyImage),
                        false,
                        null);
                }
                break;
            }
            case 1:
                FileDialog dialog = new FileDialog
                (Application.getMainFrame(),
                    "loadImageFileTitle.".concat(title)
                );
                Registry.showDialog(dialog);
                Object result = null;
                String filename = dialog.getFile();
                String dir = dialog.getDirectory();
                // FileDialog reports a cancel as a null file name, which ends the action without
                // notifying anyone.
                if (filename == null) 
                    return;
                try {
                    File f = new File(dir,filename);
                    FileInputStream fs = new FileInputStream(f);
                    int l = fs.available();
                    // Files over 64 MiB (67108864 bytes) end the action silently, as does a single
                    // read that returns fewer bytes than were reported available.
                    if (l>64*1024*1024) return;
                    byte b[] = new byte[l];
                    if (fs.read(b)!= l) return;
                    Iterator i = listeners.iterator();
                    while (i.hasNext()) {
                        PropertyListener li = (PropertyListener) i.next();
                        // The file's bytes are encoded as they are, whatever their format.
                        li.onChange(new StringValue(DataEncoder.encode(b)),
                            false,
                            null);
                    }
                    
                } catch (IOException e) {
                    // An IOException is only printed, so the listeners receive nothing.
                    e.printStackTrace();
                }
                break;
            case 2: {
                Transferable t = 
                Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
                // Only image content on the system clipboard is used; other contents end the
                // action with no effect.
                if (t.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                    String dataString = null;
                    try {
                        Object data =
                        t.getTransferData( DataFlavor.imageFlavor );
                        // Images that are not a BufferedImage are skipped. A BufferedImage is
                        // written as PNG first, so listeners get PNG data here, unlike the raw
                        // file bytes of the load case.
                        if (data instanceof BufferedImage) {
                            ByteArrayOutputStream out =
                            new ByteArrayOutputStream();
                            try {
                                ImageIO.write((BufferedImage)data,"png",out );
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                            dataString = DataEncoder.encode( out.toByteArray() );
                            Iterator i = listeners.iterator();
                            while (i.hasNext()) {
                                PropertyListener l = (PropertyListener) i.next();
                                l.onChange(new StringValue(dataString),
                                    false,
                                    null);
                            }
                        }
                    } catch (UnsupportedFlavorException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } break;
            }
        }
    }
}
