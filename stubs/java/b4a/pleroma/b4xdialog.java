// Stand-in for the B4X XUI Views library's B4XDialog: Android's AlertDialog does the showing; closing
// raises complete(result) with the object that the show returned as sender.
package b4a.pleroma;

import android.app.AlertDialog;
import anywheresoftware.b4a.BA;

public class b4xdialog {
  public AlertDialog dialog;
  private BA ba;
  private Object sender;

  public Object show(AlertDialog dialog, BA ba) {
    this.dialog = dialog;
    this.ba = ba;
    dialog.show();
    return sender = new Object();
  }

  public boolean _getvisible() {
    return dialog != null && dialog.isShowing();
  }

  public void _close(int result) {
    if (!_getvisible()) return;
    dialog.dismiss();
    ba.raiseEvent2(sender, false, "complete", false, result);
  }
}
