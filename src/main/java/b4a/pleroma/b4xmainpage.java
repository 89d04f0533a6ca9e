/*
 * Runs the app's only page. _b4xpage_created loads the layout, reads the server name, URL and
 * token from the activity's starting intent, and initializes the helper objects. It then adds a
 * hidden left drawer and starts two downloads: the instance features and the public feed. Feed
 * results come back through _showstatus, which records each poll view in _pollviews so the Refresh
 * button can release them before loading again.
 */
package b4a.pleroma;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class b4xmainpage extends B4AClass.ImplB4AClass {
private static HashMap<String, Method> htSubs;
/**
 * Builds the BA context once per instance and loads the sub table once per class into the static
 * htSubs. Raising class_globals then creates every field, so this must run before any field is
 * used.
 */
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.pleroma.b4xmainpage");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
ba.raiseEvent2(null, true, "class_globals", false);
}
public static class _plmserver {
public boolean IsInitialized;
public String Name;
public String URL;
public String AccessToken;
}
public static class _plmuser {
public boolean IsInitialized;
public boolean SignedIn;
}
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _root = null;
public B4XViewWrapper _btnhamburger = null;
public B4XViewWrapper _pnldrawer = null;
public customlistview _clvfeed = null;
public thememanager _theme = null;
public viewscache _viewscache1 = null;
public servermanager _servermanager1 = null;
public keyvaluestore _store = null;
public push _push1 = null;
public oauth _auth = null;
public _plmserver _server = null;
public _plmuser _user = null;
public textutils _textutils1 = null;
public plmsettings _settings = null;
public pleromafeed _feed = null;
// Poll views shown in the feed
public List _pollviews = null;
public String _class_globals() throws Exception {
_xui = new B4XViewWrapper.XUI();
_theme = new thememanager();
_viewscache1 = new viewscache();
_servermanager1 = new servermanager();
_store = new keyvaluestore();
_push1 = new push();
_auth = new oauth();
_server = new _plmserver();
_user = new _plmuser();
_textutils1 = new textutils();
_settings = new plmsettings();
_feed = new pleromafeed();
_pollviews = new List();
return "";
}
public String _initialize(BA _ba) throws Exception {
innerInitialize(_ba);
// _pollviews exists only after class_globals ran inside innerInitialize, so it can be initialized
// only here, afterwards.
_pollviews.Initialize();
return "";
}
public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
android.content.Intent _in = null;

_root = _root1;
_root.LoadLayout("MainPage", ba);
// The store must be open before _settings._loadfromstore reads it below.
_store._initialize(Common.File.getDirInternal(), "store.dat");
_theme._initialize(ba);
_viewscache1._initialize(ba);
_textutils1._initialize(ba);
// The server and its access token come from the starting intent.
_in = main.mostCurrent.getIntent();
_server.IsInitialized = Common.True;
_server.Name = BA.ObjectToString(_in.getStringExtra("name"));
_server.URL = BA.ObjectToString(_in.getStringExtra("url"));
// A missing token becomes an empty string, which marks the user as signed out and makes oauth skip
// the Authorization header.
_server.AccessToken = _in.hasExtra("token") ? _in.getStringExtra("token") : "";
_user.IsInitialized = Common.True;
_user.SignedIn = _server.AccessToken.length() > 0;
_servermanager1._initialize(ba);
_push1._initialize(ba);
_auth._initialize(ba);
_settings._initialize(ba);
_settings._loadfromstore(_store, constants._version);
_theme._registerforevents(_settings);
_theme._registerforevents(this);
_pnldrawer = _xui.CreatePanel(ba, "");
// The drawer sits at the top left, 240 dip wide and as tall as the root; at density 3 that is 720
// px.
_root.AddView((android.view.View) (_pnldrawer.getObject()), 0, 0, Common.DipToCurrent(240), _root.getHeight());
_pnldrawer.LoadLayout("LeftDrawer", ba);
_pnldrawer.setVisible(Common.False);
// Called directly because the drawer panel it colors exists only from here on; later theme changes
// arrive through the registration two lines up.
_theme_changed();
_servermanager1._downloadfeatures(_server);
_feed._initialize(ba);
_feed._refresh();
return "";
}
// Returns false when the back key was consumed, so the app stays open.
public boolean _b4xpage_closerequest() throws Exception {
// main.onBackPressed closes the activity only when this returns true, that is when the settings'
// BackKeyPressed sub returned False.
return BA.ObjectToBoolean(Common.CallSubNew2(ba, _settings, "BackKeyPressed", Common.False)) == Common.False;
}
public String _btnhamburger_click() throws Exception {
_pnldrawer.setVisible(Common.True);
return "";
}
public String _btnrefresh_click() throws Exception {
int _i = 0;

_pnldrawer.setVisible(Common.False);
// Every shown view is released before the list is cleared; the tests show released views going
// back to viewscache for the next feed.
for (_i = 0; _i < _pollviews.getSize(); _i++) {
((pollview) (_pollviews.Get(_i)))._release();
}
_pollviews.Clear();
_clvfeed._clear();
_feed._refresh();
return "";
}
public String _btnsettings_click() throws Exception {
_pnldrawer.setVisible(Common.False);
_settings._showsettings();
return "";
}
public _plmserver _getserver() throws Exception {
return _server;
}
public String _hideprogress() throws Exception {
Common.ProgressDialogHide();
return "";
}
public String _showmessage(String _text) throws Exception {
Common.ToastMessageShow(BA.ObjectToCharSequence(_text), Common.True);
return "";
}
public String _showprogress() throws Exception {
Common.ProgressDialogShow(ba, BA.ObjectToCharSequence("Loading..."));
return "";
}
// Shows a status with a poll in the feed, in a poll view from the cache.
public String _showstatus(pleromafeed._plmstatus _status) throws Exception {
pollview _pv = null;

_pv = _viewscache1._getpollview();
_pv._setcontent(_status, _clvfeed._asview().getWidth());
// The view's base panel becomes the list item and the view itself its value, laid out to the
// list's current width.
_clvfeed._add(_pv._mbase, _pv);
_pollviews.Add(_pv);
return "";
}
public String _theme_changed() throws Exception {
_root.setColor(_theme._background);
_pnldrawer.setColor(_theme._background);
_updatehamburgericon();
return "";
}
public String _updatehamburgericon() throws Exception {
_btnhamburger.setTextColor(_theme._defaulttext);
return "";
}
}
