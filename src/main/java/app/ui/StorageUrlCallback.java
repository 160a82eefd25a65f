/*
 * Completion listener for a Firebase Storage upload started from MainActivity. On failure it runs
 * ScanAction mode 15 on the UI thread and clears the loading flag. On success it builds a
 * percent-encoded download URL for the uploaded path, picks a supported language code, and starts
 * PlantIdentifyTask2 on a new thread with those values, the completed task and the state it was
 * built with.
 */
package app.ui;

import com.quanevo.minecraftvn123.theplantae.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.model.CollectionDatabase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

public final class StorageUrlCallback implements OnCompleteListener {
    public final MainActivity activity;
    /**
     * This field and the four below are not read or changed here; they are passed as-is to
     * PlantIdentifyTask2.
     */
    public final String link;
    public final StringBuilder builder;
    public final AtomicReference pendingRef;
    public final AtomicReference resultRef;
    public final ArrayList items;

    public StorageUrlCallback(MainActivity activity, String link, StringBuilder builder, ArrayList items, AtomicReference pendingRef, AtomicReference resultRef) {
        this.activity = activity;
        this.builder = builder;
        this.pendingRef = pendingRef;
        this.resultRef = resultRef;
        this.items = items;
        this.link = link;
    }

    @Override
    public final void onComplete(Task taskResult) {
        CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
        MainActivity mainActivity = this.activity;
        if (!taskResult.isSuccessful()) {
            taskResult.getException().printStackTrace();
            mainActivity.runOnUiThread(new ScanAction(mainActivity, 15));
            mainActivity.loading = false;
            return;
        }
        // URL-encoded download link of the stored file
        StringBuilder builder = new StringBuilder("https%3A%2F%2Ffirebasestorage.googleapis.com%2Fv0%2Fb%2FYOUR_PROJECT_ID.appspot.com%2Fo%2F");
        String path = ((UploadTask.TaskSnapshot) taskResult.getResult()).getMetadata().getPath();
        if (path == null) {
            path = "";
        }
        // Slashes become %252F, an encoded %2F, because the whole URL is itself percent-encoded.
        // For example, the path scans/a.jpg adds scans%252Fa.jpg%3Falt%3Dmedia, while a null path
        // adds only the query part.
        String encodedUrl = builder.append(path.replace("/", "%252F")).append("%3Falt%3Dmedia").toString();
        String language = Locale.getDefault().getLanguage();
        // Unsupported languages fall back to English
        if (!Arrays.asList("en", "fr", "es", "pt", "de", "it", "ar", "cs", "nl", "sk", "zh", "ru", "tr", "pl", "uk", "he", "el", "fi", "id", "ms", "ca", "ja", "hu", "hr", "da", "ro", "bg", "nb", "sl", "sv", "et", "eu", "ur", "ml", "cy", "ku", "gl", "eo", "sat", "zh-tw", "pt-br", "hi", "de-at", "sr", "zh-hant", "bn", "fa").contains(language)) {
            // A device set to Vietnamese reports vi, which is not in the list, so en is sent
            // instead.
            language = "en";
        }
        // Each upload gets a fresh flag set to false. The local builder above shadows the field,
        // so this.builder is the caller's StringBuilder, not the URL.
        AtomicBoolean flag = new AtomicBoolean(false);
        new Thread(new PlantIdentifyTask2(mainActivity, language, encodedUrl, flag, this.builder, this.pendingRef, taskResult, this.resultRef, this.items, this.link)).start();
    }
}
