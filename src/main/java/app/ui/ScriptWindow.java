package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The script window of a kernel (actions.EditScripts): the occasions and their scripts
 * (AssignmentTreeModel) as a tree, the source of the chosen script with the language it is
 * written in, the table of the simple scripts under Shell (ScriptTableModel), and the messages of
 * the scripts (their output and errors). Apply sets the source and compiles all scripts again.
 */
public class ScriptWindow extends JFrame implements MessageListener, TreeSelectionListener, ActionListener {

    private static final HashMap windows = new HashMap();

    final Dispatcher kernel;
    final AssignmentTreeModel model;
    final JTree tree;
    final JTextArea source = new JTextArea(14, 50);
    final JTable table;
    final JComboBox compilers = new JComboBox();
    final JButton apply = new JButton(Messages.lookup("scripts.apply"));
    final JTextArea messages = new JTextArea(8, 50);
    private final CardLayout cards = new CardLayout();
    private final JPanel editors = new JPanel(cards);

    /** the script that Apply sets, or null for a new one in category */
    private ScriptEntry entry;

    /** the occasion of the chosen script; null while no occasion is chosen */
    private String category;

    /**
     * Shows the script window of the kernel, made the first time.
     */
    public static void open(final Dispatcher kernel) {
        UiQueue.post(new Runnable() {
            public void run() {
                ScriptWindow window = (ScriptWindow) windows.get(kernel);
                if (window == null) {
                    window = new ScriptWindow(kernel);
                    windows.put(kernel, window);
                    // beside the window of the kernel's first view
                    if (kernel.portManager.portCount() > 0) {
                        Window view = SwingUtilities.getWindowAncestor(kernel.portManager.getPort(0));
                        if (view != null) {
                            window.setLocation(view.getX() + view.getWidth(), view.getY());
                        }
                    }
                }
                window.setVisible(true);
                window.toFront();
            }
        });
    }

    ScriptWindow(Dispatcher kernel) {
        super(Messages.lookup("scripts.title"));
        this.kernel = kernel;
        model = kernel.getAssignments();
        tree = new JTree(model) {
            // a script is named by its title, not by its whole source (ScriptEntry.toString)
            public String convertValueToText(Object value, boolean selected, boolean expanded,
                    boolean leaf, int row, boolean focus) {
                return value instanceof ScriptEntry ? ((ScriptEntry) value).getTitle() : String.valueOf(value);
            }
        };
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.expandRow(0);
        tree.addTreeSelectionListener(this);
        table = new JTable(model.getSimpleScripts());
        // the model adds its empty last row without telling: the table takes its size anew
        table.getModel().addTableModelListener(e -> table.revalidate());

        for (Object compiler : kernel.getAssignmentList()) {
            compilers.addItem(((AbstractEditor) compiler).getPath());
        }
        Font mono = new Font("Monospaced", Font.PLAIN, Settings.getFont("cinderella.dialog.font").getSize());
        source.setFont(mono);
        messages.setFont(mono);
        messages.setEditable(false);
        apply.addActionListener(this);

        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bar.add(compilers);
        bar.add(apply);
        editors.add(new JScrollPane(source), "source");
        editors.add(new JScrollPane(table), "table");
        JPanel right = new JPanel(new BorderLayout());
        right.add(bar, BorderLayout.NORTH);
        right.add(editors, BorderLayout.CENTER);
        JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), right);
        getContentPane().add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, new JScrollPane(messages)));
        messages.setText(model.getMessages());
        model.registerListener(this);
        pack();
    }

    /**
     * A script shows its source and language; an occasion shows its first script, or an empty
     * source for a new one; Shell shows the table of the simple scripts.
     */
    public void valueChanged(TreeSelectionEvent e) {
        TreePath path = tree.getSelectionPath();
        Object node = path == null ? null : path.getLastPathComponent();
        entry = null;
        category = null;
        if (node instanceof ScriptEntry) {
            entry = (ScriptEntry) node;
            category = ((CategoryNode) path.getParentPath().getLastPathComponent()).getName();
        } else if (node instanceof CategoryNode && path.getPathCount() == 3) {
            // an occasion under Events; the custom actions are named by their scripts, so they
            // get no new one here
            ArrayList scripts = model.getScripts(((CategoryNode) node).getName());
            if (scripts.size() > 0) {
                tree.setSelectionPath(path.pathByAddingChild(scripts.get(0)));
                return;
            }
            category = ((CategoryNode) node).getName();
        } else if (node instanceof ShellScriptLabel) {
            cards.show(editors, "table");
            Dispatcher.refresher.enqueue(new Command() {
                public void execute() {
                    // a row to type the next simple script in
                    model.getSimpleScripts().hasEmptyTrailingRow();
                    table.revalidate();
                }

                public void undo() {
                }
            });
            return;
        }
        cards.show(editors, "source");
        source.setText(entry == null ? "" : entry.getSource());
        source.setEnabled(category != null);
        apply.setEnabled(category != null);
        if (entry != null) {
            compilers.setSelectedItem(entry.getCompiler().getPath());
        }
    }

    /**
     * Apply: the chosen script gets the source (a script in another language is made anew, an
     * empty one is taken out), and all scripts are compiled again and the Init scripts run
     * (AssignmentTreeModel.rebuild), on the job queue as the construction's changes are; the
     * construction counts as changed.
     */
    public void actionPerformed(ActionEvent e) {
        if (category == null) {
            return;
        }
        final String text = source.getText();
        final AbstractEditor compiler = (AbstractEditor) kernel.getAssignmentList().get(compilers.getSelectedIndex());
        final ScriptEntry script = entry;
        final String occasion = category;
        Dispatcher.refresher.enqueue(new Command() {
            public void execute() {
                ScriptEntry target = script;
                if (target != null && (text.length() == 0 || target.getCompiler() != compiler)) {
                    model.removeScript(target, occasion);
                    target = null;
                }
                final TreePath made = target == null && text.length() > 0
                        ? model.createScript(compiler.getName(), null, occasion, text) : null;
                if (target != null) {
                    target.setSource(text);
                }
                model.rebuild();
                kernel.geometryManager.modified = true;
                if (made != null) {
                    UiQueue.post(new Runnable() {
                        public void run() {
                            tree.setSelectionPath(made);
                        }
                    });
                }
            }

            public void undo() {
            }
        });
    }

    private void append(final String s) {
        UiQueue.post(new Runnable() {
            public void run() {
                messages.append(s);
            }
        });
    }

    /** a line of output */
    public void notifyInfo(String message) {
        append(message);
    }

    /** a warning */
    public void appendError(String message) {
        append(message);
    }

    /** a new message starts with an empty pane */
    public void reportError(final String message) {
        UiQueue.post(new Runnable() {
            public void run() {
                messages.setText(message);
            }
        });
    }
}
