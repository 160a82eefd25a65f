/*
 * Handles taps on a bottom navigation bar shared by the categories, collection, menu and search
 * screens, and also serves as a button-click listener and a star-rating listener. The int mode
 * given at construction picks the navigation branch and decides what the untyped host and target
 * are cast to. For navigation, host is the current activity and target its BottomNavigationView.
 * Each tap gives a short vibration, then does one of four things: acts on the screen already
 * shown, opens an upgrade dialog for a locked destination, starts another activity, or finishes
 * the current one. Leaving is refused with a one-second snackbar unless a given layout of the
 * screen has alpha 0. Locks come from the shared MainActivity.lockedFeatures array, one index per
 * destination, and are skipped when the device's ANDROID_ID equals a fixed value.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.model.OnButtonClickListener;
import app.util.VibrationUtil;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.willy.ratingbar.BaseRatingBar;
import app.task.ScanTask;
import app.helper.ViewHelper;

import java.util.ArrayList;

/**
 * The constructor only stores its three arguments, and every callback casts host and target to the
 * types its role expects. An instance is therefore usable only in the listener slots whose casts
 * match what it was built with. A mismatch surfaces as a ClassCastException at the first callback,
 * not at construction.
 */
public final class NavigationHandler implements BottomNavigationView.OnNavigationItemSelectedListener, OnButtonClickListener, BaseRatingBar.OnRatingChangeListener {
    /**
     * Read only by onNavigationItemSelected. 0 treats host as CategoriesActivity, 1 as
     * CollectionActivity and 3 as MenuActivity; any other value treats it as SearchActivity.
     * onButtonClick and onRatingChange ignore it.
     */
    public final int mode;
    /**
     * The object each role acts on: the owning activity for navigation, a SearchWatcher in
     * onButtonClick, and an EditText in onRatingChange.
     */
    public final Object host;
    /**
     * The second role object: the BottomNavigationView whose items are disabled and whose selected
     * id is compared during navigation, the ArrayList handed to ScanTask in onButtonClick, and the
     * view searched for thirdButton in onRatingChange.
     */
    public final Object target;

    /**
     * Arguments are stored without checks, so a null or wrong-typed host or target shows up only
     * later, at the cast or call in the callback that uses it. Note the parameter order: host
     * first, then mode, then target.
     */
    public NavigationHandler(Object host, int mode, Object target) {
        this.mode = mode;
        this.host = host;
        this.target = target;
    }

