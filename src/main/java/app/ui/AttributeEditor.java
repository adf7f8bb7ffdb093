package app.ui;

import de.telnetec.api.SelectionListener;
import de.telnetec.geometry.ChangeListener2;
import de.telnetec.ports.Dispatcher;

import java.util.Collection;
import java.util.Iterator;

/**
 * The inspector of the selected elements. While it is open it follows the selection of one
 * dispatcher's construction: each selected element and its parts (algorithm, behavior, ...) are
 * inspected, and an edit in one of its controls is applied to every inspected element with the
 * attribute (AttributeValueHandler, UpdateJob). There is one inspector, because the controls of
 * AbstractInspector are cached for all instances.
 */
public class AttributeEditor extends AbstractInspector implements SelectionListener {

	/**
	 * The tabs of the element attributes: the element (0), its appearance (1), text and arrows
	 * (2), physics (3), graph algorithm (7) and its weights (17).
	 */
	static final int[] ELEMENT_TABS = { 0, 1, 2, 3, 7, 17 };

	/**
	 * Made on the first open and kept afterwards. open is synchronized, so only one is ever made.
	 */
	private static AttributeEditor instance;

	/** the dispatcher whose selection is shown; null while the inspector is closed */
	Dispatcher selection;

	/** told when an edit has been applied, so the controls show the new values */
	ChangeListener2 context = listener;

	AttributeEditor() {
		super(ELEMENT_TABS);
	}

	/**
	 * Opens the inspector on the selection of the dispatcher's construction.
	 */
	public static synchronized void open(Dispatcher dispatcher) {
		if (instance == null) {
			instance = new AttributeEditor();
		}
		instance.show(dispatcher);
	}

	/** the subsystem shown besides the selection (the graph algorithm, api.actions.InspectGA) */
	private Subsystem shown;

	/**
	 * Opens the inspector on the selection and on the subsystem, at the tab of its first
	 * attribute.
	 */
	public static synchronized void open(Dispatcher dispatcher, Subsystem subsystem) {
		open(dispatcher);
		// The previous extra subsystem leaves before the new one comes in, so at most one is shown
		// besides the selection.
		instance.uninspect(instance.shown);
		instance.shown = subsystem;
		instance.inspect(subsystem);
		// The subsystem needs at least one attribute, else firstElement throws
		// NoSuchElementException.
		instance.tabModel.setValue(((CommandKey) subsystem.getAttributes().firstElement()).getTab());
		instance.refresh();
	}

	void show(Dispatcher dispatcher) {
		// Switching dispatchers drops the old one's selection. The shortcut handler is added only
		// when coming from closed, so it is added once.
		if (selection != dispatcher) {
			if (selection != null) {
				selection.geometryManager.removeSelectionListener(this);
			} else {
				Messages.addListener(shortcutHandler);
			}
			selection = dispatcher;
			// the construction hands the current selection over as added
			dispatcher.geometryManager.addSelectionListener(this);
		}
		refresh();
		openDialog();
	}

	/**
	 * The construction passes the whole selection, the elements that came and those that left.
	 */
	public void selectionAdded(Collection selected, Collection added, Collection removed) {
		// Removed elements go first, so an element that both leaves and comes in within one call
		// stays inspected.
		for (Iterator i = removed.iterator(); i.hasNext();) {
			uninspect((Subsystem) i.next());
		}
		for (Iterator i = added.iterator(); i.hasNext();) {
			inspect((Subsystem) i.next());
		}
		refresh();
	}

	public void selectionRemoved(Collection selected, Collection added, Collection removed) {
		// Both directions are handled alike.
		selectionAdded(selected, added, removed);
	}

	protected void fillAttribute(Valued fillComponent, ElementHost group, CommandKey attr) {
		fillComponent.addListener(new AttributeValueHandler(this, group, attr));
	}

	/**
	 * Stops following the selection: the construction hands the selection over as removed.
	 */
	protected void close() {
		super.close();
		if (selection != null) {
			Dispatcher d = selection;
			// Cleared before the listener is removed, so calls made while the construction hands
			// the selection back find the inspector closed.
			selection = null;
			d.geometryManager.removeSelectionListener(this);
		}
	}
}
