/*
 * Moxy view state for PlayerView2 that turns each view call into a ViewCommand, applies it to
 * every attached view, and lets the command queue decide what to keep for views attaching later.
 * Each method keeps one order: build the command, call beforeApply, return if no view is attached,
 * call every view, then call afterApply. The nested commands capture the arguments plus a strategy
 * class. Each uses OneExecutionStateStrategy except PlayerJsCodeReadyCommand, which uses
 * AddToEndSingleStrategy to match the interface.
 */
package app.youtubeplayer;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class PlayerViewState extends MvpViewState<PlayerView2> implements PlayerView2 {
    @Override
    public final void showProgressBar(boolean visible) {
        ShowProgressBarCommand showProgressBarCommand = new ShowProgressBarCommand(visible);
        // beforeApply runs before the view check so the command is queued even while no view is
        // attached.
        this.viewCommands.beforeApply(showProgressBarCommand);
        // With no views, afterApply is skipped and the command stays queued; for example
        // showProgressBar(true) called while detached is applied once when a view attaches.
        if (hasNotView()) {
            return;
        }
        for (PlayerView2 view : this.views) {
            view.showProgressBar(visible);
        }
        // afterApply lets the strategy drop the command now that views have received it; under
        // OneExecution it is not replayed to later views.
        viewCommands.afterApply(showProgressBarCommand);
    }

    @Override
    public final void playVideo() {
        PlayVideoCommand playVideoCommand = new PlayVideoCommand();
        this.viewCommands.beforeApply(playVideoCommand);
        if (hasNotView()) {
            return;
        }
        for (PlayerView2 view : this.views) {
            view.playVideo();
        }
        this.viewCommands.afterApply(playVideoCommand);
    }

    @Override
    public final void onPlayerJsCodeReady(String jsCode) {
        PlayerJsCodeReadyCommand playerJsCodeReadyCommand = new PlayerJsCodeReadyCommand(jsCode);
        // Under AddToEndSingle, queuing this replaces any earlier onPlayerJsCodeReady command, so
        // only the newest jsCode is kept.
        this.viewCommands.beforeApply(playerJsCodeReadyCommand);
        if (hasNotView()) {
            return;
        }
        for (PlayerView2 view : this.views) {
            view.onPlayerJsCodeReady(jsCode);
        }
        // This command survives afterApply and is replayed to each view that attaches later.
        this.viewCommands.afterApply(playerJsCodeReadyCommand);
    }

    @Override
    public final void onWebViewError(String message) {
        WebViewErrorCommand webViewErrorCommand = new WebViewErrorCommand(message);
        // Like the other calls, an error raised while detached waits in the queue and is shown
        // once on attach.
        this.viewCommands.beforeApply(webViewErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (PlayerView2 view : this.views) {
            view.onWebViewError(message);
        }
        this.viewCommands.afterApply(webViewErrorCommand);
    }

    @Override
    public final void showError(String message) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(message);
        this.viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (PlayerView2 view : this.views) {
            view.showError(message);
        }
        this.viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public final void onLoadedEmbed(String url) {
        LoadedEmbedCommand loadedEmbedCommand = new LoadedEmbedCommand(url);
        this.viewCommands.beforeApply(loadedEmbedCommand);
        if (hasNotView()) {
            return;
        }
        for (PlayerView2 view : this.views) {
            view.onLoadedEmbed(url);
        }
        this.viewCommands.afterApply(loadedEmbedCommand);
    }

    /**
     * Holds the visibility flag so the call can be replayed on a view that attaches after it was
     * made.
     */
    public final class ShowProgressBarCommand extends ViewCommand {
        public final boolean visible;

        public ShowProgressBarCommand(boolean visible) {
            // The first argument tags the command with the name of the view method it replays.
            super("showProgressBar", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        /**
         * The cast holds because this state only manages PlayerView2 views.
         */
        @Override
        public final void apply(MvpView mvpView) {
            ((PlayerView2) mvpView).showProgressBar(this.visible);
        }
    }

    /**
     * Holds the JS code so it can be replayed to views that attach later.
     */
    public final class PlayerJsCodeReadyCommand extends ViewCommand {
        public final String jsCode;

        public PlayerJsCodeReadyCommand(String jsCode) {
            super("onPlayerJsCodeReady", AddToEndSingleStrategy.class);
            this.jsCode = jsCode;
        }

        @Override
        public final void apply(MvpView mvpView) {
            ((PlayerView2) mvpView).onPlayerJsCodeReady(this.jsCode);
        }
    }

    /**
     * Carries no data, since playVideo takes no arguments.
     */
    public final class PlayVideoCommand extends ViewCommand {
        public PlayVideoCommand() {
            super("playVideo", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            ((PlayerView2) mvpView).playVideo();
        }
    }

    /**
     * Holds the error message for one delivery to a view.
     */
    public final class ShowErrorCommand extends ViewCommand {
        public final String message;

        public ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public final void apply(MvpView mvpView) {
            ((PlayerView2) mvpView).showError(this.message);
        }
    }

    /**
     * Holds the WebView error message for one delivery to a view.
     */
    public final class WebViewErrorCommand extends ViewCommand {
        public final String message;

        public WebViewErrorCommand(String message) {
            super("onWebViewError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public final void apply(MvpView mvpView) {
            ((PlayerView2) mvpView).onWebViewError(this.message);
        }
    }

    /**
     * Holds the embed URL until a view applies it once.
     */
    public final class LoadedEmbedCommand extends ViewCommand {
        public final String url;

        public LoadedEmbedCommand(String url) {
            super("onLoadedEmbed", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public final void apply(MvpView mvpView) {
            ((PlayerView2) mvpView).onLoadedEmbed(this.url);
        }
    }
}
