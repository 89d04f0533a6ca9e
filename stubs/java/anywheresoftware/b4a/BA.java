// Stand-in for the B4A runtime: event dispatch to subs, resumable subs and value conversions.
package anywheresoftware.b4a;

import java.lang.reflect.Method;
import java.util.*;

public class BA {
  public static android.app.Activity activity;
  public static ThreadLocal<Object> senderHolder = new ThreadLocal<>();
  /** Resumable subs waiting for an event: {event, sender, sub, ba}. */
  private static final ArrayList<Object[]> waiting = new ArrayList<>();
  public final Object target;
  public HashMap<String, Method> htSubs;

  public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
    this.target = target;
    this.htSubs = htSubs;
  }

  public void loadHtSubs(Class<?> c) {
    htSubs = new HashMap<>();
    for (Method m : c.getMethods())
      if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1).toLowerCase(), m);
  }

  /**
   * This is always false in this stub, whereas the B4A runtime reports whether the app runs in the
   * rapid debugger's shell.
   */
  public static boolean isShellModeRuntimeCheck(BA ba) {
    return false;
  }

  public static void waitFor(String event, Object sender, ResumableSub rs, BA ba) {
    waiting.add(new Object[]{event, sender, rs, ba});
  }

  public boolean subExists(String sub) {
    return htSubs.containsKey(sub.toLowerCase());
  }

  public Object raiseEvent(Object sender, String event, Object... params) {
    return raiseEvent2(sender, false, event, false, params);
  }

  public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
    event = event.toLowerCase();
    try {
      for (Object[] w : waiting)
        if (w[0].equals(event) && w[1] == sender) {
          waiting.remove(w);
          ((ResumableSub) w[2]).resume((BA) w[3], params);
          return null;
        }
      Method m = htSubs.get(event);
      if (m == null) {
        if (throwErrorIfMissing) throw new RuntimeException("Sub not found: " + event);
        return null;
      }
      senderHolder.set(sender);
      return m.invoke(target, params);
    } catch (java.lang.reflect.InvocationTargetException e) {
      throw new RuntimeException(e.getCause());
    } catch (Exception e) {
      throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }
  }

  public static boolean fastSubCompare(String s1, String s2) {
    return s1.equalsIgnoreCase(s2);
  }

  public static String NumberToString(double d) {
    return d == (long) d ? String.valueOf((long) d) : String.valueOf(d);
  }

  public static boolean ObjectToBoolean(Object o) {
    return o instanceof Boolean ? (Boolean) o : "true".equalsIgnoreCase(String.valueOf(o));
  }

  public static String ObjectToString(Object o) {
    return o instanceof Number ? NumberToString(((Number) o).doubleValue()) : String.valueOf(o);
  }

  public static double ObjectToNumber(Object o) {
    return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
  }

  public static CharSequence ObjectToCharSequence(Object o) {
    return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
  }

  public interface IterableList {
    int getSize();

    Object Get(int index);
  }

  public interface SubDelegator {
    Object SubNotFound = new Object();

    Object callSub(String sub, Object sender, Object[] args) throws Exception;
  }

  public abstract static class ResumableSub {
    public int state;

    public abstract void resume(BA ba, Object[] result) throws Exception;
  }
}
