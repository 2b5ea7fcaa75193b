/*
 * Stand-in for the MyTarget SDK's rewarded ad (com.my.target.ads.RewardedAd), which the registry
 * does not serve. It shows no ad: load() answers "no ad" through the listener's onError on the
 * main thread, as the SDK reports a missing ad, so the callers' no-ad branches start playback.
 * The listener carries the callback names both callers use (phone and TV details name the same
 * SDK callbacks differently); each caller overrides its own, the others do nothing.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import result.DownloadResult;

public class DownloadDialog {

    /** The answer load() gives: no ad is available. */
    public static final String NO_AD = "No ad";

    public interface DownloadDialogListener {
        default void onLoad(DownloadDialog dialog) {}
        default void onShow(DownloadDialog dialog) {}
        default void onClick(DownloadDialog dialog) {}
        default void onError(String error, DownloadDialog dialog) {}
        default void onResult(DownloadResult result, DownloadDialog dialog) {}
        default void onDismiss(DownloadDialog dialog) {}
        default void onStart(DownloadDialog dialog) {}
        default void onSuccess(DownloadResult result, DownloadDialog dialog) {}
        default void onCancel(DownloadDialog dialog) {}
        default void onCleanup(DownloadDialog dialog) {}
        default void onDialogDismiss(DownloadDialog dialog) {}
    }

    private final int slotId;
    private final Context context;
    private DownloadDialogListener listener;

    public DownloadDialog(int slotId, Context context) {
        this.slotId = slotId;
        this.context = context;
    }

    public DownloadDialogListener getListener() {
        return listener;
    }

    public void setListener(DownloadDialogListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(NO_AD, this);
            }
        });
    }

    /** No ad is ever loaded, so there is nothing to show. */
    public void show() {
    }

    public void hide() {
    }

    public void dismiss() {
    }

    /** The ad's window: none, since no ad is shown. */
    public Dialog getDialog() {
        return null;
    }
}
