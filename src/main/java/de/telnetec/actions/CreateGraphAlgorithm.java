/*
 * Action that installs a graph algorithm as the dispatcher's visage. With an empty argument it
 * shows a modal dialog offering either a built-in algorithm or an external class loaded by name
 * from the plugin directory or a user directory or jar, storing those choices in Settings. With a
 * non-empty argument it first looks the argument up by algorithm name among the built-ins and
 * otherwise loads it as a class name. Small listener classes keep the dialog's controls enabled
 * consistently and report OK or cancel through the confirmed field.
 */
package de.telnetec.actions;

import app.ui.Application;
import app.ui.Button;
import app.ui.CheckableItem;
import app.ui.DefaultGraphAlgorithm;
import app.ui.Dialogs;
import app.ui.DialogWindow;
import app.ui.FocusableControl;
import app.ui.LayoutContainer;
import app.ui.Logger;
import app.ui.Messages;
import app.ui.SelectionControl;
import app.ui.Settings;
import app.ui.Widgets;

import de.telnetec.Registry;
import de.telnetec.api.examples.BFS;
import de.telnetec.api.examples.BellmanFord;
import de.telnetec.api.examples.DFS;
import de.telnetec.api.examples.Dijkstra;
import de.telnetec.api.examples.DrawGraph;
import de.telnetec.api.examples.EulerTour;
import de.telnetec.api.examples.ExploreAdjacencyMatrix;
import de.telnetec.api.examples.FordFulkerson;
import de.telnetec.api.examples.SpanningTree;
import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;
import de.telnetec.visage.BipartiteMatching;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

public class CreateGraphAlgorithm extends Action {
  /**
   * Set through setArgument; the empty string selects the dialog path in perform.
   */
  private String algorithmClassName;

  static Logger log =
    Logger.getLogger("de.telnetec.actions.CreateGraphAlgorithm");

  /**
   * One shared instance per built-in algorithm, reused every time it is chosen; list rows in the
   * dialog are matched to this array by index.
   */
  private static final GraphAlgorithm algorithms[] = { new DrawGraph(),
						       new BellmanFord(),
						       new BFS(),
						       new Dijkstra(),
						       new DFS(),
						       new SpanningTree(),
						       new EulerTour(),
						       new ExploreAdjacencyMatrix(false),
						       new ExploreAdjacencyMatrix(true),
						       new FordFulkerson(),
						       new BipartiteMatching(),
						       new DefaultGraphAlgorithm()
  };

  /**
   * Cleared before the dialog is shown; perform stops unless the OK listener has set it.
   */
  boolean confirmed;

  public static Vector getAlgorithmNames() {
    Vector ret = new Vector();

    // Names come back in array order, so index i in the result matches algorithms[i].
    for(int i=0; i<algorithms.length; i++) {
      ret.add(algorithms[i].getAlgorithmName());
    }
    
    return ret;
  }

