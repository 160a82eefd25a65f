/*
 * Adapter that renders each InfoRow as a row. A row shows a capitalised name, a cleaned
 * description, an action button chosen by a bracket tag in the description, an optional Glide
 * photo and a coloured status icon. Tags such as [button:Share] pick the button label and are
 * removed from the shown text, and [non-translate] blocks translation. When the app language is
 * not "vi" and the useTranslator preference is on, the cleaned text is translated from Vietnamese
 * with ML Kit and written back asynchronously. onCreateViewHolder sets context and wires the
 * button, so rows must be created before any bind.
 */
package app.model;

import androidx.recyclerview.widget.RecyclerView;


import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.Translator;
import com.google.mlkit.nl.translate.TranslatorOptions;
import com.ortiz.touchview.TouchImageView;

import java.util.ArrayList;
import java.util.Locale;


import touch.TouchHandler;
import app.ui.ClickHandler;

public final class PlantListAdapter extends RecyclerView.Adapter {

  /**
   * The caller's list is stored itself, not a copy, so changes to it appear once RecyclerView is
   * notified.
   */
  public final ArrayList items;
  /**
   * Set when a row view is created; onBindViewHolder assumes onCreateViewHolder has run first.
   */
  public Context context;
  public OnButtonClickListener listener;

  @Override
  public final int getItemCount() {
    int size = 0;
    try {
      // A null list is caught, and the count falls back to 0.
      size = this.items.size();
    } catch (Exception error) {
      error.printStackTrace();
    }
    return size;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    PlantViewHolder plantHolder = (PlantViewHolder) holder;

    try {
      InfoRow infoRow = (InfoRow) this.items.get(position);
      TextView descriptionView = plantHolder.descriptionView;
      // The next lines cast the description's parent and grandparent to LinearLayout and enable
      // type 4, LayoutTransition.CHANGING, so size changes inside the row animate. Both layouts
      // need a LayoutTransition; if one is missing, the bind ends in the outer catch.
      TextView nameView = plantHolder.nameView;

      ((LinearLayout) ((ViewGroup) descriptionView.getParent()).getParent()).getLayoutTransition().enableTransitionType(4);
      ((LinearLayout) descriptionView.getParent()).getLayoutTransition().enableTransitionType(4);
      // A row animates its own changes only: an animation of its parents would put a bottom sheet back where its layout places it.
      ((LinearLayout) ((ViewGroup) descriptionView.getParent()).getParent()).getLayoutTransition().setAnimateParentHierarchy(false);
      ((LinearLayout) descriptionView.getParent()).getLayoutTransition().setAnimateParentHierarchy(false);

      // An empty name throws at charAt(0). The outer catch then skips the rest of the bind, and
      // the row keeps whatever the previous bind set.
      nameView.setText(
          (new StringBuilder()).append(Character.toUpperCase(infoRow.name.charAt(0))).append(infoRow.name.substring(1))
              .toString());
      nameView.setSelected(true);

      String infoText = infoRow.description;
      if (infoRow.description.length() > 0) {
        descriptionView.setVisibility(View.VISIBLE);
        // Only one leading space is removed, so "  text" still shows " text".
        if (infoText.charAt(0) == ' ') {
          infoText = infoText.substring(1);
        }

        String updatedText = infoText;
        // Bars become line breaks and the known tags are deleted. For example, "Rose | Family:
        // Rosaceae [button:Share]" shows as "Rose", then "Family: Rosaceae " on the next line. An
        // unknown tag stays in the text.
        updatedText = updatedText.replace(" | ", "\n");
        updatedText = updatedText.replace("[non-translate]", "");
        updatedText = updatedText.replace("[button:Plant_more_info]", "");
        updatedText = updatedText.replace("[button:Share]", "");
        updatedText = updatedText.replace("[button:Scan_disease]", "");
        updatedText = updatedText.replace("[button:Disease_more_info]", "");
        updatedText = updatedText.replace("[button:Add_collection]", "");

        try {
          descriptionView.setText(updatedText);
        } catch (Exception error) {
          descriptionView.setText(this.context.getString(2131952024));
        }

        // infoText keeps the cleaned text for translation below. With an empty description it
        // stays empty.
        infoText = updatedText;
      } else {
        descriptionView.setVisibility(View.GONE);
      }

      Button actionButton = plantHolder.actionButton;
      // The first tag found in the order checked decides the label, so a description with both
      // Share and Add_collection gets the Share label. Plant_more_info and Disease_more_info share
      // one label. An unrecognised "[button:...]" hides the button.
      if (infoRow.description.contains("[button:")
          && infoRow.description.contains("]")) {

        actionButton.setVisibility(View.VISIBLE);

        if (infoRow.description.contains("[button:Plant_more_info]")) {
          actionButton.setText(this.context.getString(2131951836));
        } else if (infoRow.description.contains("[button:Share]")) {
          actionButton.setText(this.context.getString(2131951840));
        } else if (infoRow.description.contains("[button:Scan_disease]")) {
          actionButton.setText(this.context.getString(2131951680));
        } else if (infoRow.description.contains("[button:Disease_more_info]")) {
          actionButton.setText(this.context.getString(2131951836));
        } else if (infoRow.description.contains("[button:Add_collection]")) {
          actionButton.setText(this.context.getString(2131951939));
        } else {
          actionButton.setVisibility(View.GONE);
        }
      } else {
        actionButton.setVisibility(View.GONE);
      }

      TouchImageView photoView = plantHolder.photoView;
      String imageUrl = infoRow.image;
      // Without an image, the photo card is hidden, and the fallback text appears only when the
      // description is empty as well.
      if (imageUrl.length() > 0) {
        ((CardView) photoView.getParent()).setVisibility(View.VISIBLE);
        photoView.setMaxZoom(2.0f);

        if (imageUrl.contains(" - ")) {
          RequestBuilder request = Glide.with(this.context).asBitmap().load(imageUrl.split(" - ")[0]);
          // The four-argument constructor stores infoRow as view and plantHolder as holder, the
          // same roles that the three-argument constructor below gives them.
          request.into(new ImageLoadTarget(this, infoRow, plantHolder, 0));
        } else {
          RequestBuilder request = Glide.with(this.context).asBitmap().load(imageUrl);
          request.into(new ImageLoadTarget(this, plantHolder, infoRow));
        }

        photoView.setOnTouchListener(new TouchHandler(6, plantHolder));
      } else {
        ((CardView) photoView.getParent()).setVisibility(View.GONE);
        if (infoRow.description.length() == 0) {
          descriptionView.setText(this.context.getString(2131952024));
          descriptionView.setVisibility(View.VISIBLE);
        }
      }

      ViewPropertyAnimator alpha;
      ImageView statusIcon = plantHolder.statusIcon;
      String updatedStatus = infoRow.status;
      // The hash switch only narrows the choice; the equals check in each case decides. Any other
      // status, including a hash match that is not equal, clears the icon and makes it fully
      // transparent. A known colour fades the icon to half opacity over 150 ms.
      int statusHash = updatedStatus.hashCode();
      switch (statusHash) {
        case -734239628:
          if (updatedStatus.equals("yellow")) {
            statusIcon.setImageDrawable(this.context.getResources().getDrawable(2131230912));
            alpha = statusIcon.animate().alpha(0.5F);
            alpha.setDuration(150L);
          } else {
            statusIcon.setImageDrawable(null);
            statusIcon.setAlpha(0.0F);
          }
          break;
        case 112785:
          if (updatedStatus.equals("red")) {
            statusIcon.setImageDrawable(this.context.getResources().getDrawable(2131230911));
            alpha = statusIcon.animate().alpha(0.5F);
            alpha.setDuration(150L);
          } else {
            statusIcon.setImageDrawable(null);
            statusIcon.setAlpha(0.0F);
          }
          break;
        case 98619139:
          if (updatedStatus.equals("green")) {
            statusIcon.setImageDrawable(this.context.getResources().getDrawable(2131230910));
            alpha = statusIcon.animate().alpha(0.5F);
            alpha.setDuration(150L);
          } else {
            statusIcon.setImageDrawable(null);
            statusIcon.setAlpha(0.0F);
          }
          break;
        default:
          statusIcon.setImageDrawable(null);
          statusIcon.setAlpha(0.0F);
      }

      try {
        // Translation needs all three conditions: the app language is not "vi", there is no
        // [non-translate] tag, and useTranslator is on in the "DATA" preferences.
        if (!MainActivity.getAppLanguage().equals("vi") && !infoRow.description.contains("[non-translate]")
                && this.context.getSharedPreferences("DATA", 0).getBoolean("useTranslator", false)) {
          // A row whose name equals this string resource is not translated; only its rank labels
          // are rewritten in the else branch.
          if (!infoRow.name.equals(this.context.getString(2131952113))) {
            String language = Locale.getDefault().getLanguage();
            // A device language that ML Kit does not list falls back to English.
            if (!TranslateLanguage.getAllLanguages().contains(language)) {
              language = "en";
            }

            TranslateLanguage.fromLanguageTag(language);
            Translator translator = Translation.getClient(new TranslatorOptions.Builder().setSourceLanguage(TranslateLanguage.VIETNAMESE).setTargetLanguage(language).build());
            DownloadConditions conditions = new DownloadConditions.Builder().build();
            translator.downloadModelIfNeeded(conditions);
            // Translation finishes asynchronously and writes into the holder later, only if the
            // holder is still bound to the same item.
            translator.translate(infoText).addOnSuccessListener(new OnSuccessListener<String>() {
              @Override
              public void onSuccess(String translated) {
                int current = plantHolder.getAdapterPosition();
                // The item is compared by identity, so an equal but separate InfoRow at the same
                // position counts as a different item and is not updated.
                if (current != RecyclerView.NO_POSITION && current < items.size() && items.get(current) == infoRow) {
                  new PlantTextUpdateCallback(3, plantHolder).onSuccess(translated);
                }
              }
            });
          } else {
            // Replaces the five taxonomic rank labels with their English names in place of machine
            // translation.
            descriptionView.setText(infoText.replace("- Ng\u00e0nh: ", "- Phylum: ")
                .replace("- L\u1edbp: ", "- Class: ")
                .replace("- B\u1ed9: ", "- Order: ")
                .replace("- H\u1ecd: ", "- Family: ")
                .replace("- Chi: ", "- Genus: "));
          }
        }
      } catch (Exception error) {
        error.printStackTrace();
      }

      // The view with this id is shown only for rows named with one of these two string resources,
      // and it is hidden for every other row, so reused holders do not keep it.
      if (infoRow.name.equals(this.context.getString(2131952018))
          || infoRow.name.equals(this.context.getString(2131951988))) {
        plantHolder.itemView.findViewById(2131362212).setVisibility(View.VISIBLE);
      } else {
        plantHolder.itemView.findViewById(2131362212).setVisibility(View.GONE);
      }
    } catch (Exception error) {
      error.printStackTrace();
    }

  }

  /**
   * Must be set before rows are created; onCreateViewHolder copies the listener into each button handler at that
   * time.
   */
  public final void setListener(OnButtonClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Refreshed for each new row. onBindViewHolder and ImageLoadTarget read the adapter's context
    // for strings and Glide.
    this.context = parent.getContext();
    View itemView = LayoutInflater.from(this.context).inflate(2131558552, parent, false);

    OnButtonClickListener listener = this.listener;
    PlantViewHolder plantViewHolder = new PlantViewHolder(itemView);

    plantViewHolder.nameView = itemView.findViewById(2131362580);
    plantViewHolder.descriptionView = itemView.findViewById(2131362024);
    plantViewHolder.photoView = itemView.findViewById(2131362181);
    plantViewHolder.actionButton = itemView.findViewById(2131361944);
    plantViewHolder.statusIcon = itemView.findViewById(2131361898);
    // rootView is the inflated row itself. ImageLoadTarget uses it to find the placeholder view it
    // fades out.
    plantViewHolder.rootView = itemView;

    plantViewHolder.actionButton.setOnClickListener(new ClickHandler(plantViewHolder, listener, itemView));

    return plantViewHolder;
  }

  public PlantListAdapter(ArrayList items) {
    super();
    this.items = items;
  }
}
