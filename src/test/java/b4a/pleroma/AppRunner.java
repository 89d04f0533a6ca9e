/*
 * Base class for the app's Robolectric tests. Each test gets a fresh PleromaServer. start launches
 * main pointed at that server and drives the main looper until both asynchronous loads, instance
 * features and the poll feed, are done. The helpers read poll views and visible texts.
 */
package b4a.pleroma;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import pleromastub.PleromaServer;

/** Starts the Pleroma API stand-in and the app on a 1080x1920 screen at density 3. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppRunner {
  PleromaServer server;
  main activity;
  b4xmainpage page;

  @Before
  public void startServer() throws Exception {
    server = new PleromaServer();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /** Starts main with the stand-in as its server and waits until the features and the feed are loaded. */
  void start(String token, int polls) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), main.class).putExtra("name", "stand-in").putExtra("url", server.url());
    // Without a token the app runs signed out.
    if (token != null) intent.putExtra("token", token);
    activity = Robolectric.buildActivity(main.class, intent).setup().get();
    page = b4xpages.mainPage;
    // Both loads must be awaited because they finish independently; polls is the expected number
    // of poll statuses in the feed.
    idleUntil(() -> page._servermanager1._features.ContainsKey(server.url()) && page._clvfeed._getsize() == polls);
  }

  static void idleUntil(BooleanSupplier done) {
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean()) {
      // Fails after 10 seconds of wall time instead of hanging the test run.
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.yield();
    }
  }

  pollview poll(int index) {
    // Indexes follow the feed's order, because _showstatus appends each view.
    return (pollview) page._pollviews.Get(index);
  }

  /** The texts of the visible text views under v, in order. */
  static List<String> texts(View v) {
    List<String> texts = new ArrayList<>();
    // An invisible or gone view hides its whole subtree, so the drawer's texts are absent until
    // the drawer is shown.
    if (v.getVisibility() != View.VISIBLE) return texts;
    if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
    return texts;
  }
}
