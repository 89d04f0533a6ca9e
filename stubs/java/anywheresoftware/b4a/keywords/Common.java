// Stand-in for the B4A runtime: the B4X keywords that the app calls.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.*;
import anywheresoftware.b4a.objects.collections.*;

public class Common {
  public static final boolean True = true, False = false;
  public static final DateTimeKeywords DateTime = new DateTimeKeywords();
  public static final Files File = new Files();
  private static android.app.ProgressDialog progress;

  /** "" gives the plain text of the value; "1.0" gives at least 1 integer digit and at most 0 fraction digits. */
  public static String SmartStringFormatter(String format, Object value) {
    if (format.length() == 0) return BA.ObjectToString(value);
    // Only the empty format and number formats are handled here; B4X smart strings also take xml,
    // date, time and datetime, which fail in parseInt here.
    String[] p = format.split("\\.");
    return NumberFormat2(BA.ObjectToNumber(value), Integer.parseInt(p[0]), Integer.parseInt(p[1]), 0, false);
  }

  public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
    java.text.NumberFormat f = java.text.NumberFormat.getInstance();
    f.setMinimumIntegerDigits(minInt);
    f.setMaximumFractionDigits(maxFrac);
    f.setMinimumFractionDigits(minFrac);
    f.setGroupingUsed(grouping);
    return f.format(number);
  }

  public static Map createMap(Object[] keysValues) {
    Map m = new Map();
    m.Initialize();
    for (int i = 0; i < keysValues.length; i += 2) m.Put(keysValues[i], keysValues[i + 1]);
    return m;
  }

  public static List ArrayToList(Object[] items) {
    List l = new List();
    // The items are copied into an ArrayList, so the result can grow and shrink; in B4A a list
    // made from an array has a fixed size, and adding to it throws.
    l.setObject(new java.util.ArrayList<>(java.util.Arrays.asList(items)));
    return l;
  }

  /** The next raise of event by sender resumes rs with the event's parameters. */
  public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
    BA.waitFor(event.toLowerCase(), sender, rs, ba);
  }

  public static int DipToCurrent(int dip) {
    return (int) (dip * BA.activity.getResources().getDisplayMetrics().density);
  }

  public static char Chr(int code) {
    return (char) code;
  }

  public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
    return callSub(ba, component, sub);
  }

  public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) throws Exception {
    return callSub(ba, component, sub, argument);
  }

  private static Object callSub(BA ba, Object component, String sub, Object... args) throws Exception {
    if (component instanceof BA.SubDelegator) {
      Object r = ((BA.SubDelegator) component).callSub(sub, ba.target, args);
      if (r != BA.SubDelegator.SubNotFound) return r;
    }
    return ((B4AClass) component).getBA().raiseEvent(ba.target, sub, args);
  }

  public static void ToastMessageShow(CharSequence message, boolean longDuration) {
    android.widget.Toast.makeText(BA.activity, message, longDuration ? 1 : 0).show();
  }

  public static void ProgressDialogShow(BA ba, CharSequence text) {
    ProgressDialogHide();
    progress = android.app.ProgressDialog.show(BA.activity, "", text);
  }

  public static void ProgressDialogHide() {
    if (progress != null) progress.dismiss();
    progress = null;
  }

  public static class DateTimeKeywords {
    public static final long TicksPerMinute = 60000L, TicksPerHour = 3600000L, TicksPerDay = 86400000L;
    private final java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MM/dd/yyyy");

    public long getNow() {
      return System.currentTimeMillis();
    }

    public void setDateFormat(String pattern) {
      format.applyPattern(pattern);
    }

    public void SetTimeZone(double hours) {
      format.setTimeZone(new java.util.SimpleTimeZone((int) (hours * TicksPerHour), ""));
    }

    public long DateParse(String date) throws java.text.ParseException {
      return format.parse(date).getTime();
    }
  }

  public static class Files {
    public String getDirAssets() {
      return "AssetsDir";
    }

    public String getDirInternal() {
      return BA.activity.getFilesDir().toString();
    }

    public String ReadString(String dir, String fileName) throws java.io.IOException {
      try (java.io.InputStream in = dir.equals(getDirAssets()) ? BA.activity.getAssets().open(fileName)
          : new java.io.FileInputStream(new java.io.File(dir, fileName))) {
        return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
      }
    }
  }
}
