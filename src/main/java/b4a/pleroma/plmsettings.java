/*
 * Holds the user settings in a map, loads them from and saves them to a key-value store under the
 * single key "settings", and copies the nsfw_overlay and dark_mode values into fields and onto the
 * shared theme after each change. Initialize must run before anything else, because the class
 * globals create the map and the main page's theme is taken afterwards. ShowSettings fills a
 * preferences dialog with a copy of the settings plus push notification flags prefixed "push_",
 * then waits for the dialog to close. On Ok it writes changed push flags back to the push module
 * and stores the rest as the new settings. Back key and theme change events arrive through
 * callSub.
 */
package b4a.pleroma;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class plmsettings extends B4AClass.ImplB4AClass implements BA.SubDelegator {

    /**
     * Sub lookup table shared by every instance; it is filled once, on the first instance's
     * initialization, and passed into each later BA.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * User settings
     */
    public Map _settings = null;
    public preferencesdialog _prefdialog = null;
    public B4XViewWrapper.XUI _xui = null;
    /**
     * Mirror of the "nsfw_overlay" setting, refreshed by AfterSettingsChanged; it is not written
     * back to the map.
     */
    public boolean _nsfw_overlay = false;
    public thememanager _mtheme = null;
    /**
     * Mirror of the "dark_mode" setting; it is compared with the theme so the theme is only
     * switched when the two differ.
     */
    public boolean _dark = false;
    public dateutils _dateutils = null;
    public main _main = null;
    public fullscreen _fullscreen = null;
    public constants _constants = null;
    public firebasemessaging _firebasemessaging = null;
    public starter _starter = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;


    /**
     * Creates this object's BA only once and reuses the cached sub table, then runs the class
     * globals, either directly by reflection in shell mode or as a raised event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.pleroma.plmsettings");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", plmsettings.class).invoke(this, new Object[]{null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Reads both flags from the current map, so it must run after any replacement of _settings, as
     * LoadFromStore and ShowSettings do.
     */
    public String _aftersettingschanged() throws Exception {
        _nsfw_overlay = BA.ObjectToBoolean(_settings.Get((Object) ("nsfw_overlay")));

        // Apply the dark mode setting to the theme if it changed
        _dark = BA.ObjectToBoolean(_settings.Get((Object) ("dark_mode")));
        // The theme is only touched once it is initialized, and only on a real change; for example
        // dark_mode true with a theme that is already dark leaves the theme alone.
        if ((_mtheme.IsInitialized()) && (_dark != _mtheme._getisdark())) {
            _mtheme._setdark(_dark);
        }

        return "";
    }

    /**
     * Returns True when the preferences dialog is open, which tells the caller the key was
     * consumed. If the app is about to close, the dialog is left open but the key still counts as
     * handled; otherwise the dialog is cancelled.
     */
    public boolean _backkeypressed(boolean _closeapp) throws Exception {
        if ((_prefdialog.IsInitialized()) && (_prefdialog._dialog._getvisible())) {
            if (_closeapp == __c.False) {
                // Close the open preferences dialog.
                _prefdialog._dialog._close(_xui.DialogResponse_Cancel);
            }
            return __c.True;
        }
        return __c.False;
    }

    public String _class_globals() throws Exception {
        // User settings
        _settings = new Map();
        /**
         * preferencesdialog object
         */
        _prefdialog = new preferencesdialog();
        /**
         * XUI views wrapper object
         */
        _xui = new B4XViewWrapper.XUI();
        /**
         * This defines if the app should ask confirmation before revealing sensitive content.
         */
        _nsfw_overlay = false;
        // Placeholder theme; Initialize replaces it with the main page's theme, so
        // AfterSettingsChanged acts on the shared one.
        _mtheme = new thememanager();
        _dark = false;

        return "";
    }

    /**
     * Builds a newline-separated text of the current server's title, URI, version and Pleroma
     * flag, followed by one line per feature. For example, a server with two features gives six
     * lines, each ending in "\n".
     */
    public String _createserverexplanation() throws Exception {
        b4xmainpage._plmserver _server = null;
        String _explanation = "";
        servermanager._plminstancefeatures _psf = null;
        BA.IterableList group1;
        int index1;
        int groupLen1;
        String _f = "";

        // Builds a text describing the current server and its features
        _server = _b4xpages._mainpage(ba)._getserver();
        _explanation = "";
        _psf = _b4xpages._mainpage(ba)._servermanager1._getserverfeatures(_server);
        _explanation = "Title: " + BA.ObjectToString(__c.SmartStringFormatter("", _psf.Title)) + "\n" +
                "URI: " + BA.ObjectToString(__c.SmartStringFormatter("", _psf.URI)) + "\n" +
                "Version: " + BA.ObjectToString(__c.SmartStringFormatter("", _psf.Version)) + "\n" +
                "Is Pleroma: " + BA.ObjectToString(__c.SmartStringFormatter("", _psf.IsPleroma)) + "\n";

        // Features is read as a list, and each entry is converted to a string and appended on its
        // own line.
        group1 = _psf.Features._aslist();
        index1 = 0;
        groupLen1 = group1.getSize();
        while (index1 < groupLen1) {
            _f = BA.ObjectToString(group1.Get(index1));
            _explanation = _explanation + _f + "\n";
            index1++;
        }

        return _explanation;
    }

    /**
     * Returns the list object held by constants itself, so a caller that changes it changes the
     * shared defaults.
     */
    public anywheresoftware.b4a.objects.collections.List _getreactions() throws Exception {
        return _constants._defaultreactions;

    }

    public boolean _getuseragreedtosafecontent() throws Exception {
        // For now just return true
        return __c.True;
    }

    /**
     * The order is required: innerInitialize runs the class globals, which create a fresh
     * _settings map and theme, so the map is initialized and the theme is replaced only
     * afterwards.
     */
    public String _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        _settings.Initialize();
        _mtheme = _b4xpages._mainpage(this.ba)._theme;

        return "";
    }

    /**
     * Replaces the whole map with the stored one when present, then fills in defaults and applies
     * the flags. The default for nsfw_overlay is only set when nothing was stored, while dark_mode
     * is added whenever it is absent, including in a stored map that predates it.
     */
    public String _loadfromstore(keyvaluestore _store, float _version) throws Exception {

        if (_store._containskey("settings")) {
            // Wraps the raw map taken from the store rather than copying entries, so _settings
            // then shares the stored map object.
            _settings = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap) (_store._get("settings")));
        } else {
            // Default values when nothing is stored yet
            _settings.Put((Object) ("nsfw_overlay"), (Object) (__c.True));
        }

        if (_settings.ContainsKey("dark_mode") == __c.False) {
            _settings.Put((Object) ("dark_mode"), (Object) (__c.False));
        }

        _aftersettingschanged();
        return "";
    }

    /**
     * Writes the underlying map object of _settings into the main page's store; every key in the
     * map, including UserAgreedToSafeContent, goes with it.
     */
    public String _savetostore() throws Exception {
        // All settings are stored under a single key
        _b4xpages._mainpage(ba)._store._put("settings", _settings.getObject());


        return "";
    }

    public String _setuseragreed() throws Exception {
        // Store the agreement immediately
        _settings.Put((Object) ("UserAgreedToSafeContent"), (Object) (__c.True));
        _savetostore();
        return "";
    }

    /**
     * Starts the resumable sub; the call returns at the first Wait For, and the rest runs when the
     * dialog raises "complete".
     */
    public void _showsettings() throws Exception {
        new ResumableSub_ShowSettings(this).resume(ba, null);
    }

    // State machine of the resumable ShowSettings sub
    public static class ResumableSub_ShowSettings extends BA.ResumableSub {
        /**
         * Every local of ShowSettings lives in a field, so its values survive the return at the
         * Wait For and are there when resume is called again.
         */
        public ResumableSub_ShowSettings(b4a.pleroma.plmsettings parent) {
            this.parent = parent;
        }

        b4a.pleroma.plmsettings parent;
        int _i = 0;
        b4a.pleroma.viewscache _views = null;
        b4a.pleroma.preferencesdialog._b4xprefitem _pi = null;
        b4a.pleroma.b4xmainpage._plmserver _server = null;
        anywheresoftware.b4a.objects.collections.Map _m = null;
        String _key = "";
        b4a.pleroma.push._plmnotificationsettings _pushsettings = null;
        anywheresoftware.b4a.objects.collections.List _pushkeys = null;
        BA.IterableList group32;
        int index32;
        int groupLen32;
        String _k = "";
        Object _rs = null;
        int _result = 0;
        boolean _needtoupdatepush = false;
        BA.IterableList group42;
        int index42;
        int groupLen42;
        boolean _newvalue = false;

        /**
         * Each case runs one step and sets the next state; "if (true) break" leaves the switch so
         * the loop dispatches that state. State -1 ends the sub.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        if (true) break;

                    case 1:
                        state = 8;
                        // The dialog is built only when the current one reports not initialized,
                        // so a dialog is reused across calls until Theme_Changed replaces it.
                        if (parent._prefdialog.IsInitialized() == anywheresoftware.b4a.keywords.Common.False) {
                            state = 3;
                        }
                        if (true) break;

                    case 3:
                        state = 4;
                        parent._prefdialog = parent._b4xpages._mainpage(ba)._viewscache1._createpreferencesdialog("Settings.json");
                        if (true) break;

                    case 4:
                        state = 7;
                        // On B4i the dark_mode item is removed from the new dialog. This only
                        // happens right after creation, so the item is never removed twice from a
                        // reused dialog.
                        if (parent._xui.getIsB4i()) {
                            state = 6;
                        }
                        if (true) break;

                    case 6:
                        state = 7;
                        _i = parent._prefdialog._prefitems.IndexOf(parent._prefdialog._getprefitem("dark_mode"));
                        parent._prefdialog._prefitems.RemoveAt(_i);
                        if (true) break;

                    case 7:
                        state = 8;
                        if (true) break;

                    case 8:
                        state = 9;
                        _views = parent._b4xpages._mainpage(ba)._viewscache1;
                        // The list view is cleared before showing, so items are laid out again on
                        // each call.
                        parent._prefdialog._customlistview1._clear();
                        _pi = (b4a.pleroma.preferencesdialog._b4xprefitem) parent._prefdialog._prefitems.Get((int) (0));
                        // The first item's title shows the app version with two decimals and no
                        // grouping; for example, version 2.1 appears as "v2.10".
                        _pi.Title = parent._constants._appname + " v" + anywheresoftware.b4a.keywords.Common.NumberFormat2(parent._constants._version, 1, 2, 2, false);
                        _server = parent._b4xpages._mainpage(ba)._getserver();
                        parent._prefdialog._getprefitem("server").Title = _views._createrichtextwithsize("Server (" + BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("", _server.Name)) + ")", (int) (14));
                        parent._prefdialog._setexplanation("server", parent._createserverexplanation());
                        _m = new anywheresoftware.b4a.objects.collections.Map();
                        // The dialog edits this copy, not _settings, so Cancel leaves the stored
                        // settings unchanged.
                        _m = parent.__c.createMap(new Object[]{});
                        if (true) break;

                    case 9:
                        state = 12;
                        group32 = parent._settings.Keys();
                        index32 = 0;
                        groupLen32 = group32.getSize();
                        state = 32;
                        if (true) break;

                    case 11:
                        state = 33;
                        // Copies one settings key; states 32, 11 and 33 form the loop over all
                        // keys.
                        _m.Put(_key, parent._settings.Get(_key));
                        if (true) break;

                    case 12:
                        state = 13;
                        _pushsettings = parent._b4xpages._mainpage(ba)._push1._getsettings();
                        _pushkeys = new anywheresoftware.b4a.objects.collections.List();
                        // These five push types appear in the dialog as "push_follow",
                        // "push_mention" and so on, and are mapped back by the same list on Ok.
                        _pushkeys = parent.__c.ArrayToList(new Object[]{(Object) ("follow"), (Object) ("mention"), (Object) ("reblog"), (Object) ("favourite"), (Object) ("pleroma:chat_mention")});
                        if (true) break;

                    case 13:
                        state = 16;
                        group42 = _pushkeys;
                        index42 = 0;
                        groupLen42 = group42.getSize();
                        state = 34;
                        if (true) break;

                    case 15:
                        state = 35;
                        // Takes the current push flag for this type; states 34, 15 and 35 form
                        // this loop.
                        _m.Put("push_" + _k, _pushsettings.KeysValues.Get((Object) (_k)));
                        if (true) break;

                    case 16:
                        state = 17;
                        _rs = parent._prefdialog._showdialog(_m, "Ok", "Cancel");
                        _views._aftershowdialog(parent._prefdialog._dialog);
                        // Execution pauses here; the next resume enters state 36 with the dialog
                        // result in result[0].
                        parent.__c.WaitFor("complete", ba, this, _rs);
                        state = 36;
                        return;
                    case 36:
                        state = 17;
                        _result = (Integer) result[0];
                        // The hamburger icon is refreshed whatever the result.
                        parent._b4xpages._mainpage(ba)._updatehamburgericon();
                        if (true) break;

                    case 17:
                        state = 31;
                        // Any response other than Positive, such as Cancel or a back key close,
                        // goes straight to state 31 and discards the copy.
                        if (_result == parent._xui.DialogResponse_Positive) {
                            state = 19;
                        }
                        if (true) break;

                    case 19:
                        state = 20;
                        _needtoupdatepush = false;
                        if (true) break;

                    case 20:
                        state = 27;
                        group42 = _pushkeys;
                        index42 = 0;
                        groupLen42 = group42.getSize();
                        state = 37;
                        if (true) break;

                    case 22:
                        state = 23;
                        _key = "push_" + _k;
                        _newvalue = BA.ObjectToBoolean(_m.Get((Object) (_key)));
                        // Each push key is removed from the copy so that push flags are not saved
                        // into the user settings map.
                        _m.Remove(_key);
                        if (true) break;

                    case 23:
                        state = 26;
                        // Only a changed value is written; for example, mention switched from true
                        // to false sets the flag, while an unchanged follow does not.
                        if (_newvalue != BA.ObjectToBoolean(_pushsettings.KeysValues.Get((Object) (_k)))) {
                            state = 25;
                        }
                        if (true) break;

                    case 25:
                        state = 26;
                        _pushsettings.KeysValues.Put((Object) (_k), (Object) (_newvalue));
                        _needtoupdatepush = parent.__c.True;
                        if (true) break;
                    case 26:
                        state = 38;
                        if (true) break;
                    case 27:
                        state = 30;
                        if (_needtoupdatepush) {
                            state = 29;
                        }
                        if (true) break;
                    case 29:
                        state = 30;
                        // Persists and resubscribes only when at least one push flag changed, so
                        // an Ok without push changes makes no push calls.
                        parent._b4xpages._mainpage(ba)._push1._persistsettings(_pushsettings);
                        parent._b4xpages._mainpage(ba)._push1._subscribe();
                        if (true) break;
                    case 30:
                        state = 31;
                        // The "server" key is dropped so it is not stored; the copy then becomes
                        // the settings, is saved and applied, in that order, so the mirrored
                        // fields match what was stored.
                        _m.Remove("server");
                        parent._settings = _m;
                        parent._savetostore();
                        parent._aftersettingschanged();
                        if (true) break;
                    case 31:
                        state = -1;
                        if (true) break;

                    case 32:
                        state = 12;
                        if (index32 < groupLen32) {
                            state = 11;
                            // Loop head over the settings keys: it reads the next key and enters
                            // state 11, or moves on to the push section at state 12 when all keys
                            // are done.
                            _key = BA.ObjectToString(group32.Get(index32));
                        }
                        if (true) break;
                    case 33:
                        state = 32;
                        index32++;
                        if (true) break;
                    case 34:
                        state = 16;
                        if (index42 < groupLen42) {
                            state = 15;
                            _k = BA.ObjectToString(group42.Get(index42));
                        }
                        if (true) break;
                    case 35:
                        state = 34;
                        index42++;
                        if (true) break;
                    case 38:
                        state = 37;
                        index42++;
                        if (true) break;
                    case 37:
                        state = 27;
                        // Loop head for writing push flags back: it reads the next type and enters
                        // state 22, or goes to state 27 when the list is exhausted.
                        if (index42 < groupLen42) {
                            state = 22;
                            _k = BA.ObjectToString(group42.Get(index42));
                        }
                        if (true) break;
                }
            }

        }
    }

    public void _complete(int _result) throws Exception {
        // Event target of the Wait For in ShowSettings
    }

    /**
     * Replaces the dialog with the cached empty one, so the next ShowSettings can only rebuild
     * from Settings.json if that object reports not initialized.
     */
    public String _theme_changed() throws Exception {
        // Reset the preferences dialog
        _prefdialog = _b4xpages._mainpage(ba)._viewscache1._emptyprefdialog;
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "BACKKEYPRESSED")) {
            // The event passes one argument, unboxed here as the closeApp flag.
            return Boolean.valueOf(_backkeypressed(((Boolean) args[0]).booleanValue()));
        }
        if (BA.fastSubCompare(sub, "THEME_CHANGED")) {
            return _theme_changed();
        }
        return BA.SubDelegator.SubNotFound;

    }
}
