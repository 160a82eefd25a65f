package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.model.NameListAdapter;

import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Source;
import com.takusemba.spotlight.target.SimpleTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Small static helpers shared by the screens and their handlers: layout transitions on dialog
 * layouts, text/visibility/alpha shortcuts, one-document Firestore reads and writes, and error
 * logging. Firestore source codes: 1 = DEFAULT, 2 = SERVER, 3 = CACHE.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /** Enables a LayoutTransition type on the layout and returns the parent of root's view id. */
    public static View enableLayoutTransitionAndGetParent(ViewGroup layout, int transitionType, View root, int viewId) {
        layout.getLayoutTransition().enableTransitionType(transitionType);
        return (View) root.findViewById(viewId).getParent();
    }

    /** Enables a LayoutTransition type on the scroll view and returns the grandparent of root's view id. */
    public static View enableScrollTransitionAndGetGrandParent(ViewGroup scrollView, int transitionType, View root, int viewId) {
        scrollView.getLayoutTransition().enableTransitionType(transitionType);
        return (View) root.findViewById(viewId).getParent().getParent();
    }

    /** Sets a string resource on the text view and returns root's view with the id. */
    public static View setTextAndFind(Context context, int stringRes, TextView textView, View root, int viewId) {
        textView.setText(context.getString(stringRes));
        return root.findViewById(viewId);
    }

    /** Sets the text and the visibility of root's view with the id. */
    public static void setTextAndVisibility(TextView textView, CharSequence text, View root, int viewId, int visibility) {
        textView.setText(text);
        root.findViewById(viewId).setVisibility(visibility);
    }

    /** Sets a view's enabled state and the alpha of root's view with the id. */
    public static void setEnabledAndAlpha(View view, boolean enabled, View root, int viewId, float alpha) {
        view.setEnabled(enabled);
        root.findViewById(viewId).setAlpha(alpha);
    }

    /** Animates a view's alpha. */
    public static void animateAlpha(View view, float alpha, long duration) {
        view.animate().alpha(alpha).setDuration(duration);
    }

    /** Animates the alpha of the activity's view with the id. */
    public static void fadeView(android.app.Activity activity, int viewId, float alpha, long duration) {
        activity.findViewById(viewId).animate().alpha(alpha).setDuration(duration);
    }

    /** Shows the view with the first id at the visibility and returns the view with the second id. */
    public static View setVisibilityAndFind(Activity activity, int viewId, int visibility, int findId) {
        activity.findViewById(viewId).setVisibility(visibility);
        return activity.findViewById(findId);
    }

    /** Sets the list's adapter and the visibility of the activity's view with the id. */
    public static void setListAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter, Activity activity, int viewId, int visibility) {
        recyclerView.setAdapter(adapter);
        activity.findViewById(viewId).setVisibility(visibility);
    }

    /** Shows the name/description pairs in the pager. */
    public static void showEntries(ArrayList items, ViewPager2 pager) {
        pager.setAdapter(new NameListAdapter(items));
    }

    /** Builds a tour step whose text sits at (x, a * b), e.g. (16 dp, density * 180). */
    public static SimpleTarget buildStep(float a, float b, SimpleTarget.Builder builder, float x) {
        return builder.setOverlayPoint(x, a * b).build();
    }

    /** Stores one boolean preference. */
    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Whether the field's text equals the value. */
    public static boolean isTextEqual(EditText editText, String value) {
        return editText.getText().toString().equals(value);
    }

    /** A one-entry map. */
    public static HashMap mapOf(String key, Object value) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Reads collection/document with the given source code (1 DEFAULT, 2 SERVER, 3 CACHE). */
    public static Task<DocumentSnapshot> getDocument(FirebaseFirestore firestore, String collection, String document, int source) {
        return firestore.collection(collection).document(document).get(toSource(source));
    }

    /**
     * Writes the map into collection/document. The callers write only their own top-level keys
     * (for example this device's entry), so the write merges into the document.
     */
    public static Task<Void> setDocument(FirebaseFirestore firestore, String collection, String document, Map data) {
        return firestore.collection(collection).document(document).set(data, SetOptions.merge());
    }

    /** Firestore Source for the app's source code. */
    public static Source toSource(int source) {
        switch (source) {
            case 2:
                return Source.SERVER;
            case 3:
                return Source.CACHE;
            default:
                return Source.DEFAULT;
        }
    }

    /** Appends the task's failure to the builder and logs it. */
    public static void logTaskError(Task task, StringBuilder builder, String tag) {
        builder.append(task.getException());
        Log.e(tag, builder.toString());
    }

    /** Prints one exception and records the other with Crashlytics. */
    public static void logError(Exception exception, Exception recorded) {
        exception.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(recorded);
    }

    /** The long as an int; throws ArithmeticException when it does not fit. */
    public static int toInt(long value) {
        return Math.toIntExact(value);
    }
}
