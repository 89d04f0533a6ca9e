/*
 * In onCreate, sets the static globals, fills the screen with an absolute layout and builds the
 * main page on it. Checked exceptions from page code are rethrown unchecked.
 */
package b4a.pleroma;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

// The activity: creates the main page and hands the back key to it.
@SuppressWarnings("deprecation")
public class main extends android.app.Activity {
public static main mostCurrent;
@Override
protected void onCreate(android.os.Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
// Must come first, because _b4xpage_created reads the starting intent through mostCurrent.
mostCurrent = this;
BA.activity = this;
constants._process_globals();
android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
android.widget.AbsoluteLayout root = new android.widget.AbsoluteLayout(this);
setContentView(root, new android.view.ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));
try {
b4xpages.mainPage = new b4xmainpage();
b4xpages.mainPage._initialize(null);
b4xpages.mainPage._b4xpage_created(B4XViewWrapper.wrap(root));
} catch (Exception e) {
throw new RuntimeException(e);
}
}
@Override
public void onBackPressed() {
try {
// The activity closes only when the page lets the back key through.
if (b4xpages.mainPage._b4xpage_closerequest()) super.onBackPressed();
} catch (Exception e) {
throw new RuntimeException(e);
}
}
}
