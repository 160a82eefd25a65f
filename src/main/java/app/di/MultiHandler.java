package app.di;

import app.analytics.AnalyticsBridge;
import app.billing.BillingCallback;
import app.billing.BillingOutcome;
import app.billing.BugReportCallback;
import app.callback.MessagingRpc;
import app.callbacks.StatusCallback;
import app.components.ComponentHolder;
import app.consume.TokenParams;
import app.content.ContentInfoBuilder;
import app.content.ContentPayloadInfo;
import app.content.ContentReceivers;
import app.content.LegacyContentBuilder;
import app.contentinfo.InputContent;
import app.deferred.DeferredHandler;
import app.deferred.DeferredValue;
import app.events.PayloadEvent;
import app.events.SendPriority;
import app.input.ContentWrapper;
import app.purchase.ResultCallback;
import app.report.IssueSubmitListener;
import app.scroll.ScrollChangeListener;
import app.tasks.TaskContinuation;
import app.tasks.TaskResult;
import app.transport.Transport;
import app.ui.PurchaseUiTask;
import app.ui.holder.ActivityHolder;
import app.widget.TextEditor;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.core.widget.NestedScrollView;

import com.android.billingclient.api.Purchase;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.MenuActivity;
import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.google.android.gms.internal.measurement.w_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One class for several callbacks; kind and the type of target decide which use applies, and each
 * method casts target to the type it needs.
 */
public final class MultiHandler implements DeferredHandler, TaskContinuation, BillingCallback, ScrollChangeListener, BugReportCallback {

    public final int kind;
    public final Object target;

    public MultiHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onBillingReady(ArrayList purchases) {
        ((MainActivity) ((ActivityHolder) this.target).activity).purchaseList = purchases;
        Log.i("Billing system", "Purchase Billing system ready.");
    }

