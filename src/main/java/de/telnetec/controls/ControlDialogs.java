/*
 * Builds a modal dialog that controls a running animation. Four radio buttons share an
 * ObservableInt whose observer maps the values 0 to 3 to start, pause, stop and close calls on the
 * Animation; close also clears kernel.animationRuns. An export button pauses the animation, writes
 * an HTML file through FileOps and then resumes. The dialog is placed from the animation frame's
 * position and insets, kept on screen, and the animation is started before the dialog is returned.
 */
package de.telnetec.controls;

import de.telnetec.Cindy;
import de.telnetec.animations.Animation;
import de.telnetec.toolkit.CButton;
import de.telnetec.toolkit.CDialog;
import de.telnetec.toolkit.CRadioButton;
import de.telnetec.toolkit.CSliderI;
import de.telnetec.toolkit.DesignableDialog;
import de.telnetec.toolkit.EasyLayout;
import de.telnetec.toolkit.ObservableInt;
import de.telnetec.toolkit.ResourceImage;
import de.telnetec.toolkit.Tools;
import de.telnetec.toolkit.UI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class ControlDialogs extends DesignableDialog {
    /**
     * Sets kernel.animationRuns to true as soon as the dialog is built; only state 3, from the
     * close button or the window's close box, sets it back to false.
     */
    public static CDialog getAnimationControlDialog(final Cindy kernel, final Animation anim) {
        final CDialog cd = UI.getDialog(ResourceImage.getFrame(), "animation");
        final ObservableInt state = new ObservableInt("AnimationState", 0);
        cd.setModal(true);
        kernel.animationRuns = true;

        cd.setLayout(new EasyLayout());

        Frame f = Tools.frame(anim.getPort());
        Point location = f.getLocationOnScreen();
        Dimension d = f.getSize();
        Insets in = f.getInsets();

        cd.setTitle(Intl.getMessage("AnimationControlTitle"));

        state.addObserver(new Observer() {
            public void update(Observable o, Object arg) {

                // State values are 0 start, 1 pause, 2 stop, and 3 stop plus hide the dialog; stop
                // and close both suspend before stopping.
                switch (((ObservableInt)o).getValue()) {
                    case 0:
                        anim.paused = false;
                        anim.startAnimation();
                        break;
                    case 1:
                        anim.paused = true;
                        anim.suspendAnimation();
                        break;
                    case 2:
                        anim.suspendAnimation();
                        anim.stopAnimation();
                        break;
                    case 3:
                        anim.suspendAnimation();
                        anim.stopAnimation();
                        cd.setVisible(false);
                        kernel.animationRuns = false;
                        break;
                }
                try {
                    // Every state change makes the thread that called setValue sleep for 100 ms,
                    // and any exception from the sleep is ignored.
                    Thread.sleep(100);
                } catch (Exception exc) {
                };
            }
        });

        // create the radio buttons
        CRadioButton closeButton = UI.getRadioButton(state, 3);

        CRadioButton startButton = UI.getRadioButton(state, 0);

        CRadioButton pauseButton = UI.getRadioButton(state, 1);

        CRadioButton stopButton = UI.getRadioButton(state, 2);

        CButton exportButton = UI.getButton(
                                          Intl.getModename("exportAnimation"),
                                          Intl.getIcon("exportAnimation")
                              );
        exportButton.setToolTipText(Intl.getTooltip("exportAnimation"));
        // trigger HTML dump
        exportButton.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                anim.suspendAnimation();
                // A result of 0 beeps and resumes, 1 continues to the file dialog, and any other
                // value skips the export but still resumes below.
                switch (FileOps.saveBefore("exportAnim", kernel)) {
                    case 0:
                        Toolkit.getDefaultToolkit().beep();
                        anim.resumeAnimation();
                        return;
                    case 1:
                        {
                            // Gives the program FileOps.defaultSaveFile as its file name when it
                            // has none, before the save dialog opens.
                            if (kernel.program.filename == null) {
                                kernel.program.filename = FileOps.defaultSaveFile;
                            }
                            File f = FileOps.showSaveDialog(kernel, ".html", ".htm");
                            // A cancelled save dialog resumes the animation and writes nothing.
                            if (f == null) {
                                anim.resumeAnimation();
                                return;
                            }
                            FileOps.writeHTML(kernel, f);
                            break;
                        }
                    default:
                        break;
                }
                anim.resumeAnimation();
            }
        }
    );
        // arrange buttons
        cd.add("*c*", startButton);
        cd.add("c*", pauseButton);
        cd.add("c*n", stopButton);
        CSliderI slide = UI.getSlider(anim.speed);
        slide.setParameter(114, 12, Color.lightGray);
        cd.add("Cn", slide);
        cd.add("*c*", exportButton);
        cd.add("c*n", closeButton);
        // The speed is reset to 400 each time this dialog is built, which moves the slider bound
        // to anim.speed.
        anim.setSpeed(400);
        cd.pack();
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension dim = tk.getScreenSize();

        // ddim is a copy of d, so both size differences below are zero. The dialog lands at the
        // frame's corner shifted right by in.top and down by in.left; for example, a frame at
        // (100, 50) with top inset 22 and left inset 4 gives (122, 54).
        Dimension ddim = d.getSize();
        location.x += d.width - ddim.width + in.top;
        location.y += d.height - ddim.height + in.left;
        // keep the dialog on the screen
        if (location.x > dim.width - 20)
            location.x = dim.width - 20;
        if (location.y > dim.height - 20)
            location.y = dim.height - 20;
        cd.setLocation(location);
        cd.setResizable(false);
        anim.startAnimation();
        // Sets the shared state to 0, the value the observer maps to starting, so the start button
        // shows as selected.
        state.setValue(0); // start the animation
        cd.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window goes through state 3, so it runs the same stop, hide and flag
                // reset as the close button.
                state.setValue(3); // exit
                ;
            }
        });
        return cd;
    }
}
