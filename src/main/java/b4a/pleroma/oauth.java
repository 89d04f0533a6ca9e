/*
 * Adds a bearer token header to outgoing HTTP jobs. The token is read from the main page's current
 * server on each call, so the feed and push jobs share one sign-in.
 */
package b4a.pleroma;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class oauth extends B4AClass.ImplB4AClass {
private static HashMap<String, Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.pleroma.oauth");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
ba.raiseEvent2(null, true, "class_globals", false);
}
public b4xpages _b4xpages = null;

public String _initialize(BA _ba) throws Exception {
innerInitialize(_ba);
return "";
}
public String _addauthorization(httpjob _j) throws Exception {
String _token = "";

_token = _b4xpages._mainpage(ba)._getserver().AccessToken;
// When signed out the token is empty, and the request is sent without the header.
if (_token.length() > 0) {
_j._getrequest().SetHeader("Authorization", "Bearer " + _token);
}
return "";
}
}
