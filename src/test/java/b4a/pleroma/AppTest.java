/*
 * Checks the main page's start-up, drawer, refresh and layout scripts against the test
 * PleromaServer, on the 1080x1920 density-3 screen that AppRunner sets up.
 */
package b4a.pleroma;

import static org.junit.Assert.assertEquals;
import android.graphics.*;
import android.view.*;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import java.io.FileOutputStream;
import java.util.*;
import org.junit.Test;
import pleromastub.PleromaServer;

public class AppTest extends AppRunner {
  View drawerItem(int index) {
    // Children of the drawer panel in layout order; index 0 is the Refresh item.
    return ((ViewGroup) page._pnldrawer.getObject()).getChildAt(index);
  }

  /** Also the start command: prints the screen's texts and saves target/screenshot.png. */
  @Test
  public void start() throws Exception {
    server.addPoll(false, 3600, "Tea", "Coffee", "Water");
    server.addPoll(true, 2 * 86400, "Red", "Green", "Blue");
    PleromaServer.Poll voted = server.addPoll(false, 3600, "Yes", "No");
    // The signed-in user "demo" has voted in the third poll, so that poll starts out showing
    // results.
    server.vote(voted, "other", List.of(0));
    server.vote(voted, "demo", List.of(1));
    start("demo", 3);
    View root = activity.getWindow().getDecorView();
    System.out.println("Screen texts: " + texts(root));
    Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    assertEquals(List.of("☰"), texts(page._btnhamburger.getObject()));
    assertEquals(161, page._btnhamburger.getWidth()); // 50 dip scaled by MainPage's script: 150 x 1.075
    assertEquals("Pleroma stand-in", page._servermanager1._getserverfeatures(page._getserver()).Title);
    // The second view shows the first option of the second poll added.
    assertEquals("Red", texts(poll(1)._mbase.getObject()).get(0));
  }

  @Test
  public void hamburgerOpensTheDrawer() {
    start(null, 0);
    // The drawer starts hidden; its texts appear only after the click.
    assertEquals(View.GONE, page._pnldrawer.getObject().getVisibility());
    page._btnhamburger.getObject().performClick();
    assertEquals(List.of("Refresh", "Settings"), texts(page._pnldrawer.getObject()));
    assertEquals(618, B4XViewWrapper.wrap(drawerItem(0)).getWidth()); // 200 dip by LeftDrawer's script in 720x1920: 600 x 1.03
  }

  @Test
  public void refreshHandsThePollViewsToTheNewFeed() {
    server.addPoll(false, 3600, "A", "B");
    server.addPoll(false, 3600, "C", "D");
    start("t", 2);
    List<Object> shown = new ArrayList<>(page._pollviews.getObject());
    // Refresh releases both shown views into the cache before the new feed arrives, so the cache
    // holds them in shown order.
    drawerItem(0).performClick();
    assertEquals(shown, page._viewscache1._pollviews.getObject());
    idleUntil(() -> page._clvfeed._getsize() == 2);
    // The cache hands out its last entry first, so the second old view now holds the first new
    // poll, and the first old view holds the second poll, "C".
    assertEquals(List.of(shown.get(1), shown.get(0)), page._pollviews.getObject());
    assertEquals("C", texts(poll(1)._mbase.getObject()).get(0));
  }

  @Test
  public void eachLayoutRunsItsScript() throws Exception {
    start(null, 0);
    B4XViewWrapper panel = null;
    for (String name : List.of("MainPage", "LeftDrawer", "DialogContainer", "FullScreen", "SearchTemplate", "VideoPlayer", "WebViewDialog", "AccountView")) {
      // Resetting the scale rate to 0 first means that reading 0.3 afterwards proves the layout's
      // own script set it.
      LayoutBuilder.setScaleRate(0);
      panel = new B4XViewWrapper.XUI().CreatePanel(page.ba, "");
      panel.SetLayoutAnimated(0, 0, 0, 1080, 1920);
      panel.LoadLayout(name, page.ba);
      assertEquals(name, 0.3, LayoutBuilder.scaleRate, 0);
    }
    // panel is now the last layout loaded; its first three children sit in 360 px columns across
    // the 1080 px width.
    for (int i = 0; i < 3; i++) {
      B4XViewWrapper button = B4XViewWrapper.wrap(((ViewGroup) panel.getObject()).getChildAt(i));
      assertEquals(List.of(7 + 360 * i, 345), List.of(button.getLeft(), button.getWidth()));
    }
  }
}
