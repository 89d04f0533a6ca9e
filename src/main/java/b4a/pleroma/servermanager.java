/*
 * Caches what each server reports about itself at /api/v1/instance, keyed by server URL.
 * _downloadfeatures names the job after the URL, so _jobdone can store the parsed record under
 * that key when the response arrives. _getserverfeatures reads this cache and falls back to an
 * empty record.
 */
package b4a.pleroma;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

public class servermanager extends B4AClass.ImplB4AClass {
private static HashMap<String, Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.pleroma.servermanager");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
ba.raiseEvent2(null, true, "class_globals", false);
}
public static class _plminstancefeatures {
public boolean IsInitialized;
public String Title;
public String URI;
public String Version;
public boolean IsPleroma;
public b4xset Features;
/**
 * Gives every field a non-null value, so callers can read Title or query Features even for a
 * server that never answered.
 */
public void Initialize() {
IsInitialized = true;
Title = "";
URI = "";
Version = "";
IsPleroma = false;
Features = new b4xset();
}
}
// Server URL -> plminstancefeatures
public Map _features = null;
public b4xpages _b4xpages = null;
public String _class_globals() throws Exception {
_features = new Map();
return "";
}
public String _initialize(BA _ba) throws Exception {
innerInitialize(_ba);
_features.Initialize();
return "";
}
public String _downloadfeatures(b4xmainpage._plmserver _server) throws Exception {
httpjob _j = null;

_j = new httpjob();
_j._initialize(ba, _server.URL, this);
_j._download(_server.URL + "/api/v1/instance");
return "";
}
public _plminstancefeatures _getserverfeatures(b4xmainpage._plmserver _server) throws Exception {
_plminstancefeatures _psf = null;

// Before the download finishes, or after it failed, a fresh empty record is returned and is not
// stored.
if (_features.ContainsKey(_server.URL)) {
return (_plminstancefeatures) (_features.Get(_server.URL));
}
_psf = new _plminstancefeatures();
_psf.Initialize();
return _psf;
}
public String _jobdone(httpjob _j) throws Exception {
Map _m = null;
Map _pleroma = null;
List _list = null;
_plminstancefeatures _psf = null;
int _i = 0;

if (_j._success) {
_m = _b4xpages._mainpage(ba)._textutils1._jsonparsemap(_j._getstring());
_psf = new _plminstancefeatures();
_psf.Initialize();
_psf.Title = BA.ObjectToString(_m.GetDefault("title", ""));
_psf.URI = BA.ObjectToString(_m.GetDefault("uri", ""));
_psf.Version = BA.ObjectToString(_m.GetDefault("version", ""));
// This is a case-sensitive substring test on the reported version text.
_psf.IsPleroma = _psf.Version.contains("Pleroma");
// Features are read from pleroma.metadata.features; an instance without a pleroma object keeps an
// empty feature set.
if (_m.ContainsKey("pleroma")) {
_pleroma = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), _m.Get("pleroma"));
_pleroma = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), _pleroma.Get("metadata"));
_list = (List) AbsObjectWrapper.ConvertToWrapper(new List(), _pleroma.Get("features"));
for (_i = 0; _i < _list.getSize(); _i++) {
_psf.Features._add(_list.Get(_i));
}
}
// A second download for the same URL replaces the earlier record; failed jobs store nothing.
_features.Put(_j._jobname, _psf);
}
_j._release();
return "";
}
}
