/*
 * Mirrors the TV filter-result view: each call is wrapped in a command, passed through Moxy's
 * queue and delivered to every attached view. Opening a channel and showLoading are one-shot and
 * removed once delivered. The channel list uses AddToEndSingleStrategy and stays queued, so a view
 * that attaches later gets only the newest list.
 */
package mobi.quasatec.mvp.presenter.filters;

import java.util.Iterator;
import java.util.List;

import mobi.quasatec.data.model.Channel;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class FilterTvsResultViewState extends MvpViewState<FilterTvsResultPresenter.FilterTvsResultView> implements FilterTvsResultPresenter.FilterTvsResultView {
    @Override
    public final void showSelectedChannel(Channel channel, List<Channel> similarList) {
        // One-shot, so opening a channel is not repeated when a view reattaches; if no view is
        // attached it runs once on the next attach.
        FilterTvsResultViewState.OnOpenChannelCommand command = new FilterTvsResultViewState.OnOpenChannelCommand(channel, similarList);
        this.viewCommands.beforeApply(command);
        // No view: the command waits in the queue and afterApply is skipped, so one-shot commands
        // are removed only after they reach a view.
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FilterTvsResultPresenter.FilterTvsResultView v = (FilterTvsResultPresenter.FilterTvsResultView) iterator.next();
                v.showSelectedChannel(channel, similarList);
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showLoading() {
        // OnEmptyTvsCommand, tagged "onEmptyTvs", replays showLoading once and is then dropped.
        FilterTvsResultViewState.OnEmptyTvsCommand command = new FilterTvsResultViewState.OnEmptyTvsCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FilterTvsResultPresenter.FilterTvsResultView v = (FilterTvsResultPresenter.FilterTvsResultView) iterator.next();
                v.showLoading();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showChannels(List<Channel> channels) {
        // AddToEndSingleStrategy removes the earlier command of this class and appends this one.
        // Example while detached: [onEmptyTvs, provideTvs(A)] becomes [onEmptyTvs, provideTvs(B)]
        // after a call with B, so the loading call still replays before the list.
        FilterTvsResultViewState.ProvideTvsCommand command = new FilterTvsResultViewState.ProvideTvsCommand(channels);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FilterTvsResultPresenter.FilterTvsResultView v = (FilterTvsResultPresenter.FilterTvsResultView) iterator.next();
                v.showChannels(channels);
            }

            // This strategy's afterApply does nothing, so the list stays queued for later
            // attaches.
            this.viewCommands.afterApply(command);
        }
    }

    public final class OnOpenChannelCommand extends ViewCommand {
        
        public final Channel channel;
        
        /**
         * Both fields keep the caller's references, which are replayed as they are at replay time.
         */
        public final List<Channel> similarList;

        public OnOpenChannelCommand(Channel channel, List<Channel> similarList) {
            super("onOpenChannel", OneExecutionStateStrategy.class);
            this.channel = channel;
            this.similarList = similarList;
        }

        @Override
        public final void apply(MvpView mvpView) {
            FilterTvsResultPresenter.FilterTvsResultView v = (FilterTvsResultPresenter.FilterTvsResultView) mvpView;
            v.showSelectedChannel(this.channel, this.similarList);
        }
    }

    public final class ProvideTvsCommand extends ViewCommand {
        
        public final List<Channel> channels;

        public ProvideTvsCommand(List<Channel> channels) {
            super("provideTvs", AddToEndSingleStrategy.class);
            this.channels = channels;
        }

        @Override
        public final void apply(MvpView mvpView) {
            FilterTvsResultPresenter.FilterTvsResultView v = (FilterTvsResultPresenter.FilterTvsResultView) mvpView;
            v.showChannels(this.channels);
        }
    }

    public final class OnEmptyTvsCommand extends ViewCommand {
        public OnEmptyTvsCommand() {
            super("onEmptyTvs", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            FilterTvsResultPresenter.FilterTvsResultView v = (FilterTvsResultPresenter.FilterTvsResultView) mvpView;
            v.showLoading();
        }
    }
}
