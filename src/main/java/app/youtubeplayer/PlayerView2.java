/*
 * Moxy view contract for the player screen; every method except onPlayerJsCodeReady overrides the
 * interface-level strategy with OneExecution.
 */
package app.youtubeplayer;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

@AddToEndSingle
public interface PlayerView2 extends MvpView {
    @OneExecution
    void showProgressBar(boolean isShow);

    @OneExecution
    void playVideo();

    /**
     * With no annotation of its own this takes AddToEndSingle from the interface, so the latest JS
     * code is kept for views that attach later.
     */
    void onPlayerJsCodeReady(String jsCode);

    @OneExecution
    void onWebViewError(String message);

    @OneExecution
    void showError(String message);

    /** Loads the next embed page in the WebView. */
    @OneExecution
    void onLoadedEmbed(String url);
}
