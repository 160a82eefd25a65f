/*
 * Success callback that writes a string result into a ResultViewHolder: mode 0 sets the title, and
 * any other mode sets the subtitle.
 */
package app.model;

import com.google.android.gms.tasks.OnSuccessListener;

public final class TextUpdateCallback implements OnSuccessListener {
  public final int mode;
  public final ResultViewHolder holder;

  @Override
  public final void onSuccess(Object result) {
    if (this.mode != 0) {
      ResultViewHolder target = this.holder;
      String it = (String) result;

      // Bars become line breaks, so "a | b" shows on two lines. A result that is not a String
      // throws at the cast.
      target.subtitleView.setText(it.replace(" | ", "\n"));
    } else {
      ResultViewHolder target = this.holder;
      String it = (String) result;

      target.titleView.setText(it);
    }
  }

  public TextUpdateCallback(ResultViewHolder holder, int mode) {
    this.mode = mode;
    this.holder = holder;
  }
}
