/*
 * Orders command keys by sort order, and by id when the sort orders tie.
 */
package app.ui;

class ZOrderComparator implements java.util.Comparator {
  public int compare(Object o1, Object o2) {
    CommandKey k1 = (CommandKey) o1;
    CommandKey k2 = (CommandKey) o2;
    int result = k1.getSortOrder() - k2.getSortOrder();
    // For example, two keys with sort order 2 and ids 7 and 3 compare positive, so id 3 sorts
    // first.
    if (result == 0) result = k1.getId() - k2.getId();
    return result;
  }

  final ElementHost elements;


  ZOrderComparator(ElementHost elem) {
    elements = elem;
  }

}
