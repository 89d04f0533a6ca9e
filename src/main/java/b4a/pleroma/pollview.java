/*
 * Renders a poll attached to a status as a list of option rows inside a panel, and submits the
 * user's vote to the server. setContent resizes the panel, rebuilds one row per poll option,
 * decides whether the user may vote, and shows either selectable titles or result bars with
 * percentages and checkmarks, then lays out the footer label and vote button. Item clicks feed the
 * selection helper and enable the button. The button starts a resumable sub that posts the
 * selected indices as JSON, waits for the job, and on success swaps in the returned poll and calls
 * setContent again. initialize must run before setContent, because it loads the layout and takes
 * the theme and text utilities from the main page.
 */
package b4a.pleroma;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class pollview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub-method table shared by all instances; it is filled by the first instance that
     * initializes and reused by later ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.pleroma.pollview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals are set up through reflection; otherwise they are set up
        // through the class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", b4a.pleroma.pollview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * State machine for the vote click. Each case sets the next state, and returning from resume
 * suspends the sub; WaitFor re-enters resume at state 23 with the finished job in result[0].
 */
public static class ResumableSub_btnVote_Click extends BA.ResumableSub {
public ResumableSub_btnVote_Click(b4a.pleroma.pollview parent) {
this.parent = parent;
}
b4a.pleroma.pollview parent;
b4a.pleroma.httpjob _j = null;
String _link = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
b4a.pleroma.pleromafeed._plmpoll _poll = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
this.state = 6;
// Voting is refused when the user cannot vote. State 3 returns before any job exists, so there is
// nothing to release.
if (parent._usercanvote==parent.__c.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
if (true) return ;

case 6:
this.state = 7;
_j = parent._tu._createhttpjob(parent,parent._btnvote,parent.__c.True);
if (true) break;

case 7:
this.state = 12;
// A null job ends the sub at state 9 without sending anything.
if (_j== null) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
if (true) return ;

case 12:
this.state = 13;
// Endpoint is the server URL followed by /api/v1/polls/<poll id>/votes.
_link = parent._b4xpages._mainpage(ba)._getserver().URL+"/api/v1/polls/"+parent.__c.SmartStringFormatter("",(Object)(parent._mpoll.Id))+"/votes";
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
// Body has the form {"choices": [...]}, with the indices of the selected rows as the list.
_jg.Initialize(parent.__c.createMap(new Object[] {(Object)("choices"),(Object)(parent._selections._selecteditems._aslist().getObject())}));
_j._poststring(_link,_jg.ToString());
parent._b4xpages._mainpage(ba)._auth._addauthorization(_j);
_j._getrequest().SetContentType("application/json");
// State 23 is set before returning so that the jobdone event resumes at the line that reads the
// job.
parent.__c.WaitFor("jobdone", ba, this, (Object)(_j));
this.state = 23;
return;
case 23:
this.state = 13;
_j = (b4a.pleroma.httpjob) result[0];
if (true) break;

case 13:
this.state = 22;
if (_j._success) { 
this.state = 15;
}else {
this.state = 21;
}if (true) break;

case 15:
this.state = 16;
// A poll is built from the parsed JSON response, and it replaces the status's poll only if it came
// out initialized. setContent then recomputes _usercanvote from the new poll, so the rows can
// switch to showing results.
_poll = parent._tu._createpoll(parent._tu._jsonparsemap(_j._getstring()));
if (true) break;

case 16:
this.state = 19;
if (_poll.IsInitialized) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
parent._mstatus.Poll = _poll;
parent._setcontent(parent._mstatus,parent._mbase.getWidth());
 if (true) break;

case 19:
this.state = 22;
 if (true) break;

case 21:
this.state = 22;
parent._b4xpages._mainpage(ba)._showmessage("Failed to submit vote: "+_j._errormessage);
 if (true) break;

// Success and failure both arrive here, so the job is always released and the progress indicator
// hidden once a request was sent.
case 22:
this.state = -1;
_j._release();
parent._b4xpages._mainpage(ba)._hideprogress();

}
}
}
}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label1 = null;
public b4a.example3.customlistview _customlistview1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btnvote = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public b4a.pleroma.clvselections _selections = null;
public b4a.pleroma.pleromafeed._plmpoll _mpoll = null;
public b4a.pleroma.thememanager _mtheme = null;
/**
 * Set in setContent. It gates item clicks, the vote button's visibility and the vote sub itself.
 */
public boolean _usercanvote = false;
public b4a.pleroma.pleromafeed._plmstatus _mstatus = null;
public b4a.pleroma.textutils _tu = null;
public b4a.example.dateutils _dateutils = null;
public b4a.pleroma.main _main = null;
public b4a.pleroma.fullscreen _fullscreen = null;
public b4a.pleroma.constants _constants = null;
public b4a.pleroma.firebasemessaging _firebasemessaging = null;
public b4a.pleroma.starter _starter = null;
public b4a.pleroma.b4xpages _b4xpages = null;
public b4a.pleroma.b4xcollections _b4xcollections = null;
public b4a.pleroma.httputils2service _httputils2service = null;
public b4a.pleroma.xuiviewsutils _xuiviewsutils = null;
/**
 * Runs the sub up to its first suspension or return. The rest of the sub runs when jobdone fires.
 */
