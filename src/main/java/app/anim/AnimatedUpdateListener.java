package app.anim;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.BackPressCallback;

import app.holder.ActivityHolder;
import app.ui.CardAnimationCallback;
import app.ui.CardCollapseListener;
import app.ui.SearchWatcher;
import app.ui.SheetStateCallback;
import app.ui.ToolbarAnimationCallback;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

/**
 * Applies each frame of a ValueAnimator to the view its creator animates; kind says which view
 * (owner is the object the creator passes):
 * 3, 4, 7 CardCollapseListener: the categories info card height;
 * 5 BackPressCallback (categories): the info card height;
 * 6, 8, 12 ToolbarAnimationCallback: the header card of categories (info card) / collection (detail
 * card) / search;
 * 9 ActivityHolder (main): the colour of the main action button;
 * 10 SheetStateCallback (main): the top margin of the plant list;
 * 11 SearchWatcher: the search detail card height;
 * 13, 14, 15 CardAnimationCallback: the search preview card height.
 */
public final class AnimatedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object owner;

    public AnimatedUpdateListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    private static void setHeight(View view, ValueAnimator animation) {
        view.getLayoutParams().height = Math.round((Float) animation.getAnimatedValue());
        view.requestLayout();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 3:
            case 4:
            case 7:
                setHeight(((CardCollapseListener) owner).activity.infoCard, animation);
                return;
            case 5:
                setHeight(((CategoriesActivity) ((BackPressCallback) owner).activity).infoCard, animation);
                return;
            case 6:
                setHeight(((CategoriesActivity) ((BackPressCallback) ((ToolbarAnimationCallback) owner).target).activity).infoCard, animation);
                return;
            case 8:
                setHeight(((CollectionActivity) ((ToolbarAnimationCallback) owner).target).detailCard, animation);
                return;
            case 9:
                ((MainActivity) ((ActivityHolder) owner).activity).actionButton
                        .setBackgroundTintList(ColorStateList.valueOf((Integer) animation.getAnimatedValue()));
                return;
            case 10: {
                View list = ((MainActivity) ((SheetStateCallback) owner).host).plantList;
                ((ViewGroup.MarginLayoutParams) list.getLayoutParams()).topMargin = Math.round((Float) animation.getAnimatedValue());
                list.requestLayout();
                return;
            }
            case 11:
                setHeight(((SearchActivity) ((SearchWatcher) owner).target).detailCard, animation);
                return;
            case 12:
                setHeight(((SearchActivity) ((SearchWatcher) ((ToolbarAnimationCallback) owner).target).target).headerCard, animation);
                return;
            default:
                setHeight(((CardAnimationCallback) owner).activity.previewCard, animation);
                return;
        }
    }
}
