/*
 * Receives successful ML Kit results for the main camera screen. Mode 0 reads a list of image
 * labels and marks whether a plant is in view; any other mode reads a list of barcodes and may
 * open a plant in SearchActivity. Both paths do nothing while MainActivity.scanPaused is set. The
 * plant state shows in fabMain's alpha, 0.45 when raised and 0.75 at rest, and later results test
 * those exact values before they animate.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import java.util.Iterator;
import java.util.List;

import androidx.core.view.GravityCompat;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.label.ImageLabel;

import app.holder.ActivityHolder;
import app.util.VibrationUtil;

public final class MainResultsListener implements OnSuccessListener {
    /**
     * 0 selects the label path; any other value, negative included, selects the barcode path.
     */
    public final int mode;

    public final ActivityHolder holder;

    public MainResultsListener(ActivityHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onSuccess(Object obj) {
        int i2 = this.mode;
        ActivityHolder mainHolder = this.holder;
        switch (i2) {
            case 0: {
                List list = (List) obj;
                MainActivity mainActivity = (MainActivity) mainHolder.activity;
                if (!mainActivity.scanPaused) {
                    if (list.size() > 3) {
                        // Lists longer than three are cut to the first three labels; a list of
                        // exactly three stays whole.
                        list = list.subList(0, 3);
                    }
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ImageLabel label = (ImageLabel) it.next();
                        // Only confident labels naming plant parts count as a plant in view
                        if (label.getConfidence() > 0.5f) {
                            String str = label.getText();
                            // This is a substring test on the lowercased text, so a label such as
                            // 'Houseplant' matches through 'plant', while 'Leaves' matches nothing
                            // because it does not contain 'leaf'. A label at exactly 0.5
                            // confidence has already been skipped.
                            if (str.toLowerCase().contains("plant") || str.toLowerCase().contains("leaf") || str.toLowerCase().contains("flower") || str.toLowerCase().contains("twig") || str.toLowerCase().contains("petal") || str.toLowerCase().contains("wreath") || str.toLowerCase().contains("vegetable") || str.toLowerCase().contains("fruit") || str.toLowerCase().contains("tree")) {
                                try {
                                    mainActivity.plantDetected = true;
                                    // The exact 0.75 test means nothing restarts while fabMain is
                                    // mid-animation or already raised, so a plant seen on many
                                    // frames in a row animates once.
                                    if (mainActivity.findViewById(R.id.fabMain).getAlpha() == 0.75f) {
                                        mainActivity.findViewById(R.id.fabMain).animate().alpha(0.45f).scaleX(1.2f).scaleY(1.2f).setDuration(250L);
                                        // Over 250 ms the color runs from white to the accent
                                        // color, and each frame goes to ToolbarAnimationListener
                                        // mode 0.
                                        ValueAnimator valueAnimatorOfArgb = ValueAnimator.ofArgb(mainActivity.getResources().getColor(android.R.color.white), mainActivity.getResources().getColor(R.color.colorAccent));
                                        valueAnimatorOfArgb.addUpdateListener(new ToolbarAnimationListener(mainActivity, 0));
                                        valueAnimatorOfArgb.setDuration(250L);
                                        valueAnimatorOfArgb.start();
                                        ((TextView) mainActivity.findViewById(R.id.msg)).setText(mainActivity.getString(R.string.dialog2));
                                        if (((FrameLayout) mainActivity.findViewById(R.id.msg).getParent()).getAlpha() != 1.0f) {
                                            ((FrameLayout) mainActivity.findViewById(R.id.msg).getParent()).animate().alpha(1.0f).setDuration(150L);
                                        }
                                        new Handler().postDelayed(new MainActivityUpdater(mainHolder, 1), 1000L);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The first matching label ends the pass, so later labels are not
                                // checked.
                                return;
                            }
                        }
                    }
                    try {
                        mainActivity.plantDetected = false;
                        // Only a raised fabMain at exactly 0.45 is put back, the mirror of the
                        // 0.75 check above.
                        if (mainActivity.findViewById(R.id.fabMain).getAlpha() == 0.45f) {
                            mainActivity.findViewById(R.id.fabMain).animate().alpha(0.75f).scaleX(1.0f).scaleY(1.0f).setDuration(250L);
                            ValueAnimator valueAnimatorOfArgb = ValueAnimator.ofArgb(mainActivity.getResources().getColor(R.color.colorAccent), mainActivity.getResources().getColor(android.R.color.white));
                            valueAnimatorOfArgb.addUpdateListener(new ToolbarAnimationListener(mainActivity, 0));
                            valueAnimatorOfArgb.setDuration(250L);
                            valueAnimatorOfArgb.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                return;
            }
            default: {
                // Only the first barcode is read. Its raw value must be non-null and contain one
                // of the two link markers, and inputMode must not already be 'non'.
                List list = (List) obj;
                MainActivity mainActivity = (MainActivity) mainHolder.activity;
                // A scanned code linking to a plant page opens that plant in the search screen
                if (!mainActivity.scanPaused && list.size() > 0 && !mainActivity.inputMode.equals("non") && ((Barcode) list.get(0)).getRawValue() != null && (((Barcode) list.get(0)).getRawValue().contains("app.example/Herbarium-Data/") || ((Barcode) list.get(0)).getRawValue().contains("links.go.example/"))) {
                    try {
                        Vibrator vibrator = (Vibrator) mainActivity.getSystemService("vibrator");
                        if (Build.VERSION.SDK_INT >= 26) {
                            vibrator.vibrate(VibrationUtil.createPattern(new long[]{15, 35, 65, 35}));
                        } else {
                            vibrator.vibrate(new long[]{15, 35, 65, 35}, -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Setting inputMode to 'non' makes the check above fail on later frames, so
                    // one code opens one search screen.
                    mainActivity.inputMode = "non";
                    mainActivity.drawer.closeDrawer(GravityCompat.START);
                    Intent intent = new Intent(mainActivity, SearchActivity.class);
                    String strSubstring = "";
                    // When both markers appear, the first wins. The name is everything after the
                    // marker, which is 16 characters long for the first marker and 11 for the
                    // second, so a raw value ending in the first marker then 'Rosa canina (wild)'
                    // gives 'Rosa canina (wild)'.
                    String data = ((Barcode) list.get(0)).getRawValue().contains("app.example/Herbarium-Data/") ? ((Barcode) list.get(0)).getRawValue().substring(((Barcode) list.get(0)).getRawValue().indexOf("/Herbarium-Data/") + 16) : ((Barcode) list.get(0)).getRawValue().contains("links.go.example/") ? ((Barcode) list.get(0)).getRawValue().substring(((Barcode) list.get(0)).getRawValue().indexOf("go.example/") + 11) : strSubstring;
                    // Everything from the first ' (' on is dropped, so 'Rosa canina (wild)'
                    // becomes 'Rosa canina'; a name without it passes through whole.
                    if (data.contains(" (")) {
                        data = data.substring(0, data.indexOf(" ("));
                    }
                    intent.putExtra("plantUri", data);
                    mainActivity.startActivity(intent);
                    // To apply to the launch above, the slide animations must be set right after
                    // startActivity.
                    mainActivity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    return;
                }
                return;
            }
        }
    }
}