    @Override
    public void onAvailable(DeferredValue value) {
        // kind 3 stores the delivered bridge in the holder's reference; kind 4 accepts only a null
        // value and then clears the reference.
        switch (this.kind) {
            case 3: {
                ComponentHolder holder = (ComponentHolder) this.target;
                AnalyticsBridge bridge = (AnalyticsBridge) value.get();
                ((AtomicReference) holder.second).set(bridge);
                return;
            }
            case 4: {
                w_2 measurementHolder = (w_2) this.target;
                if (value.get() != null) {
                    throw new ClassCastException();
                }
                ((AtomicReference) measurementHolder.t).set(null);
                return;
            }
            default: {
                // Any other kind forces a null check on the value and then always throws.
                value.get().getClass();
                throw new ClassCastException();
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingOutcome result, List list) {

        PurchaseActivity activity = (PurchaseActivity) this.target;
        // Read only and not used later in this method.
        int NO_VALUE = PurchaseActivity.NO_VALUE;

        // 0: thành công, 7: đã sở hữu, 1: người dùng hủy
        if ((result.code == 0 || result.code == 7) && list != null) {
            // Every purchase in the list is consumed, including ones already owned (code 7).
            for (Purchase purchase : (List<Purchase>) list) {

                Log.e("Billing system",
                        "Pending purchase item: " + purchase.a().get(0)
                                + ", Purchase state: " + purchase.b());
                String purchaseToken = purchase.c();

                // A purchase without a token stops the whole loop with an exception, so later
                // purchases are not consumed.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                } else {
                    TokenParams params = new TokenParams(1);
                    params.token = purchaseToken;
                    ResultCallback listener = new ResultCallback(activity, purchase, result, 12);
                    activity.billingClient.consume(params, listener);
                }
            }

        } else if (result.code == 1) {
            Log.e("Billing system", "User cancelling the purchase flow.");
            // Cancel and failure both update the UI on the main thread, with task 0 for cancel and
            // 1 for others.
            activity.runOnUiThread(new PurchaseUiTask(activity, 0));

        } else {
            Log.e("Billing system", result.message);
            activity.runOnUiThread(new PurchaseUiTask(activity, 1));
        }
    }

    @Override
    public void onScrollChanged(NestedScrollView view) {

        MenuActivity menu = (MenuActivity) this.target;

        // Scroll position in dp, negated: scrolling down makes dct negative, e.g. 170 px at
        // density 2 gives -85.
        float dct = -menu.scrollView.getScrollY() / MainActivity.density;

        // Within the first 85 dp the header follows the scroll and fades; at 85 dp its offset and
        // the body alpha reach 0.
        if (-dct <= 85.0F) {
            menu.findViewById(R.id.ll_header_body).setTranslationY((float) ((dct + 85.0F) * MainActivity.density));
            menu.findViewById(R.id.tv_header_body).setTranslationY((float) ((dct + 85.0F) * MainActivity.density));
            menu.findViewById(R.id.view_body).setTranslationY((float) ((dct + 85.0F) * MainActivity.density));
            menu.findViewById(R.id.view_body).setAlpha((float) (1.0F - -dct / 85.0F));
            menu.findViewById(R.id.iv_header_body).setTranslationY((float) ((dct + 85.0F) * MainActivity.density));
            // Icon fades four times faster, e.g. at 21.25 dp alpha is 1 - 0.25*4 = 0.
            menu.findViewById(R.id.iv_header_body).setAlpha((float) (1.0F - -dct / 85.0F * 4.0F));
        } else {
            menu.findViewById(R.id.ll_header_body).setTranslationY(0.0F);
            menu.findViewById(R.id.tv_header_body).setTranslationY(0.0F);
            menu.findViewById(R.id.view_body).setTranslationY(0.0F);
            menu.findViewById(R.id.view_body).setAlpha(0.0F);
            menu.findViewById(R.id.iv_header_body).setTranslationY(0.0F);
            menu.findViewById(R.id.iv_header_body).setAlpha(0.0F);
        }

        if (-dct > 85.0F) {
            // Past 85 dp the title fades out over the next 8.5 dp: alpha is 11 - 10*d/85, 1 at 85
            // dp and 0 at 93.5 dp.
            menu.findViewById(R.id.tv_header_body).setAlpha((float) (11.0F - -dct / 85.0F * 10.0F));
        } else {
            menu.findViewById(R.id.tv_header_body).setAlpha(1.0F);
        }
    }

    /**
     * The listener is ignored; kind 5 only stores the executor as target.
     */
    public MultiHandler(ScheduledThreadPoolExecutor target, IssueSubmitListener listener) {
        this.kind = 5;
        this.target = target;
    }

    public void publishPayload(byte[] data) {
        // When target is a Transport, the bytes are sent with default priority and a fixed status
        // callback.
        PayloadEvent event = new PayloadEvent(data, SendPriority.DEFAULT, null);
        StatusCallback callback = new StatusCallback(4);
        ((Transport) this.target).send(event, callback);
    }

    public boolean commitContent(ContentWrapper inputContentInfo, int flags, Bundle opts) {
        // Read permission is granted only when flag bit 1 is set on API 25 and above; if that
        // fails the content is refused.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                ((InputContent) inputContentInfo.content).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }

            Parcelable wrapped = (Parcelable) ((InputContent) inputContentInfo.content).getInfo();
            // Copies the caller's bundle rather than changing it, then adds the content info.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", wrapped);
        }

        ClipData clip = new ClipData(((InputContent) inputContentInfo.content).getDescription(),
                new ClipData.Item(((InputContent) inputContentInfo.content).getContentUri()));

        ContentInfoBuilder builder;
        // API 31 and above use the platform-backed builder; older ones the legacy builder with the
        // same clip and source 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new ContentWrapper(clip, 2);
        } else {
            builder = new LegacyContentBuilder();
            ((LegacyContentBuilder) builder).clip = clip;
            ((LegacyContentBuilder) builder).source = 2;
        }
        builder.setLinkUri(((InputContent) inputContentInfo.content).getLinkUri());
        builder.setExtras(opts);

        ContentPayloadInfo contentInfo = builder.build();
        // Handled only when the receiver leaves no content unconsumed (a null return).
        return ContentReceivers.dispatch((TextEditor) this.target, contentInfo) == null;
    }

    @Override
    public Object apply(TaskResult task) throws IOException {
        ((MessagingRpc) this.target).getClass();

        Bundle extras = (Bundle) task.result();
        // A missing bundle is reported as the service being unavailable.
        if (extras == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }

        String registrationId = extras.getString("registration_id");
        // Order matters: a registration id wins, then an unregistered value, then errors.
        if (registrationId != null) {
            return registrationId;
        }

        String unregistered = extras.getString("unregistered");
        if (unregistered != null) {
            return unregistered;
        }

        String error = extras.getString("error");
        // The "RST" error becomes INSTANCE_ID_RESET; other error strings are thrown as given.
        if ("RST".equals(error)) {
            throw new IOException("INSTANCE_ID_RESET");
        } else if (error != null) {
            throw new IOException(error);
        } else {
            // A bundle with none of the known keys is logged with a stack trace and treated as
            // unavailable.
            Log.w("FirebaseMessaging", "Unexpected response: " + extras, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
    }
}