  @Override
  public void perform(ViewPort v, boolean shift) {
    GraphAlgorithm alg;

    if (algorithmClassName.equals("")) {
      DialogWindow dw = Widgets.createFrameDialog(Application.getCurrentFrame(), "Choose Algorithm for Visage");

      dw.setTitle("Choose Algorithm for Visage");
      dw.setContentLayout(new BorderLayout());
      dw.setModal(true);

      // One row per built-in algorithm, so a selected row index is a valid index into algorithms.
      SelectionControl iarea = Widgets.createStripedList(algorithms.length, false);
      System.out.println("possible = "+algorithms);
      for(int i=0; i<algorithms.length; i++) {
        GraphAlgorithm a = algorithms[i];
        if (shift || !a.supportsRecording())
          iarea.setLabel(Messages.lookup("graphalg."+a.getAlgorithmName()));
      }
      dw.addContent("Center", iarea);
      LayoutContainer south = Widgets.createFiller();
      
      south.setItemLayout(new GridLayout(6,1));
      dw.addContent("South", south);

      LayoutContainer select = Widgets.createFiller();
      select.setItemLayout(new FlowLayout(FlowLayout.LEFT));
      FocusableControl algField;
      final CheckableItem choose = Widgets.createCheckbox();
      // The checkbox starts from the stored preference, and the built-in list is disabled while
      // external loading is chosen.
      choose.setChecked(Settings.getBoolean("cinderella.api.useownalgorithm", false));
      iarea.setEnabled(!choose.isChecked());
      select.addItem(choose);
      select.addItem(Widgets.createTextItem("use external Algorithm:"));
      south.addItem(select);

      LayoutContainer select2 = Widgets.createFiller();
      select2.setItemLayout(new FlowLayout(FlowLayout.LEFT));
      final CheckableItem choosedir = Widgets.createCheckbox();
      choosedir.setChecked(Settings.getFlag("cinderella.api.useowndirectory"));
      // The directory checkbox only matters when external loading is on, so it is enabled only
      // then.
      choosedir.setEnabled(choose.isChecked());
      select2.addItem(choosedir);
      select2.addItem(Widgets.createTextItem("from directory or jar"));
      south.addItem(select2);

      LayoutContainer dirfield = Widgets.createFiller();
      dirfield.setItemLayout(new BorderLayout());
      // Defaults to a cindyplugin folder in the user's home directory when no directory was stored
      // before.
      final FocusableControl dirtext = Widgets.createNamedCounter(Settings.getString("cinderella.api.userdirectory",
              System.getProperty("user.home")+System.getProperty("file.separator")+"cindyplugin"), 30);
      // Field and browse button are usable only when both checkboxes are checked;
      // OwnDirectoryToggleListener and ItemStateUpdater apply changes to these states later.
      dirtext.setEditable(choosedir.isChecked() && choose.isChecked());
      dirtext.setEnabled(choosedir.isChecked() && choose.isChecked());
      dirfield.placeItem("Center", dirtext);
      final Button dirbutton= Widgets.createPlainButton("...");
      dirbutton.setEnabled(choosedir.isChecked() && choose.isChecked());
      dirbutton.addActionListener(new ClasspathChooserListener(this, dw, dirtext));
      dirfield.placeItem("East", dirbutton);
      south.addItem(dirfield);

      south.addItem(Widgets.createTextItem("Algorithm class:"));
      LayoutContainer select3 = Widgets.createFiller();
      select3.setItemLayout(new BorderLayout());
      algField = Widgets.createNamedCounter(Settings.getString("cinderella.api.defaultalgorithm",
              "de.telnetec.api.examples.BoruvkaMST"), 30);
      algField.setEditable(choose.isChecked());
      algField.setEnabled(choose.isChecked());
      select3.placeItem("Center", algField);

      // This browse button opens a ClassChooserDialog and copies the chosen class name into
      // algField.
      final Button button= Widgets.createPlainButton("...");
      button.setEnabled(choose.isChecked());
      button.addActionListener(new PluginDirectoryBrowser(this, choose, choosedir, dirtext, dw, algField));
      select3.placeItem("East", button);

      south.addItem(select3);

      choose.addItemListener(new ItemStateUpdater(this, algField, choose,
              button, iarea, choosedir, dirtext, dirbutton));

      choosedir.addItemListener(new OwnDirectoryToggleListener(this, dirtext,choose, choosedir,dirbutton));

      LayoutContainer bottom = Widgets.createFiller();
      bottom.setItemLayout(new FlowLayout(FlowLayout.RIGHT));
      Button cancel = Widgets.createPlainButton("Cancel");
      bottom.addItem(cancel);

      Button done = Widgets.createPlainButton("OK");
      bottom.addItem(done);
      south.addItem(bottom);

      // Must be reset here, since the same action instance may run perform again after an earlier
      // OK.
      confirmed = false;
      done.addActionListener(new ConfirmDialogListener(this, dw));
      cancel.addActionListener(new HideDialogListener(this, dw));
      // Preselects the first built-in so the built-in path has a selection unless the user clears
      // it.
      iarea.setSelection(0);
      dw.pack();
      // The dialog is modal, so perform waits here until OK or Cancel hides it.
      dw.show();
      if (!confirmed) return;

      // Choices are saved only after OK; cancelling leaves the stored settings unchanged.
      Settings.setBoolean("cinderella.api.useownalgorithm", choose.isChecked());
      if (choose.isChecked()) {
	Settings.setBoolean("cinderella.api.useowndirectory", choosedir.isChecked());
	if (choosedir.isChecked()) {
	  Settings.setString("cinderella.api.userdirectory", dirtext.getText());
	}

	// The class name is saved before loading, so a failed load still keeps the typed name for the
	// next dialog.
	String algo = algField.getText();
	if (algo==null) return;
	Settings.setString("cinderella.api.defaultalgorithm", algo);

	try {
	  System.out.println("algorithm = "+algo);
		        // set up class loader
	  File f;
	  // Inside this branch external loading is on, so the directory checkbox alone chooses between
	  // the plugin folder under the base directory and the typed directory.
	  if (!choose.isChecked() || !choosedir.isChecked())
	    f = new File(Settings.getBaseDirectory()+"/plugin");
	  else 
	    f = new File(dirtext.getText());
	  URL urls[] = new URL[1];
	  try {
	    urls[0] = f.toURL();
	  } catch(Exception e) { e.printStackTrace(); return; }
	  // the program's own loader is its parent, so the algorithm finds the program's classes
	  ClassLoader loader = new URLClassLoader(urls, CreateGraphAlgorithm.class.getClassLoader());
	  // newInstance needs an accessible no-argument constructor; any failure here or in the type
	  // check below is reported in a message dialog and ends perform.
	  Object o = loader.loadClass(algo).newInstance();
	  if (!(o instanceof GraphAlgorithm))
	    throw new Exception("not a GraphAlgorithm");
	  alg = (GraphAlgorithm)o;	  
	} catch(Exception e) {
	  Dialogs.showMessage(Messages.lookup("Could not create Algorithm"),
		    Messages.lookup("Caught "+e.toString()+" during instantiation."),
		    true,
		    null,
		    0);
	  log.logFailure("Could not create Algorithm",e);
	  e.printStackTrace();
	  return;
	}
      } else {
	// With no row selected nothing is installed.
	int sel[] = iarea.getSelection();
	if (sel.length==0) return;

	int a = sel[0];
	alg = algorithms[a];
      }
    } else {
      // Built-in names are tried first; only an unknown name is treated as a class name for the
      // default class loader.
      alg = findAlgorithm(algorithmClassName);
      if (alg == null) {
	try {
	  Class cls = Class.forName(algorithmClassName);
	  if (!GraphAlgorithm.class.isAssignableFrom(cls))
	    throw new Exception("not a GraphAlgorithm: "+algorithmClassName);
	  alg = (GraphAlgorithm)cls.newInstance();
	} catch(Exception e) {
	  Dialogs.showMessage(Messages.lookup("Could not create Algorithm"),
		    Messages.lookup("Caught "+e.toString()+" during instantiation."),
		    true,
		    null,
		    0);
	  e.printStackTrace();
	  return;
	}
      }
    }
    System.out.println("alg = "+alg);
    // The visage is installed, the top toolbar is switched, the UI is refreshed if an Application
    // instance exists, and the dispatcher is refreshed.
    dispatcher.setVisage(alg);
    dispatcher.setToolbarIdent("top", "magic.graphalgorithm",false);
    if (de.telnetec.Application.getInstance() != null)
      de.telnetec.Application.getInstance().refreshUi();
    Dispatcher.refresher.refresh(dispatcher);
  }

  @Override
  public Class getIconClass() {
    return String.class;
  }

  @Override
  public void setArgument(Object a) {
    // The argument must be a String; any other type throws ClassCastException here.
    algorithmClassName = (String)a;
  }

  /**
   * Linear search by algorithm name that returns the shared built-in instance, or null when no
   * name matches.
   */
  public static GraphAlgorithm findAlgorithm(String name) {
    GraphAlgorithm a;

    for(int i=0; i<algorithms.length; i++) {
      a = algorithms[i];
      if (a.getAlgorithmName().equals(name)) return a;
    }
    return null;
  }
}
