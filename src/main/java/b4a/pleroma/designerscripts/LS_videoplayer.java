/*
 * Scales the views with LayoutBuilder.scaleAll once the scale rate is set to 0.3. There is no
 * positioning by the given width or height.
 */
package b4a.pleroma.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_videoplayer{

public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
}
}
