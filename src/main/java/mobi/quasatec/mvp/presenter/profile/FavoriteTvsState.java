/*
 * Moxy view state for the favorite TV channels screen, wrapping each view call in a command that
 * its strategy queues and passing it to every attached view. Channel lists added with addChannels
 * are kept and replayed to each view that attaches, while opening a channel and the empty state
 * are delivered once.
 */
package mobi.quasatec.mvp.presenter.profile;

import android.content.Context;

import java.util.List;

import mobi.quasatec.data.model.Channel;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class FavoriteTvsState extends MvpViewState<FavoriteTvsPresenter.FavoriteTvsView> implements FavoriteTvsPresenter.FavoriteTvsView {
    @Override
    public final void addChannels(List<Channel> list, Context context) {
        // Under the "initList" tag with AddToEndStrategy each call adds another entry, so a view
        // attaching after two calls receives addChannels twice, in call order.
        InitTvListCommand command = new InitTvListCommand(list, context);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FavoriteTvsPresenter.FavoriteTvsView view : views) {
            view.addChannels(list, context);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showChannel(Context context, Channel channel) {
        // Context comes first here, unlike addChannels, and OpenTvCommand keeps that order when it
        // replays the call.
        OpenTvCommand command = new OpenTvCommand(context, channel);
        viewCommands.beforeApply(command);
        // If no view is attached the one-shot command waits in the queue, opens the channel when a
        // view appears, and is then dropped from the queue.
        if (hasNotView()) {
            return;
        }
        for (FavoriteTvsPresenter.FavoriteTvsView view : views) {
            view.showChannel(context, channel);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showEmptyState() {
        // Each call adds a fresh one-shot entry, so repeated calls while detached replay
        // showEmptyState that many times.
        BackToTvProfileCommand command = new BackToTvProfileCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FavoriteTvsPresenter.FavoriteTvsView view : views) {
            view.showEmptyState();
        }
        viewCommands.afterApply(command);
    }

    public final class OpenTvCommand extends ViewCommand<FavoriteTvsPresenter.FavoriteTvsView> {
        /**
         * The Context stays referenced for as long as this command waits in the queue.
         */
        public final Context context;
        public final Channel channel;

        public OpenTvCommand(Context context, Channel channel) {
            super("openTv", OneExecutionStateStrategy.class);
            this.context = context;
            this.channel = channel;
        }

        @Override
        public final void apply(FavoriteTvsPresenter.FavoriteTvsView view) {
            view.showChannel(this.context, this.channel);
        }
    }

    public final class BackToTvProfileCommand extends ViewCommand<FavoriteTvsPresenter.FavoriteTvsView> {
        public BackToTvProfileCommand() {
            super("backToProfile", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(FavoriteTvsPresenter.FavoriteTvsView view) {
            view.showEmptyState();
        }
    }

    public final class InitTvListCommand extends ViewCommand<FavoriteTvsPresenter.FavoriteTvsView> {
        public final List<Channel> channels;
        public final Context context;

        public InitTvListCommand(List<Channel> list, Context context) {
            super("initList", AddToEndStrategy.class);
            this.channels = list;
            this.context = context;
        }

        @Override
        public final void apply(FavoriteTvsPresenter.FavoriteTvsView view) {
            view.addChannels(this.channels, this.context);
        }
    }
}
