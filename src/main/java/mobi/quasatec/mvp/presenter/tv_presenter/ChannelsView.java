/*
 * Relays calls from the channel-list presenter to attached TvChannelsView instances and keeps a
 * replay queue for views that attach later. Every method wraps its arguments in a command and lets
 * viewCommands.beforeApply apply that command's strategy. It returns early when no view is
 * attached; otherwise it calls each view and then afterApply. List and filter-control state is
 * appended with AddToEndStrategy, so a new view replays the whole history in order. Selection and
 * message calls run once, and the error code is never queued.
 */
package mobi.quasatec.mvp.presenter.tv_presenter;

import java.util.List;

import mobi.quasatec.data.model.Channel;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

// Keeps the TV channel list commands and replays them to attached views according to their strategies.
public final class ChannelsView extends MvpViewState<TvChannelsPresenter.TvChannelsView>
        implements TvChannelsPresenter.TvChannelsView {

    @Override
    public void setProgress(int code) {
        // ChannelsErrorCommand uses SkipStrategy, so setProgress reaches only views attached now
        // and is not replayed.
        ChannelsErrorCommand channelsErrorCommand = new ChannelsErrorCommand(code);
        viewCommands.beforeApply(channelsErrorCommand);
        if (hasNotView()) return;
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.setProgress(code);
        }
        viewCommands.afterApply(channelsErrorCommand);
    }

    @Override
    public void showChannels(List<Channel> channelList, List<Channel> filters) {
        // AddToEndStrategy appends every call and removes none; three calls while detached give a
        // new view three showChannels calls in the same order.
        ShowChannelsCommand showChannelsCommand = new ShowChannelsCommand(channelList, filters);
        viewCommands.beforeApply(showChannelsCommand);
        // Without views the method returns here, leaving the appended command for replay;
        // afterApply does nothing for this strategy anyway.
        if (hasNotView()) return;
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.showChannels(channelList, filters);
        }
        viewCommands.afterApply(showChannelsCommand);
    }

    @Override
    public void hideMessage() {
        // hideMessage is one-shot: queued if detached, delivered once to the next view, then
        // removed by afterApply.
        ConnectionErrorCommand connectionErrorCommand = new ConnectionErrorCommand();
        viewCommands.beforeApply(connectionErrorCommand);
        if (hasNotView()) return;
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.hideMessage();
        }
        viewCommands.afterApply(connectionErrorCommand);
    }

    @Override
    public void showFilterIndicator(boolean visible) {
        // Appended like showChannels, so the full sequence of indicator changes is replayed; true
        // then false replays both and leaves the view at false.
        ResetFilterButtonCommand resetFilterButtonCommand = new ResetFilterButtonCommand(visible);
        viewCommands.beforeApply(resetFilterButtonCommand);
        if (hasNotView()) return;
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.showFilterIndicator(visible);
        }
        viewCommands.afterApply(resetFilterButtonCommand);
    }

    @Override
    public void setLoading(boolean visible) {
        // setLoading(true) followed by setLoading(false) while detached replays both in order, so
        // a new view gets true before ending at false.
        ShimmerCommand shimmerCommand = new ShimmerCommand(visible);
        viewCommands.beforeApply(shimmerCommand);
        if (hasNotView()) return;
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.setLoading(visible);
        }
        viewCommands.afterApply(shimmerCommand);
    }

    @Override
    public void showChannelSelected(Channel channel, List<Channel> channels) {
        // Selection is one-shot, so reattaching after it was delivered does not deliver
        // showChannelSelected again.
        OpenTvScreenCommand openTvScreenCommand = new OpenTvScreenCommand(channel, channels);
        viewCommands.beforeApply(openTvScreenCommand);
        if (hasNotView()) return;
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.showChannelSelected(channel, channels);
        }
        viewCommands.afterApply(openTvScreenCommand);
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        // Appended on every call, so the enabled flag is replayed as a history rather than as just
        // its last value.
        FiltersButtonCommand filtersButtonCommand = new FiltersButtonCommand(enabled);
        viewCommands.beforeApply(filtersButtonCommand);
        if (hasNotView()) return;
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.setFilterEnabled(enabled);
        }
        viewCommands.afterApply(filtersButtonCommand);
    }

    @Override
    public void showMessage(String errorText) {
        // The error text is delivered once; a view attaching after that delivery does not see it
        // again.
        ErrorMessageCommand errorMessageCommand = new ErrorMessageCommand(errorText);
        viewCommands.beforeApply(errorMessageCommand);
        if (hasNotView()) return;
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.showMessage(errorText);
        }
        viewCommands.afterApply(errorMessageCommand);
    }

    @Override
    public void showFiltersLabel(String filters) {
        // Each label is appended, so a new view receives every label set so far, in order, ending
        // with the newest.
        FilterDescriptionCommand filterDescriptionCommand = new FilterDescriptionCommand(filters);
        viewCommands.beforeApply(filterDescriptionCommand);
        if (hasNotView()) return;
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.showFiltersLabel(filters);
        }
        viewCommands.afterApply(filterDescriptionCommand);
    }


    /**
     * Stores the code and passes it to setProgress on apply; with SkipStrategy it is not kept for
     * replay.
     */
    public final class ChannelsErrorCommand extends ViewCommand<TvChannelsPresenter.TvChannelsView> {

        public final int errorCode;

        public ChannelsErrorCommand(int code) {
            super("showError", SkipStrategy.class);
            this.errorCode = code;
        }

        @Override
        public void apply(TvChannelsPresenter.TvChannelsView mvpView) {
            mvpView.setProgress(errorCode);
        }
    }

    public final class ShowChannelsCommand extends ViewCommand<TvChannelsPresenter.TvChannelsView> {

        /**
         * Both lists are stored by reference, so changes the caller makes to them after the call
         * appear on replay.
         */
        public final List<Channel> channels;
        public final List<Channel> filters;

        public ShowChannelsCommand(List<Channel> channelList, List<Channel> filters) {
            super("showChannels", AddToEndStrategy.class);
            this.channels = channelList;
            this.filters = filters;
        }

        @Override
        public void apply(TvChannelsPresenter.TvChannelsView mvpView) {
            mvpView.showChannels(channels, filters);
        }
    }

    /**
     * Argument-free command that calls hideMessage when applied.
     */
    public final class ConnectionErrorCommand extends ViewCommand<TvChannelsPresenter.TvChannelsView> {

        public ConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvChannelsPresenter.TvChannelsView mvpView) {
            mvpView.hideMessage();
        }
    }

    public final class ErrorMessageCommand extends ViewCommand<TvChannelsPresenter.TvChannelsView> {

        /**
         * Message text held for the single delivery the strategy allows.
         */
        public final String message;

        public ErrorMessageCommand(String text) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = text;
        }

        @Override
        public void apply(TvChannelsPresenter.TvChannelsView mvpView) {
            mvpView.showMessage(message);
        }
    }

    public final class ResetFilterButtonCommand extends ViewCommand<TvChannelsPresenter.TvChannelsView> {

        public final boolean visible;

        public ResetFilterButtonCommand(boolean visible) {
            super("initResetFilterButton", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(TvChannelsPresenter.TvChannelsView mvpView) {
            mvpView.showFilterIndicator(visible);
        }
    }

    public final class ShimmerCommand extends ViewCommand<TvChannelsPresenter.TvChannelsView> {

        public final boolean visible;

        public ShimmerCommand(boolean visible) {
            super("showShimmer", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(TvChannelsPresenter.TvChannelsView mvpView) {
            mvpView.setLoading(visible);
        }
    }

    public final class FiltersButtonCommand extends ViewCommand<TvChannelsPresenter.TvChannelsView> {

        public final boolean visible;

        /**
         * The value stored in visible is passed on as the enabled argument of setFilterEnabled.
         */
        public FiltersButtonCommand(boolean visible) {
            super("initFiltersButton", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(TvChannelsPresenter.TvChannelsView mvpView) {
            mvpView.setFilterEnabled(visible);
        }
    }

    public final class FilterDescriptionCommand extends ViewCommand<TvChannelsPresenter.TvChannelsView> {

        public final String description;

        public FilterDescriptionCommand(String description) {
            super("showFilterDescription", AddToEndStrategy.class);
            this.description = description;
        }

        @Override
        public void apply(TvChannelsPresenter.TvChannelsView mvpView) {
            mvpView.showFiltersLabel(description);
        }
    }

    public final class OpenTvScreenCommand extends ViewCommand<TvChannelsPresenter.TvChannelsView> {

        /**
         * Channel and list are kept by reference for the one delivery of showChannelSelected.
         */
        public final Channel channel;
        public final List<Channel> channels;

        public OpenTvScreenCommand(Channel channel, List<Channel> channels) {
            super("openTvScreen", OneExecutionStateStrategy.class);
            this.channel = channel;
            this.channels = channels;
        }

        @Override
        public void apply(TvChannelsPresenter.TvChannelsView mvpView) {
            mvpView.showChannelSelected(channel, channels);
        }
    }
}
