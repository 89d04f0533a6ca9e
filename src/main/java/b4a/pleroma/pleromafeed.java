/*
 * Loads the server's public timeline and hands each status that carries a poll to the main page.
 * _refresh starts the job with this object as its target, so _jobdone runs when the response
 * arrives. _jobdone parses the JSON array, builds each poll through textutils._createpoll and
 * calls _showstatus in the array's order.
 */
package b4a.pleroma;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

public class pleromafeed extends B4AClass.ImplB4AClass {
private static HashMap<String, Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.pleroma.pleromafeed");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
ba.raiseEvent2(null, true, "class_globals", false);
}
public static class _plmpoll {
public boolean IsInitialized;
public String Id;
public boolean Multiple;
public boolean UserVoted;
public boolean Expired;
public List Options;
public int VotesCount;
public List OwnVotes;
public long ExpiresAt;
}
public static class _plmstatus {
public boolean IsInitialized;
public _plmpoll Poll;
}
public b4xpages _b4xpages = null;

public String _initialize(BA _ba) throws Exception {
innerInitialize(_ba);
return "";
}
public String _refresh() throws Exception {
httpjob _j = null;

_j = new httpjob();
_j._initialize(ba, "", this);
_j._download(_b4xpages._mainpage(ba)._getserver().URL + "/api/v1/timelines/public");
// The header is added after _download, the call that prepares the request that _addauthorization
// edits.
_b4xpages._mainpage(ba)._auth._addauthorization(_j);
return "";
}
// Hands each status with a poll to the main page.
public String _jobdone(httpjob _j) throws Exception {
JSONParser _parser = null;
List _statuses = null;
Map _m = null;
_plmstatus _status = null;
int _i = 0;

if (_j._success) {
_parser = new JSONParser();
_parser.Initialize(_j._getstring());
_statuses = _parser.NextArray();
for (_i = 0; _i < _statuses.getSize(); _i++) {
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), _statuses.Get(_i));
// Statuses without a poll, or whose poll is JSON null, are skipped, so the feed holds only polls.
if (_m.Get("poll") != null) {
_status = new _plmstatus();
_status.IsInitialized = Common.True;
_status.Poll = _b4xpages._mainpage(ba)._textutils1._createpoll((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), _m.Get("poll")));
_b4xpages._mainpage(ba)._showstatus(_status);
}
}
}
// The job is released on success and failure alike; a failed request adds nothing to the feed.
_j._release();
return "";
}
}
