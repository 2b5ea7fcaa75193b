/*
 * Relays channel-list calls from the TV presenter to its views through the view-state queue, in
 * the same order of beforeApply, a call on each view and afterApply as the other view states. The
 * channel list itself uses SkipStrategy, so a view attaching later does not receive channels sent
 * earlier. Every hideLoadingState call accumulates in the queue and replays on each attach. The
 * showProgress, stopRefreshing, showMessage and showChannel calls each run once, waiting in the
 * queue if no view is attached.
 */
package mobi.quasatec.mvp.presenter.catalog;

import java.util.List;

import mobi.quasatec.data.model.Channel;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class TvsViewState extends MvpViewState<TVsPresenter.TvsView> implements TVsPresenter.TvsView {

    @Override
    public final void hideLoadingState() {
        // This command runs hideLoadingState and is appended to the queue, so every such call
        // is replayed on each reattach.
        ShowChannelCommand command = new ShowChannelCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TVsPresenter.TvsView view : this.views) {
            view.hideLoadingState();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showChannel(Channel channel, int position) {
        // The chosen channel and its position are delivered once. If no view is attached, they
        // wait and open on the next attach.
        OpenTvScreenCommand command = new OpenTvScreenCommand(channel, position);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TVsPresenter.TvsView view : this.views) {
            view.showChannel(channel, position);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void stopRefreshing() {
        // One-shot: queued while no view is attached and dropped after delivery.
        DisableRefreshCommand command = new DisableRefreshCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TVsPresenter.TvsView view : this.views) {
            view.stopRefreshing();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showProgress() {
        // Unlike the movie and series view states, showProgress is one-shot here, so a call made
        // with no view attached still runs on the next attach.
        ShowSkeletonCommand command = new ShowSkeletonCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TVsPresenter.TvsView view : this.views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showChannels(List<Channel> channels) {
        // With SkipStrategy nothing is stored, so channels sent while no view is attached are not
        // replayed later.
        ProvideTvsCommand command = new ProvideTvsCommand(channels);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TVsPresenter.TvsView view : this.views) {
            view.showChannels(channels);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showMessage(String message) {
        // Queued if no view is attached and shown once, then removed by afterApply.
        ShowErrorCommand command = new ShowErrorCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TVsPresenter.TvsView view : this.views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    public final class ShowErrorCommand extends ViewCommand<TVsPresenter.TvsView> {
        public final String message;

        public ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public final void apply(TVsPresenter.TvsView view) {
            view.showMessage(this.message);
        }
    }

    /**
     * Tagged provideTvs and never queued; it only reaches views attached during the call.
     */
    public final class ProvideTvsCommand extends ViewCommand<TVsPresenter.TvsView> {
        /**
         * Held only for apply.
         */
        public final List<Channel> channels;

        public ProvideTvsCommand(List<Channel> channels) {
            super("provideTvs", SkipStrategy.class);
            this.channels = channels;
        }

        @Override
        public final void apply(TVsPresenter.TvsView view) {
            view.showChannels(this.channels);
        }
    }

    /**
     * Tagged showChannel, but apply calls hideLoadingState, not showChannel.
     */
    public final class ShowChannelCommand extends ViewCommand<TVsPresenter.TvsView> {
        public ShowChannelCommand() {
            super("showChannel", AddToEndStrategy.class);
        }

        @Override
        public final void apply(TVsPresenter.TvsView view) {
            view.hideLoadingState();
        }
    }

    /**
     * Its apply calls showProgress and runs once.
     */
    public final class ShowSkeletonCommand extends ViewCommand<TVsPresenter.TvsView> {
        public ShowSkeletonCommand() {
            super("showSkeleton", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(TVsPresenter.TvsView view) {
            view.showProgress();
        }
    }

    /**
     * Its apply calls stopRefreshing once, then the command leaves the queue.
     */
    public final class DisableRefreshCommand extends ViewCommand<TVsPresenter.TvsView> {
        public DisableRefreshCommand() {
            super("disableRefresh", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(TVsPresenter.TvsView view) {
            view.stopRefreshing();
        }
    }

    /**
     * Tagged openTvScreen; apply calls showChannel with the stored channel and position.
     */
    public final class OpenTvScreenCommand extends ViewCommand<TVsPresenter.TvsView> {
        public final Channel channel;
        /**
         * Passed to showChannel unchanged together with the channel.
         */
        public final int position;

        public OpenTvScreenCommand(Channel channel, int position) {
            super("openTvScreen", OneExecutionStateStrategy.class);
            this.channel = channel;
            this.position = position;
        }

        @Override
        public final void apply(TVsPresenter.TvsView view) {
            view.showChannel(this.channel, this.position);
        }
    }
}
