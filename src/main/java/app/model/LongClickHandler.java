/*
 * One long-click listener shared by three list kinds, chosen by mode. Mode 0 pairs a
 * ResultViewHolder with an OnPlantLongClickListener, mode 1 pairs a HistoryViewHolder with a
 * CollectionLongClickListener, and any other mode pairs a SavedViewHolder with an
 * OnItemLongPressListener. Each branch does nothing without a listener or a valid adapter
 * position. Otherwise it gives a short vibration and passes the position on. Every branch returns
 * true, which consumes the long press.
 */
package app.model;

import androidx.recyclerview.widget.RecyclerView;

import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import app.helper.ViewHelper;
import app.util.VibrationUtil;

public final class LongClickHandler implements View.OnLongClickListener {
  public final int mode;
  public final RecyclerView.ViewHolder holder;
  public final Object listener;

  @Override
  public final boolean onLongClick(View view) {
    switch (this.mode) {
      case 0: {
        // The cast throws ClassCastException if the holder does not match the mode.
        RecyclerView.ViewHolder holder = (ResultViewHolder) this.holder;
        OnPlantLongClickListener plantListener = (OnPlantLongClickListener) this.listener;
        if (plantListener != null) {
          int position = holder.getAdapterPosition();
          // -1 is RecyclerView.NO_POSITION, returned while the row is removed or waiting for a
          // layout pass.
          if (position != -1) {
            try {
              Vibrator vibrator = (Vibrator) view.getContext().getSystemService("vibrator");
              // API 26 and later take the effect from VibrationUtil; older versions vibrate for a
              // plain 35 ms. A failed vibration is ignored, so the callback below still runs.
              if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationUtil.shortEffect());
              } else {
                vibrator.vibrate(35L);
              }
            } catch (Exception ignored) {
            }

            plantListener.onPlantLongClick(position);
          }
        }

        return true;
      }

      case 1: {
        RecyclerView.ViewHolder holder = (HistoryViewHolder) this.holder;
        CollectionLongClickListener historyListener = (CollectionLongClickListener) this.listener;
        if (historyListener != null) {
          int position = holder.getAdapterPosition();
          if (position != -1) {
            try {
              Vibrator vibrator = (Vibrator) view.getContext().getSystemService("vibrator");
              if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationUtil.shortEffect());
              } else {
                vibrator.vibrate(35L);
              }
            } catch (Exception ignored) {
            }

            historyListener.onPlantLongClick(position);
          }
        }

        return true;
      }

      default: {
        RecyclerView.ViewHolder holder = (SavedViewHolder) this.holder;
        OnItemLongPressListener pressListener = (OnItemLongPressListener) this.listener;
        if (pressListener != null) {
          int position = holder.getAdapterPosition();
          if (position != -1) {
            // Unlike modes 0 and 1, this branch calls the listener before vibrating, and it logs a
            // vibration failure through ViewHelper instead of dropping it.
            pressListener.onItemLongPress(position);

            try {
              Vibrator vibrator = (Vibrator) view.getContext().getSystemService("vibrator");
              if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationUtil.shortEffect());
              } else {
                vibrator.vibrate(35L);
              }
            } catch (Exception error) {
              ViewHelper.logError(error, error);
            }
          }
        }

        return true;
      }
    }
  }

  public LongClickHandler(RecyclerView.ViewHolder holder, Object listener, int mode) {
    this.mode = mode;
    this.holder = holder;
    this.listener = listener;
  }
}
