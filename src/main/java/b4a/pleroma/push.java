/*
 * Keeps per-type notification switches in the key-value store under "push" and sends them to the
 * server's push subscription endpoint. _getsettings reads the stored map or builds defaults, and
 * _persistsettings writes the map back. _subscribe posts the current switches as
 * {"data":{"alerts":{...}}} with the bearer token.
 */
package b4a.pleroma;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

public class push extends B4AClass.ImplB4AClass {
private static HashMap<String, Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.pleroma.push");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
ba.raiseEvent2(null, true, "class_globals", false);
}
public static class _plmnotificationsettings {
public boolean IsInitialized;
// Notification type -> Boolean
public Map KeysValues;
}
public b4xpages _b4xpages = null;

public String _initialize(BA _ba) throws Exception {
innerInitialize(_ba);
return "";
}
// The stored settings, or all types enabled when none are stored.
public _plmnotificationsettings _getsettings() throws Exception {
_plmnotificationsettings _s = null;

_s = new _plmnotificationsettings();
_s.IsInitialized = Common.True;
if (_b4xpages._mainpage(ba)._store._containskey("push")) {
_s.KeysValues = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), _b4xpages._mainpage(ba)._store._get("push"));
} else {
// Five types, all on; nothing is written to the store until _persistsettings is called.
_s.KeysValues = Common.createMap(new Object[]{"follow", Common.True, "mention", Common.True, "reblog", Common.True, "favourite", Common.True, "pleroma:chat_mention", Common.True});
}
return _s;
}
public String _persistsettings(_plmnotificationsettings _s) throws Exception {
_b4xpages._mainpage(ba)._store._put("push", _s.KeysValues.getObject());
return "";
}
public String _subscribe() throws Exception {
httpjob _j = null;
JSONParser.JSONGenerator _jg = null;

_j = new httpjob();
_j._initialize(ba, "", this);
_jg = new JSONParser.JSONGenerator();
// The alerts always come from _getsettings, so the post carries the stored or default switches,
// never an unsaved map.
_jg.Initialize(Common.createMap(new Object[]{"data", (Object) (Common.createMap(new Object[]{"alerts", (Object) (_getsettings().KeysValues.getObject())}).getObject())}));
_j._poststring(_b4xpages._mainpage(ba)._getserver().URL + "/api/v1/push/subscription", _jg.ToString());
_b4xpages._mainpage(ba)._auth._addauthorization(_j);
// The content type is set after _poststring, which prepares the request that _getrequest returns.
_j._getrequest().SetContentType("application/json");
return "";
}
public String _jobdone(httpjob _j) throws Exception {
// The reply is not inspected; the job is only released.
_j._release();
return "";
}
}
