package app.util3;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.analytics.AppComponent;
import app.analytics.DatabaseSession;
import app.callbacks.ResultCallback;
import app.crash.CrashReporter;
import app.marker.MarkerIcon;
import app.model.NameListAdapter;
import app.model.PlantListAdapter;
import app.reporting.ErrorReporter;
import app.results.ResultEnvelope;
import app.tasks.PendingTask;
import app.tasks.TaskResult;
import app.tour.TourStep;
import app.tour.TourTargetBuilder;

import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Small shared helper methods.
 */
public abstract class UiHelper {

    /**
     * Assigns a NameListAdapter to a ViewPager.
     */
    public static void setPagerAdapter(ArrayList items, ViewPager2 pager) {
        // Each call builds a new adapter over the given list and replaces whatever adapter the
        // pager had before.
        NameListAdapter adapter = new NameListAdapter(items);
        pager.setAdapter(adapter);
    }

    /**
     * Returns whether an EditText’s current text equals a specific string.
     */
    public static boolean isTextEqual(EditText editText, String value) {
        // The comparison is exact and case-sensitive. A null value returns false rather than
        // throwing.
        return editText.getText().toString().equals(value);
    }

    /**
     * Converts a long to an int, throwing if it does not fit.
     */
    public static int toIntExact(long value) {
        // The narrowing cast keeps only the low 32 bits, so comparing back to the long detects
        // overflow. For example, 2147483648L casts to -2147483648, and 4294967295L casts to -1;
        // both throw.
        int result = (int) value;
        if (value != result) {
            throw new ArithmeticException();
        }
        return result;
    }

    /**
     * Resolves two path segments on the Firestore instance and passes the int on.
     */
    public static TaskResult queryWithLimit(FirebaseFirestore firestore, String collection, String document, int limit) {
        // The limit is passed through unchanged, with no range check here.
        return firestore.b(collection).f(document).e(limit);
    }

    /**
     * Resolves two path segments on the Firestore instance and passes the map on.
     */
    public static PendingTask updateDocumentFields(FirebaseFirestore firestore, String collection, String document, HashMap data) {
        return firestore.b(collection).f(document).g(data);
    }

    /**
     * Sets a string resource on a TextView and finds a child view.
     */
    public static View setCategoryTextAndFind(CategoriesActivity activity, int stringRes, TextView textView, View root, int viewId) {
        // An unknown string resource id makes getString throw. A view id missing under root
        // returns null rather than throwing.
        textView.setText(activity.getString(stringRes));
        return root.findViewById(viewId);
    }

    /**
     * Sets an id-backed view visibility and finds another view.
     */
    public static View setMainVisibilityAndFind(MainActivity activity, int screenId, int visibility, int viewId) {
        // If screenId is not found, the visibility call throws before the second lookup runs.
        activity.findViewById(screenId).setVisibility(visibility);
        return activity.findViewById(viewId);
    }

    /**
     * Sets a string resource on a TextView and finds a child view.
     */
    public static View setMainTextAndFind(MainActivity activity, int stringRes, TextView textView, View root, int viewId) {
        textView.setText(activity.getString(stringRes));
        return root.findViewById(viewId);
    }

    /**
     * Sets a string resource on a TextView and finds a child view.
     */
    public static View setSearchTextAndFind(SearchActivity activity, int stringRes, TextView textView, View root, int viewId) {
        textView.setText(activity.getString(stringRes));
        return root.findViewById(viewId);
    }

    /**
     * Sets a string resource on a Button and finds a child view.
     */
    public static View setSplashButtonTextAndFind(SplashActivity activity, int stringRes, Button button, View root, int viewId) {
        button.setText(activity.getString(stringRes));
        return root.findViewById(viewId);
    }

    /**
     * Enables one layout transition type and returns the target parent.
     */
    public static ViewParent enableLayoutTransitionAndGetParent(LinearLayout layout, int transitionType, View root, int viewId) {
        // The layout must already have a LayoutTransition; without one, getLayoutTransition
        // returns null and this line throws.
        layout.getLayoutTransition().enableTransitionType(transitionType);
        return root.findViewById(viewId).getParent();
    }

    /**
     * Enables one scroll view layout transition and returns the grandparent container.
     */
    public static ViewParent enableScrollTransitionAndGetGrandParent(ScrollView scrollView, int transitionType, View root, int viewId) {
        scrollView.getLayoutTransition().enableTransitionType(transitionType);
        // The found view must sit at least two levels deep, or the second getParent call fails on
        // null.
        return root.findViewById(viewId).getParent().getParent();
    }

