/*
 * Recycles poll views and builds themed dialogs and text. Released poll views wait in _pollviews,
 * and _getpollview takes the most recently released one or creates a new view. After a refresh,
 * the views therefore come back in reverse order of release.
 */
package b4a.pleroma;

import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Method;
import java.util.HashMap;

public class viewscache extends B4AClass.ImplB4AClass {
private static HashMap<String, Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.pleroma.viewscache");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
ba.raiseEvent2(null, true, "class_globals", false);
}
// An uninitialized dialog, so the next ShowSettings builds a new one
public preferencesdialog _emptyprefdialog = null;
// Released poll views, ready to be used again
public List _pollviews = null;
public b4xpages _b4xpages = null;
public String _class_globals() throws Exception {
_emptyprefdialog = new preferencesdialog();
_pollviews = new List();
return "";
}
public String _initialize(BA _ba) throws Exception {
innerInitialize(_ba);
_pollviews.Initialize();
return "";
}
public String _aftershowdialog(b4xdialog _dialog) throws Exception {
// Paints the dialog window with the theme background as it is at the time of the call.
_dialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(_b4xpages._mainpage(ba)._theme._background));
return "";
}
public preferencesdialog _createpreferencesdialog(String _jsonfile) throws Exception {
preferencesdialog _pd = null;

_pd = new preferencesdialog();
_pd._initialize(ba, Common.File.ReadString(Common.File.getDirAssets(), _jsonfile));
// The text color is copied at creation, so a later theme switch leaves this dialog unchanged.
_pd._textcolor = _b4xpages._mainpage(ba)._theme._defaulttext;
return _pd;
}
public CharSequence _createrichtextwithsize(String _text, int _size) throws Exception {
SpannableString _s = null;

_s = new SpannableString(_text);
// The size covers the whole text and is in dip, because the second AbsoluteSizeSpan argument is
// true; size 14 renders at 42 px on a density-3 screen.
_s.setSpan(new AbsoluteSizeSpan(_size, Common.True), 0, _text.length(), 0);
return _s;
}
public pollview _getpollview() throws Exception {
pollview _pv = null;

if (_pollviews.getSize() > 0) {
_pv = (pollview) (_pollviews.Get((int) (_pollviews.getSize() - 1)));
_pollviews.RemoveAt((int) (_pollviews.getSize() - 1));
return _pv;
}
_pv = new pollview();
_pv._initialize(ba);
return _pv;
}
public String _releasepollview(pollview _pv) throws Exception {
// The view is appended at the end, which makes it the next one _getpollview returns.
_pollviews.Add(_pv);
return "";
}
}
