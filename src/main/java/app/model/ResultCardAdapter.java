/*
 * Renders one of three kinds of plant card in a RecyclerView. The kind is fixed for the whole
 * adapter by the viewType given to the constructor, not chosen per item: 0 binds CollectionRecord
 * items, 1 binds PlantItem items and any other value binds PlantItem2 items. onCreateViewHolder
 * inflates the layout, stores the parent's Context in the shared context field and wires click and
 * long-click handlers by casting the untyped listener fields to the interface each kind expects.
 * onBindViewHolder fills in the text and a Glide image, then inserts a tagged header view above
 * the card whenever its group key differs from the previous item's, after removing any header a
 * recycled view still carries. Result cards can also be machine-translated from Vietnamese through
 * ML Kit, and translateInto drops answers that arrive after the holder has moved to another item.
 */
package app.model;

import androidx.recyclerview.widget.RecyclerView;

import com.google.mlkit.nl.translate.TranslateLanguage;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui.ClickHandler;
import app.helper.ViewHelper;
import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.TranslatorOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.google.mlkit.nl.translate.Translator;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.gms.tasks.OnSuccessListener;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Tạo các card cây theo nhóm: danh mục, bộ sưu tập và tìm kiếm
 */
public final class ResultCardAdapter extends RecyclerView.Adapter {

    /**
     * Set from the parent in every onCreateViewHolder branch and read throughout onBindViewHolder,
     * so binding relies on a holder having been created first, which RecyclerView always does
     * before binding that holder.
     */
    public Context context;

    /**
     * Fixed for the adapter's lifetime; every switch here compares against it and ignores the
     * per-item type RecyclerView passes in, so one adapter only ever shows one card kind.
     */
    public final int viewType;
    /**
     * Elements must match viewType: CollectionRecord for 0, PlantItem for 1, PlantItem2 otherwise;
     * a mismatched element throws ClassCastException during bind and the catch hides that card.
     * Items are read at position and at position - 1 to decide headers, so the list must be sorted
     * by its group key for each group to get a single header.
     */
    public final ArrayList items;
    /**
     * Untyped so one field can serve all three card kinds; onCreateViewHolder casts it to
     * OnItemSelectedListener, OnItemDeleteListener or OnItemDetailListener according to viewType.
     * Assign it before the first holder is created, because each handler receives the value
     * present at creation; null passes the cast, but a listener of the wrong interface throws
     * ClassCastException.
     */
    public Object clickListener;
    /**
     * Cast in onCreateViewHolder to OnPlantLongClickListener, CollectionLongClickListener or
     * OnItemLongPressListener by viewType, with the same timing and type rules as clickListener.
     */
    public Object longClickListener;

    /**
     * Selects the CollectionRecord branch, which uses card_layout and the card_item root.
     */
    private static final int VIEW_TYPE_RESULT = 0;
    /**
     * Selects the PlantItem branch on card_1_layout; every other value falls to the PlantItem2
     * branch, which uses the same layout and view ids.
     */
    private static final int VIEW_TYPE_HISTORY = 1;

    /**
     * Keeps the list reference as given; context and both listeners stay null until
     * onCreateViewHolder or the caller sets them.
     */
    public ResultCardAdapter(ArrayList items, int viewType) {
        this.viewType = viewType;
        this.items = items;
    }

