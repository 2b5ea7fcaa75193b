/*
 * Records each channel-player call in Moxy's command queue and forwards it to every attached view,
 * so a view that attaches later can be restored. Each method except hideMessage builds a command,
 * lets its strategy update the queue, stops if no view is attached, calls the same method on every
 * view and then runs afterApply. Strategies differ by call. Resizes keep only the newest command,
 * the favorite button keeps every call, and the progress code is never stored. Playback, the ad
 * page, the title, the message and the previous/next button states are delivered once each.
 * hideMessage builds no command, so it reaches only the views attached at that moment.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.player;

import android.content.Context;

import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter.TvPlayerChannelView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class TvPlayerChannelViewState extends MvpViewState<TvPlayerChannelView> implements
                                                                                      TvPlayerChannelView {
    @Override
    public final void resizePlayer(int horizontal, int vertical, int aspectRatio) {
        TvPlayerChannelViewState.ResizePlayerCommand command = new TvPlayerChannelViewState.ResizePlayerCommand(
            horizontal, vertical, aspectRatio);
        // Queued before the no-view check so that a resize requested while detached is still
        // applied when a view attaches.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelView tvPlayerView : views) {
            tvPlayerView.resizePlayer(horizontal, vertical, aspectRatio);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void setProgress(int visible) {
        // The int named visible is stored as errorCode in ShowErrorCodeCommand; SkipStrategy means
        // it reaches only views attached now and is not replayed.
        TvPlayerChannelViewState.ShowErrorCodeCommand command = new TvPlayerChannelViewState.ShowErrorCodeCommand(
            visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelView tvPlayerView : views) {
            tvPlayerView.setProgress(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void initFavoriteButton(Context context, boolean isInFavorites) {
        // The Context is held inside the queued command; AddToEndStrategy keeps every call, so
        // each one is replayed in order on attach and the last isInFavorites value wins.
        TvPlayerChannelViewState.InitFavoriteButtonCommand command = new TvPlayerChannelViewState.InitFavoriteButtonCommand(
            context, isInFavorites);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelView tvPlayerView : views) {
            tvPlayerView.initFavoriteButton(context, isInFavorites);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void updatePrevChannelButton(boolean enabled) {
        TvPlayerChannelViewState.UpdatePrevChannelButtonCommand command = new TvPlayerChannelViewState.UpdatePrevChannelButtonCommand(
            enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelView tvPlayerView : views) {
            tvPlayerView.updatePrevChannelButton(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void playChannel(String m3uURL, String title) {
        // PlayChannelCommand is one-shot: playback starts once on the view that receives it, so a
        // recreated view does not restart the channel by itself.
        TvPlayerChannelViewState.PlayChannelCommand command = new TvPlayerChannelViewState.PlayChannelCommand(m3uURL,
                                                                                                              title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelView tvPlayerView : views) {
            tvPlayerView.playChannel(m3uURL, title);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void openAdWebPage(String adURL) {
        // Delivered once, so the ad page is opened a single time even if the view detaches and
        // attaches again.
        TvPlayerChannelViewState.OpenAdWebPageCommand command = new TvPlayerChannelViewState.OpenAdWebPageCommand(
            adURL);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelView tvPlayerView : views) {
            tvPlayerView.openAdWebPage(adURL);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void updateNextChannelButton(boolean enabled) {
        TvPlayerChannelViewState.UpdateNextChannelButtonCommand command = new TvPlayerChannelViewState.UpdateNextChannelButtonCommand(
            enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelView tvPlayerView : views) {
            tvPlayerView.updateNextChannelButton(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void setTitle(String title) {
        // setTitle uses SetPlayerTitleCommand with OneExecutionStateStrategy, so a view that
        // attaches after the title was delivered does not receive it again.
        TvPlayerChannelViewState.SetPlayerTitleCommand command = new TvPlayerChannelViewState.SetPlayerTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelView tvPlayerView : views) {
            tvPlayerView.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void hideMessage() {
        // No command is built, so nothing enters or leaves the queue; a ShowErrorMessageCommand
        // still waiting for a view stays queued and is shown on the next attach despite this call.
        if (hasNotView()) {
            return;
        }
        for (TvPlayerChannelView tvPlayerView : views) {
            tvPlayerView.hideMessage();
        }
    }

    @Override
    public final void showMessage(String message) {
        TvPlayerChannelViewState.ShowErrorMessageCommand command = new TvPlayerChannelViewState.ShowErrorMessageCommand(
            message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelView tvPlayerView : views) {
            tvPlayerView.showMessage(message);
        }

        viewCommands.afterApply(command);
    }


    /*------------------------- COMMANDS--------------------------*/
    public final class ShowErrorMessageCommand extends ViewCommand<TvPlayerChannelView> {
        /**
         * The message text kept so apply can deliver the same string when the one-shot command
         * finally runs.
         */
        public final String message;

        public ShowErrorMessageCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public final void apply(TvPlayerChannelView tvPlayerView) {
            tvPlayerView.showMessage(message);
        }
    }

    public final class ShowErrorCodeCommand extends ViewCommand<TvPlayerChannelView> {
        /**
         * Holds the int passed to setProgress; apply hands it back to setProgress unchanged.
         */
        public final int errorCode;

        public ShowErrorCodeCommand(int errorCode) {
            super("showError", SkipStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public final void apply(TvPlayerChannelView tvPlayerView) {
            tvPlayerView.setProgress(this.errorCode);
        }
    }

    public final class ResizePlayerCommand extends ViewCommand<TvPlayerChannelView> {
        /**
         * These three values are stored as passed and given back to resizePlayer in the same
         * order: horizontal, vertical, aspectRatio.
         */
        public final int horizontal;
        public final int vertical;
        public final int aspectRatio;

        public ResizePlayerCommand(int horizontal, int vertical, int aspectRatio) {
            // AddToEndSingleStrategy removes any queued command with the tag "playerResize" before
            // adding this one, so after resizes of 1,2,3 and then 4,5,6 only 4,5,6 is replayed.
            super("playerResize", AddToEndSingleStrategy.class);
            this.horizontal = horizontal;
            this.vertical = vertical;
            this.aspectRatio = aspectRatio;
        }

        @Override
        public final void apply(TvPlayerChannelView tvPlayerView) {
            tvPlayerView.resizePlayer(horizontal, vertical, aspectRatio);
        }
    }

    public final class UpdatePrevChannelButtonCommand extends ViewCommand<TvPlayerChannelView> {
        public final boolean enabled;

        public UpdatePrevChannelButtonCommand(boolean enabled) {
            // One-shot, unlike the favorite button: the enabled state reaches a view once and is
            // not replayed to a view that attaches later.
            super("updatePrevChannelButton", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public final void apply(TvPlayerChannelView tvPlayerView) {
            tvPlayerView.updatePrevChannelButton(enabled);
        }
    }

    public final class UpdateNextChannelButtonCommand extends ViewCommand<TvPlayerChannelView> {
        public final boolean enabled;

        public UpdateNextChannelButtonCommand(boolean enabled) {
            // Same one-shot rule as the previous-channel button, under its own tag
            // "updateNextChannelButton".
            super("updateNextChannelButton", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public final void apply(TvPlayerChannelView TvPlayerChannelView) {
            TvPlayerChannelView.updateNextChannelButton(enabled);
        }
    }

    public final class OpenAdWebPageCommand extends ViewCommand<TvPlayerChannelView> {
        public final String adUrl;

        public OpenAdWebPageCommand(String adUrl) {
            super("openAdWebPage", OneExecutionStateStrategy.class);
            this.adUrl = adUrl;
        }

        @Override
        public final void apply(TvPlayerChannelView tvPlayerView) {
            tvPlayerView.openAdWebPage(adUrl);
        }
    }

    public final class InitFavoriteButtonCommand extends ViewCommand<TvPlayerChannelView> {
        public final boolean isInFavorites;
        /**
         * The Context is held until the command leaves the queue; with AddToEndStrategy that lasts
         * for the life of this view state.
         */
        public final Context context;

        public InitFavoriteButtonCommand(Context context, boolean isInFavorites) {
            super("initFavoriteButton", AddToEndStrategy.class);
            this.isInFavorites = isInFavorites;
            this.context = context;
        }

        @Override
        public final void apply(TvPlayerChannelView tvPlayerView) {
            tvPlayerView.initFavoriteButton(context, isInFavorites);
        }
    }

    public final class SetPlayerTitleCommand extends ViewCommand<TvPlayerChannelView> {
        public final String title;

        public SetPlayerTitleCommand(String title) {
            super("setTitle", OneExecutionStateStrategy.class);
            this.title = title;
        }

        @Override
        public final void apply(TvPlayerChannelView tvPlayerView) {
            tvPlayerView.setTitle(title);
        }
    }

    public final class PlayChannelCommand extends ViewCommand<TvPlayerChannelView> {
        /**
         * Both URL and title are stored so the replayed call matches the original playChannel
         * arguments exactly.
         */
        public final String m3uURL;
        public final String title;

        public PlayChannelCommand(String m3uURL, String title) {
            super("playChannel", OneExecutionStateStrategy.class);
            this.m3uURL = m3uURL;
            this.title = title;
        }

        @Override
        public final void apply(TvPlayerChannelView tvPlayerView) {
            tvPlayerView.playChannel(m3uURL, title);
        }
    }
}
