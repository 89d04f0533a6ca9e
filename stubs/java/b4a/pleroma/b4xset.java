// Stand-in for the B4X B4XCollections library's B4XSet: an insertion-ordered set.
package b4a.pleroma;

import anywheresoftware.b4a.objects.collections.List;

public class b4xset {
  private final java.util.LinkedHashSet<Object> set = new java.util.LinkedHashSet<>();

  public void _add(Object value) {
    set.add(value);
  }

  public void _remove(Object value) {
    set.remove(value);
  }

  public boolean _contains(Object value) {
    return set.contains(value);
  }

  public void _clear() {
    set.clear();
  }

  public int _getsize() {
    return set.size();
  }

  public List _aslist() {
    List l = new List();
    l.setObject(new java.util.ArrayList<>(set));
    return l;
  }
}