    /**
     * Builds a holder for the adapter's single card kind. It inflates the layout without attaching
     * it, copies four view references into the holder and puts click and long-click handlers on
     * the card's root view, each handler taking the holder and the cast listener. The type
     * argument is never read.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (viewType) {
            case VIEW_TYPE_RESULT:
                // Refreshed on every creation, so context always refers to the latest parent; bind
                // code uses it for strings, colours, Glide and preferences.
                context = parent.getContext();
                View resultView = LayoutInflater.from(context).inflate(R.layout.card_layout, parent, false);

                // A null field passes this cast unchanged; only a non-null listener of another
                // interface fails here.
                OnItemSelectedListener selectedListener = (OnItemSelectedListener) clickListener;
                OnPlantLongClickListener longClickListener0 = (OnPlantLongClickListener) this.longClickListener;
                ResultViewHolder resultViewHolder = new ResultViewHolder(resultView);
                resultViewHolder.titleView = resultView.findViewById(R.id.card_layout_title);
                resultViewHolder.subtitleView = resultView.findViewById(R.id.card_layout_species);
                resultViewHolder.infoView = resultView.findViewById(R.id.card_layout_info);
                resultViewHolder.imageView = resultView.findViewById(R.id.card_layout_image);

                // ClickHandler gets a different number in each branch (18, 19, 21), and the last
                // LongClickHandler argument is 0, 1 or 2 by branch; both classes interpret these
                // values themselves.
                resultView.findViewById(R.id.card_item).setOnClickListener(new ClickHandler(resultViewHolder, 18, selectedListener));
                resultView.findViewById(R.id.card_item).setOnLongClickListener(new LongClickHandler(resultViewHolder,longClickListener0,0));

                return resultViewHolder;
            // Type 1 reads the click listener as a delete listener, so a caller using viewType 1
            // must supply an OnItemDeleteListener or null.
            case VIEW_TYPE_HISTORY:
                context = parent.getContext();
                View historyView = LayoutInflater.from(context).inflate(R.layout.card_1_layout, parent, false);

                OnItemDeleteListener deleteListener = (OnItemDeleteListener) clickListener;
                CollectionLongClickListener longClickListener1 = (CollectionLongClickListener) longClickListener;
                HistoryViewHolder historyViewHolder = new HistoryViewHolder(historyView);
                historyViewHolder.titleView = historyView.findViewById(R.id.card_plant_name);
                historyViewHolder.subtitleView = historyView.findViewById(R.id.card_latin);
                historyViewHolder.infoView = historyView.findViewById(R.id.card_date);
                historyViewHolder.imageView = historyView.findViewById(R.id.card_image);
                historyView.findViewById(R.id.card).setOnClickListener(new ClickHandler(historyViewHolder, 19, deleteListener));
                historyView.findViewById(R.id.card).setOnLongClickListener(new LongClickHandler(historyViewHolder, longClickListener1, 1));

                return historyViewHolder;

            // Reached for any viewType other than 0 and 1, negative values included; it shares
            // card_1_layout and its view ids with type 1 but expects different listener
            // interfaces.
            default:
                context = parent.getContext();
                View defaultView = LayoutInflater.from(context).inflate(R.layout.card_1_layout, parent, false);

                // Detail and long-press listeners are required here instead of the delete and
                // collection ones used by type 1.
                OnItemDetailListener detailListener = (OnItemDetailListener) clickListener;
                OnItemLongPressListener longPressListener = (OnItemLongPressListener) longClickListener;
                SavedViewHolder savedViewHolder = new SavedViewHolder(defaultView);
                savedViewHolder.titleView = defaultView.findViewById(R.id.card_plant_name);
                savedViewHolder.subtitleView = defaultView.findViewById(R.id.card_latin);
                savedViewHolder.infoView = defaultView.findViewById(R.id.card_date);
                savedViewHolder.imageView = defaultView.findViewById(R.id.card_image);

                defaultView.findViewById(R.id.card).setOnClickListener(new ClickHandler(savedViewHolder, 21, detailListener));
                defaultView.findViewById(R.id.card).setOnLongClickListener(new LongClickHandler(savedViewHolder, longPressListener, 2));
                return savedViewHolder;
        }

    }

    /**
     * Fills the holder for items[position] according to the adapter's viewType. Each branch first
     * makes the item view visible again, because a recycled holder may have been hidden by an
     * earlier failed bind. Each branch ends in a catch that prints the error and hides the item
     * view. Headers are extra views added at index 0 of the item's LinearLayout, so each branch
     * removes the previous one by tag before deciding whether to add a new one.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Must match creation, since each branch casts the holder to the class the matching
        // onCreateViewHolder branch built.
        switch (viewType) {
            case VIEW_TYPE_RESULT:
                ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
                try {
                    resultViewHolder.itemView.setVisibility(View.VISIBLE);
                    // An out-of-range position or a non-CollectionRecord element throws here, and
                    // the outer catch hides the card.
                    CollectionRecord collectionRecord = (CollectionRecord) items.get(position);

                    // Field roles differ from their names: url is the group key compared with the
                    // previous item, time is the count shown in infoView, image is the subtitle
                    // text and data is the source handed to Glide.
                    String plantType = collectionRecord.url;
                    String time = collectionRecord.time;
                    String desc = collectionRecord.image;

                    // Upper-cases only the first character, so "rose" shows as "Rose"; a null or
                    // empty name throws and hides the whole card.
                    resultViewHolder.titleView.setText(Character.toUpperCase(collectionRecord.name.charAt(0))+collectionRecord.name.substring(1));

                    // Has its own catch so a null or empty description hides only the subtitle
                    // line, not the card.
                    try {
                        resultViewHolder.subtitleView.setText(Character.toUpperCase(desc.charAt(0))+desc.substring(1));
                        resultViewHolder.subtitleView.setVisibility(View.VISIBLE);
                    } catch (Exception ee) {
                        resultViewHolder.subtitleView.setVisibility(View.GONE);
                    }

                    // The request is bound to the adapter context; centerCrop is set on the
                    // builder and again through the RequestOptions applied below.
                    RequestBuilder glideRequest = (RequestBuilder) Glide.with(context)
                            .load(collectionRecord.data)
                            .centerCrop();

                    RequestOptions imageOptions = new RequestOptions();

                    imageOptions.centerCrop();

                    glideRequest
                            .apply(imageOptions)
                            .into(resultViewHolder.imageView);


                    // Exact string match: "1" picks the singular found label, and any other value,
                    // such as "12" or "01", picks found_2, giving "12 " followed by that label. A
                    // null time throws and hides the card.
                    boolean isSingle = time.equals("1");


                    if (isSingle) {
                        resultViewHolder.infoView.setText(time + " " + context.getString(R.string.found));
                    } else {
                        resultViewHolder.infoView.setText(time + " " + context.getString(R.string.found_2));
                    }

                    // A fresh header view is inflated on every bind and stays detached until
                    // addView, so unused headers are simply dropped.
                    LayoutInflater inflater = LayoutInflater.from(context);
                    LinearLayout linearLayout = (LinearLayout) resultViewHolder.itemView;
                    View childLayout = inflater.inflate(R.layout.layout_card_with_header, null);

                    // The tag lets the next bind of this recycled item view find and remove the
                    // header.
                    childLayout.setTag("categories_card_section");

                    // Removing a header left by an earlier bind also resets the card's top margin
                    // to 0, so an item that no longer starts a group shows no gap.
                    if(linearLayout.findViewWithTag("categories_card_section")!=null) {
                        linearLayout.removeView(linearLayout.findViewWithTag("categories_card_section"));

                        // Height 75 and margins 8, 0, 8, 8 are multiplied by MainActivity.density
                        // and rounded; at a density of 2.0 the card is 150 px tall with 16 px side
                        // and bottom margins.
                        ViewGroup.MarginLayoutParams layoutParams_card_item = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                Math.round(75*MainActivity.density)
                        );
                        layoutParams_card_item.setMargins(
                                Math.round(8*MainActivity.density),
                                0,
                                Math.round(8*MainActivity.density),
                                Math.round(8*MainActivity.density)
                        );

                        // card_item is looked up inside the item view on each bind rather than
                        // cached in the holder.
                        linearLayout.findViewById(R.id.card_item).setLayoutParams(layoutParams_card_item);
                    }



                    // Màu tiêu đề cho chế độ tối
                    if (context.getResources().getConfiguration().uiMode - 1 == 32) {
                        // uiMode packs a mode type and a night flag; subtracting 1 and comparing
                        // with 32 matches only the value 33, which is UI_MODE_TYPE_NORMAL (1) plus
                        // UI_MODE_NIGHT_YES (32). Any other combination skips the recolouring. The
                        // empty catch ignores views that are missing from the header layout.
                        try {
                            ((TextView) childLayout.findViewById(R.id.peekmounttv)).setTextColor(context.getResources().getColor(R.color.boxbg_el_darker));
                            ((CardView) childLayout.findViewById(R.id.line1)).setCardBackgroundColor(context.getResources().getColor(R.color.boxbg_el_darker));
                        } catch(Exception e) {}
                    }

                    // Thêm tiêu đề nhóm khi nhóm khác với card trước
                    try {

                        // At position 0, items.get(-1) throws, so the first card always takes the
                        // catch below and gets a header. A null group key also throws here and
                        // reaches the catch, which gives it the uncategorized header. A key other
                        // than "common" or "medical" leaves the header layout's own text in place.
                        if(!plantType.equals(((CollectionRecord) items.get(position - 1)).url)) {
                            switch (plantType) {
                                case "common":
                                    ((TextView) childLayout.findViewById(R.id.peekmounttv)).setText(context.getString(R.string.common_plants));
                                    break;
                                case "medical":
                                    ((TextView) childLayout.findViewById(R.id.peekmounttv)).setText(context.getString(R.string.medicinal_plants));
                                    break;
                            }

                            // When a header is shown, the card gets a top margin of 3 units (6 px
                            // at density 2.0) instead of 0.
                            ViewGroup.MarginLayoutParams layoutParams_card_item = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    Math.round(75*MainActivity.density)
                            );
                            layoutParams_card_item.setMargins(
                                    Math.round(8*MainActivity.density),
                                    Math.round(3*MainActivity.density),
                                    Math.round(8*MainActivity.density),
                                    Math.round(8*MainActivity.density)
                            );

                            linearLayout.findViewById(R.id.card_item).setLayoutParams(layoutParams_card_item);
                            // Index 0 places the header above the card in the vertical item
                            // layout.
                            linearLayout.addView(childLayout, 0);
                            // Adds 2 units of side padding, 4 px at density 2.0, and no top or
                            // bottom padding.
                            childLayout.setPadding(Math.round(2*MainActivity.density), 0, Math.round(2*MainActivity.density), 0);
                        }

                    } catch (Exception e) {
                        // Runs for the first item and whenever the comparison above throws, so
                        // these cards always get a header; a non-null key uses the same labels as
                        // the try block.
                        if(plantType!=null) {
                            switch (plantType) {
                                case "common":
                                    ((TextView) childLayout.findViewById(R.id.peekmounttv)).setText(context.getString(R.string.common_plants));
                                    break;
                                case "medical":
                                    ((TextView) childLayout.findViewById(R.id.peekmounttv)).setText(context.getString(R.string.medicinal_plants));
                                    break;
                            }
                        } else {
                            ((TextView) childLayout.findViewById(R.id.peekmounttv)).setText(context.getString(R.string.uncategorized_plants));
                        }

                        // Same 75-unit height and 3-unit top margin as a header added in the try
                        // block.
                        ViewGroup.MarginLayoutParams layoutParams_card_item = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                Math.round(75*MainActivity.density)
                        );
                        layoutParams_card_item.setMargins(
                                Math.round(8*MainActivity.density),
                                Math.round(3*MainActivity.density),
                                Math.round(8*MainActivity.density),
                                Math.round(8*MainActivity.density)
                        );

                        linearLayout.findViewById(R.id.card_item).setLayoutParams(layoutParams_card_item);
                        linearLayout.addView(childLayout, 0);
                        childLayout.setPadding(Math.round(2*MainActivity.density), 0, Math.round(2*MainActivity.density), 0);
                    }

                    // Dịch tên và mô tả sang ngôn ngữ của máy
                    try {
                        // Translation runs only when the app language is not "vi" and the
                        // description lacks the "[non-translate]" marker. With a non-"vi"
                        // language, a null desc throws here, and only this inner catch is reached,
                        // which leaves the untranslated text on screen.
                        if ((!MainActivity.getAppLanguage().equals("vi"))&&(!desc.contains("[non-translate]"))){
                            // The "useTranslator" flag in the private "DATA" preferences defaults
                            // to false, so translation stays off until true has been stored.
                            SharedPreferences sharedPreferences = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
                            Boolean useTranslator = sharedPreferences.getBoolean("useTranslator", false);

                            if (useTranslator) {
                                // The target is the device locale's language code, not the app
                                // language checked above.
                                String langCode = Locale.getDefault().getLanguage();

                                // getAllLanguages lists the codes ML Kit supports; any locale code
                                // outside that set becomes "en" before the options are built.
                                if (!TranslateLanguage.getAllLanguages().contains(langCode)) {
                                    langCode = "en";
                                }

                                TranslateLanguage.fromLanguageTag(langCode);
                                // The source is always Vietnamese, and a new Translator client is
                                // built on every bind of a translated card.
                                Translator translator = Translation.getClient(new TranslatorOptions.Builder().setSourceLanguage(TranslateLanguage.VIETNAMESE).setTargetLanguage(langCode).build());

                                DownloadConditions conditions = new DownloadConditions.Builder().build();

                                // Starts the model download with default conditions; the returned
                                // task is not awaited before the translate calls below.
                                translator.downloadModelIfNeeded(conditions);

                                // Newlines are sent as " | ". Index 0 and the record go to
                                // translateInto, so the result is applied only while this holder
                                // still shows this record.
                                translateInto(translator, collectionRecord.name.replace("\n", " | "), resultViewHolder, collectionRecord, 0);

                                // Index 1 marks the description request; both requests run
                                // independently and may finish in either order.
                                translateInto(translator, desc.replace("\n", " | "), resultViewHolder, collectionRecord, 1);

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    // A failure anywhere above leaves the card half filled, so the whole item view
                    // is hidden and break leaves the switch.
                    e.printStackTrace();
                    resultViewHolder.itemView.setVisibility(View.GONE);
                    break;
                }

                break;

            case VIEW_TYPE_HISTORY:
                // PlantItem cards show the title, a subtitle taken from the description, the date
                // in infoView, and a header grouped by date or, when the date is empty, by first
                // letter.
                HistoryViewHolder historyViewHolder = (HistoryViewHolder)holder;

                try {

                    historyViewHolder.itemView.setVisibility(View.VISIBLE);
                    PlantItem name = (PlantItem) items.get(position);
                    historyViewHolder.titleView.setText(name.title);
                    // Kept only if both parsing attempts below fail.
                    String desc = context.getString(R.string.unknown_plant);


                    // Any failure in this block falls to the single-line fallback rather than the
                    // outer catch.
                    try {
                        // Expects the description's second line to be a JSON object with a
                        // "species" key; a single line, invalid JSON or a missing key throws into
                        // the fallback.
                        desc = name.description.split("\n")[1];
                        desc = new JSONObject(desc).getString("species");
                        // Turns " | " separators into line breaks, so "A | B" shows on two lines.
                        desc = desc.replace(" | ", "\n");
                        // The literal text "null" is replaced by the item's name with its first
                        // letter capitalized.
                        if(desc.equals("null")) {
                            desc = Character.toUpperCase(name.name.charAt(0))+name.name.substring(1);
                        }
                        // Only a species text of exactly five lines is trimmed: lines L1 to L5
                        // become L3, L4 and L5 on separate lines. Any other line count is shown
                        // whole.
                        if(desc.split("\n").length==5){
                            desc = desc.split("\n")[2]+"\n"+desc.split("\n")[3]+"\n"+desc.split("\n")[4];
                        }
                        historyViewHolder.subtitleView.setText(desc);

                    } catch (Exception e) {
                        try {
                            // The fallback shows the first description line as plain text; a null
                            // description or an empty name throws into the inner catch, which
                            // shows unknown_plant.
                            desc = name.description.split("\n")[0];
                            if(desc.equals("null")) {
                                desc = Character.toUpperCase(name.name.charAt(0))+name.name.substring(1);
                            }
                            historyViewHolder.subtitleView.setText(desc);
                        } catch (Exception ee) {
                            desc = context.getString(R.string.unknown_plant);
                            historyViewHolder.subtitleView.setText(desc);
                        }

                    }

                    // Loads name.image with the same double centerCrop as the result cards.
                    RequestBuilder glideRequest = (RequestBuilder) Glide.with(context)
                            .load(name.image)
                            .centerCrop();

                    RequestOptions imageOptions = new RequestOptions();

                    imageOptions.centerCrop();

                    glideRequest
                            .apply(imageOptions)
                            .into(historyViewHolder.imageView);

                    // Shows the raw date string; a null date passes here but throws at the date
                    // check below and hides the card.
                    historyViewHolder.infoView.setText(name.date);


                    LayoutInflater inflater = LayoutInflater.from(context);
                    LinearLayout linearLayout = (LinearLayout) historyViewHolder.itemView;
                    // Same detached, tagged header as the result cards, with a tag of its own.
                    View childLayout = inflater.inflate(R.layout.layout_card_with_header, null);

                    childLayout.setTag("collection_card_section");

                    // Same cleanup as the result cards, but restores the taller 100-unit card
                    // height.
                    if(linearLayout.findViewWithTag("collection_card_section")!=null) {
                        linearLayout.removeView(linearLayout.findViewWithTag("collection_card_section"));

                        ViewGroup.MarginLayoutParams layoutParams_card_item = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                Math.round(100*MainActivity.density)
                        );
                        layoutParams_card_item.setMargins(
                                Math.round(8*MainActivity.density),
                                0,
                                Math.round(8*MainActivity.density),
                                Math.round(8*MainActivity.density)
                        );

                        linearLayout.findViewById(R.id.card).setLayoutParams(layoutParams_card_item);
                    }



                    // Màu tiêu đề cho chế độ tối
                    if (context.getResources().getConfiguration().uiMode - 1 == 32) {
                        try {
                            ((TextView) childLayout.findViewById(R.id.peekmounttv)).setTextColor(context.getResources().getColor(R.color.boxbg_el_darker));
                            ((CardView) childLayout.findViewById(R.id.line1)).setCardBackgroundColor(context.getResources().getColor(R.color.boxbg_el_darker));
                        } catch(Exception e) {}
                    }

                    // Tiêu đề nhóm theo ngày, hoặc theo chữ cái đầu khi không có ngày
                    if(!name.date.equals("")) {

                        // Two-digit-year pattern for the first eight date characters: parsing
                        // "05/03/24" and formatting with dd/MM/yyyy shows "05/03/2024".
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy");

                        try {

                            // Groups by the first eight characters only, so items on the same day
                            // share one header whatever follows. The first item, or a previous
                            // date that is null or shorter than eight characters, throws into the
                            // catch, which always adds a header. A current date shorter than eight
                            // characters, or one that fails to parse, throws again inside the
                            // catch, and the outer catch hides the card.
                            if(!name.date.substring(0,8).equals((((PlantItem) items.get(position - 1)).date).substring(0,8))) {

                                ((TextView) childLayout.findViewById(R.id.peekmounttv)).setText(new SimpleDateFormat("dd/MM/yyyy").format(format.parse(name.date.substring(0,8))));

                                ViewGroup.MarginLayoutParams layoutParams_card_item = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        Math.round(100*MainActivity.density)
                                );
                                layoutParams_card_item.setMargins(
                                        Math.round(8*MainActivity.density),
                                        Math.round(3*MainActivity.density),
                                        Math.round(8*MainActivity.density),
                                        Math.round(8*MainActivity.density)
                                );

                                linearLayout.findViewById(R.id.card).setLayoutParams(layoutParams_card_item);
                                // The new header goes above the card and carries the tag, so the
                                // next bind of this view removes it.
                                linearLayout.addView(childLayout, 0);
                                childLayout.setPadding(Math.round(2*MainActivity.density), 0, Math.round(2*MainActivity.density), 0);
                            }

                        } catch (Exception e) {

                            ((TextView) childLayout.findViewById(R.id.peekmounttv)).setText(new SimpleDateFormat("dd/MM/yyyy").format(format.parse(name.date.substring(0,8))));

                            ViewGroup.MarginLayoutParams layoutParams_card_item = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    Math.round(100*MainActivity.density)
                            );
                            layoutParams_card_item.setMargins(
                                    Math.round(8*MainActivity.density),
                                    Math.round(3*MainActivity.density),
                                    Math.round(8*MainActivity.density),
                                    Math.round(8*MainActivity.density)
                            );

                            linearLayout.findViewById(R.id.card).setLayoutParams(layoutParams_card_item);
                            linearLayout.addView(childLayout, 0);
                            childLayout.setPadding(Math.round(2*MainActivity.density), 0, Math.round(2*MainActivity.density), 0);
                        }
                    } else {

                        try {
                            // With no date, items are grouped by MainActivity.normalizeLetter of
                            // the first title character, compared as strings with the previous
                            // item's. An empty or null title throws both here and in the catch, so
                            // the card is hidden.
                            if(!String.valueOf(MainActivity.normalizeLetter(name.title.charAt(0))).equals(String.valueOf(MainActivity.normalizeLetter(((PlantItem) items.get(position - 1)).title.charAt(0))))) {
                                ((TextView) childLayout.findViewById(R.id.peekmounttv)).setText(String.valueOf(MainActivity.normalizeLetter(name.title.charAt(0))));

                                ViewGroup.MarginLayoutParams layoutParams_card_item = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        Math.round(100*MainActivity.density)
                                );
                                layoutParams_card_item.setMargins(
                                        Math.round(8*MainActivity.density),
                                        Math.round(3*MainActivity.density),
                                        Math.round(8*MainActivity.density),
                                        Math.round(8*MainActivity.density)
                                );

                                linearLayout.findViewById(R.id.card).setLayoutParams(layoutParams_card_item);
                                linearLayout.addView(childLayout, 0);
                                childLayout.setPadding(Math.round(2*MainActivity.density), 0, Math.round(2*MainActivity.density), 0);
                            }

                        } catch (Exception e) {

                            ((TextView) childLayout.findViewById(R.id.peekmounttv)).setText(String.valueOf(MainActivity.normalizeLetter(name.title.charAt(0))));

                            ViewGroup.MarginLayoutParams layoutParams_card_item = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    Math.round(100*MainActivity.density)
                            );
                            layoutParams_card_item.setMargins(
                                    Math.round(8*MainActivity.density),
                                    Math.round(3*MainActivity.density),
                                    Math.round(8*MainActivity.density),
                                    Math.round(8*MainActivity.density)
                            );

                            linearLayout.findViewById(R.id.card).setLayoutParams(layoutParams_card_item);
                            linearLayout.addView(childLayout, 0);
                            childLayout.setPadding(Math.round(2*MainActivity.density), 0, Math.round(2*MainActivity.density), 0);
                        }
                    }

                    // For any app language other than "vi", Vietnamese rank labels in the finished
                    // subtitle are swapped for English ones; text without these exact prefixes is
                    // left as it is.
                    try {
                        if (!MainActivity.getAppLanguage().equals("vi")){

                            String newdesc = historyViewHolder.subtitleView.getText().toString();

                            // A prefix matches only with its leading "- " and trailing ": ", so "-
                            // Họ: Rosaceae" becomes "- Family: Rosaceae".
                            newdesc = newdesc.replace("- Bộ: ", "- Order: ");
                            newdesc = newdesc.replace("- Họ: ", "- Family: ");
                            newdesc = newdesc.replace("- Chi: ", "- Genus: ");

                            historyViewHolder.subtitleView.setText(newdesc);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    // Same recovery as the result cards: the item view is hidden and the switch
                    // exits.
                    e.printStackTrace();
                    historyViewHolder.itemView.setVisibility(View.GONE);
                    break;
                }


                break;

            default:
                // PlantItem2 cards parse the subtitle exactly as PlantItem cards do, but group by
                // the section field and show info only for the "Recent" section.
                SavedViewHolder savedViewHolder = (SavedViewHolder)holder;

                try {
                    savedViewHolder.itemView.setVisibility(View.VISIBLE);
                    // A non-PlantItem2 element or a bad position throws here; this branch also
                    // reports such failures to Crashlytics.
                    PlantItem2 name = (PlantItem2) items.get(position);
                    savedViewHolder.titleView.setText(name.title);
                    String desc = context.getString(R.string.unknown_plant);


                    // Same three steps as the PlantItem branch: JSON species from the second line,
                    // then the first line, then unknown_plant.
                    try {
                        desc = name.description.split("\n")[1];
                        desc = new JSONObject(desc).getString("species");
                        desc = desc.replace(" | ", "\n");
                        if(desc.equals("null")) {
                            desc = Character.toUpperCase(name.name.charAt(0))+name.name.substring(1);
                        }
                        if(desc.split("\n").length==5){
                            desc = desc.split("\n")[2]+"\n"+desc.split("\n")[3]+"\n"+desc.split("\n")[4];
                        }
                        savedViewHolder.subtitleView.setText(desc);

                    } catch (Exception e) {
                        try {
                            desc = name.description.split("\n")[0];
                            if(desc.equals("null")) {
                                desc = Character.toUpperCase(name.name.charAt(0))+name.name.substring(1);
                            }
                            savedViewHolder.subtitleView.setText(desc);
                        } catch (Exception ee) {
                            desc = context.getString(R.string.unknown_plant);
                            savedViewHolder.subtitleView.setText(desc);
                        }

                    }

                    RequestBuilder glideRequest = (RequestBuilder) Glide.with(context)
                            .load(name.image)
                            .centerCrop();

                    RequestOptions imageOptions = new RequestOptions();

                    imageOptions.centerCrop();

                    glideRequest
                            .apply(imageOptions)
                            .into(savedViewHolder.imageView);


                    // A null section throws here, and the outer catch hides the card.
                    boolean isSimple = name.section.equals("Recent");


                    // Only "Recent" items show their info text.
                    if (isSimple){
                        String desc2 = name.info;
                        savedViewHolder.infoView.setText(desc2);
                    }else{
                        // Clearing is needed so a recycled holder does not keep the info of a
                        // "Recent" item it showed before.
                        savedViewHolder.infoView.setText("");
                    }




                    LayoutInflater inflater = LayoutInflater.from(context);
                    LinearLayout linearLayout = (LinearLayout) savedViewHolder.itemView;
                    View childLayout = inflater.inflate(R.layout.layout_card_with_header, null);

                    // Tag used by this card kind to find and remove its header on rebind.
                    childLayout.setTag("search_card_section");

                    // Removes the header from the previous bind of this recycled view and resets
                    // the card's top margin to 0.
                    if(linearLayout.findViewWithTag("search_card_section")!=null) {
                        linearLayout.removeView(linearLayout.findViewWithTag("search_card_section"));

                        ViewGroup.MarginLayoutParams layoutParams_card_item = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                Math.round(100*MainActivity.density)
                        );
                        layoutParams_card_item.setMargins(
                                Math.round(8*MainActivity.density),
                                0,
                                Math.round(8*MainActivity.density),
                                Math.round(8*MainActivity.density)
                        );

                        linearLayout.findViewById(R.id.card).setLayoutParams(layoutParams_card_item);
                    }



                    // Màu tiêu đề cho chế độ tối
                    if (context.getResources().getConfiguration().uiMode - 1 == 32) {
                        try {
                            ((TextView) childLayout.findViewById(R.id.peekmounttv)).setTextColor(context.getResources().getColor(R.color.boxbg_el_darker));
                            ((CardView) childLayout.findViewById(R.id.line1)).setCardBackgroundColor(context.getResources().getColor(R.color.boxbg_el_darker));
                        } catch(Exception e) {}
                    }

                    // Thêm tiêu đề nhóm khi nhóm khác với card trước
                    try {

                        // Compares with the previous item's section; at position 0 the lookup
                        // throws and takes the catch path, so the first card always gets a header.
                        if(!name.section.equals(((PlantItem2) items.get(position - 1)).section)) {


                            String plantType = name.section;

                            switch (plantType) {
                                // "Top" is labelled with uncategorized_plants and "Recent" with
                                // recent; any other section keeps the header layout's own text.
                                case "Top":
                                    ((TextView) childLayout.findViewById(R.id.peekmounttv)).setText(context.getString(R.string.uncategorized_plants));
                                    break;
                                case "Recent":
                                    ((TextView) childLayout.findViewById(R.id.peekmounttv)).setText(context.getString(R.string.recent));
                                    break;
                            }

                            ViewGroup.MarginLayoutParams layoutParams_card_item = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    Math.round(100*MainActivity.density)
                            );
                            layoutParams_card_item.setMargins(
                                    Math.round(8*MainActivity.density),
                                    Math.round(3*MainActivity.density),
                                    Math.round(8*MainActivity.density),
                                    Math.round(8*MainActivity.density)
                            );

                            linearLayout.findViewById(R.id.card).setLayoutParams(layoutParams_card_item);
                            linearLayout.addView(childLayout, 0);
                            childLayout.setPadding(Math.round(2*MainActivity.density), 0, Math.round(2*MainActivity.density), 0);

                        }

                    } catch (Exception e) {

                        // The section is non-null at this point, because the "Recent" comparison
                        // above would already have thrown on null.
                        String plantType = name.section;

                        switch (plantType) {
                            case "Top":
                                ((TextView) childLayout.findViewById(R.id.peekmounttv)).setText(context.getString(R.string.uncategorized_plants));
                                break;
                            case "Recent":
                                ((TextView) childLayout.findViewById(R.id.peekmounttv)).setText(context.getString(R.string.recent));
                                break;
                        }

                        ViewGroup.MarginLayoutParams layoutParams_card_item = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                Math.round(100*MainActivity.density)
                        );
                        layoutParams_card_item.setMargins(
                                Math.round(8*MainActivity.density),
                                Math.round(3*MainActivity.density),
                                Math.round(8*MainActivity.density),
                                Math.round(8*MainActivity.density)
                        );

                        linearLayout.findViewById(R.id.card).setLayoutParams(layoutParams_card_item);
                        linearLayout.addView(childLayout, 0);
                        childLayout.setPadding(Math.round(2*MainActivity.density), 0, Math.round(2*MainActivity.density), 0);
                    }

                    // Same label replacement as the PlantItem cards.
                    try {
                        if (!MainActivity.getAppLanguage().equals("vi")){

                            String newdesc = savedViewHolder.subtitleView.getText().toString();

                            newdesc = newdesc.replace("- Bộ: ", "- Order: ");
                            newdesc = newdesc.replace("- Họ: ", "- Family: ");
                            newdesc = newdesc.replace("- Chi: ", "- Genus: ");

                            savedViewHolder.subtitleView.setText(newdesc);

                        }

                    } catch (Exception e) {
                        // Failures here are reported to Firebase Crashlytics as well as printed,
                        // and the card stays visible.
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                } catch (Exception e) {
                    // In this branch alone, bind failures are recorded in Crashlytics before the
                    // card is hidden.
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    savedViewHolder.itemView.setVisibility(View.GONE);
                    break;
                }



                break;
        }
    }

    /**
     * Sends the text to the translator and, when the result arrives, hands it to a
     * TextUpdateCallback for the holder with the given index. No failure listener is attached, so
     * a failed translation leaves the Vietnamese text on the card.
     */
    private void translateInto(Translator translator, String text, final ResultViewHolder holder, final Object record, final int index) {
        translator.translate(text).addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The position is read when the callback runs, not when the request was made,
                // because the holder may have been recycled while the translation was in progress.
                int pos = holder.getAdapterPosition();
                // All three checks must hold: the holder is still bound, its position lies inside
                // the current list, and the item there is the very object (identity, not equals)
                // the request was made for. Otherwise the result is dropped, so a late translation
                // never lands on another plant's card.
                if (pos != RecyclerView.NO_POSITION && pos < items.size() && items.get(pos) == record) {
                    // Index 0 is the name request and 1 the description request, as
                    // onBindViewHolder passes them.
                    new TextUpdateCallback(holder, index).onSuccess(s);
                }
            }
        });
    }

    /**
     * Returns the list size for every viewType; the three branches differ only in how an exception
     * is logged.
     */
    @Override
    public final int getItemCount() {
        switch (viewType) {

            case VIEW_TYPE_RESULT:
                int count1 = 0;
                // A null items list throws NullPointerException, which is caught so the count
                // becomes 0 and the list shows nothing.
                try {
                    count1 = items.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return count1;

            case VIEW_TYPE_HISTORY:

                int count2 = 0;
                try {
                    count2 = items.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return count2;

            // Covers every viewType other than 0 and 1, matching the default branches of creation
            // and binding.
            default:
                int count3 = 0;
                try {
                    count3 = items.size();
                } catch (Exception e) {
                    // Logs through ViewHelper.logError instead of printing the stack trace, and
                    // still returns 0.
                    ViewHelper.logError(e, e);
                }
                return count3;
        }
    }

}
