/*
 * Modal dialog that lists loadable classes as a package tree and returns the one the user picks.
 * The constructor opens a URLClassLoader over the given directories and jar files, scans them for
 * class files, and keeps the names of public, non-abstract classes assignable to the base class.
 * buildTree turns those dotted names into nested nodes, the selection listener enables OK only on
 * a leaf, and actionPerformed rebuilds the dotted name from the chosen leaf. Callers read
 * isAccepted and getSelectedClass after setVisible returns.
 */
package de.telnetec.actions;

import de.telnetec.ports.Dispatcher;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ClassChooserDialog extends JDialog implements ActionListener, TreeSelectionListener {
  private Dispatcher owner;
  /**
   * Dotted names of matching classes, filled during initialize and read only by buildTree.
   */
  private ArrayList classNames = new ArrayList();
  private ClassLoader loader;
  private JTree tree;
  /**
   * Both are reset in initialize and set again on each button press; cancel or a non-leaf
   * selection leaves accepted false and selectedClass null.
   */
  private boolean accepted;
  private String selectedClass;
  private JButton cancelButton;
  private JButton okButton;

  public ClassChooserDialog(Dialog parent, File f[], Class baseClass, Dispatcher owner) {
    super(parent, "chose class");
    this.owner = owner;
    initialize(f, baseClass);
  }

  protected void initialize(File f[], Class baseClass) {
    addWindowListener(new ChooserWindowListener(this, false));
    setModal(true);

    // set up class loader
    URL urls[] = new URL[f.length];
    // A file whose URL cannot be built leaves a null slot in the array and is not reported.
    for(int i=0; i<f.length; i++) {
      try {
	urls[i] = f[i].toURL();
      } catch(Exception e) {}
    }
    // The loader is used only to test candidates in checkClass; its parent is the default system
    // class loader.
    loader = new URLClassLoader(urls);

    // find class names
    for(int i=0; i<f.length; i++) {
      File file = f[i];
      
      if (file.isDirectory()) {
	scanDirectory(file, file, baseClass);
      } else
      if (file.getName().endsWith(".jar")) {
	scanJar(file, baseClass);
      }
    }

    // The tree is built after all scanning so it reflects every class found.
    tree = buildTree();
    DefaultTreeSelectionModel selModel = new DefaultTreeSelectionModel();
    selModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setSelectionModel(selModel);
    tree.addTreeSelectionListener(this);
    getContentPane().add(new JScrollPane(tree), "Center");
    JPanel buttonp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    cancelButton = new JButton("cancel");
    cancelButton.addActionListener(this);
    buttonp.add(cancelButton);
    okButton = new JButton("ok");
    okButton.addActionListener(this);
    // Disabled until valueChanged sees a leaf selected.
    okButton.setEnabled(false);
    buttonp.add(okButton);
    getContentPane().add(buttonp, "South");

    accepted = false;
    selectedClass = null;
  }

  public boolean isAccepted() {
    return accepted;
  }

  public String getSelectedClass() {
    return selectedClass;
  }

  /**
   * Either button closes and disposes the dialog first; the JButton action command defaults to its
   * text, so the cancel button is recognised by the string "cancel".
   */
  public void actionPerformed(ActionEvent evt) {
    setVisible(false);
    dispose();
    if (evt.getActionCommand().equals("cancel")) {
      accepted = false;
      selectedClass = null;
      return;
    }
    
    TreePath path = tree.getSelectionPath();
    // Only a leaf is a class; package nodes are inner nodes and are rejected.
    if (path != null && ((TreeNode)path.getLastPathComponent()).isLeaf()) {
      accepted = true;
      TreeNode node = (TreeNode)path.getLastPathComponent();
      selectedClass = node.toString();
      node = node.getParent();
      // Walks up to, but not including, the root, whose label is empty. Example: leaf B under a
      // under root gives "B", then "a.B"; the loop stops when a's parent is the root.
      while(node.getParent() != null) {
	selectedClass = node.toString()+"."+selectedClass;
	node = node.getParent();
      }
    } else {
      accepted = false;
      selectedClass = null;
    }
  }

  private void scanJar(File file, Class baseClass) {
    ZipInputStream stream;
    String name;

    try {
      stream = new ZipInputStream(new FileInputStream(file));
    } catch(FileNotFoundException e) {
      System.out.println("could not open zis for "+file.getName());
      return;
    }
    try {
      ZipEntry entry;
      while((entry = stream.getNextEntry())!=null) {
	name = entry.getName();
	// Jar entry names already use slashes and are relative to the jar root, so no prefix is
	// stripped.
	if (name.endsWith(".class")) {
	  checkClass(name, "", baseClass);
	}
      }
    } catch(IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * initialDir stays the top directory through the recursion, so class names are built relative to
   * it.
   */
  private void scanDirectory(File directory, File initialDir, Class baseClass) {
    if (!directory.isDirectory())
      throw new IllegalArgumentException("not a directory: "+directory.getName());

    // The ClassFileFilter decides which entries are returned; subdirectories among them are
    // scanned recursively.
    File h[] = directory.listFiles(new ClassFileFilter(this));

    for(int i=0; i<h.length; i++) {
      if (h[i].isDirectory()) {
	scanDirectory(h[i], initialDir, baseClass);
      } else {
	// Example: /p/a/B.class with initialDir /p gives prefix "/p/", which checkClass strips to a/B
	// and then a.B.
	checkClass(h[i].getAbsolutePath(), initialDir.getAbsolutePath()+"/", baseClass);
      }
    }
  }

  private void checkClass(String name, String prefix, Class baseClass) {
    // Strips the prefix and the six characters of ".class"; for a jar entry "a/B.class" the result
    // is "a/B", which becomes "a.B" below.
    name = name.substring(prefix.length(), name.length()-6);
    name = name.replace('/','.');
    try {
      Class cls = loader.loadClass(name);
      // Only concrete public subtypes of baseClass are offered, since an abstract class or
      // interface cannot be instantiated.
      if (baseClass.isAssignableFrom(cls) &&
	  Modifier.isPublic(cls.getModifiers()) &&
	  !Modifier.isAbstract(cls.getModifiers()))
	classNames.add(name);
    } catch(Exception e) {
      System.err.println("Cannot load class "+name+": "+e.getMessage());
    } catch(Error e) {
      System.err.println("Cannot load class "+name+": "+e.getMessage());
    }
  }

  public JTree buildTree() {
    // Nodes are keyed by their dotted path with a leading dot, the root under the empty key.
    // Example: "x.y.Z" looks up or creates ".x", ".x.y" and ".x.y.Z"; a second class "x.y.W"
    // reuses the first two nodes.
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("");

    Hashtable treenodes = new Hashtable();
    treenodes.put("", root);
    
    for(Iterator it = classNames.iterator(); it.hasNext();) {
      String cls = (String)it.next();
      StringTokenizer st = new StringTokenizer(cls, ".");
      String path = "", dirName;
      
      while(st.hasMoreTokens()) {
	dirName = st.nextToken();
	DefaultMutableTreeNode parent = (DefaultMutableTreeNode)treenodes.get(path);
	path = path + "." + dirName;
	DefaultMutableTreeNode dir = (DefaultMutableTreeNode)treenodes.get(path);
	// A repeated class name finds its node already present and adds nothing.
	if (dir == null) {
	  dir = new DefaultMutableTreeNode(dirName);
	  parent.add(dir);
	  treenodes.put(path, dir);
	}
      }
    }

    return new JTree(root);
  }

  public void valueChanged(TreeSelectionEvent evt) {
    TreePath path = evt.getNewLeadSelectionPath();
    // A deselection gives a null path and disables OK.
    okButton.setEnabled(path != null && ((TreeNode)path.getLastPathComponent()).isLeaf());
  }
}