    /**
     * Positions the builder's target, inflates its view and builds a tour step from it.
     */
    public static TourStep buildInfoWindow(float screenWidth, float screenHeight, TourTargetBuilder builder, float layoutRes) {
        // This overwrites any position already stored on the builder, so the null check further
        // down always passes. For example, screenWidth 2 and screenHeight 300 give y = 600.
        builder.position = new PointF(layoutRes, screenWidth * screenHeight);
        Activity activity = (Activity) builder.activityRef.get();
        FrameLayout parent = new FrameLayout(activity);
        // When inflate is given a root, it attaches the layout to that root and returns the root.
        // So view is the FrameLayout wrapper, and the finds below search inside it.
        View view = ((Activity) builder.activityRef.get()).getLayoutInflater().inflate(R.layout.tape_target2, parent);
        TextView header = (TextView) view.findViewById(R.id.inner_key2);
        TextView content = (TextView) view.findViewById(R.id.inherited2);
        LinearLayout gridOverlay = (LinearLayout) view.findViewById(R.id.grid_overlay2);
        String title = builder.title;
        // A null title or description leaves the text that the inflated layout already holds.
        if (title != null) {
            header.setText(title);
        }
        String description = builder.description;
        if (description != null) {
            content.setText(description);
        }
        PointF position = builder.position;
        if (position != null) {
            gridOverlay.setX(position.x);
            gridOverlay.setY(builder.position.y);
        }
        MarkerIcon icon = builder.marker;
        PointF anchor = builder.anchor;
        long duration = builder.duration;
        DecelerateInterpolator interpolator = builder.interpolator;
        // The step shares the builder's marker, anchor and interpolator objects rather than copies
        // of them.
        TourStep step = new TourStep();
        step.marker = icon;
        step.anchor = anchor;
        step.view = view;
        step.duration = duration;
        step.interpolator = interpolator;
        return step;
    }

    /**
     * Concatenates a leading string, integer, and suffix string.
     */
    public static String concatenate(int middle, String leading, String value) {
        // The order is leading, then middle, then value. For example, (5, "a", "b") gives "a5b". A
        // null leading string throws, while a null value appends "null".
        return (new StringBuilder(leading)).append(middle).append(value).toString();
    }

    /**
     * Creates a single-entry map keyed by class.
     */
    public static HashMap singletonClassMap(Class key, ImageLoadCallback2 value) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Creates a single-entry map keyed by string.
     */
    public static HashMap singletonStringMap(String key, String value) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Creates a @Protobuf config with the given tag; the map is only copied.
     */
    public static ImageLoadCallback2 newProtoConfig(int tag, HashMap values) {
        // A null values map throws here. The returned config carries only the tag.
        Collections.unmodifiableMap(new HashMap<>(values));
        return new ImageLoadCallback2(tag);
    }

    /**
     * Returns the component's session after preparing it.
     */
    public static DatabaseSession prepareSession(AppComponent component) {
        // The session is opened and then prepared, in that order, before the caller can use it.
        DatabaseSession session = component.getSession();
        session.open();
        session.prepare();
        return session;
    }

    /**
     * Passes the source's result to the first callback and hands the second to ErrorReporter.
     */
    public static void dispatchResult(ResultEnvelope source, ResultCallback callback, ResultCallback wakeLock) {
        // The callback runs first. If it throws, ErrorReporter never receives wakeLock.
        callback.onResult(source.getResult());
        ErrorReporter.report(wakeLock);
    }

    /**
     * Appends the result's description to the builder and logs it as an error.
     */
    public static void logBuilderError(TaskResult result, StringBuilder builder, String tag) {
        // The caller's builder keeps the appended description after this returns.
        builder.append(result.describe());
        Log.e(tag, builder.toString());
    }

    /**
     * Persists one boolean preference.
     */
    public static void putBooleanPref(SharedPreferences preferences, String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously,
        // without reporting failure.
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Sets a view's enabled state and another view's alpha.
     */
    public static void setEnabledAndAlpha(View view, boolean enabled, View root, int alphaId, float alpha) {
        view.setEnabled(enabled);
        root.findViewById(alphaId).setAlpha(alpha);
    }

    /**
     * Sets text and visibility on an id-backed view.
     */
    public static void setTextAndVisibility(TextView textView, String text, View root, int visibilityId, int visibility) {
        textView.setText(text);
        root.findViewById(visibilityId).setVisibility(visibility);
    }

    /**
     * Starts recycler view fade animation.
     */
    public static void fadeRecycler(RecyclerView recyclerView, float alpha, long duration) {
        // A ViewPropertyAnimator starts on its own, so no start() call is needed. Duration is in
        // milliseconds.
        recyclerView.animate().alpha(alpha).setDuration(duration);
    }

    /**
     * Applies a plant adapter and sets an id-backed view visibility.
     */
    public static void setAdapterAndVisibility(RecyclerView recyclerView, PlantListAdapter adapter, MainActivity activity, int viewId, int visibility) {
        recyclerView.setAdapter(adapter);
        activity.findViewById(viewId).setVisibility(visibility);
    }

    /**
     * Starts alpha animation on an activity-scoped view id.
     */
    public static void fadeViewById(MainActivity activity, int viewId, float alpha, long duration) {
        activity.findViewById(viewId).animate().alpha(alpha).setDuration(duration);
    }

    /**
     * Starts fast scroller fade animation.
     */
    public static void fadeScroller(FastScroller scroller, float alpha, long duration) {
        scroller.animate().alpha(alpha).setDuration(duration);
    }

    /**
     * Prints an exception and reports a different exception.
     */
    public static void printAndReport(Exception exception, Exception crashlyticsException) {
        // Two separate exceptions are handled here. The first is printed locally, and only the
        // second reaches the crash reporter.
        exception.printStackTrace();
        CrashReporter.getInstance().recordException(crashlyticsException);
    }
}
