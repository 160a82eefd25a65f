/*
 * RecyclerView adapter showing NameDescriptionPair rows. Each row shows the name with its first
 * letter upper-cased and the description below it, both as endless single-line marquees. The same
 * values are also copied into the binomialL and commonNameL labels. The constructor replaces an
 * empty list with one blank pair, so the list never has zero rows. The context comes from the
 * parent in onCreateViewHolder, and bind errors go to Crashlytics.
 */
package app.model;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.R;

import java.util.ArrayList;

import app.helper.ViewHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ui.SearchWatcher;

public final class NameListAdapter extends RecyclerView.Adapter {
  public final ArrayList items;
  public Context context;

  @Override
  public final int getItemCount() {
    int count = 0;
    try {
      count = this.items.size();
    } catch (Exception error) {
      // A null list is logged, and 0 is returned.
      ViewHelper.logError(error, error);
    }
    return count;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    NameViewHolder priceHolder = (NameViewHolder) holder;
    try {
      NameDescriptionPair item = (NameDescriptionPair) this.items.get(position);
      String name = item.name;
      try {
        // For example, "rose" becomes "Rose" and "a" becomes "A". An empty name, such as the blank
        // placeholder, throws at charAt(0), and the catch clears the view.
        if (name.length() > 1) {
          StringBuilder builder = new StringBuilder();
          String rest = name.substring(1);
          TextView priceEntry = priceHolder.nameView;
          priceEntry.setText(builder.append(Character.toUpperCase(name.charAt(0))).append(rest).toString());
        } else {
          TextView firstEntry = priceHolder.nameView;
          firstEntry.setText(String.valueOf(Character.toUpperCase(name.charAt(0))));
        }
      } catch (Exception ex) {
        priceHolder.nameView.setText("");
      }
      TextView titleView = priceHolder.nameView;
      TextView detailView = priceHolder.detailView;
      // A marquee scrolls only while its TextView is selected.
      titleView.setSelected(true);

      try {
        detailView.setText(item.description);
      } catch (Exception ex) {
        detailView.setText("");
      }

      detailView.setSelected(true);
      // The page's binomial and common-name labels, which the scan button's Wikipedia link reads.
      ((TextView) priceHolder.itemView.findViewById(R.id.binomialL)).setText(item.description);
      ((TextView) priceHolder.itemView.findViewById(R.id.commonNameL)).setText(item.name);
    } catch (Exception error) {
      // On failure, the rest of the bind is skipped, but the marquee setup below still runs
      // because it sits outside this try.
      FirebaseCrashlytics.getInstance().recordException(error);
    }

    priceHolder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    priceHolder.nameView.setSingleLine(true);
    // -1 makes the marquee repeat without limit.
    priceHolder.nameView.setMarqueeRepeatLimit(-1);
    priceHolder.nameView.setSelected(true);

    priceHolder.detailView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    priceHolder.detailView.setSingleLine(true);
    priceHolder.detailView.setMarqueeRepeatLimit(-1);
    priceHolder.detailView.setSelected(true);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    this.context = parent.getContext();
    View itemView = LayoutInflater.from(this.context).inflate(2131558553, parent, false);
    NameViewHolder holder = new NameViewHolder(itemView);

    holder.nameView = itemView.findViewById(2131362581);
    holder.detailView = itemView.findViewById(2131362037);

    itemView.requestFocus();

    holder.nameView.setSelected(true);
    holder.detailView.setSelected(true);

    TextView originalEntry = holder.nameView;
    // The watcher is attached to the name view, so it fires on every setText in onBindViewHolder.
    originalEntry.addTextChangedListener(new SearchWatcher(2, holder));
    return holder;
  }

  public NameListAdapter(ArrayList items) {
    // A null list throws here. An empty list is replaced by a single blank pair, so one empty row
    // is shown.
    if (items.size() == 0) {
      ArrayList placeholderItems = new ArrayList();
      placeholderItems.add(new NameDescriptionPair("", ""));
      this.items = placeholderItems;
    } else {
      this.items = items;
    }
  }
}
