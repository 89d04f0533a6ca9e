// Stand-in for the B4X XUI Views library's PreferencesDialog: one row per item, the boolean items as
// switches, the explanation text under its item. Ok writes the switches back into the map.
package b4a.pleroma;

import android.app.AlertDialog;
import android.widget.*;
import anywheresoftware.b4a.*;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.*;
import b4a.example3.customlistview;
import java.util.HashMap;

public class preferencesdialog extends B4AClass.ImplB4AClass {
  public List _prefitems = new List();
  public customlistview _customlistview1 = new customlistview();
  public b4xdialog _dialog = new b4xdialog();
  public int _textcolor;
  private final HashMap<String, String> explanations = new HashMap<>();

  public static class _b4xprefitem {
    public String Key, ItemType;
    public CharSequence Title;
  }

  /** json: an array of items, each with key, title and type ("boolean" for a switch). */
  public void _initialize(BA ba, String json) throws Exception {
    this.ba = ba;
    org.json.JSONArray items = new org.json.JSONArray(json);
    _prefitems.Initialize();
    for (int i = 0; i < items.length(); i++) {
      _b4xprefitem pi = new _b4xprefitem();
      pi.Key = items.getJSONObject(i).getString("key");
      pi.Title = items.getJSONObject(i).getString("title");
      pi.ItemType = items.getJSONObject(i).getString("type");
      _prefitems.Add(pi);
    }
    B4XViewWrapper base = new B4XViewWrapper.XUI().CreatePanel(ba, "");
    base.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(300), Common.DipToCurrent(400));
    _customlistview1._initialize(ba, this, "customlistview1");
    _customlistview1._designercreateview(base.getObject());
  }

  public _b4xprefitem _getprefitem(String key) {
    for (Object pi : _prefitems.getObject()) if (((_b4xprefitem) pi).Key.equals(key)) return (_b4xprefitem) pi;
    return null;
  }

  public void _setexplanation(String key, String text) {
    explanations.put(key, text);
  }

  public Object _showdialog(Map values, Object yes, Object cancel) {
    HashMap<String, Switch> switches = new HashMap<>();
    int width = Common.DipToCurrent(300), line = Common.DipToCurrent(20), row = Common.DipToCurrent(40);
    for (Object o : _prefitems.getObject()) {
      _b4xprefitem pi = (_b4xprefitem) o;
      String explanation = explanations.getOrDefault(pi.Key, "");
      int lines = explanation.isEmpty() ? 0 : explanation.split("\n").length;
      B4XViewWrapper panel = new B4XViewWrapper.XUI().CreatePanel(ba, "");
      panel.SetLayoutAnimated(0, 0, 0, width, row + lines * line);
      TextView title = new TextView(BA.activity);
      title.setText(pi.Title);
      title.setTextColor(_textcolor);
      panel.AddView(title, line / 2, 0, width - 3 * row, row);
      // Only boolean items get an editor in this stub; other types show just a title and
      // explanation, unlike the library, which also edits text, number and option items.
      if ("boolean".equals(pi.ItemType)) {
        Switch sw = new Switch(BA.activity);
        sw.setChecked(BA.ObjectToBoolean(values.Get(pi.Key)));
        switches.put(pi.Key, sw);
        panel.AddView(sw, width - 2 * row, 0, 2 * row, row);
      }
      TextView text = new TextView(BA.activity);
      text.setText(explanation);
      text.setTextColor(_textcolor);
      panel.AddView(text, line / 2, row, width - line, lines * line);
      _customlistview1._add(panel, pi.Key);
    }
    _customlistview1._base_resize(width, Math.min(_customlistview1._sv.getScrollViewContentHeight(), Common.DipToCurrent(400)));
    _customlistview1._asview().RemoveViewFromParent();
    return _dialog.show(new AlertDialog.Builder(BA.activity).setView(_customlistview1._asview().getObject()).setCancelable(false)
        .setPositiveButton(String.valueOf(yes), (d, w) -> {
          switches.forEach((key, sw) -> values.Put(key, sw.isChecked()));
          _dialog._close(B4XViewWrapper.XUI.DialogResponse_Positive);
        })
        .setNegativeButton(String.valueOf(cancel), (d, w) -> _dialog._close(B4XViewWrapper.XUI.DialogResponse_Cancel)).create(), ba);
  }
}