public void  _btnvote_click() throws Exception{
ResumableSub_btnVote_Click rsub = new ResumableSub_btnVote_Click(this);
rsub.resume(ba, null);
}
// Target of the "Wait For JobDone" in btnVote_Click; the result is handled there.
public void  _jobdone(b4a.pleroma.httpjob _j) throws Exception{
}
/**
 * _mtheme and _tu receive placeholders here; initialize replaces them with the main page's shared
 * instances.
 */
public String  _class_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_label1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_customlistview1 = new b4a.example3.customlistview();
_btnvote = new anywheresoftware.b4a.objects.B4XViewWrapper();
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_selections = new b4a.pleroma.clvselections();
_mpoll = new b4a.pleroma.pleromafeed._plmpoll();
_mtheme = new b4a.pleroma.thememanager();
_usercanvote = false;
_mstatus = new b4a.pleroma.pleromafeed._plmstatus();
_tu = new b4a.pleroma.textutils();
return "";
}
/**
 * Builds a theme-coloured label with a 14-point default font. Callers change the font when they
 * need bold or icon glyphs.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper  _createlabel(String _s) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _l = null;
_l = new anywheresoftware.b4a.objects.B4XViewWrapper();
_l = _xuiviewsutils._createlabel(ba);
_l.SetTextAlignment("CENTER","LEFT");
_l.setTextColor(_mtheme._defaulttext);
_l.setFont(_xui.CreateDefaultFont((float) (14)));
_l.setText(BA.ObjectToCharSequence(_s));
return _l;
}
public String  _customlistview1_itemclick(int _index,Object _value) throws Exception{
// Clicks only change the selection in voting mode, and the button is enabled only while at least
// one option is selected.
if (_usercanvote) { 
_selections._itemclicked(_index);
_btnvote.setEnabled(_selections._selecteditems._getsize()>0);
 };
return "";
}
/**
 * innerInitialize has to come first because it creates ba, which the rest of the method passes to
 * every view call. The 100dip size is temporary, since setContent sets the real width and height.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_mbase = _xui.CreatePanel(ba,"");
_mbase.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
_mbase.LoadLayout("PollView",ba);
_selections._initialize(ba,_customlistview1);
_mtheme = _b4xpages._mainpage(ba)._theme;
// Theme change events come back through callSub as THEME_CHANGED.
_mtheme._registerforevents(this);
_tu = _b4xpages._mainpage(ba)._textutils1;
// The panel's tag points back to this instance, so code that holds only the view can reach the
// poll view.
_mbase.setTag(this);
_customlistview1._asview().setColor(_xui.Color_Transparent);
_customlistview1._sv.getScrollViewInnerPanel().setColor(_xui.Color_Transparent);
// Applies the current theme colour right away instead of waiting for the next theme change.
_theme_changed();
return "";
}
/**
 * Detaches the panel and gives this instance back to the main page's view cache.
 */
public String  _release() throws Exception{
_mbase.RemoveViewFromParent();
_b4xpages._mainpage(ba)._viewscache1._releasepollview(this);
return "";
}
public String  _setcontent(b4a.pleroma.pleromafeed._plmstatus _status,int _width) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
int _index = 0;
String _title = "";
int _votes = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _cell = null;
anywheresoftware.b4a.objects.B4XViewWrapper _lbl = null;
int _left = 0;
int _top = 0;
int _height = 0;
float _percentage = 0f;
anywheresoftware.b4a.objects.B4XViewWrapper _rect = null;
anywheresoftware.b4a.objects.B4XViewWrapper _lblpercentage = null;
anywheresoftware.b4a.objects.B4XViewWrapper _lblcheckmark = null;
String _remaining = "";
String _text = "";
_mbase.setWidth(_width);
_customlistview1._asview().setWidth(_width);
_customlistview1._sv.setWidth(_width);
// The list is resized and cleared before rows are added, so rows from an earlier poll never stay
// behind.
_customlistview1._base_resize(_width,_mbase.getHeight());
_customlistview1._clear();
// Stale selections from a previous poll would otherwise be sent with the next vote.
_selections._selecteditems._clear();
_mstatus = _status;
_mpoll = _mstatus.Poll;
if (_mpoll.Multiple) { 
_selections._setmode(_selections._mode_multiple_items);
 }else {
_selections._setmode(_selections._mode_single_item_permanent);
 };
