/*
 * Handles taps on the plant search screen, with each instance bound to one action code that
 * `onClick` dispatches on. Most branches first give a short haptic pulse, then act on views and
 * state held by `SearchActivity`: voice input, a text search, a Wikipedia article, a QR share
 * dialog, the bottom sheet, resizing the search card, or an app info dialog. The text search
 * matches in-memory name and category maps, then starts Firestore cache reads whose results
 * `SearchResultCallback` instances collect. The final UI update is posted 150 ms later through
 * `DatabaseUpdateTask`, carrying whether any lookup was started. The activity's `pendingQuery`
 * field links successive search taps, so repeating the same query clears the input instead of
 * searching again.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import app.model.PlantItem;
import androidx.core.content.ContextCompat;
import app.helper.ViewHelper;
import app.util.VibrationUtil;

import sellania.qrutils.qrview.QRView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.google.firebase.firestore.Source;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Click handler for the buttons of {@link SearchActivity}; {@code action} selects which button it serves.
 */
public final class SearchClickListener implements View.OnClickListener
{
    /**
     * The screen whose views, lookup maps, Firestore handle, speech recognizer and `pendingQuery`
     * field the branches read and write; the listener keeps it for its whole life.
     */
    public final SearchActivity activity;
    /**
     * Chooses the branch in `onClick`: 0 voice input, 1 search, 2 Wikipedia, 3 QR dialog, 4 bottom
     * sheet, 5 search card resize; any other value opens the info dialog.
     */
    public final int action;

