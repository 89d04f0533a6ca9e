// Stand-in for the B4A runtime: the cross-platform view wrapper and XUI. Panels are AbsoluteLayouts;
// sizes and positions are read back from the layout params as set.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.*;
import android.widget.*;
import anywheresoftware.b4a.*;
import anywheresoftware.b4a.keywords.LayoutBuilder;

@SuppressWarnings("deprecation")
public class B4XViewWrapper extends AbsObjectWrapper<View> {
  public static B4XViewWrapper wrap(View v) {
    B4XViewWrapper w = new B4XViewWrapper();
    w.setObject(v);
    return w;
  }

  private ViewGroup.LayoutParams lp() {
    if (getObject().getLayoutParams() == null) getObject().setLayoutParams(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
    return getObject().getLayoutParams();
  }

  /**
   * The duration is ignored and the change is immediate, whereas B4XView.SetLayoutAnimated
   * animates over that many milliseconds.
   */
  public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
    ViewGroup.LayoutParams p = lp();
    p.width = width;
    p.height = height;
    if (p instanceof AbsoluteLayout.LayoutParams) {
      ((AbsoluteLayout.LayoutParams) p).x = left;
      ((AbsoluteLayout.LayoutParams) p).y = top;
    }
    getObject().setLayoutParams(p);
  }

  public int getLeft() {
    return lp() instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) lp()).x : 0;
  }

  public int getTop() {
    return lp() instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) lp()).y : 0;
  }

  public int getWidth() {
    return lp().width;
  }

  public int getHeight() {
    return lp().height;
  }

  public void setLeft(int left) {
    SetLayoutAnimated(0, left, getTop(), getWidth(), getHeight());
  }

  public void setTop(int top) {
    SetLayoutAnimated(0, getLeft(), top, getWidth(), getHeight());
  }

  public void setWidth(int width) {
    SetLayoutAnimated(0, getLeft(), getTop(), width, getHeight());
  }

  public void setHeight(int height) {
    SetLayoutAnimated(0, getLeft(), getTop(), getWidth(), height);
  }

  public void AddView(View view, int left, int top, int width, int height) {
    ((ViewGroup) getObject()).addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
  }

  public void RemoveViewFromParent() {
    if (getObject().getParent() != null) ((ViewGroup) getObject().getParent()).removeView(getObject());
  }

  public void LoadLayout(String layoutFile, BA ba) throws Exception {
    LayoutBuilder.loadLayout(layoutFile, (ViewGroup) getObject(), ba);
  }

  public B4XViewWrapper getScrollViewInnerPanel() {
    return wrap(((ScrollView) getObject()).getChildAt(0));
  }

  public int getScrollViewContentHeight() {
    return getScrollViewInnerPanel().getHeight();
  }

  public void setText(CharSequence text) {
    ((TextView) getObject()).setText(text);
  }

  public void setTextColor(int color) {
    ((TextView) getObject()).setTextColor(color);
  }

  public void setFont(B4XFont font) {
    ((TextView) getObject()).setTypeface(font.typeface);
    ((TextView) getObject()).setTextSize(font.size);
  }

  public void SetTextAlignment(String vertical, String horizontal) {
    ((TextView) getObject()).setGravity((vertical.equals("TOP") ? Gravity.TOP : Gravity.CENTER_VERTICAL) | (horizontal.equals("LEFT") ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL));
  }

  public void setEnabled(boolean enabled) {
    getObject().setEnabled(enabled);
  }

  public boolean getEnabled() {
    return getObject().isEnabled();
  }

  public void setVisible(boolean visible) {
    getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setTag(Object tag) {
    getObject().setTag(tag);
  }

  public void setColor(int color) {
    getObject().setBackgroundColor(color);
  }

  public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
    GradientDrawable d = new GradientDrawable();
    d.setColor(color);
    d.setStroke(borderWidth, borderColor);
    d.setCornerRadius(cornerRadius);
    getObject().setBackground(d);
  }

  public static class B4XFont {
    public final Typeface typeface;
    public final float size;

    B4XFont(Typeface typeface, float size) {
      this.typeface = typeface;
      this.size = size;
    }
  }

  public static class XUI {
    public static final int Color_Transparent = 0, DialogResponse_Positive = -1, DialogResponse_Cancel = -3;

    public boolean getIsB4i() {
      return false;
    }

    public B4XViewWrapper CreatePanel(BA ba, String eventName) {
      // The event name is ignored, so this panel raises no events, whereas XUI's CreatePanel
      // raises the panel's events to subs with that prefix.
      return wrap(new AbsoluteLayout(BA.activity));
    }

    public B4XFont CreateDefaultFont(float size) {
      return new B4XFont(Typeface.DEFAULT, size);
    }

    public B4XFont CreateDefaultBoldFont(float size) {
      return new B4XFont(Typeface.DEFAULT_BOLD, size);
    }

    /** No icon font ships: a plain typeface is the placeholder. */
    public B4XFont CreateFontAwesome(float size) {
      return new B4XFont(Typeface.DEFAULT, size);
    }
  }
}
