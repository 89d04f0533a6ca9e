// Stand-in for the B4X CustomListView library: a scroll view whose inner panel stacks the added panels.
package b4a.example3;

import android.view.View;
import android.widget.*;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class customlistview {
  public B4XViewWrapper _sv;
  private B4XViewWrapper base;
  private BA ba;
  private String eventName;
  private final ArrayList<View> panels = new ArrayList<>();
  private final ArrayList<Object> values = new ArrayList<>();

  /**
   * The callback is ignored, and item clicks are raised through ba with this list as sender; the
   * library calls the event sub on the callback object instead.
   */
  public void _initialize(BA ba, Object callback, String eventName) {
    this.ba = ba;
    this.eventName = eventName;
  }

  public void _designercreateview(Object base) {
    this.base = B4XViewWrapper.wrap((View) base);
    ScrollView sv = new ScrollView(BA.activity);
    sv.addView(new AbsoluteLayout(BA.activity), new FrameLayout.LayoutParams(0, 0));
    _sv = B4XViewWrapper.wrap(sv);
    this.base.AddView(sv, 0, 0, this.base.getWidth(), this.base.getHeight());
  }

  public B4XViewWrapper _asview() {
    return base;
  }

  public void _add(B4XViewWrapper pnl, Object value) {
    B4XViewWrapper inner = _sv.getScrollViewInnerPanel();
    inner.AddView(pnl.getObject(), 0, inner.getHeight(), pnl.getWidth(), pnl.getHeight());
    inner.setHeight(inner.getHeight() + pnl.getHeight());
    panels.add(pnl.getObject());
    values.add(value);
    // The click handler is attached only if the event sub exists when the panel is added.
    if (ba.subExists(eventName + "_itemclick"))
      pnl.getObject().setOnClickListener(v -> ba.raiseEvent(this, eventName + "_itemclick", panels.indexOf(v), values.get(panels.indexOf(v))));
  }

  public void _clear() {
    ((AbsoluteLayout) _sv.getScrollViewInnerPanel().getObject()).removeAllViews();
    _sv.getScrollViewInnerPanel().setHeight(0);
    panels.clear();
    values.clear();
  }

  public int _getsize() {
    return panels.size();
  }

  public B4XViewWrapper _getpanel(int index) {
    return B4XViewWrapper.wrap(panels.get(index));
  }

  public void _base_resize(int width, int height) {
    _sv.SetLayoutAnimated(0, 0, 0, width, height);
    _sv.getScrollViewInnerPanel().setWidth(width);
  }
}
