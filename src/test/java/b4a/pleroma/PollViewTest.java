/*
 * Checks what a poll view shows and how it handles choices and votes, using polls created on the
 * test PleromaServer. Each view's visible texts are read depth first, so each row's texts follow
 * one another in order.
 */
package b4a.pleroma;

import static org.junit.Assert.*;
import android.view.ViewGroup;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import pleromastub.PleromaServer;

public class PollViewTest extends AppRunner {
  /**
   * Text the view places first in the row of an option chosen by the signed-in user.
   */
  static final String CHECK = "\uf00c";

  List<String> shown(int index) {
    return texts(poll(index)._mbase.getObject());
  }

  void click(int index, int... items) {
    for (int item : items) poll(index)._customlistview1._getpanel(item).getObject().performClick();
  }

  boolean voteEnabled(int index) {
    return poll(index)._btnvote.getObject().isEnabled();
  }

  @Test
  public void openPollsOfferChoicesOthersAndSignedOutShowResults() {
    server.addPoll(false, 3600, "A", "B");
    server.addPoll(true, 3 * 3600 + 60, "C");
    server.addPoll(false, 30, "D");
    PleromaServer.Poll voted = server.addPoll(false, 3600, "E", "F", "G");
    server.vote(voted, "x", List.of(0));
    server.vote(voted, "y", List.of(0));
    server.vote(voted, "t", List.of(1));
    PleromaServer.Poll expired = server.addPoll(true, 3600, "H");
    // An expiry of 0 marks the poll as already ended.
    expired.expiresAt = 0;
    start("t", 5);
    assertEquals(List.of("A", "B", "poll ends in 59 minutes (single choice)", "Vote"), shown(0));
    assertEquals(List.of("C", "poll ends in 3 hours (multiple choices)", "Vote"), shown(1));
    assertEquals(List.of("D", "poll ends in a few seconds (single choice)", "Vote"), shown(2));
    // Two of three votes give E 67%; the user t voted for F, so F's row begins with the check
    // text.
    assertEquals(List.of("67%", "E", CHECK, "33%", "F", "0%", "G", "3 vote(s) - poll ends in 59 minutes"), shown(3));
    // The bar of E is two thirds of the row less 4 dip; G has no votes and no bar.
    ViewGroup row = (ViewGroup) poll(3)._customlistview1._getpanel(0).getObject();
    assertEquals((1032 - 12) * 2 / 3, B4XViewWrapper.wrap(row.getChildAt(0)).getWidth());
    assertEquals(2, ((ViewGroup) poll(3)._customlistview1._getpanel(2).getObject()).getChildCount());
    assertEquals(List.of("0%", "H", "0 vote(s) - poll expired"), shown(4));
    // Started again signed out, the same first poll shows results and no Vote button.
    start(null, 5);
    assertEquals(List.of("0%", "A", "0%", "B", "0 vote(s) - poll ends in 59 minutes"), shown(0));
  }

  @Test
  public void clicksSelectOneOrToggleSeveral() {
    server.addPoll(false, 3600, "A", "B");
    server.addPoll(true, 3600, "C", "D", "E");
    start("t", 2);
    assertFalse(voteEnabled(0));
    // In a single-choice poll, a second click on the selected option keeps it selected, leaving
    // only option 1.
    click(0, 0, 1, 1);
    assertEquals(List.of(1), poll(0)._selections._selecteditems._aslist().getObject());
    assertTrue(voteEnabled(0));
    // In a multiple-choice poll each click toggles, so option 0 goes on and then off and only 2
    // remains; removing 2 as well disables Vote.
    click(1, 0, 2, 0);
    assertEquals(List.of(2), poll(1)._selections._selecteditems._aslist().getObject());
    click(1, 2);
    assertFalse(voteEnabled(1));
  }

  @Test
  public void voteIsSentOnceCountedAndShown() {
    server.addPoll(true, 3600, "A", "B", "C");
    start("t", 1);
    click(0, 0, 2);
    poll(0)._btnvote.getObject().performClick();
    // A second tap while the request runs must not submit again; a resubmission would be refused
    // and show a toast, which the last assertion rules out.
    poll(0)._btnvote.getObject().performClick();
    idleUntil(() -> !poll(0)._usercanvote);
    // One voter chose two of the three options; both choices count, each with half of the 2 votes.
    assertEquals(List.of(CHECK, "50%", "A", "0%", "B", CHECK, "50%", "C", "2 vote(s) - poll ends in 59 minutes"), shown(0));
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void refusedVoteShowsTheServersError() {
    PleromaServer.Poll poll = server.addPoll(false, 3600, "A", "B");
    start("t", 1);
    // The vote is recorded after the app has loaded, so the view still offers choices while the
    // server will answer "Already voted".
    server.vote(poll, "t", List.of(0));
    click(0, 1);
    poll(0)._btnvote.getObject().performClick();
    idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("Failed to submit vote: {\"error\":\"Already voted\"}", ShadowToast.getTextOfLatestToast());
  }
}
