// Stand-in for the B4A runtime: loads a layout file from the assets and runs its designer script.
// A layout file is a JSON array of views: name, type (label, button, panel or a custom view class),
// left, top, width and height in dip, and text.
package anywheresoftware.b4a.keywords;

import android.util.TypedValue;
import android.view.*;
import android.widget.*;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import java.util.LinkedHashMap;
import org.json.*;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
  public static double scaleRate;
  private static int width, height;
  private static float scale;

  public static class ViewWrapperAndAnchor {
    public final B4XViewWrapper vw;

    ViewWrapperAndAnchor(B4XViewWrapper vw) {
      this.vw = vw;
    }
  }

  public static void setScaleRate(double rate) {
    scaleRate = rate;
  }

  /** Scales each view by 1 + rate x ((width + height) / (800 x scale) - 1): 1 on a 320x480 dip screen. */
  public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
    // The stub divides by 320 + 480 dip, while B4A's AutoScale divides by 320 + 430 dip, so scaled
    // sizes come out slightly smaller here.
    double f = 1 + scaleRate * ((width + height) / ((320 + 480) * (double) scale) - 1);
    for (ViewWrapperAndAnchor v : views.values()) {
      B4XViewWrapper w = v.vw;
      w.SetLayoutAnimated(0, (int) (w.getLeft() * f), (int) (w.getTop() * f), (int) (w.getWidth() * f), (int) (w.getHeight() * f));
      if (w.getObject() instanceof TextView) {
        TextView t = (TextView) w.getObject();
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * f));
      }
    }
  }

  public static void loadLayout(String name, ViewGroup parent, BA ba) throws Exception {
    JSONArray items = new JSONArray(Common.File.ReadString(Common.File.getDirAssets(), name + ".json"));
    LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
    LinkedHashMap<Object, B4XViewWrapper> customViews = new LinkedHashMap<>();
    for (int i = 0; i < items.length(); i++) {
      JSONObject o = items.getJSONObject(i);
      String n = o.getString("name"), type = o.getString("type");
      Object custom = type.contains(".") ? Class.forName(type).newInstance() : null;
      View v = type.equals("label") ? new TextView(BA.activity) : type.equals("button") ? new Button(BA.activity) : new AbsoluteLayout(BA.activity);
      B4XViewWrapper w = B4XViewWrapper.wrap(v);
      if (v instanceof TextView) ((TextView) v).setText(o.optString("text"));
      parent.addView(v, new AbsoluteLayout.LayoutParams(Common.DipToCurrent(o.getInt("width")), Common.DipToCurrent(o.getInt("height")),
          Common.DipToCurrent(o.getInt("left")), Common.DipToCurrent(o.getInt("top"))));
      if (custom != null) {
        custom.getClass().getMethod("_initialize", BA.class, Object.class, String.class).invoke(custom, ba, ba.target, n);
        // Only the base view is passed here; a B4X custom view's DesignerCreateView also receives
        // a label and a map of designer properties.
        custom.getClass().getMethod("_designercreateview", Object.class).invoke(custom, v);
        customViews.put(custom, w);
      }
      if (ba.subExists(n + "_click")) v.setOnClickListener(x -> ba.raiseEvent(x, n + "_click"));
      try {
        ba.target.getClass().getField("_" + n).set(ba.target, custom != null ? custom : w);
      } catch (NoSuchFieldException e) {
        // The layout has views that the code does not bind.
      }
      views.put(n, new ViewWrapperAndAnchor(w));
    }
    width = B4XViewWrapper.wrap(parent).getWidth();
    height = B4XViewWrapper.wrap(parent).getHeight();
    scale = BA.activity.getResources().getDisplayMetrics().density;
    try {
      Class.forName("b4a.pleroma.designerscripts.LS_" + name.toLowerCase())
          .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class).invoke(null, views, width, height, scale);
    } catch (ClassNotFoundException e) {
      // This layout has no designer script.
    }
    for (java.util.Map.Entry<Object, B4XViewWrapper> c : customViews.entrySet())
      c.getKey().getClass().getMethod("_base_resize", int.class, int.class).invoke(c.getKey(), c.getValue().getWidth(), c.getValue().getHeight());
  }
}
