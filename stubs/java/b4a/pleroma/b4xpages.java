// Stand-in for the B4X B4XPages library: holds the main page that main creates.
package b4a.pleroma;

import anywheresoftware.b4a.BA;

public class b4xpages {
  public static b4xmainpage mainPage;

  public static b4xmainpage _mainpage(BA ba) {
    return mainPage;
  }
}
