/*
 * Takes an int code through method a and shows a short toast on the owner's activity. Codes 1, 2
 * and 3 show the update_new_version, update_latest_version and update_check_failed strings; any
 * other code shows nothing.
 */
package com.prilaro.android.starter.activity;

import android.widget.Toast;

final class SelectionToastCallback
  implements com.a.a.d
{
  final AboutItemClickListener owner;

  SelectionToastCallback(AboutItemClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void a(int code)
  {
    switch (code)
    {
    case 1:
      Toast.makeText(this.owner.activity, R.string.update_new_version, Toast.LENGTH_SHORT).show();
      break;
    case 2:
      Toast.makeText(this.owner.activity, R.string.update_latest_version, Toast.LENGTH_SHORT).show();
      break;
    case 3:
      Toast.makeText(this.owner.activity, R.string.update_check_failed, Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
  }
}
