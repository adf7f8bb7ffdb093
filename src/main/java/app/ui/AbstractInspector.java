/*
 * Builds a tool window that shows the attributes of a tree of subsystems, sorted into tabs.
 * `inspect` and `uninspect` walk the subsystems recursively and add or remove each attribute in
 * the `ElementHost` group of its tab. The groups call back `onAttributeAdded` and
 * `onAttributeLost`, which only mark the current tab as stale. `refresh` then rebuilds the tab's
 * layout if needed, and `updateGui` pushes each attribute's value into its cached control.
 * Controls live in static caches keyed by attribute, so every inspector instance shares them.
 * Subclasses supply `fillAttribute`.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public abstract class AbstractInspector implements InspectorCallbacks {

	private static final Logger log = Logger.getLogger("de.telnetec.inspector.AbstractInspector");

	/**
	 * Holds the id of the selected tab, not its position. `initTabs` overwrites the starting 0
	 * with `tabIds[0]`, and the tab bar controls write tab ids into it.
	 */
	protected Setting tabModel = new Setting("InspectorGroup", 0);
	/**
	 * Registered on every subsystem that `inspect` visits and removed again by `uninspect`.
	 */
	public de.telnetec.geometry.ChangeListener2 listener = new RefreshOnChange(this);

	/**
	 * Static, so shared by all inspectors. `computeAttribute` fills this cache, `contentCache` and
	 * `editorCache` together for one attribute, and `getValueComponent` tests only this one to
	 * decide whether that has happened.
	 */
	static HashMap labelCache = new HashMap();
	static HashMap contentCache = new HashMap();
	static HashMap editorCache = new HashMap();
	/**
	 * Holds the name labels made by `getEditor`. The same label object is re-added to the content
	 * panel on every rebuild.
	 */
	static HashMap widgetCache = new HashMap();
	/**
	 * One shared builder serves two purposes: classifying attributes in `rebuildCurrentTab` and
	 * building controls in `computeAttribute`. Its `getPrimary`, `getSecondary` and `getCurrent`
	 * results belong to the last `accept` call, so they must be read before the next one.
	 */
	private ControlBuilder attributeSorter = new ControlBuilder();
	/**
	 * Parallel to `tabIds`: `tabGroups[i]` collects the attributes of tab id `tabIds[i]`.
	 */
	protected ElementHost[] tabGroups;
	private int[] tabIds;
	LocaleChangeHandler shortcutHandler = new LocaleChangeHandler(this);
	/**
	 * The swing window of the inspector
	 */
	ToolWindow frame;
	/**
	 * Set by the attribute callbacks when the visible tab changed and read by `refresh`.
	 */
	private boolean needsRebuild;
	//the panel that contains the components of the current tab
	private LayoutContainer contentPanel;
	private LayoutContainer headerPanel;
	//a label that is displayed if everything is empty
	public static FontPreview nothingShownLabel = Widgets.createTextItem(
			Messages.lookup("inspector.nothingshown"));

	/**
	 * `initTabs` must run before `buildLayout`, because `buildTabBar` iterates `tabGroups` and
	 * reads `tabIds`.
	 */
	protected AbstractInspector(final int[] tabIds) {
		UiQueue.sync();

		initTabs(tabIds);

		// The window returned here is handed to `buildLayout` as the inspector's `ToolWindow`.
		DialogWindow dialog = Widgets.createFrameWindow(null, "inspector");
		buildLayout(dialog);

		dialog.addWindowListener(new CloseHandler(this));
	}

	/**
	 * Copies the ids so later changes to the caller's array have no effect. Each new group gets
	 * this inspector as its listener. An empty array makes `tabIds[0]` throw.
	 */
	protected void initTabs(final int[] tabIds) {
		this.tabIds = tabIds.clone();

		tabGroups = new ElementHost[tabIds.length];
		for (int i = 0; i < tabGroups.length; ++i) {
			tabGroups[i] = new ElementHost();
			tabGroups[i].addListener(this);
		}
		//open the first tab of the inspector
		tabModel.setValue(tabIds[0]);
	}

	/**
	 * Selects the tab at the given position in the tab list.
	 */
	public void selectTab(final int id) {
		// `id` is an index into the tab list. For example, `selectTab(2)` shows tab id
		// `tabIds[2]`, and an index outside the list throws.
		tabModel.setValue(tabIds[id]);
	}

	/**
	 * Puts the tab bar at the top and the attribute panel in the centre.
	 */
	protected void buildLayout(ToolWindow frame) {
		this.frame = frame;
		frame.setLayout3(new BorderLayout());

		buildTabBar();
		frame.addComponent("North", headerPanel);

		// The panel takes its component orientation from the message locale, so right-to-left
		// locales lay out mirrored.
		this.contentPanel = Widgets.createFiller();
		((Component) contentPanel).applyComponentOrientation(ComponentOrientation.getOrientation( Messages.getLocale()));
		frame.addComponent("Center", contentPanel);

		// The observer is registered only after both panels exist, so tab changes made before this
		// point are not observed.
		tabModel.addObserver(new TabObserver(this));
	}

	/**
	 * Clears the panel, titles the window after the tab, and adds components for each attribute of
	 * the current tab's group in iteration order. The first matching flag picks the layout, in
	 * this order: textfield, tightnospace, tightlabel, nonewline, secondary, nolabel. After that
	 * come the builder's boolean test (skipped when forcelargetext is set), then its string test,
	 * then compact versus stacked.
	 */
	protected void rebuildCurrentTab() {
		log.debug("rebuilding current tab");
		UiQueue.flush();

		contentPanel.removeAll();

		// `oldid` starts at -1, so the first attribute with a header id of 0 or more gets a
		// header. For example, header ids 0, 0, 1 put headers before the first and third
		// attributes only.
		int oldid = -1, tab = tabModel.getValue();
		// If the current tab id is not in `tabIds`, this is -1 and indexing `tabGroups` throws.
		int group = tabIndexOf(tab);
		frame.setTitle(Messages.lookup("inspector." + AttributeNames.tabName(tab)));
		// Stays true only when the loop body never runs, which is how the empty case is detected
		// below.
		boolean first = true;
		//prevents spacer for the first label
		for (Iterator i = tabGroups[group].attributes(); i.hasNext();) {
			CommandKey attr = (CommandKey) i.next();
			log.debug("handling attr " + attr);

			//show the header
			if (attr.getHeaderId() > oldid) {
				// Only a header id greater than the last one shown opens a new section. An
				// attribute with a lower id after a higher one gets no header.
				oldid = addAttributeHeader(attr, tab, first);
			}
			first = false;

			// The spacer comes before the attribute's own components, whatever layout the
			// attribute then gets.
			if (hasFlag(attr, "separate")) {
				contentPanel.addComponent("Cn", new Spacer(150));
			}

			if (hasFlag(attr, "textfield")) {
				addTextField(attr);
			}
			else if (hasFlag(attr, "tightnospace")) {
				addTightField(attr);
			}
			else if (hasFlag(attr, "tightlabel")) {
				addTightLabel(attr);
			}
			else if (hasFlag(attr, "nonewline")) {
				addNoNewline(attr);
			}
			else if (hasFlag(attr, "secondary")) {
				addSecondaryField(attr);
			}
			else if (hasFlag(attr, "nolabel")) {
				addValueOnly(attr);
			}
			else if (attributeSorter.applyBooleanAttribute(attr)
					&& !hasFlag(attr, "forcelargetext")) {
				// Reached when `applyBooleanAttribute` returns true and forcelargetext is not set.
				// With that flag, such attributes fall through to the later branches.
				addLargeField(attr);
			}
			else if (attributeSorter.applyStringAttribute(attr,
					getAttributeKey(attr))) {
				addEditorOnly(attr);
			}
			else {
				if (hasFlag(attr, "compact")) {
					addLabeledField(attr);
				}
				else {
					addStackedField(attr);
				}
			}
		}

		//there are no attributes to show
		if (first == true) {
			// Shown only when the current tab had no attributes at all.
			contentPanel.addComponent("Cn", nothingShownLabel);
		}

		//append help text
		String helpKey = "inspector." + AttributeNames.tabName(tab);
		// Uses the same key as the window title. A help button is added when help text exists,
		// otherwise a closing spacer.
		if (Messages.hasHelp(helpKey)) {
			contentPanel.addComponent("*cn", Widgets.createHelpButton(helpKey));
		}
		else {
			contentPanel.addComponent("Cn", new Spacer(150));
		}
	}

	/**
	 * Tells whether the inspector setting with the given suffix is set for the attribute.
	 */
	static boolean hasFlag(CommandKey attr, String key) {
		// Builds keys of the form `"inspector." + name + "." + suffix`. For example, an attribute
		// named "color" and suffix "compact" give `"inspector.color.compact"`.
		key = "inspector." + AttributeNames.nameOf(attr.getId()) + "." + key;
		return Settings.isSet(key);
	}

	/**
	 * Adds the attribute's name label, then its value control.
	 */
	private void addStackedField(CommandKey attr) {
		contentPanel.addComponent("C*n", getEditor(attr));
		contentPanel.addComponent("*cn", getValueComponent(attr));
	}

	private void addLabeledField(CommandKey attr) {
		contentPanel.addComponent("C*n", getEditor(attr));
		contentPanel.addComponent("Cn", getValueComponent(attr));
	}

	/**
	 * Adds the value control without any name label.
	 */
	private void addValueOnly(CommandKey attr) {
		contentPanel.addComponent("*cn", getValueComponent(attr));
	}

	private void addLargeField(CommandKey attr) {
		contentPanel.addComponent("C+", getEditor(attr));
		contentPanel.addComponent("*cn", getValueComponent(attr));
	}

	/**
	 * Adds the value control alone, reached through the string branch of `rebuildCurrentTab`.
	 */
	private void addEditorOnly(CommandKey attr) {
		contentPanel.addComponent("c*n", getValueComponent(attr));
	}

	/**
	 * Adds an optional name label, then the content component, then the value control. The nolabel
	 * flag suppresses only the label here.
	 */
	private void addTextField(CommandKey attr) {
		if (!hasFlag(attr, "nolabel")) {
			contentPanel.addComponent("C+", getEditor(attr));
		}
		contentPanel.addComponent("*cn", getContentComponent(attr));
		contentPanel.addComponent("Cn", getValueComponent(attr));
	}

	/**
	 * Like `addTextField`, but without the value control.
	 */
	private void addSecondaryField(CommandKey attr) {
		if (!hasFlag(attr, "nolabel")) {
			contentPanel.addComponent("C+", getEditor(attr));
		}
		contentPanel.addComponent("*cn", getContentComponent(attr));
	}

	private void addTightLabel(CommandKey attr) {
		contentPanel.addComponent("C", getEditor(attr));
		contentPanel.addComponent("*cn", getValueComponent(attr));
	}

	/**
	 * Adds the value control only, using the "*c*" constraint where the other add methods use
	 * constraints ending in "n".
	 */
	private void addNoNewline(CommandKey attr) {
		contentPanel.addComponent("*c*", getValueComponent(attr));
	}

	private void addTightField(CommandKey attr) {
		contentPanel.addComponent("c", getEditor(attr));
		contentPanel.addComponent("c*n", getValueComponent(attr));
	}

	/**
	 * Adds the heading text for the attribute, if one is defined.
	 * @return the header id of the attribute
	 */
	private int addAttributeHeader(CommandKey attr, int tab, boolean first) {
		// The header text key combines the tab name with the header name for this id.
		int aid = attr.getHeaderId();
		String head = Messages.lookup("inspector." + AttributeNames.tabName(tab) + "."
				+ AttributeNames.headerName(tab, aid));

		//if there is a head for this attribute and its not the first attribute
		if (!head.equals("")) {
			// A separator line goes between sections but never above the first one. A header is
			// added only when the lookup returns text.
			if (!first ) {
				SeparatorLine sep = new SeparatorLine(150);
				contentPanel.addComponent("Cn", sep);
			}
			FontPreview l = Widgets.createTextItem(head);
			l.setBold(true);
			contentPanel.addComponent("c*n", l);
		}

		return aid;
	}

	/**
	 * @param tab
	 *        the tab id
	 * @return the index of the tab id
	 */
	private int tabIndexOf(int tab) {
		// Linear search that returns -1 for an unknown id. `inspect` and `uninspect` check for -1;
		// the other callers index `tabGroups` with the result directly.
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == tab) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Creates the name label lazily from the localized attribute text and caches it in
	 * `widgetCache`.
	 */
	static ViewComponent getEditor(CommandKey attr) {
		//if there is not a widget then construct a label
		ViewComponent l = (ViewComponent) widgetCache.get(attr);
		if (l == null) {
			l = Widgets.createTextItem(getAttributeKey(attr));
			widgetCache.put(attr, l);
		}
		return l;
	}

	/**
	 * @return the localized text for the attribute key
	 */
	public static String getAttributeKey(CommandKey attr) {
		String key = "inspector." + AttributeNames.keyOf(attr);
		return Messages.lookup(key);
	}

	/**
	 * Only marks the tab as stale. The layout is rebuilt on the next `refresh`.
	 */
	public void onAttributeAdded(CommandKey attr) {
		if (attr.getTab() == tabModel.getValue()) {
			needsRebuild = true;
		}
		if (log.isDebugEnabled()) {
			log.debug("New Attribute in Tab " + attr.getTab() + "; showing "
					+ tabModel.getValue());
		}
	}

	/**
	 * The first request for any of the three components builds all three through
	 * `computeAttribute`.
	 */
	private ViewComponent getValueComponent(CommandKey attr) {
		if (labelCache.get(attr) == null) computeAttribute(attr);
		return (ViewComponent) labelCache.get(attr);
	}

	/**
	 * Create the gui for the attribute in the labelCache, contentCache and editorCache
	 */
	private void computeAttribute(CommandKey attr) {
		// Asks the attribute to accept the builder, lets the subclass fill the primary control
		// from the attribute's group, then caches the builder's three results. The group is found
		// by the attribute's tab, so a tab missing from `tabIds` throws here.
		int g = tabIndexOf(attr.getTab());
		ElementHost group = tabGroups[g];

		attr.accept(attributeSorter, getAttributeKey(attr));
		fillAttribute(attributeSorter.getPrimary(), group, attr);

		labelCache.put(attr, attributeSorter.getCurrent());
		contentCache.put(attr, attributeSorter.getSecondary());
		editorCache.put(attr, attributeSorter.getPrimary());
	}

	private ViewComponent getContentComponent(CommandKey attr) {
		if (contentCache.get(attr) == null) computeAttribute(attr);
		return (ViewComponent) contentCache.get(attr);
	}

	/**
	 * Returns the primary control that `updateGui` writes values into.
	 */
	private Valued getGuiElement(CommandKey attr) {
		if (editorCache.get(attr) == null) computeAttribute(attr);
		return (Valued) editorCache.get(attr);
	}

	/**
	 * Subclass hook that sets up the primary control for `attr` within its tab group before it is
	 * cached.
	 */
	protected abstract void fillAttribute(Valued fillComponent, ElementHost group,
			CommandKey attr);

	public void onAttributeLost(CommandKey attr) {
		if (attr.getTab() == tabModel.getValue()) {
			needsRebuild = true;
		}
		
		if (log.isDebugEnabled()) {

			log.debug("Lost Attribute " + attr.getTab() + "; curtab " + tabModel.getValue());
			
		}
	}

	/**
	 * Depth-first: registers the listener, adds each attribute whose tab this inspector shows
	 * (with `e` as its source), then recurses into the child subsystems. Attributes of other tabs
	 * are ignored, and a null subsystem does nothing.
	 */
	protected void inspect(Subsystem e) {
		if (log.isDebugEnabled()) {
			log.debug("inspect " + e);
		}
		if (e == null) return;
		//subscribe
		e.addListener(listener);
		//Hole alle Attribute
		for (CommandKey a : (Vector<CommandKey>) e.getAttributes()) {
			int g = tabIndexOf(a.getTab());
			//if the attribute is in the attribute list of the inspector
			if (g != -1) {
				tabGroups[g].add(a, e);
			}
		}

		//Hole alle Untersubsysteme
		Subsystem[] se = e.getSubsystems();
		if (log.isDebugEnabled()) {
			log.debug("inspect children of " + e);
		}
		// Recurses into each child subsystem.
		for (final Subsystem element : se) {
			inspect(element);//rekursiv
		}

	}

	/**
	 * Rebuilds the layout only when an attribute of the visible tab was added or lost, but always
	 * refreshes the values.
	 */
	public void refresh() {
		//check if the gui must be updated
		if (needsRebuild) {
			rebuildCurrentTab();
		}
		updateGui();
	}

	/**
	 * Mirror of `inspect`: unregisters the listener, removes the attributes from their groups,
	 * then recurses into the children.
	 */
	protected void uninspect(Subsystem e) {
		if (e == null) return;

		e.removeListener(listener);
		//Hole alle Attribute
		for (CommandKey a : (Vector<CommandKey>) e.getAttributes()) {
			int g = tabIndexOf(a.getTab());
			if (g != -1) {
				tabGroups[g].remove(a, e);
			}
		}
		//zugleich uninspecten der Untersubsysteme
		Subsystem[] se = e.getSubsystems();
		for (int i = 0; i < se.length; i++) {
			uninspect(se[i]);
		}
	}

	/**
	 * Opening is deferred through the UI queue rather than done directly.
	 */
	protected void openDialog() {
		UiQueue.post(new DeferredTask(this));
	}

	/**
	 * Hides the window without disposing of it, after removing the locale handler from the message
	 * listeners.
	 */
	protected void close() {
		Messages.removeListener(shortcutHandler);
		frame.setVisible(false);
	}

	/**
	 * Writes each attribute's current group value into its cached primary control. This builds
	 * controls through `computeAttribute` if needed, then posts a relayout task.
	 */
	public void updateGui() {

		UiQueue.flush();

		// aktuellen ,Tab' finden.
		int group = tabIndexOf(tabModel.getValue());
		ElementHost g = tabGroups[group];

		for (Iterator ai = g.attributes(); ai.hasNext();) {
			CommandKey attr = (CommandKey) ai.next();
			Valued cached = getGuiElement(attr);
			Object v = g.getValue(attr);
			cached.setValue(v);

			if (log.isDebugEnabled()) {
				log.debug("setting GUI of att " + attr + " to " + v + " in " + cached);
			}
		}

		// Erneut layouten
		UiQueue.post(new DialogRepacker(this));
	}

	/**
	 * Same key scheme as `hasFlag`, returning `def` when the setting has no integer value.
	 */
	public static int getIntFlag(CommandKey a, String key, int def) {
		key = "inspector." + AttributeNames.nameOf(a.getId()) + "." + key;
		return Settings.getInt(key, def);
	}

	/**
	 * Empty hook for subclasses.
	 */
	protected void onFrameAttached(Frame dialog) {

	}
	
	/**
	 * Adds one integer control per tab, bound to `tabModel` with that tab's id. The `"cn"`
	 * constraint ends a row after every seventh tab and after the last one. For example, 9 tabs
	 * end rows at indexes 6 and 8, giving rows of 7 and 2.
	 */
	private void buildTabBar(){
		headerPanel = Widgets.createFiller();
		headerPanel.setLayout(new SpecLayout(0));
		((Component) headerPanel).applyComponentOrientation(ComponentOrientation.getOrientation( Messages.getLocale()) );

		for (int i = 0; i < tabGroups.length; i++) {
			Renderable item = Widgets.createIntControl(tabModel, tabIds[i]);
			//seven tabs per row; the last tab ends its row too (SpecLayout lays out ended rows only)
			if ((i % 7) == ((7 - 1)) || i == tabGroups.length - 1) {
				headerPanel.addComponent("cn", item);
			}
			else {
				headerPanel.addComponent("c", item);
			}
		}

	}

}
