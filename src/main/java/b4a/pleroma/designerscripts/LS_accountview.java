/*
 * Lays out three account-view buttons in one row with equal widths and equal gaps. Each button
 * width is a third of the view width less a margin, capped at a scaled maximum. The space left
 * over becomes the gaps. Only left and width are set, and height goes unused.
 */
package b4a.pleroma.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_accountview{

public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// Cap on button width. With scale 2 this is 240.
String _h = BA.NumberToString(120.0 * scale);
String _m = BA.NumberToString(5.0 * scale);
String _tw = BA.NumberToString(1.0 * width);
// Example with width 720 and scale 2: m is 10, so min(720/3 - 10, 240) gives 230.
String _w = BA.NumberToString(Math.min(Double.parseDouble(_tw) / Double.parseDouble("3") - Double.parseDouble(_m), Double.parseDouble(_h)));
// Each of the three buttons takes sx in all, half on each side. In the example, (720 - 3*230)/3
// gives sx = 10.
String _sx = BA.NumberToString((Double.parseDouble(_tw) - Double.parseDouble("3") * Double.parseDouble(_w)) / Double.parseDouble("3"));

// Spread the three buttons evenly across the width, each with half a gap on either side.
views.get("btnfollow").vw.setLeft((int) (0 + (Double.parseDouble("0") + 0.5) * Double.parseDouble(_sx) + Double.parseDouble("0") * Double.parseDouble(_w)));
// Right edge minus left edge, so the width comes out as w, 230 in the example. The int casts
// truncate. The next button's left is 1.5*10 + 230 = 245, and the last ends at 715.
views.get("btnfollow").vw.setWidth((int) (0 + (Double.parseDouble("0") + 0.5) * Double.parseDouble(_sx) + (Double.parseDouble("0") + 1) * Double.parseDouble(_w) - ((Double.parseDouble("0") + 0.5) * Double.parseDouble(_sx) + Double.parseDouble("0") * Double.parseDouble(_w))));

views.get("btnmention").vw.setLeft((int) (0 + (Double.parseDouble("1") + 0.5) * Double.parseDouble(_sx) + Double.parseDouble("1") * Double.parseDouble(_w)));
views.get("btnmention").vw.setWidth((int) (0 + (Double.parseDouble("1") + 0.5) * Double.parseDouble(_sx) + (Double.parseDouble("1") + 1) * Double.parseDouble(_w) - ((Double.parseDouble("1") + 0.5) * Double.parseDouble(_sx) + Double.parseDouble("1") * Double.parseDouble(_w))));

views.get("btnmore").vw.setLeft((int) (0 + (Double.parseDouble("2") + 0.5) * Double.parseDouble(_sx) + Double.parseDouble("2") * Double.parseDouble(_w)));
views.get("btnmore").vw.setWidth((int) (0 + (Double.parseDouble("2") + 0.5) * Double.parseDouble(_sx) + (Double.parseDouble("2") + 1) * Double.parseDouble(_w) - ((Double.parseDouble("2") + 0.5) * Double.parseDouble(_sx) + Double.parseDouble("2") * Double.parseDouble(_w))));
}
}
