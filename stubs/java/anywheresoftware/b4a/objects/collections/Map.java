// Stand-in for the B4A runtime: the B4X Map, an insertion-ordered map.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Map extends AbsObjectWrapper<Map.MyMap> {
  public static class MyMap extends java.util.LinkedHashMap<Object, Object> {
  }

  public void Initialize() {
    setObject(new MyMap());
  }

  public Object Put(Object key, Object value) {
    return getObject().put(key, value);
  }

  public Object Get(Object key) {
    return getObject().get(key);
  }

  public Object GetDefault(Object key, Object defaultValue) {
    return getObject().getOrDefault(key, defaultValue);
  }

  public boolean ContainsKey(Object key) {
    return getObject().containsKey(key);
  }

  public Object Remove(Object key) {
    return getObject().remove(key);
  }

  public List Keys() {
    List l = new List();
    l.setObject(new java.util.ArrayList<>(getObject().keySet()));
    return l;
  }
}