// Voting is possible only for a signed-in user who has not voted yet on a poll that has not
// expired.
_usercanvote = (_b4xpages._mainpage(ba)._user.SignedIn && _mpoll.UserVoted==anywheresoftware.b4a.keywords.Common.False && _mpoll.Expired==anywheresoftware.b4a.keywords.Common.False);
_m = new anywheresoftware.b4a.objects.collections.Map();
final anywheresoftware.b4a.BA.IterableList group7 = _mpoll.Options;
final int groupLen7 = group7.getSize()
;int index7 = 0;
;
for (; index7 < groupLen7;index7++){
// Each option is a map. A missing title shows "N/A" and a missing votes_count counts as 0.
_m = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(group7.Get(index7)));
_title = BA.ObjectToString(_m.GetDefault((Object)("title"),(Object)("N/A")));
_votes = (int) (BA.ObjectToNumber(_m.GetDefault((Object)("votes_count"),(Object)(0))));
_cell = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cell = _xui.CreatePanel(ba,"");
_cell.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
// Read before the add, so _index equals the option's position. That position is compared against
// OwnVotes further down.
_index = _customlistview1._getsize();
_customlistview1._add(_cell,(Object)(""));
_lbl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbl = _createlabel(_title);
_lbl.setFont(_xui.CreateDefaultBoldFont((float) (14)));
_left = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4));
_top = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2));
_height = (int) (_cell.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)));
// In voting mode a row holds only the title label, spanning the cell less 4dip.
if (_usercanvote) { 
_cell.AddView((android.view.View)(_lbl.getObject()),_left,_top,(int) (_cell.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),_height);
 }else {
_percentage = 0f;
// The check on the total avoids dividing by zero. For example, 3 votes out of 12 gives 0.25, so
// the bar is a quarter of (width - 4dip) wide and the label reads "25%".
if (_mpoll.VotesCount>0) { 
_percentage = (float) (_votes/(double)_mpoll.VotesCount);};
if (_votes>0) { 
_rect = new anywheresoftware.b4a.objects.B4XViewWrapper();
_rect = _xui.CreatePanel(ba,"");
_rect.SetColorAndBorder(_mtheme._systemgray3,(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_cell.AddView((android.view.View)(_rect.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),_top,(int) ((_width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)))*_percentage),_height);
 };
// OwnVotes holds option indices. A matching row gets an icon label and its later labels move right
// by 22dip.
if (_mpoll.OwnVotes.IndexOf((Object)(_index))>-1) { 
_lblcheckmark = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblcheckmark = _createlabel(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (61452))));
_lblcheckmark.setFont(_xui.CreateFontAwesome((float) (14)));
_cell.AddView((android.view.View)(_lblcheckmark.getObject()),_left,_top,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_height);
_left = (int) (_left+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (22)));
 };
_lblpercentage = new anywheresoftware.b4a.objects.B4XViewWrapper();
// The "1.0" format gives at least one integer digit and no decimals, so 0.25 becomes "25%".
_lblpercentage = _createlabel(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.0",(Object)(100f*_percentage))+"%");
_cell.AddView((android.view.View)(_lblpercentage.getObject()),_left,_top,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),_height);
_left = (int) (_left+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)));
_cell.AddView((android.view.View)(_lbl.getObject()),_left,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),(int) (_cell.getWidth()-_left),_height);
 };
 }
;
// The list is made as tall as its content so that every row shows, and the panel adds 45dip below
// it for the footer.
_customlistview1._asview().setHeight(_customlistview1._sv.getScrollViewContentHeight());
_customlistview1._base_resize(_width,_customlistview1._asview().getHeight());
_mbase.setHeight((int) (_customlistview1._asview().getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45))));
_btnvote.setVisible(_usercanvote);
if (_mpoll.Expired) { 
_text = "poll expired";
 }else {
// The remaining time is mirrored into the past so that it is formatted as a duration.
_remaining = _b4xpages._mainpage(ba)._textutils1._tickstotimestring(anywheresoftware.b4a.keywords.Common.DateTime.getNow()-(_mpoll.ExpiresAt-anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.True);
// A very short remaining time formats as "now", which reads badly after "poll ends in".
if (_remaining.equals("now")) { 
_remaining = "a few seconds";
 };
_text = "poll ends in "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_remaining));
 };
if (_usercanvote) { 
if (_mpoll.Multiple) { 
_text = _text+" (multiple choices)";
 }else {
_text = _text+" (single choice)";
 };
 }else {
// When results are shown the total comes first, for example "12 vote(s) - poll expired".
_text = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mpoll.VotesCount)+" vote(s) - "+_text;
 };
// The footer label sits on the panel's bottom edge and leaves 64dip on the right for the vote
// button.
_label1.SetLayoutAnimated((int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),(int) (_mbase.getHeight()-_label1.getHeight()),(int) (_mbase.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64))),_label1.getHeight());
_btnvote.setTop((int) (_mbase.getHeight()-_btnvote.getHeight()));
_btnvote.setLeft((int) (_mbase.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))-_btnvote.getWidth()));
_label1.setText(BA.ObjectToCharSequence(_text));
// The button stays disabled until an item click selects at least one option.
_btnvote.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _theme_changed() throws Exception{
_label1.setTextColor(_mtheme._defaulttext);
return "";
}

/**
 * Dispatches subs called by name and records the sender first. Any name not listed returns
 * SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "RELEASE"))
	return _release();
if (BA.fastSubCompare(sub, "SETCONTENT"))
	return _setcontent((b4a.pleroma.pleromafeed._plmstatus) args[0], ((Number)args[1]).intValue());
if (BA.fastSubCompare(sub, "THEME_CHANGED"))
	return _theme_changed();
return BA.SubDelegator.SubNotFound;
}
}
