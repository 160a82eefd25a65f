package app.ui;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;

import java.util.Collections;

import app.helper.ViewHelper;
import app.model.ResultCardAdapter;
import app.sort.ItemComparator;

/**
 * UI steps of the categories screen, by kind: 0, 1 and 2 attach the info-sheet adapter (set just
 * before) to its list; 3 shows that the category data is missing and offers only to close the
 * screen; 4 and 6 bring the group list back after a group's plants were shown; 5, 7 and 8 close
 * the screen after another tab was opened.
 */
public final class CategoriesUiUpdater implements Runnable {
    public final CategoriesActivity activity;
    public final int kind;

    public CategoriesUiUpdater(CategoriesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        CategoriesActivity activity = this.activity;
        switch (kind) {
            case 0:
            case 1:
            case 2:
                activity.resultList.setAdapter(activity.controller);
                return;
            case 3: {
                ((TextView) activity.findViewById(2131361872)).setText(activity.getString(2131952024));
                ((TextView) activity.findViewById(2131361872)).setTextSize(0, MainActivity.density * 16.0F);
                activity.findViewById(2131361872).animate().alpha(1.0F).setDuration(150L);
                RequestBuilder<Drawable> request = Glide.with(activity).load(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));
                request.into(new CategoryDrawableTarget(activity, 0));
                View view = LayoutInflater.from(activity).inflate(2131558467, null);
                ((ImageView) view.findViewById(2131362061)).setImageDrawable(activity.getResources().getDrawable(2131230920));
                ((TextView) view.findViewById(2131362070)).setText(activity.getString(2131951989));
                ViewHelper.setTextAndVisibility((TextView) view.findViewById(2131362069), activity.getString(R.string.categories_data_missing) + " " + activity.getString(2131951987), view, 2131362065, View.GONE);
                View container = ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) view.findViewById(2131362059), 4, view, 2131362059), 4, view, 2131362059);
                ((android.view.ViewGroup) container).getLayoutTransition().enableTransitionType(4);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(view);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.getWindow().getAttributes().windowAnimations = 2132017456;
                try {
                    dialog.show();
                } catch (Exception ignored) {
                }
                view.findViewById(2131362067).setOnClickListener(new DialogButtonListener(activity, dialog, 9));
                return;
            }
            case 4:
            case 6: {
                ResultCardAdapter adapter = activity.adapter = new ResultCardAdapter(activity.items, 0);
                activity.categoryList.setAdapter(adapter);
                activity.fastScroller.setRecyclerView(activity.categoryList);
                Collections.sort(activity.items, new ItemComparator(17));
                Collections.sort(activity.items, new ItemComparator(18));
                adapter.clickListener = new CategoriesListener(activity, 1);
                adapter.longClickListener = new CategoriesListener(activity, 2);
                activity.categoryList.scrollToPosition(activity.selectedIndex);
                activity.fab.animate().setDuration(250L).translationX(MainActivity.density * -42.0F);
                activity.searchField.animate().setDuration(250L).translationX(0.0F);
                activity.findViewById(R.id.searchProgressBar).animate().alpha(0.0F).setDuration(150L);
                ViewHelper.animateAlpha(activity.categoryList, 1.0F, 150L);
                ViewHelper.animateAlpha(activity.fastScroller, 1.0F, 150L);
                activity.findViewById(R.id.resetSearch).animate().alpha(0.0F).setDuration(150L);
                return;
            }
            default:
                if (Build.VERSION.SDK_INT >= 22) {
                    activity.finishAfterTransition();
                } else {
                    activity.finish();
                }
                activity.overridePendingTransition(2132148224, 2132148227);
        }
    }
}
