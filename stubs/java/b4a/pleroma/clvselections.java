// Stand-in for the B4X CLVSelections library: selected items of a customlistview, drawn highlighted.
package b4a.pleroma;

import anywheresoftware.b4a.BA;
import b4a.example3.customlistview;

public class clvselections {
  public final int _mode_single_item_permanent = 1, _mode_multiple_items = 2;
  public b4xset _selecteditems = new b4xset();
  private customlistview clv;
  private int mode;

  public void _initialize(BA ba, customlistview clv) {
    this.clv = clv;
  }

  public void _setmode(int mode) {
    this.mode = mode;
  }

  public void _itemclicked(int index) {
    if (mode == _mode_multiple_items && _selecteditems._contains(index)) {
      _selecteditems._remove(index);
    } else {
      if (mode == _mode_single_item_permanent) _selecteditems._clear();
      _selecteditems._add(index);
    }
    for (int i = 0; i < clv._getsize(); i++) clv._getpanel(i).setColor(_selecteditems._contains(i) ? 0x5533B5E5 : 0);
  }
}
