// Stand-in for the B4A runtime: a wrapper around an Android or Java object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
  private T object;

  public T getObject() {
    return object;
  }

  @SuppressWarnings("unchecked")
  public void setObject(Object o) {
    object = (T) o;
  }

  public boolean IsInitialized() {
    return object != null;
  }

  public static AbsObjectWrapper<?> ConvertToWrapper(AbsObjectWrapper<?> w, Object o) {
    w.setObject(o);
    return w;
  }
}
