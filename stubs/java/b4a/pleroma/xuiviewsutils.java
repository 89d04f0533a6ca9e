// Stand-in for the B4X XUI Views library's utilities: creates a label.
package b4a.pleroma;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class xuiviewsutils {
  public static B4XViewWrapper _createlabel(BA ba) {
    return B4XViewWrapper.wrap(new android.widget.TextView(BA.activity));
  }
}