    /**
     * Both fields are final, so an instance always performs the same action; each button needs its
     * own instance with its own code.
     */
    public SearchClickListener(SearchActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Resizes the search card between fixed dp heights, chosen from its elevation, its current
     * height and the bottom sheet state, and shows or hides the three floating buttons to match.
     * The pixel height is divided by `MainActivity.density` and rounded before comparing, so only
     * exact stops react: at density 2.0 a height of 640 px gives 320 and triggers the shrink,
     * while 500 px gives 250.
     */
    private void toggleSearchPanel(View view)
    {
        int defaultState = SearchActivity.DEFAULT_STATE;
        SearchActivity activity = this.activity;

        // A haptic failure is only logged, so the resize still happens; API 26 and later use the
        // effect helper, older versions a plain 35 ms pulse.
        try
        {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                vibrator.vibrate(VibrationUtil.shortEffect());
            }
            else
            {
                vibrator.vibrate(35L);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        ValueAnimator animator;
        // A raised card toggles between 320 and 150 dp with a single animator: `start()` runs 320
        // to 150, and `reverse()` runs 150 to 320. At density 2.0 that is 640 px to 300 px.
        if (activity.searchCard.getCardElevation() != 0.0F)
        {
            animator = ValueAnimator.ofFloat(MainActivity.density * 320.0F, MainActivity.density * 150.0F);
            animator.setDuration(150L);
            animator.addUpdateListener(new CardHeightAnimatorListener(activity, animator, 2));
            // Any height other than exactly 320 or 150 dp, such as one caught partway through an
            // animation, makes this branch do nothing.
            if (Math.round(activity.searchCard.getLayoutParams().height / MainActivity.density) == 320)
            {
                animator.start();
                ((FloatingActionButton) activity.findViewById(R.id.quick_action_menu_bt)).hide();
                ((FloatingActionButton) activity.findViewById(R.id.repeat_search_bt)).hide();
                ((FloatingActionButton) activity.findViewById(R.id.qr_code_share_bt)).hide();
            }
            else if (Math.round(activity.searchCard.getLayoutParams().height / MainActivity.density) == 150)
            {
                animator.reverse();
                ((FloatingActionButton) activity.findViewById(R.id.quick_action_menu_bt)).show();
                ((FloatingActionButton) activity.findViewById(R.id.repeat_search_bt)).show();
                ((FloatingActionButton) activity.findViewById(R.id.qr_code_share_bt)).show();
            }
        }
        else
        {
            // A flat card is animated from its present pixel height down to 64 dp. The floating
            // buttons return only when the bottom sheet reports state 4.
            animator = ValueAnimator.ofFloat(activity.searchCard.getLayoutParams().height, MainActivity.density * 64.0F);
            animator.setDuration(150L);
            animator.addUpdateListener(new SearchHeightAnimator(activity, 2));
            animator.start();
            if (activity.bottomSheet.getState() == 4)
            {
                ((FloatingActionButton) activity.findViewById(R.id.quick_action_menu_bt)).show();
                ((FloatingActionButton) activity.findViewById(R.id.repeat_search_bt)).show();
                ((FloatingActionButton) activity.findViewById(R.id.qr_code_share_bt)).show();
            }
        }

        // These checks run after the branch above, not instead of it, so one tap can start more
        // than one animator; a card at 250 dp is grown to 320 dp.
        if (Math.round(activity.searchCard.getLayoutParams().height / MainActivity.density) == 250)
        {
            animator = ValueAnimator.ofFloat(250.0F * MainActivity.density, 320.0F * MainActivity.density);
            animator.setDuration(150L);
            animator.addUpdateListener(new SearchHeightAnimator(activity, 3));
            animator.start();
        }

        // With the bottom sheet in state 3, the card toggles between 64 and 120 dp. The buttons
        // are shown when it grows and hidden when it shrinks back.
        if (activity.bottomSheet.getState() == 3)
        {
            if (Math.round(activity.searchCard.getLayoutParams().height / MainActivity.density) == 64 || Math.round(activity.searchCard.getLayoutParams().height / MainActivity.density) == 120)
            {
                animator = ValueAnimator.ofFloat(64.0F * MainActivity.density, 120.0F * MainActivity.density);
                animator.setDuration(150L);
                animator.addUpdateListener(new SearchHeightAnimator(activity, 4));
                if (Math.round(activity.searchCard.getLayoutParams().height / MainActivity.density) == 64)
                {
                    animator.start();
                    ((FloatingActionButton) activity.findViewById(R.id.quick_action_menu_bt)).show();
                    ((FloatingActionButton) activity.findViewById(R.id.repeat_search_bt)).show();
                    ((FloatingActionButton) activity.findViewById(R.id.qr_code_share_bt)).show();
                }
                else
                {
                    animator.reverse();
                    ((FloatingActionButton) activity.findViewById(R.id.quick_action_menu_bt)).hide();
                    ((FloatingActionButton) activity.findViewById(R.id.repeat_search_bt)).hide();
                    ((FloatingActionButton) activity.findViewById(R.id.qr_code_share_bt)).hide();
                }
            }
        }
    }

    /**
     * Opens a dialog with a QR code for a share link built from the current plant id. The dialog's
     * share button passes the same link to `ClickHandler` action 12. Nothing happens while
     * `currentPlantId` is empty.
     */
    private void showQrDialog(View view)
    {
        SearchActivity activity = this.activity;
        // `equals` is called on `currentPlantId`, so it must be non-null when this action runs.
        if (activity.currentPlantId.equals(""))
        {
            return;
        }

        String plantSlug;
        try
        {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                vibrator.vibrate(VibrationUtil.shortEffect());
            }
            else
            {
                vibrator.vibrate(35L);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Spaces become hyphens, so an id of "Rosa canina" gives the slug "Rosa-canina". The
        // fallback reads the displayed system name and lowercases it, giving "rosa-canina".
        try
        {
            plantSlug = activity.currentPlantId.replaceAll(" ", "-");
        }
        catch (Exception e)
        {
            plantSlug = ((TextView) activity.findViewById(R.id.textView_plant_system_name)).getText().toString().toLowerCase().replaceAll(" ", "-");
        }

        try
        {
            // The slug is appended to a fixed prefix; the QR view encodes this exact string and
            // the share button receives it as well.
            String qrLink = "https://links.example/vi-" + plantSlug;
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_qr_code_share, null);
            QRView qrView = (QRView) dialogView.findViewById(R.id.qr_code_view);
            // `data` must be assigned before `generateCode`, which builds the code from the
            // current field value.
            qrView.setErrorCorrection(2);
            qrView.data = qrLink;
            qrView.generateCode();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setView(dialogView);
            AlertDialog dialog = dialogBuilder.create();
            // The window animation is set on the attributes before `show`, so it applies when the
            // dialog appears.
            dialog.getWindow().getAttributes().windowAnimations = R.style.LeaversListDialogAnimation;
            dialog.show();
            // `setLayout` with -2 wraps both dimensions. The width is then replaced through a copy
            // of the attributes set to 170 dp, for example 510 px at density 3.0. These changes
            // come after `show`, once the dialog window is laid out.
            dialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = Math.round(MainActivity.density * 170.0F);
            dialog.getWindow().setAttributes(params);

            dialogView.findViewById(R.id.share_external_bt).setOnClickListener(new ClickHandler(activity, 12, qrLink));
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Opens a Wikipedia article in a Custom Tab, titled with the text of the `p_info` view with
     * spaces turned into underscores, so "Ficus lyrata" becomes title=Ficus_lyrata. The subdomain
     * is vi when the app language is "vi", and otherwise the device locale's language code, such
     * as en.
     */
    private void openWikipedia(View view)
    {
        int defaultState = SearchActivity.DEFAULT_STATE;
        SearchActivity activity = this.activity;

        try
        {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                vibrator.vibrate(VibrationUtil.shortEffect());
            }
            else
            {
                vibrator.vibrate(35L);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        CustomTabsIntent browserIntent = builder.build();

        // Prefer the system name as article title, fall back to the common name
        try
        {
            if (MainActivity.getAppLanguage().equals("vi"))
            {
                browserIntent.launchUrl(activity, Uri.parse("https://vi.wikipedia.org/w/index.php?title=" + ((TextView) activity.findViewById(R.id.p_info)).getText().toString().replaceAll(" ", "_")));
            }
            else
            {
                browserIntent.launchUrl(activity, Uri.parse("https://" + Locale.getDefault().getLanguage() + ".wikipedia.org/w/index.php?title=" + ((TextView) activity.findViewById(R.id.p_info)).getText().toString().replaceAll(" ", "_")));
            }
        }
        catch (Exception e)
        {
            // If the first launch throws, the URL is rebuilt from the common name view. An
            // exception thrown here is not caught inside this method.
            if (MainActivity.getAppLanguage().equals("vi"))
            {
                browserIntent.launchUrl(activity, Uri.parse("https://vi.wikipedia.org/w/index.php?title=" + ((TextView) activity.findViewById(R.id.textView_plant_common_name)).getText().toString().replaceAll(" ", "_")));
            }
            else
            {
                browserIntent.launchUrl(activity, Uri.parse("https://" + Locale.getDefault().getLanguage() + ".wikipedia.org/w/index.php?title=" + ((TextView) activity.findViewById(R.id.textView_plant_common_name)).getText().toString().replaceAll(" ", "_")));
            }
        }
    }

    /**
     * Every case returns or ends the switch, so each tap performs exactly one action.
     */
    @Override
    public void onClick(View view)
    {
        SearchActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                int defaultState = SearchActivity.DEFAULT_STATE;
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.shortEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Resets the search icon to the microphone, hides the keyboard and empties
                // `pendingQuery`, so the next search tap cannot be taken as a repeat of the last
                // typed query.
                activity.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_baseline_microphone_24));
                activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 2);
                activity.searchInput.clearFocus();
                activity.pendingQuery = "";
                // `checkSelfPermission` returns 0 when granted; any other result shows the
                // microphone permission dialog instead of starting to listen.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != 0) {
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_allow_microphone_permission, null);
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != 0) {
                        dialogView.findViewById(R.id.microphone_permission_status_info).setVisibility(View.VISIBLE);
                    }

                    dialogView.findViewById(R.id.allow_microphone_permission_action).setVisibility(View.VISIBLE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.LeaversListDialogAnimation;

                    try {
                        dialog.show();
                    } catch (Exception e) {
                    }

                    (new Thread(new RecordAudioTask(activity, dialog, 0))).start();
                    // The allow and cancel buttons each receive the dialog, through
                    // `SearchDialogClickListener` actions 5 and 4. The `RecordAudioTask` thread
                    // started just before is also given it.
                    dialogView.findViewById(R.id.allow_microphone_permission_action).setOnClickListener(new SearchDialogClickListener(activity, dialog, 5));
                    dialogView.findViewById(R.id.allow_microphone_permission_cancel_btn).setOnClickListener(new SearchDialogClickListener(activity, dialog, 4));
                } else {
                    // The label text set here is the same text case 1 compares against, which lets
                    // a later search tap stop listening instead of searching.
                    TextView statusLabel = (TextView) activity.findViewById(R.id.voiceStatus);
                    statusLabel.animate().alpha(1.0F).setDuration(150L);
                    statusLabel.setClickable(true);
                    statusLabel.setText("\ud83d\udd34 " + activity.getString(R.string.global_recording));
                    activity.findViewById(R.id.clear_search_query).animate().alpha(0.0F).setDuration(100L);
                    // Requests free-form recognition in the app language, limited to a single
                    // result.
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, MainActivity.getAppLanguage());
                    intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, activity.getPackageName());
                    intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                    activity.speechRecognizer.startListening(intent);
                    // Tapping the status label while it is active is handled by `ClickHandler`
                    // action 11.
                    statusLabel.setOnClickListener(new ClickHandler(activity, 11, statusLabel));
                }
                return;
            }
            case 1:
                // Three outcomes are checked in order: the text equals the last searched query, a
                // voice session is active, or a new search runs.
                if (!activity.pendingQuery.equals("") && activity.pendingQuery.equals(activity.searchInput.getText().toString())) {
                    // Same query searched again: clear the input for a new one
                    activity.searchInput.setText("");
                    activity.inputMethodManager.showSoftInput(activity.searchInput, 1);
                    activity.searchInput.requestFocus();

                    // A medium pulse, or 50 ms before API 26, marks the clearing; it differs from
                    // the 35 ms tap pulse.
                    try {
                        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationUtil.mediumEffect());
                        } else {
                            vibrator.vibrate(50L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (activity.findViewById(R.id.voiceStatus).getAlpha() == 1.0F
                        && (((TextView) activity.findViewById(R.id.voiceStatus)).getText().toString().equals("\ud83d\udd34 " + activity.getString(R.string.search_global_listening))
                        || ((TextView) activity.findViewById(R.id.voiceStatus)).getText().toString().equals("\ud83d\udd34 " + activity.getString(R.string.global_recording)))) {
                    // Reached only when the status label is fully opaque and shows the listening
                    // or recording text, that is, while a voice session started by case 0 is
                    // running.
                    activity.speechRecognizer.stopListening();
                } else {
                    // The keyboard is hidden before the length check, so a rejected short query
                    // closes it and then reopens it below.
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 2);
                    activity.searchInput.clearFocus();

                    try {
                        // At least two characters are needed; a single character such as "a" takes
                        // the error-vibration branch instead.
                        if (activity.searchInput.length() > 1) {
                            try {
                                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    vibrator.vibrate(VibrationUtil.mediumEffect());
                                } else {
                                    vibrator.vibrate(50L);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Stored so that a second tap with unchanged text clears the input
                            // instead of repeating the search.
                            activity.pendingQuery = activity.searchInput.getText().toString();
                            activity.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_baseline_clear_24));
                            activity.findViewById(R.id.message_result).animate().alpha(0.0F).setDuration(150L);
                            (new Handler()).postDelayed(new SearchUiRunnable(activity, 5), 150L);
                            activity.resultsView.animate().alpha(0.0F).setDuration(150L);
                            activity.hintView.animate().alpha(0.0F).setDuration(150L);
                            activity.findViewById(R.id.search_loading).animate().alpha(1.0F).setDuration(150L);
                            // Lowercased query words, split on single spaces, used by the
                            // word-overlap test in both scans.
                            String[] queryWords = activity.searchInput.getText().toString().toLowerCase().split(" ");
                            // `contains` is used rather than `startsWith`, so the prefix is found
                            // anywhere in the query.
                            boolean hasPlantPrefix = activity.searchInput.getText().toString().toLowerCase().contains("c\u00e2y ");

                            // Text after the "c\u00e2y " prefix, if any
                            String plantName;
                            if (hasPlantPrefix) {
                                try {
                                    plantName = activity.searchInput.getText().toString().toLowerCase()
                                            .substring(activity.searchInput.getText().toString().toLowerCase().indexOf("c\u00e2y ") + 4);
                                } catch (Exception e) {
                                    plantName = null;
                                }
                            } else {
                                plantName = null;
                            }

                            // Keys are lowercase plant names and values are document paths for
                            // `activity.firestore`. `plantName` may be null; `HashMap.get(null)`
                            // returns null unless a null key was stored.
                            HashMap plantNames = activity.plantNamesById;
                            boolean found;
                            // The fuzzy scan runs only when neither the whole query nor the prefix
                            // remainder names a plant exactly.
                            if (plantNames.get(activity.searchInput.getText().toString().toLowerCase()) == null && plantNames.get(plantName) == null) {
                                // No exact name: look for names that contain the query or share words with it
                                ArrayList results = new ArrayList<>();
                                Iterator iterator = plantNames.entrySet().iterator();
                                found = false;
                                while (iterator.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iterator.next();
                                    boolean alreadyListed = false;
                                    try {
                                        // `results.get(-1)` throws on an empty list, which leaves
                                        // `alreadyListed` false.
                                        alreadyListed = ((PlantItem) results.get(results.size() - 1)).toString().toLowerCase()
                                                .equals(activity.searchInput.getText().toString().toLowerCase());
                                    } catch (Exception e) {
                                        // no result yet
                                    }

                                    boolean nameMatches;
                                    if (plantName != null) {
                                        // The raw lowercase key is tried first, then its
                                        // `MainActivity.normalize` form.
                                        nameMatches = ((String) entry.getKey()).toLowerCase().contains(plantName);
                                        if (!nameMatches) {
                                            nameMatches = MainActivity.normalize(((String) entry.getKey()).toLowerCase()).contains(plantName);
                                        }
                                    } else {
                                        nameMatches = false;
                                    }

                                    boolean wordsMatch;
                                    try {
                                        int matchedWords = 0;
                                        // Every pair of query word and key word counts, with no
                                        // deduplication. "red maple tree" against key "red maple"
                                        // counts 2 and passes, and so does "rose rose" against
                                        // "rose".
                                        for (String queryWord : queryWords) {
                                            for (String keyWord : ((String) entry.getKey()).toLowerCase().split(" ")) {
                                                if (keyWord.equals(queryWord) || MainActivity.normalize(keyWord).equals(queryWord)) {
                                                    matchedWords++;
                                                }
                                            }
                                        }
                                        wordsMatch = matchedWords > 1;
                                    } catch (Exception e) {
                                        wordsMatch = false;
                                    }

                                    if (!((String) entry.getKey()).toLowerCase().contains(activity.searchInput.getText().toString().toLowerCase())
                                            && !MainActivity.normalize(((String) entry.getKey()).toLowerCase()).contains(activity.searchInput.getText().toString().toLowerCase())
                                            && !nameMatches && !wordsMatch
                                            || plantName != null && plantName.contains("c\u00e2y")
                                            || alreadyListed) {
                                        continue;
                                    }

                                    Log.e("Search data", "Data name found 2!");
                                    try {
                                        // Reads use only the local Firestore cache and complete
                                        // asynchronously into `SearchResultCallback` mode 1, all
                                        // sharing one results list. `found` is set even when
                                        // starting the read throws.
                                        activity.firestore.document((String) plantNames.get(entry.getKey())).get(Source.CACHE).addOnCompleteListener(new SearchResultCallback(activity, results, 1));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    found = true;
                                }
                            } else {
                                Log.e("Search data", "Data name found 1!");
                                ArrayList results = new ArrayList<>();
                                try {
                                    String plantId = (String) plantNames.get(activity.searchInput.getText().toString().toLowerCase());
                                    String resultId = plantNames.get(plantName) != null ? (String) plantNames.get(plantName) : plantId;
                                    // Mode 0 tells `SearchResultCallback` this is an exact-name
                                    // result.
                                    activity.firestore.document(resultId).get(Source.CACHE).addOnCompleteListener(new SearchResultCallback(activity, results, 0));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                found = true;
                            }

                            if (!found) {
                                // No plant name matched: try the categories
                                HashMap categories = activity.plantCache;
                                // `plantCache` maps a lowercase category to a list of document
                                // paths. An exact category match reads every plant listed under it
                                // with mode 2.
                                if (categories.get(activity.searchInput.getText().toString().toLowerCase()) != null || plantNames.get(plantName) != null) {
                                    Log.e("Search data", "Data categories found 1!");
                                    try {
                                        ArrayList results = new ArrayList<>();
                                        Iterator iterator = ((ArrayList) categories.get(activity.searchInput.getText().toString().toLowerCase())).iterator();
                                        while (iterator.hasNext()) {
                                            String plantId = (String) iterator.next();
                                            try {
                                                activity.firestore.document(plantId).get(Source.CACHE).addOnCompleteListener(new SearchResultCallback(activity, results, 2));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // `found` becomes true even if the list lookup or one of the
                                    // reads threw.
                                    found = true;
                                } else if (activity.searchInput.length() > 2) {
                                    ArrayList results = new ArrayList<>();
                                    Iterator iterator = categories.entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry entry = (Map.Entry) iterator.next();
                                        boolean alreadyListed = false;
                                        try {
                                            alreadyListed = ((PlantItem) results.get(results.size() - 1)).toString().toLowerCase()
                                                    .equals(activity.searchInput.getText().toString().toLowerCase());
                                        } catch (Exception e) {
                                            // no result yet
                                        }

                                        boolean nameMatches;
                                        if (plantName != null) {
                                            nameMatches = ((String) entry.getKey()).toLowerCase().contains(plantName);
                                            if (!nameMatches) {
                                                nameMatches = MainActivity.normalize(((String) entry.getKey()).toLowerCase()).contains(plantName);
                                            }
                                        } else {
                                            nameMatches = false;
                                        }

                                        boolean wordsMatch;
                                        try {
                                            int matchedWords = 0;
                                            for (String queryWord : queryWords) {
                                                for (String keyWord : ((String) entry.getKey()).toLowerCase().split(" ")) {
                                                    if (keyWord.equals(queryWord) || MainActivity.normalize(keyWord).equals(queryWord)) {
                                                        matchedWords++;
                                                    }
                                                }
                                            }
                                            wordsMatch = matchedWords > 1;
                                        } catch (Exception e) {
                                            wordsMatch = false;
                                        }

                                        if (!((String) entry.getKey()).toLowerCase().contains(activity.searchInput.getText().toString().toLowerCase())
                                                && !MainActivity.normalize(((String) entry.getKey()).toLowerCase()).contains(activity.searchInput.getText().toString().toLowerCase())
                                                && !nameMatches && !wordsMatch
                                                || plantName != null && plantName.contains("c\u00e2y")
                                                || alreadyListed) {
                                            continue;
                                        }

                                        Log.e("Search data", "Data categories found 2!");
                                        // Only the first matching category is loaded
                                        try {
                                            Iterator plantIds = ((ArrayList) categories.get(entry.getKey())).iterator();
                                            while (plantIds.hasNext()) {
                                                String plantId = (String) plantIds.next();
                                                try {
                                                    activity.firestore.document(plantId).get(Source.CACHE).addOnCompleteListener(new SearchResultCallback(activity, results, 3));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        found = true;
                                        break;
                                    }
                                }
                            }

                            (new Handler()).postDelayed(new DatabaseUpdateTask(activity, found, 0), 150L);
                            return;
                        } else {
                            // Query too short
                            try {
                                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    vibrator.vibrate(VibrationUtil.waveformEffect(new long[]{15L, 35L, 65L, 35L}));
                                } else {
                                    // The pattern alternates off and on in milliseconds: wait 15,
                                    // buzz 35, wait 65, buzz 35. A repeat index of -1 plays it
                                    // once.
                                    vibrator.vibrate(new long[]{15L, 35L, 65L, 35L}, -1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The keyboard, focus and clear button return so the user can lengthen
                            // the query.
                            activity.inputMethodManager.showSoftInput(activity.searchInput, 1);
                            activity.searchInput.requestFocus();
                            activity.findViewById(R.id.clear_search_query).animate().alpha(1.0F).setDuration(100L);
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception during search setup ends here. The handler shows an info
                        // message sized to 16 dp in pixel units and loads an error icon through
                        // Glide, from an address kept in preferences, into `DrawableTarget` mode
                        // 2. It also fades out the results, hints and loader.
                        e.printStackTrace();
                        ((TextView) activity.findViewById(R.id.message_result)).setText(activity.getString(R.string.argos_client_info));
                        ((TextView) activity.findViewById(R.id.message_result)).setTextSize(0, MainActivity.density * 16.0F);
                        activity.findViewById(R.id.message_result).animate().alpha(1.0F).setDuration(150L);
                        RequestBuilder errorIconRequest = Glide.with(activity).as(Drawable.class)
                                .load(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));
                        errorIconRequest.into(new DrawableTarget(activity, 2));
                        ViewHelper.animateAlpha(activity.resultsView, 0.0F, 150L);
                        ViewHelper.animateAlpha(activity.hintView, 0.0F, 150L);
                        activity.findViewById(R.id.search_loading).animate().alpha(0.0F).setDuration(150L);
                        activity.findViewById(R.id.clear_search_query).animate().alpha(1.0F).setDuration(100L);
                    }
                }
                return;
            case 2:
                this.openWikipedia(view);
                return;
            case 3:
                this.showQrDialog(view);
                return;
            case 4:
                // Moves the bottom sheet to state 5 directly; unlike the other actions, this one
                // gives no haptic feedback.
                activity.bottomSheet.setState(5);
                return;
            case 5:
                this.toggleSearchPanel(view);
                return;
            // Any action code outside 0 to 5 opens the info dialog.
            default: {
                int defaultState = SearchActivity.DEFAULT_STATE;
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.shortEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_info, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                ((TextView) dialogView.findViewById(R.id.info_sys_det)).setText(activity.getString(R.string.info_app_ver) + ": " + "1.5.0.1001010" + "\n" + activity.getString(R.string.info_app_data_ver) + ": " + (new SimpleDateFormat("dd.MM.yy.HH.mm")).format(new Date(MainActivity.prefs.getLong("dataLink_ClientUpdate", 0L))) + "\n\n" + activity.getString(R.string.info_app_txt) + "\n\n" + activity.getString(R.string.info_app_id) + ": " + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
                builder.setView(dialogView);
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.getWindow().getAttributes().windowAnimations = R.style.LeaversListDialogAnimation;
                dialog.show();
                // The root layout gets `OverlayTouchListener` mode 6, and the close button gets
                // `SearchDialogClickListener` action 18, which receives the dialog.
                dialogView.findViewById(R.id.info_rl).setOnTouchListener(new OverlayTouchListener(dialogView, 6));
                dialogView.findViewById(R.id.close_info).setOnClickListener(new SearchDialogClickListener(activity, dialog, 18));
            }
        }

    }
}