    /**
     * Navigation for the menu screen (mode 3). Returns true when the tapped item should appear
     * selected: another activity was started, the screen was finished, or the menu item itself was
     * tapped. A lock dialog, a refused tap, an item that is already selected or an unknown id
     * returns false, so the bar keeps its current selection.
     */
    private final boolean handleNavigation(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The cast happens before the vibration step, so a wrong host type fails before any
        // feedback is given.
        MenuActivity activity = (MenuActivity) host;
        // Haptic feedback comes first for every item. Any exception from it is printed and
        // swallowed so the tap is still handled.
        try {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            // API 26 (O) and up vibrate with the pattern from VibrationUtil; older releases fall
            // back to vibrate(long) with a fixed 35 ms pulse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationUtil.getPattern());
            } else {
                vibrator.vibrate(35L);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The selected item id read from this view tells whether the tapped destination is the one
        // already shown.
        BottomNavigationView navigationView = (BottomNavigationView) target;
        // Across all modes, each index of MainActivity.lockedFeatures guards one destination: 0
        // collection, 1 categories, 2 search, 3 menu. ANDROID_ID is the constant whose value is
        // the literal "android_id" used in the other branches.
        switch (id) {
            // Categories destination. The same ANDROID_ID comparison appears twice in the
            // condition; either match skips the lock.
            case R.id.bottomViewAllPlantse:
                // Locked feature: offer the upgrade unless running on the developer device
                if (MainActivity.lockedFeatures[1] && !Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID).equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID).equals("0a1b2c3d4e5f6a7b")) {
                    // The upgrade dialog is built from a layout inflated with no parent, because
                    // AlertDialog hosts it. The same steps recur for every locked destination in
                    // this class; only the advert string and the listener code change.
                    View inflate = LayoutInflater.from(activity).inflate(R.layout.app_purchase_custom_dialog_layout, null);
                    ((ImageView) inflate.findViewById(R.id.infoImage)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lockpicturebig));
                    ((TextView) inflate.findViewById(R.id.textView1)).setText(activity.getString(R.string.upgradetopro));
                    // Body text is the destination's advert, a space and the shared pro advert,
                    // e.g. allplants_advertise + " " + proadvertise. ViewHelper also gets the
                    // imageView id and 8, the value of View.GONE. The next statement enables
                    // LayoutTransition type 4 (CHANGING) on the RelativeLayout reached from the
                    // purchase options' parent chain.
                    ViewHelper.setTextAndVisibility((TextView) inflate.findViewById(R.id.textView2), activity.getString(R.string.allplants_advertise).concat(" ").concat(activity.getString(R.string.proadvertise)), inflate, R.id.imageView, 8);
                    ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate.findViewById(R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout)).getLayoutTransition().enableTransitionType(4);
                    // The builder takes the activity as context, so the dialog belongs to this
                    // activity's window.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(inflate);
                    // Not cancelable: back presses and outside taps leave the dialog open, and the
                    // exit button's listener is the only handler wired here.
                    builder.setCancelable(false);
                    AlertDialog create = builder.create();
                    // Set on the created dialog before show() so the fade style applies when it
                    // first appears.
                    create.getWindow().getAttributes().windowAnimations = R.style.AlertDialogFade;
                    create.show();
                    // Attached only after show(). The listener gets the activity, the dialog and
                    // 5; that code differs per destination.
                    inflate.findViewById(R.id.exitButton).setOnClickListener(new MenuDialogClickListener(activity, create, 5));
                } else if (navigationView.getSelectedItemId() != R.id.bottomViewAllPlantse) {
                    // Leaving requires rootLayout alpha to be exactly 0.0f. Any other value,
                    // mid-fade included, shows the goback snackbar instead.
                    if (activity.findViewById(R.id.rootLayout).getAlpha() == 0.0f) {
                        // Every item is disabled, so further taps fire nothing while the next
                        // activity opens.
                        for (int i = 0; i < navigationView.getMenu().size(); i++) {
                            navigationView.getMenu().getItem(i).setEnabled(false);
                        }
                        // Ensures the scroll offset is at least 85 dp in pixels, using the shared
                        // density. For example, density 2.75 gives round(233.75) = 234 px: a
                        // scrollY of 100 is smoothly moved to 234, while 300 is left alone.
                        if (activity.scrollView.getScrollY() < Math.round(85.0f * MainActivity.density)) {
                            activity.scrollView.smoothScrollTo(0, Math.round(85.0f * MainActivity.density));
                        }
                        // Handler() binds to the calling thread's looper. MenuUiRunnable with code
                        // 3 therefore runs 10 ms later, after the startActivity call below has
                        // already returned.
                        new Handler().postDelayed(new MenuUiRunnable(activity, 3), 10);
                        activity.startActivity(new Intent(activity, CategoriesActivity.class));
                        // Must follow startActivity so the nav enter and exit animations replace
                        // the default transition.
                        activity.overridePendingTransition(R.anim.nav_animationenter, R.anim.nav_animationexit);
                        // True keeps the categories item shown as selected in the bar.
                        return true;
                    }
                    // -1 is Snackbar.LENGTH_SHORT; setDuration then overrides it to exactly 1000
                    // ms.
                    Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                    bar.setDuration(1000);
                    // Anchoring above bigParentLayout keeps the snackbar from covering that
                    // layout.
                    bar.setAnchorView(activity.findViewById(R.id.bigParentLayout));
                    bar.show();
                }
                // Shared by the lock dialog, the refused tap and the already-selected case; false
                // leaves the previous item selected.
                return false;
            // Collection destination. Same flow as categories, with lockedFeatures[0], the
            // fullcollection advert, dialog listener code 4 and MenuUiRunnable code 2.
            case R.id.bottomCollectionf:
                if (MainActivity.lockedFeatures[0] && !Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID).equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID).equals("0a1b2c3d4e5f6a7b")) {
                    View inflate2 = LayoutInflater.from(activity).inflate(R.layout.app_purchase_custom_dialog_layout, null);
                    ((ImageView) inflate2.findViewById(R.id.infoImage)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lockpicturebig));
                    ((TextView) inflate2.findViewById(R.id.textView1)).setText(activity.getString(R.string.upgradetopro));
                    ViewHelper.setTextAndVisibility((TextView) inflate2.findViewById(R.id.textView2), activity.getString(R.string.fullcollection_advertise).concat(" ").concat(activity.getString(R.string.proadvertise)), inflate2, R.id.imageView, 8);
                    ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate2.findViewById(R.id.purchaseVariantsLayout), 4, inflate2, R.id.purchaseVariantsLayout), 4, inflate2, R.id.purchaseVariantsLayout)).getLayoutTransition().enableTransitionType(4);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                    builder2.setView(inflate2);
                    builder2.setCancelable(false);
                    AlertDialog create2 = builder2.create();
                    create2.getWindow().getAttributes().windowAnimations = R.style.AlertDialogFade;
                    create2.show();
                    // Code 4 identifies the collection lock to MenuDialogClickListener on this
                    // screen.
                    inflate2.findViewById(R.id.exitButton).setOnClickListener(new MenuDialogClickListener(activity, create2, 4));
                } else if (navigationView.getSelectedItemId() != R.id.bottomCollectionf) {
                    if (activity.findViewById(R.id.rootLayout).getAlpha() == 0.0f) {
                        for (int i = 0; i < navigationView.getMenu().size(); i++) {
                            navigationView.getMenu().getItem(i).setEnabled(false);
                        }
                        if (activity.scrollView.getScrollY() < Math.round(85.0f * MainActivity.density)) {
                            activity.scrollView.smoothScrollTo(0, Math.round(85.0f * MainActivity.density));
                        }
                        // Posted before startActivity, but it runs only after this handler returns
                        // and the 10 ms delay passes.
                        new Handler().postDelayed(new MenuUiRunnable(activity, 2), 10);
                        activity.startActivity(new Intent(activity, CollectionActivity.class));
                        activity.overridePendingTransition(R.anim.nav_animationenter, R.anim.nav_animationexit);
                        return true;
                    }
                    Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                    bar.setDuration(1000);
                    bar.setAnchorView(activity.findViewById(R.id.bigParentLayout));
                    bar.show();
                }
                // Reached by the dialog, the snackbar and the already-selected case.
                return false;
            // The menu screen is the one shown here, so its own item is simply accepted with no
            // other action.
            case R.id.bottomMenuf:
                return true;
            // Search destination, guarded by lockedFeatures[2]. Its dialog body uses the
            // menu_advertise string.
            case R.id.bottomSearchf:
                if (MainActivity.lockedFeatures[2] && !Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID).equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID).equals("0a1b2c3d4e5f6a7b")) {
                    View inflate3 = LayoutInflater.from(activity).inflate(R.layout.app_purchase_custom_dialog_layout, null);
                    ((ImageView) inflate3.findViewById(R.id.infoImage)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lockpicturebig));
                    ((TextView) inflate3.findViewById(R.id.textView1)).setText(activity.getString(R.string.upgradetopro));
                    ViewHelper.setTextAndVisibility((TextView) inflate3.findViewById(R.id.textView2), activity.getString(R.string.menu_advertise).concat(" ").concat(activity.getString(R.string.proadvertise)), inflate3, R.id.imageView, 8);
                    ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate3.findViewById(R.id.purchaseVariantsLayout), 4, inflate3, R.id.purchaseVariantsLayout), 4, inflate3, R.id.purchaseVariantsLayout)).getLayoutTransition().enableTransitionType(4);
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(activity);
                    builder3.setView(inflate3);
                    builder3.setCancelable(false);
                    AlertDialog create3 = builder3.create();
                    create3.getWindow().getAttributes().windowAnimations = R.style.AlertDialogFade;
                    // Here show() is wrapped in a try: an exception from it is swallowed, and the
                    // exit listener is still attached afterwards.
                    try {
                        create3.show();
                    } catch (Exception ignored) {
                    }
                    // Listener code 6 for the search lock on the menu screen.
                    inflate3.findViewById(R.id.exitButton).setOnClickListener(new MenuDialogClickListener(activity, create3, 6));
                } else if (navigationView.getSelectedItemId() != R.id.bottomSearchf) {
                    if (activity.findViewById(R.id.rootLayout).getAlpha() == 0.0f) {
                        for (int i = 0; i < navigationView.getMenu().size(); i++) {
                            navigationView.getMenu().getItem(i).setEnabled(false);
                        }
                        if (activity.scrollView.getScrollY() < Math.round(85.0f * MainActivity.density)) {
                            activity.scrollView.smoothScrollTo(0, Math.round(85.0f * MainActivity.density));
                        }
                        // MenuUiRunnable code 4 pairs with opening SearchActivity.
                        new Handler().postDelayed(new MenuUiRunnable(activity, 4), 10);
                        activity.startActivity(new Intent(activity, SearchActivity.class));
                        activity.overridePendingTransition(R.anim.nav_animationenter, R.anim.nav_animationexit);
                        return true;
                    }
                    Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                    bar.setDuration(1000);
                    bar.setAnchorView(activity.findViewById(R.id.bigParentLayout));
                    bar.show();
                }
                // False for the dialog, the refused tap and an already selected search item.
                return false;
            // Back has no lock and no selected-item test; only the rootLayout alpha decides.
            case R.id.bottomback:
                // With rootLayout transparent, the screen first scrolls to the 85 dp offset, then
                // closes.
                if (activity.findViewById(R.id.rootLayout).getAlpha() == 0.0f) {
                    if (activity.scrollView.getScrollY() < Math.round(85.0f * MainActivity.density)) {
                        activity.scrollView.smoothScrollTo(0, Math.round(85.0f * MainActivity.density));
                    }
                    // API 22 and up use finishAfterTransition, which plays the activity's return
                    // transition before finishing; older releases call finish() directly.
                    if (Build.VERSION.SDK_INT >= 22) {
                        activity.finishAfterTransition();
                    } else {
                        activity.finish();
                    }
                    // The second animation pair is used for going back, in place of the forward
                    // pair used when opening screens.
                    activity.overridePendingTransition(R.anim.nav_animationenter2, R.anim.nav_animationexit2);
                    return true;
                }
                Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                bar.setDuration(1000);
                bar.setAnchorView(activity.findViewById(R.id.bigParentLayout));
                bar.show();
                // Back refused: the snackbar has been shown and the selection is unchanged.
                return false;
            // Any other item id is ignored and leaves the selection unchanged.
            default:
                return false;
        }

    }

    /**
     * Dispatches on mode. Modes 0, 1 and the search default each cast host, vibrate and switch on
     * the tapped id inline; mode 3 delegates. Unlike mode 3, these branches never scroll before
     * leaving, and each anchors its snackbar to its own layout view. The boolean result follows
     * the BottomNavigationView contract: true selects the tapped item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Cast once for every mode, including mode 3, which casts the same object again inside
        // handleNavigation.
        BottomNavigationView navigationView = (BottomNavigationView) target;
        // Only mode 3 delegates; all other modes are handled inline below.
        switch (mode) {
            // Categories screen (mode 0).
            case 0: {
                CategoriesActivity activity = (CategoriesActivity) host;

                // Vibration failures are swallowed silently here, while mode 3 prints them.
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationUtil.getPattern());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception ignored) {
                }

                // The item id is read only after vibrating, so every tap vibrates, even on unknown
                // ids.
                int id = menuItem.getItemId();
                switch (id) {
                    // Own item, handled in place in this order: hide the bottom sheet if it shows;
                    // otherwise reset the search field to the all-plants text and fade the list;
                    // otherwise scroll to the top.
                    case R.id.bottomViewAllPlantse: {
                        BottomSheetBehavior behavior = activity.bottomSheet;
                        // 5 is BottomSheetBehavior.STATE_HIDDEN. A sheet in any other state is
                        // hidden first, and nothing else happens on this tap.
                        if (behavior.getState() != 5) {
                            behavior.setState(5);
                        } else if (!activity.searchField.getText().toString().equals(activity.getString(R.string.allplants_advertise))) {
                            // Setting the text to that string means a second tap reaches the
                            // scroll-to-top branch.
                            activity.searchField.setText(activity.getString(R.string.allplants_advertise));
                            // The list and fast scroller fade out while containingLayout fades in,
                            // all over 150 ms. The next statement posts CategoriesUiUpdater code 6
                            // with the same 150 ms delay, so it runs once those fades should have
                            // ended.
                            ViewHelper.animateAlpha(activity.categoryList, 0.0f, 150L);
                            ViewHelper.animateAlpha(activity.fastScroller, 0.0f, 150L);
                            activity.findViewById(R.id.containingLayout).animate().alpha(1.0f).setDuration(150L);
                            (new Handler()).postDelayed(new CategoriesUiUpdater(activity, 6), 150L);
                        } else {
                            // Sheet hidden and field already reset: scroll smoothly back to the
                            // first category.
                            activity.categoryList.smoothScrollToPosition(0);
                        }
                        // Every path of this case returns true, so the categories item stays
                        // selected.
                        return true;
                    }
                    // Collection item, guarded by lockedFeatures[0].
                    case R.id.bottomCollectionf:
                        // Inverted against mode 3: the unlocked path comes first and the dialog
                        // sits in the else branch.
                        if (!MainActivity.lockedFeatures[0] || Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") || Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                            if (navigationView.getSelectedItemId() != R.id.bottomCollectionf) {
                                // On this screen, containingLayout must be fully transparent
                                // before leaving.
                                if (activity.findViewById(R.id.containingLayout).getAlpha() == 0.0f) {
                                    for (int i = 0; i < navigationView.getMenu().size(); ++i) {
                                        navigationView.getMenu().getItem(i).setEnabled(false);
                                    }

                                    (new Handler()).postDelayed(new CategoriesUiUpdater(activity, 5), 10L);
                                    // The CategoriesUiUpdater with code 5, posted just before this
                                    // call, runs after this handler returns.
                                    activity.startActivity(new Intent(activity, CollectionActivity.class));
                                    activity.overridePendingTransition(R.anim.nav_animationenter, R.anim.nav_animationexit);
                                    return true;
                                }

                                // This variable's scope ends with this if block; the search case
                                // declares its own bar differently.
                                Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                                bar.setDuration(1000);
                                // Snackbars on this screen anchor to containingLayout2.
                                bar.setAnchorView(activity.findViewById(R.id.containingLayout2));
                                bar.show();
                            }
                        } else {
                            // Lock dialog for the collection on the categories screen.
                            View inflate = LayoutInflater.from(activity).inflate(R.layout.app_purchase_custom_dialog_layout, null);
                            ((ImageView) inflate.findViewById(R.id.infoImage)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lockpicturebig));
                            // ViewHelper.setTextAndFind gets the activity, the upgradetopro
                            // string, textView1, the inflated view and the textView2 id. Its
                            // result is cast to TextView and receives the collection advert text.
                            ViewHelper.setTextAndVisibility((TextView) ViewHelper.setTextAndFind(activity, R.string.upgradetopro, (TextView) inflate.findViewById(R.id.textView1), inflate, R.id.textView2), activity.getString(R.string.fullcollection_advertise) + " " + activity.getString(R.string.proadvertise), inflate, R.id.imageView, 8);
                            ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate.findViewById(R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout)).getLayoutTransition().enableTransitionType(4);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setView(inflate);
                            builder.setCancelable(false);
                            // The fade style is set on this instance before it is shown.
                            AlertDialog dialog = builder.create();
                            dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogFade;

                            // An exception from show() is swallowed, and the listener below is
                            // still attached.
                            try {
                                dialog.show();
                            } catch (Exception ignored) {
                            }

                            // DialogButtonListener code 6 for the collection lock on this screen.
                            inflate.findViewById(R.id.exitButton).setOnClickListener(new DialogButtonListener(activity, dialog, 6));
                        }
                        // False for the dialog, the refused tap and the already-selected item; a
                        // successful start has already returned true.
                        return false;
                    // Menu item, guarded by lockedFeatures[3].
                    case R.id.bottomMenuf:
                        if (!MainActivity.lockedFeatures[3] || Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") || Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                            if (navigationView.getSelectedItemId() != R.id.bottomMenuf) {
                                // Same transparency rule on containingLayout as the collection
                                // case.
                                if (activity.findViewById(R.id.containingLayout).getAlpha() == 0.0f) {
                                    for (int i = 0; i < navigationView.getMenu().size(); ++i) {
                                        navigationView.getMenu().getItem(i).setEnabled(false);
                                    }

                                    (new Handler()).postDelayed(new CategoriesUiUpdater(activity, 8), 10L);
                                    // CategoriesUiUpdater code 8 pairs with opening MenuActivity.
                                    activity.startActivity(new Intent(activity, MenuActivity.class));
                                    activity.overridePendingTransition(R.anim.nav_animationenter, R.anim.nav_animationexit);
                                    return true;
                                }

                                Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                                bar.setDuration(1000);
                                bar.setAnchorView(activity.findViewById(R.id.containingLayout2));
                                bar.show();
                            }
                        } else {
                            View inflate = LayoutInflater.from(activity).inflate(R.layout.app_purchase_custom_dialog_layout, null);
                            ((ImageView) inflate.findViewById(R.id.infoImage)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lockpicturebig));
                            ViewHelper.setTextAndVisibility((TextView) ViewHelper.setTextAndFind(activity, R.string.upgradetopro, (TextView) inflate.findViewById(R.id.textView1), inflate, R.id.textView2), activity.getString(R.string.menu_advertise) + " " + activity.getString(R.string.proadvertise), inflate, R.id.imageView, 8);
                            ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate.findViewById(R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout)).getLayoutTransition().enableTransitionType(4);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setView(inflate);
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogFade;

                            try {
                                dialog.show();
                            } catch (Exception ignored) {
                            }

                            inflate.findViewById(R.id.exitButton).setOnClickListener(new DialogButtonListener(activity, dialog, 8));
                        }
                        return false;
                    // Back is never locked. Once containingLayout is transparent it finishes at
                    // once, with no scroll step in this mode.
                    case R.id.bottomback:
                        if (activity.findViewById(R.id.containingLayout).getAlpha() == 0.0f) {
                            // finishAfterTransition on API 22 and up, plain finish() below.
                            if (Build.VERSION.SDK_INT >= 22) {
                                activity.finishAfterTransition();
                            } else {
                                activity.finish();
                            }

                            // Back animations, applied right after finishing.
                            activity.overridePendingTransition(R.anim.nav_animationenter2, R.anim.nav_animationexit2);
                            return true;
                        }

                        // This bar is declared at switch scope. The search case below assigns to
                        // it without declaring its own.
                        Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                        bar.setDuration(1000);
                        bar.setAnchorView(activity.findViewById(R.id.containingLayout2));
                        bar.show();
                        return false;
                    // Search item, guarded by lockedFeatures[2].
                    case R.id.bottomSearchf:
                        if (!MainActivity.lockedFeatures[2] || Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") || Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                            if (navigationView.getSelectedItemId() != R.id.bottomSearchf) {
                                if (activity.findViewById(R.id.containingLayout).getAlpha() == 0.0f) {
                                    for (int i = 0; i < navigationView.getMenu().size(); ++i) {
                                        navigationView.getMenu().getItem(i).setEnabled(false);
                                    }

                                    (new Handler()).postDelayed(new CategoriesUiUpdater(activity, 7), 10L);
                                    // CategoriesUiUpdater code 7 pairs with opening
                                    // SearchActivity.
                                    activity.startActivity(new Intent(activity, SearchActivity.class));
                                    activity.overridePendingTransition(R.anim.nav_animationenter, R.anim.nav_animationexit);
                                    return true;
                                }

                                // Reuses bar from the bottomback case. Switch cases share one
                                // scope, so that declaration has to stay in a case placed before
                                // this one.
                                bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                                bar.setDuration(1000);
                                bar.setAnchorView(activity.findViewById(R.id.containingLayout2));
                                bar.show();
                            }
                        } else {
                            View inflate = LayoutInflater.from(activity).inflate(R.layout.app_purchase_custom_dialog_layout, null);
                            ((ImageView) inflate.findViewById(R.id.infoImage)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lockpicturebig));
                            // The body text uses the search_advertise string on this screen.
                            ViewHelper.setTextAndVisibility((TextView) ViewHelper.setTextAndFind(activity, R.string.upgradetopro, (TextView) inflate.findViewById(R.id.textView1), inflate, R.id.textView2), activity.getString(R.string.search_advertise) + " " + activity.getString(R.string.proadvertise), inflate, R.id.imageView, 8);
                            ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate.findViewById(R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout)).getLayoutTransition().enableTransitionType(4);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setView(inflate);
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogFade;

                            try {
                                dialog.show();
                            } catch (Exception ignored) {
                            }

                            // DialogButtonListener code 7 for the search lock.
                            inflate.findViewById(R.id.exitButton).setOnClickListener(new DialogButtonListener(activity, dialog, 7));
                        }
                        return false;
                    // Unknown ids still vibrate, then return false.
                    default:
                        return false;
                }
            }
            // Collection screen (mode 1). The allNavRelative alpha check wraps the whole item
            // switch. Any item, including back and the collection item itself, is refused with a
            // snackbar unless that view is transparent.
            case 1: {
                CollectionActivity activity = (CollectionActivity) host;

                // Exceptions from vibration are ignored silently here.
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.getPattern());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception ignored) {
                }

                // The only transparency check for most items on this screen; the categories,
                // search and back cases do not test again.
                if (activity.findViewById(R.id.allNavRelative).getAlpha() == 0.0f) {
                    int id = menuItem.getItemId();
                    switch (id) {
                        case R.id.bottomViewAllPlantse:
                            // When the shared prefs flag dataGet_categories is true (missing
                            // counts as false), the categories lock is skipped even if
                            // lockedFeatures[1] is set.
                            if (!MainActivity.prefs.getBoolean("dataGet_categories", false) && MainActivity.lockedFeatures[1] && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                                View inflate = LayoutInflater.from(activity).inflate(R.layout.app_purchase_custom_dialog_layout, null);
                                ((ImageView) inflate.findViewById(R.id.infoImage)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lockpicturebig));
                                ((TextView) inflate.findViewById(R.id.textView1)).setText(activity.getString(R.string.upgradetopro));
                                ViewHelper.setTextAndVisibility((TextView) inflate.findViewById(R.id.textView2), activity.getString(R.string.allplants_advertise) + " " + activity.getString(R.string.proadvertise), inflate, R.id.imageView, 8);
                                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate.findViewById(R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout)).getLayoutTransition().enableTransitionType(4);
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setView(inflate);
                                builder.setCancelable(false);
                                AlertDialog dialog = builder.create();
                                dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogFade;

                                try {
                                    dialog.show();
                                } catch (Exception ignored) {
                                }

                                // CollectionDialogClickListener code 1 for the categories lock.
                                inflate.findViewById(R.id.exitButton).setOnClickListener(new CollectionDialogClickListener(activity, dialog, 1));
                                // The locked path returns false at once, so the collection item
                                // stays selected.
                                return false;
                            }
                            // An already selected categories item returns false with no snackbar.
                            if (navigationView.getSelectedItemId() != R.id.bottomViewAllPlantse) {
                                // Same disabling of every item before the activity switch as on
                                // the other screens.
                                for (int i = 0; i < navigationView.getMenu().size(); ++i) {
                                    navigationView.getMenu().getItem(i).setEnabled(false);
                                }

                                (new Handler()).postDelayed(new CollectionRunnable(activity, 1), 10L);
                                activity.startActivity(new Intent(activity, CategoriesActivity.class));
                                activity.overridePendingTransition(R.anim.nav_animationenter, R.anim.nav_animationexit);
                                // break leads to the shared return true after the switch.
                                break;
                            }
                            return false;
                        // Own item: hide the sheet if it shows; otherwise fade the darkener if it
                        // is opaque, then scroll to the top. Both paths break and return true.
                        case R.id.bottomCollectionf: {
                            BottomSheetBehavior behavior = activity.bottomSheet;
                            // 5 is STATE_HIDDEN, so an open sheet is hidden and nothing else
                            // happens.
                            if (behavior.getState() != 5) {
                                behavior.setState(5);
                                break;
                            }
                            // Only an alpha of exactly 1.0f starts the 100 ms fade; any other
                            // value is left as is.
                            if (activity.findViewById(R.id.darkener).getAlpha() == 1.0f) {
                                activity.findViewById(R.id.darkener).animate().alpha(0.0f).setDuration(100L);
                            }

                            // The collection list scrolls back to its first entry.
                            activity.recyclerView.smoothScrollToPosition(0);
                            break;
                        }
                        // Menu item, guarded by lockedFeatures[3].
                        case R.id.bottomMenuf:
                            if (MainActivity.lockedFeatures[3] && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                                View inflate = LayoutInflater.from(activity).inflate(R.layout.app_purchase_custom_dialog_layout, null);
                                ((ImageView) inflate.findViewById(R.id.infoImage)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lockpicturebig));
                                ((TextView) inflate.findViewById(R.id.textView1)).setText(activity.getString(R.string.upgradetopro));
                                ViewHelper.setTextAndVisibility((TextView) inflate.findViewById(R.id.textView2), activity.getString(R.string.menu_advertise) + " " + activity.getString(R.string.proadvertise), inflate, R.id.imageView, 8);
                                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate.findViewById(R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout)).getLayoutTransition().enableTransitionType(4);
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setView(inflate);
                                builder.setCancelable(false);
                                AlertDialog dialog = builder.create();
                                dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogFade;

                                try {
                                    dialog.show();
                                } catch (Exception ignored) {
                                }

                                // CollectionDialogClickListener code 3 for the menu lock.
                                inflate.findViewById(R.id.exitButton).setOnClickListener(new CollectionDialogClickListener(activity, dialog, 3));
                                return false;
                            }
                            // An already selected menu item returns false.
                            if (navigationView.getSelectedItemId() != R.id.bottomMenuf) {
                                if (activity.findViewById(R.id.allNavRelative).getAlpha() == 0.0f) {
                                    for (int i = 0; i < navigationView.getMenu().size(); ++i) {
                                        navigationView.getMenu().getItem(i).setEnabled(false);
                                    }

                                    (new Handler()).postDelayed(new CollectionRunnable(activity, 3), 10L);
                                    activity.startActivity(new Intent(activity, MenuActivity.class));
                                    activity.overridePendingTransition(R.anim.nav_animationenter, R.anim.nav_animationexit);
                                    break;
                                }

                                Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                                bar.setDuration(1000);
                                // Snackbars on this screen anchor to allNavRelative2.
                                bar.setAnchorView(activity.findViewById(R.id.allNavRelative2));
                                bar.show();
                            }
                            return false;
                        // Back has no lock and no further test; the outer alpha check has already
                        // passed.
                        case R.id.bottomback:
                            if (Build.VERSION.SDK_INT >= 22) {
                                activity.finishAfterTransition();
                            } else {
                                activity.finish();
                            }

                            // Back animation pair, then break to return true.
                            activity.overridePendingTransition(R.anim.nav_animationenter2, R.anim.nav_animationexit2);
                            break;
                        // Search item.
                        case R.id.bottomSearchf:
                            // The dataGet_plantDetails flag, when true, lifts the search lock the
                            // same way dataGet_categories does for categories.
                            if (!MainActivity.prefs.getBoolean("dataGet_plantDetails", false) && MainActivity.lockedFeatures[2] && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                                View inflate = LayoutInflater.from(activity).inflate(R.layout.app_purchase_custom_dialog_layout, null);
                                ((ImageView) inflate.findViewById(R.id.infoImage)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lockpicturebig));
                                ((TextView) inflate.findViewById(R.id.textView1)).setText(activity.getString(R.string.upgradetopro));
                                ViewHelper.setTextAndVisibility((TextView) inflate.findViewById(R.id.textView2), activity.getString(R.string.search_advertise) + " " + activity.getString(R.string.proadvertise), inflate, R.id.imageView, 8);
                                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate.findViewById(R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout)).getLayoutTransition().enableTransitionType(4);
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setView(inflate);
                                builder.setCancelable(false);
                                AlertDialog dialog = builder.create();
                                dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogFade;

                                try {
                                    dialog.show();
                                } catch (Exception ignored) {
                                }

                                // CollectionDialogClickListener code 2 for the search lock.
                                inflate.findViewById(R.id.exitButton).setOnClickListener(new CollectionDialogClickListener(activity, dialog, 2));
                                return false;
                            }
                            // Not yet selected: disable the bar and start SearchActivity with
                            // CollectionRunnable code 2.
                            if (navigationView.getSelectedItemId() != R.id.bottomSearchf) {
                                for (int i = 0; i < navigationView.getMenu().size(); ++i) {
                                    navigationView.getMenu().getItem(i).setEnabled(false);
                                }

                                (new Handler()).postDelayed(new CollectionRunnable(activity, 2), 10L);
                                activity.startActivity(new Intent(activity, SearchActivity.class));
                                activity.overridePendingTransition(R.anim.nav_animationenter, R.anim.nav_animationexit);
                                break;
                            }
                            // Already-selected search item: no action, selection unchanged.
                            return false;
                        default:
                            return false;
                    }

                    // Shared exit for every break above: an activity start, a finish, or an
                    // in-place action on the collection item.
                    return true;
                }

                // Reached only when allNavRelative is not transparent, whichever item was tapped.
                Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                bar.setDuration(1000);
                bar.setAnchorView(activity.findViewById(R.id.allNavRelative2));
                bar.show();
                // False so the bar keeps its previous item.
                return false;
            }
            // The menu screen's logic lives in handleNavigation.
            case 3:
                return this.handleNavigation(menuItem);
            // Every mode other than 0, 1 and 3 is handled as the search screen.
            default: {
                // The cast fails if this instance's host is not a SearchActivity.
                SearchActivity activity = (SearchActivity) host;

                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.getPattern());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {
                    // Here vibration exceptions are printed, as in mode 3.
                    e.printStackTrace();
                }

                int id = menuItem.getItemId();
                switch (id) {
                    // Categories item, guarded by lockedFeatures[1]; no prefs flag is consulted on
                    // this screen.
                    case R.id.bottomViewAllPlantse: {
                        if (MainActivity.lockedFeatures[1] && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                            View inflate = LayoutInflater.from(activity).inflate(R.layout.app_purchase_custom_dialog_layout, null);
                            ((ImageView) inflate.findViewById(R.id.infoImage)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lockpicturebig));
                            ViewHelper.setTextAndVisibility((TextView) ViewHelper.setTextAndFind(activity, R.string.upgradetopro, (TextView) inflate.findViewById(R.id.textView1), inflate, R.id.textView2), activity.getString(R.string.allplants_advertise) + " " + activity.getString(R.string.proadvertise), inflate, R.id.imageView, 8);
                            ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate.findViewById(R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout)).getLayoutTransition().enableTransitionType(4);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setView(inflate);
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogFade;
                            // This show() has no try around it, and the listener is attached only
                            // after it returns.
                            dialog.show();
                            // SearchDialogClickListener code 9 for the categories lock.
                            inflate.findViewById(R.id.exitButton).setOnClickListener(new SearchDialogClickListener(activity, dialog, 9));
                            return false;
                        }
                        // An already selected categories item returns false with no snackbar.
                        if (navigationView.getSelectedItemId() != R.id.bottomViewAllPlantse) {
                            // searchLayout must be fully transparent to leave; snackbars anchor to
                            // searchLayout2.
                            if (activity.findViewById(R.id.searchLayout).getAlpha() == 0.0f) {
                                for (int i = 0; i < navigationView.getMenu().size(); ++i) {
                                    navigationView.getMenu().getItem(i).setEnabled(false);
                                }

                                (new Handler()).postDelayed(new SearchUiRunnable(activity, 2), 10L);
                                activity.startActivity(new Intent(activity, CategoriesActivity.class));
                                activity.overridePendingTransition(R.anim.nav_animationenter, R.anim.nav_animationexit);
                                // break reaches the shared return true after the switch.
                                break;
                            }

                            Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                            bar.setDuration(1000);
                            bar.setAnchorView(activity.findViewById(R.id.searchLayout2));
                            bar.show();
                        }
                        return false;
                    }
                    // Collection item, guarded by lockedFeatures[0].
                    case R.id.bottomCollectionf: {
                        if (MainActivity.lockedFeatures[0] && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                            View inflate = LayoutInflater.from(activity).inflate(R.layout.app_purchase_custom_dialog_layout, null);
                            ((ImageView) inflate.findViewById(R.id.infoImage)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lockpicturebig));
                            ViewHelper.setTextAndVisibility((TextView) ViewHelper.setTextAndFind(activity, R.string.upgradetopro, (TextView) inflate.findViewById(R.id.textView1), inflate, R.id.textView2), activity.getString(R.string.fullcollection_advertise) + " " + activity.getString(R.string.proadvertise), inflate, R.id.imageView, 8);
                            ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate.findViewById(R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout)).getLayoutTransition().enableTransitionType(4);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setView(inflate);
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogFade;
                            dialog.show();
                            // SearchDialogClickListener code 8 for the collection lock.
                            inflate.findViewById(R.id.exitButton).setOnClickListener(new SearchDialogClickListener(activity, dialog, 8));
                            return false;
                        }
                        // SearchUiRunnable code 1 pairs with opening CollectionActivity.
                        if (navigationView.getSelectedItemId() != R.id.bottomCollectionf) {
                            if (activity.findViewById(R.id.searchLayout).getAlpha() == 0.0f) {
                                for (int i = 0; i < navigationView.getMenu().size(); ++i) {
                                    navigationView.getMenu().getItem(i).setEnabled(false);
                                }

                                (new Handler()).postDelayed(new SearchUiRunnable(activity, 1), 10L);
                                activity.startActivity(new Intent(activity, CollectionActivity.class));
                                activity.overridePendingTransition(R.anim.nav_animationenter, R.anim.nav_animationexit);
                                break;
                            }

                            Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                            bar.setDuration(1000);
                            bar.setAnchorView(activity.findViewById(R.id.searchLayout2));
                            bar.show();
                        }
                        return false;
                    }
                    // Menu item, guarded by lockedFeatures[3]; its show() is wrapped like those on
                    // the categories screen.
                    case R.id.bottomMenuf: {
                        if (MainActivity.lockedFeatures[3] && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b") && !Settings.Secure.getString(activity.getContentResolver(), "android_id").equals("0a1b2c3d4e5f6a7b")) {
                            View inflate = LayoutInflater.from(activity).inflate(R.layout.app_purchase_custom_dialog_layout, null);
                            ((ImageView) inflate.findViewById(R.id.infoImage)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lockpicturebig));
                            ViewHelper.setTextAndVisibility((TextView) ViewHelper.setTextAndFind(activity, R.string.upgradetopro, (TextView) inflate.findViewById(R.id.textView1), inflate, R.id.textView2), activity.getString(R.string.menu_advertise) + " " + activity.getString(R.string.proadvertise), inflate, R.id.imageView, 8);
                            ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate.findViewById(R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout), 4, inflate, R.id.purchaseVariantsLayout)).getLayoutTransition().enableTransitionType(4);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setView(inflate);
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogFade;

                            try {
                                dialog.show();
                            } catch (Exception ignored) {
                            }

                            // SearchDialogClickListener code 10 for the menu lock.
                            inflate.findViewById(R.id.exitButton).setOnClickListener(new SearchDialogClickListener(activity, dialog, 10));
                            return false;
                        }
                        if (navigationView.getSelectedItemId() != R.id.bottomMenuf) {
                            if (activity.findViewById(R.id.searchLayout).getAlpha() == 0.0f) {
                                for (int i = 0; i < navigationView.getMenu().size(); ++i) {
                                    navigationView.getMenu().getItem(i).setEnabled(false);
                                }

                                (new Handler()).postDelayed(new SearchUiRunnable(activity, 3), 10L);
                                // SearchUiRunnable code 3, posted just before, pairs with opening
                                // MenuActivity.
                                activity.startActivity(new Intent(activity, MenuActivity.class));
                                activity.overridePendingTransition(R.anim.nav_animationenter, R.anim.nav_animationexit);
                                break;
                            }

                            Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                            bar.setDuration(1000);
                            bar.setAnchorView(activity.findViewById(R.id.searchLayout2));
                            bar.show();
                        }
                        return false;
                    }
                    // Back: finish once searchLayout is transparent; otherwise show the snackbar
                    // and return false.
                    case R.id.bottomback: {
                        if (activity.findViewById(R.id.searchLayout).getAlpha() == 0.0F) {
                            if (Build.VERSION.SDK_INT >= 22) {
                                activity.finishAfterTransition();
                            } else {
                                activity.finish();
                            }

                            activity.overridePendingTransition(R.anim.nav_animationenter2, R.anim.nav_animationexit2);
                            // break makes back return true like the other successful paths.
                            break;
                        }

                        Snackbar bar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.goback), -1);
                        bar.setDuration(1000);
                        bar.setAnchorView(activity.findViewById(R.id.searchLayout2));
                        bar.show();
                        return false;
                    }
                    // Own item: hide the sheet if it shows; otherwise, if pendingQuery is
                    // non-empty, empty searchInput; otherwise scroll the results to the top. All
                    // three paths break and return true.
                    case R.id.bottomSearchf: {
                        BottomSheetBehavior behavior = activity.bottomSheet;
                        // 5 is STATE_HIDDEN; an open sheet is hidden and nothing else happens on
                        // this tap.
                        if (behavior.getState() != 5) {
                            behavior.setState(5);
                        } else if (!activity.pendingQuery.equals("")) {
                            activity.searchInput.setText("");
                        } else {
                            // With nothing pending, scroll the results list back to its first row.
                            activity.resultsRecycler.smoothScrollToPosition(0);
                        }
                        break;
                    }
                    default:
                        // Unknown ids return false after vibrating.
                        return false;
                }

                // Shared exit for every break: starts, finish and in-place actions on the search
                // item.
                return true;
            }
        }
    }


    /**
     * Button role. host must be a SearchWatcher whose target field is a SearchActivity, and target
     * must be an ArrayList. The clicked type, the constant 7, the list and the watcher go into a
     * new ScanTask.
     */
    @Override
    public void onButtonClick(int type) {
        // This cast ignores mode; it works only when the constructor received a SearchWatcher as
        // host.
        SearchWatcher watcher = (SearchWatcher) host;
        // The raw ArrayList cast is unchecked, so element types are not verified here.
        // runOnUiThread, called next, runs the task at once on the UI thread, or posts it there
        // from any other thread.
        ScanTask task = new ScanTask(type, 7, (ArrayList) target, watcher);
        ((SearchActivity) watcher.target).runOnUiThread(task);
    }

    /**
     * Rating role (mode 2, built by MainActivityTaskCallback for the rating dialog): host is the
     * dialog's review field, shown for ratings of 3 stars or less, which need a text.
     */
    @Override
    public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
        ((EditText) host).setVisibility(rating <= 3.0f ? View.VISIBLE : View.GONE);
        // The rating dialog's submit button starts disabled until the stars are touched.
        ((View) target).findViewById(R.id.thirdButton).setEnabled(true);
        ((View) target).findViewById(R.id.thirdButton).setAlpha(1.0f);
    }

}
