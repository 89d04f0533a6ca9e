/*
 * Shared helpers used across the app. They build HTTP jobs guarded by a view's enabled state, turn
 * a poll JSON map into a pleromafeed poll record, parse a JSON object and format elapsed time.
 */
package b4a.pleroma;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

public class textutils extends B4AClass.ImplB4AClass {
private static HashMap<String, Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.pleroma.textutils");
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
// Returns Null while a request from the view is running. Otherwise disables the view and returns a
// job for the target.
public httpjob _createhttpjob(Object _target, B4XViewWrapper _view, boolean _showprogress) throws Exception {
httpjob _j = null;

// The disabled view serves as a busy flag, so a second tap while a request runs gets no job;
// re-enabling the view is left to the caller.
if (_view.getEnabled() == Common.False) {
return null;
}
_view.setEnabled(Common.False);
if (_showprogress) {
_b4xpages._mainpage(ba)._showprogress();
}
_j = new httpjob();
_j._initialize(ba, "", _target);
return _j;
}
public pleromafeed._plmpoll _createpoll(Map _m) throws Exception {
pleromafeed._plmpoll _poll = null;
List _votes = null;
int _i = 0;

_poll = new pleromafeed._plmpoll();
_poll.IsInitialized = Common.True;
_poll.Id = BA.ObjectToString(_m.Get("id"));
_poll.Multiple = BA.ObjectToBoolean(_m.Get("multiple"));
// A missing "voted" key counts as false.
_poll.UserVoted = BA.ObjectToBoolean(_m.GetDefault("voted", Common.False));
_poll.Expired = BA.ObjectToBoolean(_m.Get("expired"));
if (_m.Get("expires_at") != null) {
// This changes the shared DateTime format and sets the zone to UTC as a side effect; ExpiresAt
// stays 0 when expires_at is null.
Common.DateTime.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
Common.DateTime.SetTimeZone(0);
_poll.ExpiresAt = Common.DateTime.DateParse(BA.ObjectToString(_m.Get("expires_at")));
}
_poll.VotesCount = (int) (BA.ObjectToNumber(_m.Get("votes_count")));
_poll.Options = (List) AbsObjectWrapper.ConvertToWrapper(new List(), _m.Get("options"));
_poll.OwnVotes = new List();
_poll.OwnVotes.Initialize();
if (_m.Get("own_votes") != null) {
_votes = (List) AbsObjectWrapper.ConvertToWrapper(new List(), _m.Get("own_votes"));
for (_i = 0; _i < _votes.getSize(); _i++) {
// Option indexes are stored as ints, so own_votes [1] becomes a list holding the int 1, however
// the JSON number was typed.
_poll.OwnVotes.Add((Object) ((int) (BA.ObjectToNumber(_votes.Get(_i)))));
}
}
return _poll;
}
public Map _jsonparsemap(String _text) throws Exception {
JSONParser _parser = null;

_parser = new JSONParser();
_parser.Initialize(_text);
return _parser.NextObject();
}
// The time since ticks: "now" under a minute, else minutes, hours or days.
public String _tickstotimestring(long _ticks, boolean _longform) throws Exception {
long _diff = 0L;

// Integer division truncates. For 90 minutes ago, 5,400,000 ms is at least TicksPerHour, so
// 5,400,000 / 3,600,000 = 1 gives "1 hours" or "1h". A future time gives a negative difference and
// "now".
_diff = Common.DateTime.getNow() - _ticks;
if (_diff < Common.DateTime.TicksPerMinute) {
return "now";
} else if (_diff < Common.DateTime.TicksPerHour) {
return BA.NumberToString(_diff / Common.DateTime.TicksPerMinute) + (_longform ? " minutes" : "m");
} else if (_diff < Common.DateTime.TicksPerDay) {
return BA.NumberToString(_diff / Common.DateTime.TicksPerHour) + (_longform ? " hours" : "h");
}
return BA.NumberToString(_diff / Common.DateTime.TicksPerDay) + (_longform ? " days" : "d");
}
}
