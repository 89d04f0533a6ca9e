/*
 * Holds values set once by _process_globals, which main.onCreate runs before the page exists;
 * _version is passed to settings loading.
 */
package b4a.pleroma;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

public class constants {
public static String _appname = "";
public static float _version = 0f;
public static List _defaultreactions = null;
public static String _process_globals() {
_appname = "Pleroma Polls";
_version = (float) (1.1);
_defaultreactions = Common.ArrayToList(new Object[]{"👍", "❤", "😆", "😮", "😢"});
return "";
}
}
