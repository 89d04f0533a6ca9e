/*
 * Holds the current light or dark palette and notifies registered objects after a switch.
 * _initialize starts with light colors. _setdark stores the flag, recomputes the colors and then
 * calls each registered object's Theme_Changed sub in registration order, so the handlers read the
 * new values.
 */
package b4a.pleroma;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Method;
import java.util.HashMap;

public class thememanager extends B4AClass.ImplB4AClass {
private static HashMap<String, Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.pleroma.thememanager");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
ba.raiseEvent2(null, true, "class_globals", false);
}
public boolean _dark = false;
public int _defaulttext = 0;
public int _background = 0;
public int _systemgray3 = 0;
// Objects whose Theme_Changed sub is called when the theme changes
public List _registered = null;
public String _class_globals() throws Exception {
_dark = false;
_registered = new List();
return "";
}
public String _initialize(BA _ba) throws Exception {
innerInitialize(_ba);
_registered.Initialize();
_setcolors();
return "";
}
public boolean _getisdark() throws Exception {
return _dark;
}
public String _registerforevents(Object _obj) throws Exception {
// Objects are never removed, and an object registered twice is called twice per change.
_registered.Add(_obj);
return "";
}
public String _setcolors() throws Exception {
if (_dark) {
// The values are ARGB: dark mode uses white text on black, light mode the reverse.
_defaulttext = (int) (0xffffffff);
_background = (int) (0xff000000);
_systemgray3 = (int) (0xff48484a);
} else {
_defaulttext = (int) (0xff000000);
_background = (int) (0xffffffff);
_systemgray3 = (int) (0xffc7c7cc);
}
return "";
}
public String _setdark(boolean _d) throws Exception {
int _i = 0;

_dark = _d;
_setcolors();
for (_i = 0; _i < _registered.getSize(); _i++) {
Common.CallSubNew(ba, _registered.Get(_i), "Theme_Changed");
}
return "";
}
}
