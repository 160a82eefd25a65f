package app.model;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Receives a translated text and shows it in a detail row (kind 3: the row's description), with
 * " | " as line breaks. Stands for the translation callback com.google.firebase.storage.k_2.
 */
public final class PlantTextUpdateCallback implements OnSuccessListener<String> {
    public final int kind;
    public final PlantViewHolder holder;

    public PlantTextUpdateCallback(int kind, PlantViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onSuccess(String text) {
        holder.descriptionView.setText(text.replace(" | ", "\n"));
    }
}
