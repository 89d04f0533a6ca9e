/*
 * Drives the main page's settings dialog under Robolectric as a user would: it opens the dialog
 * from the drawer, toggles switches in its customlistview rows and presses its buttons. Rows are
 * found by index, with child 0 holding a text and child 1 a switch or a second text, so reordering
 * the rows breaks every test. The cases cover Cancel versus OK, settings kept over a restart,
 * dark-mode recolouring, subscribing only the changed push switches, and the back key.
 */
package b4a.pleroma;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.*;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.List;
import org.junit.Test;

public class SettingsTest extends AppRunner {
  preferencesdialog dialog() {
    return page._settings._prefdialog;
  }

  void openSettings() {
    // Child 1 of the drawer opens settings, and each open builds a new dialog object, as the
    // dark-mode test checks.
    page._btnhamburger.getObject().performClick();
    ((ViewGroup) page._pnldrawer.getObject()).getChildAt(1).performClick();
  }

  String text(int row, int child) {
    return ((TextView) ((ViewGroup) dialog()._customlistview1._getpanel(row).getObject()).getChildAt(child)).getText().toString();
  }

  Switch row(int index) {
    // This fits only rows whose second view is a Switch.
    return (Switch) ((ViewGroup) dialog()._customlistview1._getpanel(index).getObject()).getChildAt(1);
  }

  void press(int button) {
    dialog()._dialog.dialog.getButton(button).performClick();
    // Idling runs whatever the click posted to the main looper, so the dismissal and anything the
    // app does on it finish before the asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void dialogShowsTheAppTheServerAndTheSwitches() {
    start("t", 0);
    openSettings();
    assertEquals(List.of("Pleroma Polls v1.10", "Server (stand-in)", "Title: Pleroma stand-in\nURI: " + server.url()
        + "\nVersion: 2.7.2 (compatible; Pleroma 2.6.0)\nIs Pleroma: true\npolls\nchat\npleroma_emoji_reactions\n",
        "Dark mode", "Notify: chat messages"), List.of(text(0, 0), text(1, 0), text(1, 1), text(2, 0), text(8, 0)));
    // The defaults are dark mode off, row 3 on and chat notifications on; the checks that follow
    // show that row 3 drives nsfw_overlay.
    assertEquals(List.of(false, true, true), List.of(row(2).isChecked(), row(3).isChecked(), row(8).isChecked()));
    row(3).setChecked(false);
    press(AlertDialog.BUTTON_NEGATIVE);
    assertTrue(page._settings._nsfw_overlay);
    openSettings();
    assertTrue(row(3).isChecked());
    row(3).setChecked(false);
    press(AlertDialog.BUTTON_POSITIVE);
    assertFalse(page._settings._nsfw_overlay);
    assertEquals(false, ((Map.MyMap) page._store._get("settings")).get("nsfw_overlay"));
  }

  @Test
  public void settingsAreKeptAcrossARestart() throws Exception {
    start(null, 0);
    assertEquals(java.util.Map.of("nsfw_overlay", true, "dark_mode", false), page._settings._settings.getObject());
    page._settings._setuseragreed();
    start(null, 0);
    assertEquals(true, page._settings._settings.Get("UserAgreedToSafeContent"));
    // After an empty stored map is loaded only dark_mode is present, so nsfw_overlay gets no
    // default on this path.
    page._store._put("settings", new Map.MyMap());
    page._settings._loadfromstore(page._store, 1);
    assertEquals(java.util.Map.of("dark_mode", false), page._settings._settings.getObject());
  }

  @Test
  public void darkModeReachesTheThemeThePollViewsAndTheHamburger() throws Exception {
    server.addPoll(false, 3600, "A");
    start("t", 1);
    openSettings();
    preferencesdialog shown = dialog();
    row(2).setChecked(true);
    press(AlertDialog.BUTTON_POSITIVE);
    assertTrue(page._theme._getisdark());
    // White (0xffffffff) text on the poll label shows that the new theme reaches views that
    // already exist.
    assertEquals(0xffffffff, ((TextView) poll(0)._label1.getObject()).getCurrentTextColor());
    assertEquals(0xffffffff, ((TextView) page._btnhamburger.getObject()).getCurrentTextColor());
    openSettings();
    assertTrue(dialog() != shown && row(2).isChecked());
  }

  @Test
  public void onlyChangedPushSwitchesAreSubscribed() throws Exception {
    start("t", 0);
    openSettings();
    press(AlertDialog.BUTTON_POSITIVE);
    // The pause lets a request reach the server before the check that OK with no changes sent
    // none.
    Thread.sleep(300);
    assertTrue(server.alerts.isEmpty());
    openSettings();
    // Row 4 is the follow switch, as the expected payload and the stored push map show.
    row(4).setChecked(false);
    press(AlertDialog.BUTTON_POSITIVE);
    idleUntil(() -> server.alerts.containsKey("t"));
    assertEquals("{\"follow\":false,\"mention\":true,\"reblog\":true,\"favourite\":true,\"pleroma:chat_mention\":true}", server.alerts.get("t").toString());
    assertEquals(false, ((Map.MyMap) page._store._get("push")).get("follow"));
    assertFalse(page._settings._settings.ContainsKey("push_follow"));
  }

  @Test
  public void backKeyClosesTheOpenDialogOnly() {
    start(null, 0);
    openSettings();
    // The first back only closes the dialog; the second, with no dialog open, finishes the
    // activity.
    activity.onBackPressed();
    assertFalse(dialog()._dialog._getvisible() || activity.isFinishing());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void reactionsAndAgreement() throws Exception {
    start(null, 0);
    assertEquals(List.of("👍", "❤", "😆", "😮", "😢"), page._settings._getreactions().getObject());
    assertTrue(page._settings._getuseragreedtosafecontent());
  }
}
