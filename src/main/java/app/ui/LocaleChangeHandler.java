/*
 * Reacts to a locale change. It empties the inspector's four shared static caches and recreates
 * the "nothing shown" label from the new locale's message. It then rebuilds the current tab and
 * refreshes. Clearing comes first so the rebuild cannot reuse widgets, labels or editors made for
 * the old locale.
 */
package app.ui;

import java.util.Locale;

class LocaleChangeHandler implements LocaleListener {
  final AbstractInspector inspector;

  LocaleChangeHandler(AbstractInspector inspector) {
    this.inspector = inspector;
  }

  public void localeChanged(Locale l) {
    AbstractInspector.widgetCache.clear();
    AbstractInspector.labelCache.clear();
    AbstractInspector.contentCache
      .clear();
    AbstractInspector.editorCache.clear();
    AbstractInspector.nothingShownLabel =
      Widgets
        .createTextItem(Messages
                                                        .lookup(
                                                          "inspector.nothingshown"));

    inspector.rebuildCurrentTab();
    inspector.refresh();
  }
}
