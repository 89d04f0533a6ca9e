// Stand-in for the B4A runtime: the B4X List.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.*;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
  public void Initialize() {
    setObject(new java.util.ArrayList<>());
  }

  public void Add(Object item) {
    getObject().add(item);
  }

  public Object Get(int index) {
    return getObject().get(index);
  }

  public int getSize() {
    return getObject().size();
  }

  public int IndexOf(Object item) {
    return getObject().indexOf(item);
  }

  public void RemoveAt(int index) {
    getObject().remove(index);
  }

  public void Clear() {
    getObject().clear();
  }
}
