/*
 * Reacts to state changes of a bottom sheet for one of three hosts, chosen by variant: 0 for
 * CategoriesActivity, 1 for CollectionActivity and any other value for SearchActivity. Each branch
 * maps BottomSheetBehavior states the same way. Expanded locks a view's clicks, half-expanded is
 * turned into hidden, and hidden resets the host's card and fades rootView out. The other states
 * show or hide floating buttons, reveal or hide a button panel and animate the card height. After
 * the switch, a rootView that is not visible is shown and faded in.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.dispatch2.DispatchTask;
import com.takusemba.spotlight.Spotlight;
import app.task.DelayedRunnable;

public final class SheetStateCallback2 extends BottomSheetBehavior.BottomSheetCallback {
    /**
     * Chooses the host type; pairing a variant with the wrong activity throws ClassCastException
     * on the first state change.
     */
    public final int variant;
    public final AppCompatActivity activity;
    /**
     * Faded out when the sheet hides and made visible again by the step after the switch in
     * onStateChanged.
     */
    public final View rootView;
    /**
     * Only passed on to the DispatchTask posted when the sheet is collapsed; this class never
     * calls it itself.
     */
    public final Spotlight panelState;

    /**
     * The parameter order differs from the field order: the variant comes last.
     */
    public SheetStateCallback2(AppCompatActivity baseActivity, View rootView, Spotlight panelState, int i) {
        this.variant = i;
        this.activity = baseActivity;
        this.rootView = rootView;
        this.panelState = panelState;
    }

    @Override
    public final void onSlide(View bottomSheet, final float offset) {
        // Sliding needs no reaction.
    }

    /**
     * States follow BottomSheetBehavior: 1 dragging, 2 settling, 3 expanded, 4 collapsed, 5
     * hidden, 6 half expanded. Every path in every branch ends with break, so the visibility step
     * after the switch runs on each call.
     */
    @Override
    public final void onStateChanged(View bottomSheet, final int state) {
        final Spotlight panelState = this.panelState;
        final View view = this.rootView;
        final AppCompatActivity baseActivity = this.activity;
        switch (this.variant) {
            default: {
                final SearchActivity searchActivity = (SearchActivity)baseActivity;
                // Expanded only turns off clicks on that view; nothing else runs for this state.
                if (state == 3) {
                    searchActivity.findViewById(2131362577).setClickable(false);
                    break;
                }
                if (state == 6) {
                    // The half-expanded stop is not kept: the sheet is sent straight to hidden,
                    // which calls this method again with state 5.
                    searchActivity.bottomSheet.setState(5);
                    break;
                }
                // Hidden clears the current plant id and restores the card to 2 dp elevation and
                // 250 dp height; at a density of 3 that is 6 px and 750 px.
                if (state == 5) {
                    Log.d("RAW Data", "file_name clear");
                    Log.d("RAW Data", "plant_name clear");
                    searchActivity.currentPlantId = "";
                    searchActivity.resultCard.setCardElevation(MainActivity.density * 2.0f);
                    searchActivity.resultCard.getLayoutParams().height = Math.round(MainActivity.density * 250.0f);
                    searchActivity.resultCard.requestLayout();
                    // rootView fades over 150 ms and the DelayedRunnable is posted with the same
                    // 150 ms delay, so it runs once the fade is over.
                    view.animate().alpha(0.0f).setDuration(150L);
                    new Handler().postDelayed(new DelayedRunnable(view, 7), 150L);
                    break;
                }
                // Reached only for dragging, settling and collapsed. The buttons follow the
                // behavior's own current state here, not the state argument.
                if (searchActivity.bottomSheet.getState() == 4) {
                    ((FloatingActionButton)searchActivity.findViewById(2131362116)).show();
                    ((FloatingActionButton)searchActivity.findViewById(2131362115)).show();
                    ((FloatingActionButton)searchActivity.findViewById(2131362118)).show();
                    // The DispatchTask runs 250 ms later with the Spotlight, after the three
                    // buttons have begun to show.
                    new Handler().postDelayed(new DispatchTask(this, 15, panelState), 250L);
                }
                else {
                    ((FloatingActionButton)searchActivity.findViewById(2131362116)).hide();
                    ((FloatingActionButton)searchActivity.findViewById(2131362115)).hide();
                    ((FloatingActionButton)searchActivity.findViewById(2131362118)).hide();
                }
                // In every state except expanded and hidden, the view locked on expand becomes
                // clickable again.
                searchActivity.findViewById(2131362577).setClickable(true);
                // The panel is revealed only when it is fully transparent and the sheet is
                // collapsed, so its three click listeners are attached once per reveal and not on
                // every callback. It slides back to a translation of 0 while fading in over 150
                // ms.
                if (searchActivity.findViewById(2131362447).getAlpha() == 0.0f && state == 4) {
                    searchActivity.findViewById(2131362447).animate().translationY(0.0f).alpha(1.0f).setDuration(150L);
                    searchActivity.findViewById(2131362447).setClickable(true);
                    searchActivity.findViewById(2131362447).setOnClickListener(new SearchClickListener2(this, 0));
                    searchActivity.findViewById(2131362447).findViewById(2131362454).setClickable(true);
                    searchActivity.findViewById(2131362447).findViewById(2131362451).setClickable(true);
                    searchActivity.findViewById(2131362447).findViewById(2131362454)
                            .setOnClickListener(new SearchClickListener2(this, 1));
                    searchActivity.findViewById(2131362447).findViewById(2131362451)
                            .setOnClickListener(new SearchClickListener2(this, 2));
                }
                else {
                    // The fade-out starts only if the panel still shows, so repeated callbacks do
                    // not restart it; it drops 15 dp over 100 ms, while its clicks are turned off
                    // at once.
                    if (searchActivity.findViewById(2131362447).getAlpha() != 0.0f) {
                        searchActivity.findViewById(2131362447).animate().translationY(MainActivity.density * 15.0f).alpha(0.0f)
                                .setDuration(100L);
                    }
                    searchActivity.findViewById(2131362447).setClickable(false);
                    searchActivity.findViewById(2131362447).findViewById(2131362454).setClickable(false);
                    searchActivity.findViewById(2131362447).findViewById(2131362451).setClickable(false);
                }
                // Heights are compared in dp: the layout height in pixels divided by density, then
                // rounded. With density 2 and 500 px the card is 250 dp, above 120, so it takes
                // this block.
                if (Math.round(searchActivity.resultCard.getLayoutParams().height / MainActivity.density) > 120) {
                    // While dragging (1), that 250 dp card animates from 500 px to 150 dp, which
                    // is 300 px at density 2; settling and collapsed are excluded here.
                    if (Math.round(searchActivity.resultCard.getLayoutParams().height / MainActivity.density) != 150 && state != 4 && state != 2) {
                        final ValueAnimator animator = ValueAnimator.ofFloat(new float[] { (float)searchActivity.resultCard.getLayoutParams().height, MainActivity.density * 150.0f });
                        animator.setDuration(150L);
                        animator.addUpdateListener(new SearchAnimatorUpdateListener(this, 0));
                        animator.start();
                    }
                    // When collapsed, a card not at 250 dp is animated from its current pixel
                    // height toward 150 dp times density over 150 ms.
                    if (Math.round(searchActivity.resultCard.getLayoutParams().height / MainActivity.density) != 250 && state == 4) {
                        final ValueAnimator animator2 = ValueAnimator.ofFloat(new float[] { (float)searchActivity.resultCard.getLayoutParams().height, MainActivity.density * 150.0f });
                        animator2.setDuration(150L);
                        animator2.addUpdateListener(new SearchAnimatorUpdateListener(this, 1));
                        animator2.start();
                    }
                    break;
                }
                // A card at 120 dp or less is animated toward 64 dp; at density 2 a 128 px card
                // starts and ends at 128 px, so its height does not change.
                final ValueAnimator animator3 = ValueAnimator.ofFloat(new float[] { (float)searchActivity.resultCard.getLayoutParams().height, MainActivity.density * 64.0f });
                animator3.setDuration(150L);
                animator3.addUpdateListener(new SearchAnimatorUpdateListener(this, 2));
                animator3.start();
                break;
            }
            case 1: {
                // Same sequence as the search branch, using detailCard, with one button that
                // depends on whether details are shown.
                final CollectionActivity collectionActivity = (CollectionActivity)baseActivity;
                if (state == 3) {
                    collectionActivity.findViewById(2131362577).setClickable(false);
                    break;
                }
                if (state == 6) {
                    collectionActivity.bottomSheet.setState(5);
                    break;
                }
                if (state == 5) {
                    Log.d("RAW Data", "file_name clear");
                    Log.d("RAW Data", "plant_name clear");
                    collectionActivity.detailCard.setCardElevation(MainActivity.density * 2.0f);
                    collectionActivity.detailCard.getLayoutParams().height = Math.round(MainActivity.density * 250.0f);
                    collectionActivity.detailCard.requestLayout();
                    // Hiding drops the selection: the position becomes -1, hasDetails becomes
                    // false and the details button is hidden with it.
                    collectionActivity.selectedPosition = -1;
                    collectionActivity.hasDetails = false;
                    ((FloatingActionButton)collectionActivity.findViewById(2131362118)).hide();
                    view.animate().alpha(0.0f).setDuration(150L);
                    new Handler().postDelayed(new DelayedRunnable(view, 3), 150L);
                    break;
                }
                if (collectionActivity.bottomSheet.getState() == 4) {
                    ((FloatingActionButton)collectionActivity.findViewById(2131362116)).show();
                    // In the collapsed state the details button returns only while hasDetails is
                    // true.
                    if (collectionActivity.hasDetails) {
                        ((FloatingActionButton)collectionActivity.findViewById(2131362118)).show();
                    }
                    ((FloatingActionButton)collectionActivity.findViewById(2131362117)).show();
                    // Same delayed DispatchTask as in the search branch, built with code 8.
                    new Handler().postDelayed(new DispatchTask(this, 8, panelState), 250L);
                }
                else {
                    ((FloatingActionButton)collectionActivity.findViewById(2131362116)).hide();
                    ((FloatingActionButton)collectionActivity.findViewById(2131362118)).hide();
                    ((FloatingActionButton)collectionActivity.findViewById(2131362117)).hide();
                    collectionActivity.findViewById(2131362445).setClickable(false);
                }
                collectionActivity.findViewById(2131362577).setClickable(true);
                if (collectionActivity.findViewById(2131362445).getAlpha() == 0.0f && state == 4) {
                    collectionActivity.findViewById(2131362445).animate().translationY(0.0f).alpha(1.0f).setDuration(150L);
                    collectionActivity.findViewById(2131362445).setClickable(true);
                    collectionActivity.findViewById(2131362445).setOnClickListener(new CollectionButtonListener(this, 0));
                    collectionActivity.findViewById(2131362445).findViewById(2131362454).setClickable(true);
                    collectionActivity.findViewById(2131362445).findViewById(2131362451).setClickable(true);
                    collectionActivity.findViewById(2131362445).findViewById(2131362454)
                            .setOnClickListener(new CollectionButtonListener(this, 1));
                    collectionActivity.findViewById(2131362445).findViewById(2131362451)
                            .setOnClickListener(new CollectionButtonListener(this, 2));
                }
                else {
                    if (collectionActivity.findViewById(2131362445).getAlpha() != 0.0f) {
                        collectionActivity.findViewById(2131362445).animate().translationY(MainActivity.density * 15.0f).alpha(0.0f)
                                .setDuration(100L);
                    }
                    collectionActivity.findViewById(2131362445).setClickable(false);
                    collectionActivity.findViewById(2131362445).findViewById(2131362454).setClickable(false);
                    collectionActivity.findViewById(2131362445).findViewById(2131362451).setClickable(false);
                }
                // Same dp thresholds as the search branch: above 120 dp the card moves toward 150
                // dp, otherwise toward 64 dp.
                if (Math.round(collectionActivity.detailCard.getLayoutParams().height / MainActivity.density) > 120) {
                    if (Math.round(collectionActivity.detailCard.getLayoutParams().height / MainActivity.density) != 150 && state != 4
                            && state != 2) {
                        final ValueAnimator animator4 = ValueAnimator.ofFloat(new float[] {
                                    (float)collectionActivity.detailCard.getLayoutParams().height, MainActivity.density * 150.0f });
                        animator4.setDuration(150L);
                        animator4.addUpdateListener(new CollectionHeightAnimator(this, 0));
                        animator4.start();
                    }
                    if (Math.round(collectionActivity.detailCard.getLayoutParams().height / MainActivity.density) != 250 && state == 4) {
                        final ValueAnimator animator5 = ValueAnimator.ofFloat(new float[] {
                                    (float)collectionActivity.detailCard.getLayoutParams().height, MainActivity.density * 150.0f });
                        animator5.setDuration(150L);
                        animator5.addUpdateListener(new CollectionHeightAnimator(this, 1));
                        animator5.start();
                    }
                    break;
                }
                final ValueAnimator animator6 = ValueAnimator.ofFloat(new float[] { (float)collectionActivity.detailCard.getLayoutParams().height, MainActivity.density * 64.0f });
                animator6.setDuration(150L);
                animator6.addUpdateListener(new CollectionHeightAnimator(this, 2));
                animator6.start();
                break;
            }
            case 0: {
                // Categories branch: infoCard is the card, and hiding clears query instead of a
                // plant id.
                final CategoriesActivity categoriesActivity = (CategoriesActivity)baseActivity;
                if (state == 3) {
                    categoriesActivity.findViewById(2131362577).setClickable(false);
                    break;
                }
                if (state == 6) {
                    categoriesActivity.bottomSheet.setState(5);
                    break;
                }
                if (state == 5) {
                    Log.d("RAW Data", "file_name clear");
                    Log.d("RAW Data", "plant_name clear");
                    categoriesActivity.query = "";
                    categoriesActivity.infoCard.setCardElevation(MainActivity.density * 2.0f);
                    categoriesActivity.infoCard.getLayoutParams().height = Math.round(MainActivity.density * 250.0f);
                    categoriesActivity.infoCard.requestLayout();
                    view.animate().alpha(0.0f).setDuration(150L);
                    new Handler().postDelayed(new DelayedRunnable(view, 2), 150L);
                    break;
                }
                if (categoriesActivity.bottomSheet.getState() == 4) {
                    ((FloatingActionButton)categoriesActivity.findViewById(2131362116)).show();
                    ((FloatingActionButton)categoriesActivity.findViewById(2131362115)).show();
                    ((FloatingActionButton)categoriesActivity.findViewById(2131362118)).show();
                    // Same delayed DispatchTask, built with code 6.
                    new Handler().postDelayed(new DispatchTask(this, 6, panelState), 250L);
                }
                else {
                    ((FloatingActionButton)categoriesActivity.findViewById(2131362116)).hide();
                    ((FloatingActionButton)categoriesActivity.findViewById(2131362115)).hide();
                    ((FloatingActionButton)categoriesActivity.findViewById(2131362118)).hide();
                    categoriesActivity.findViewById(2131362444).setClickable(false);
                }
                categoriesActivity.findViewById(2131362577).setClickable(true);
                if (categoriesActivity.findViewById(2131362444).getAlpha() == 0.0f && state == 4) {
                    categoriesActivity.findViewById(2131362444).animate().translationY(0.0f).alpha(1.0f).setDuration(150L);
                    categoriesActivity.findViewById(2131362444).setClickable(true);
                    categoriesActivity.findViewById(2131362444).setOnClickListener(new CategoriesClickListener(this, 0));
                    categoriesActivity.findViewById(2131362444).findViewById(2131362454).setClickable(true);
                    categoriesActivity.findViewById(2131362444).findViewById(2131362451).setClickable(true);
                    categoriesActivity.findViewById(2131362444).findViewById(2131362454)
                            .setOnClickListener(new CategoriesClickListener(this, 1));
                    categoriesActivity.findViewById(2131362444).findViewById(2131362451)
                            .setOnClickListener(new CategoriesClickListener(this, 2));
                }
                else {
                    if (categoriesActivity.findViewById(2131362444).getAlpha() != 0.0f) {
                        categoriesActivity.findViewById(2131362444).animate().translationY(MainActivity.density * 15.0f).alpha(0.0f)
                                .setDuration(100L);
                    }
                    categoriesActivity.findViewById(2131362444).setClickable(false);
                    categoriesActivity.findViewById(2131362444).findViewById(2131362454).setClickable(false);
                    categoriesActivity.findViewById(2131362444).findViewById(2131362451).setClickable(false);
                }
                // The thresholds match the other two branches, so the card heights behave the same
                // on all three hosts.
                if (Math.round(categoriesActivity.infoCard.getLayoutParams().height / MainActivity.density) > 120) {
                    if (Math.round(categoriesActivity.infoCard.getLayoutParams().height / MainActivity.density) != 150 && state != 4
                            && state != 2) {
                        final ValueAnimator animator7 = ValueAnimator.ofFloat(new float[] {
                                    (float)categoriesActivity.infoCard.getLayoutParams().height, MainActivity.density * 150.0f });
                        animator7.setDuration(150L);
                        animator7.addUpdateListener(new CategoriesHeightAnimator(this, 0));
                        animator7.start();
                    }
                    if (Math.round(categoriesActivity.infoCard.getLayoutParams().height / MainActivity.density) != 250 && state == 4) {
                        final ValueAnimator animator8 = ValueAnimator.ofFloat(new float[] {
                                    (float)categoriesActivity.infoCard.getLayoutParams().height, MainActivity.density * 150.0f });
                        animator8.setDuration(150L);
                        animator8.addUpdateListener(new CategoriesHeightAnimator(this, 1));
                        animator8.start();
                    }
                    break;
                }
                final ValueAnimator animator9 = ValueAnimator.ofFloat(new float[] { (float)categoriesActivity.infoCard.getLayoutParams().height, MainActivity.density * 64.0f });
                animator9.setDuration(150L);
                animator9.addUpdateListener(new CategoriesHeightAnimator(this, 2));
                animator9.start();
                break;
            }
        }
        // Visibility 0 is View.VISIBLE; the fade runs from alpha 0 to 1 over 150 ms, and a view
        // that already shows is left alone.
        if (view.getVisibility() != 0) {
            view.setVisibility(0);
            final ObjectAnimator animator10 = ObjectAnimator.ofFloat(view, "alpha", new float[] { 0.0f, 1.0f });
            animator10.setDuration(150L);
            animator10.start();
        }
    }
}
