/*
 * Mirrors presenter calls on the series view as Moxy ViewCommands, so that a view attaching later
 * receives the recorded state. Each interface method builds the matching command and lets
 * viewCommands.beforeApply queue it according to its strategy. It stops if no view is attached;
 * otherwise it forwards the call to each attached view and finally calls afterApply. Inner command
 * classes store the arguments and call one view method in apply. Most append to the queue;
 * AttachPagingDataCommand replaces its predecessor, ShowConnectionErrorCommand and
 * ShowMessageCommand are removed after one delivery, and SetProgressCommand is never queued.
 */
package mobi.quasatec.mvp.presenter.tv_presenter;

import android.content.Context;

import androidx.paging.PagingData;

import mobi.quasatec.data.model.Movie;
import mobi.quasatec.mvp.presenter.tv_presenter.TvSeriesPresenter.SeriesView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The presenter calls these methods in place of a real view. Replay into newly attached views
 * comes from MvpViewState, using the inherited viewCommands queue.
 */
public final class TvSeriesViewState extends MvpViewState<TvSeriesPresenter.SeriesView> implements TvSeriesPresenter.SeriesView {

    @Override
    public final void hideMessage() {
        // hideMessage is recorded as ShowConnectionErrorCommand, which is dropped from the queue
        // once a view has received it.
        ShowConnectionErrorCommand showConnectionErrorCommand = new ShowConnectionErrorCommand();
        viewCommands.beforeApply(showConnectionErrorCommand);

        // A command queued by beforeApply survives this early return and is replayed when a view
        // attaches.
        if (hasNotView()) return;

        for (SeriesView view : views) {
            view.hideMessage();
        }

        // Must follow the loop, because afterApply is where a one-shot strategy removes the
        // command the views just received.
        viewCommands.afterApply(showConnectionErrorCommand);
    }

    @Override
    public final void showHeader(String title, String content) {
        // The parameter content is stored as the alert's message, and on replay showHeader
        // receives title and content in the same order.
        ShowAlertCommand showAlertCommand = new ShowAlertCommand(title, content);
        viewCommands.beforeApply(showAlertCommand);

        if (hasNotView()) return;

        for (SeriesView view : views) {
            view.showHeader(title, content);
        }

        viewCommands.afterApply(showAlertCommand);
    }

    @Override
    public final void initAdapter(Context context) {
        // Appended on every call. A view that attaches after two initAdapter calls has initAdapter
        // run twice, once with each stored Context.
        InitListCommand initListCommand = new InitListCommand(context);
        viewCommands.beforeApply(initListCommand);

        if (hasNotView()) return;

        for (SeriesView view : views) {
            view.initAdapter(context);
        }

        viewCommands.afterApply(initListCommand);
    }

    @Override
    public final void setContentVisible(boolean visible) {
        // setContentVisible goes through ShowShimmerCommand. Appended calls replay in order,
        // ending with the last flag passed.
        ShowShimmerCommand showShimmerCommand = new ShowShimmerCommand(visible);
        viewCommands.beforeApply(showShimmerCommand);

        if (hasNotView()) return;

        for (SeriesView view : views) {
            view.setContentVisible(visible);
        }

        viewCommands.afterApply(showShimmerCommand);
    }

    @Override
    public final void showMovies(PagingData<Movie> movies) {
        // Only the most recent PagingData passed here is kept. On replay, showMovies receives it.
        AttachPagingDataCommand attachPagingDataCommand = new AttachPagingDataCommand(movies);
        // It is beforeApply, under AddToEndSingleStrategy, that removes earlier
        // AttachPagingDataCommand instances from the queue.
        viewCommands.beforeApply(attachPagingDataCommand);

        if (hasNotView()) return;

        for (SeriesView view : views) {
            view.showMovies(movies);
        }

        viewCommands.afterApply(attachPagingDataCommand);
    }

    @Override
    public final void showSortingName(String sortingName) {
        // Sorting names are appended, so replay shows each one in call order.
        InitSortButtonCommand initSortButtonCommand = new InitSortButtonCommand(sortingName);
        viewCommands.beforeApply(initSortButtonCommand);

        if (hasNotView()) return;

        for (SeriesView view : views) {
            view.showSortingName(sortingName);
        }

        viewCommands.afterApply(initSortButtonCommand);
    }

    @Override
    public final void setFilterVisible(boolean value) {
        // setFilterVisible is stored as InitResetFiltersButtonCommand and replayed through
        // setFilterVisible with the same flag.
        InitResetFiltersButtonCommand initResetFiltersButtonCommand = new InitResetFiltersButtonCommand(value);
        viewCommands.beforeApply(initResetFiltersButtonCommand);

        if (hasNotView()) return;

        for (SeriesView view : views) {
            view.setFilterVisible(value);
        }

        viewCommands.afterApply(initResetFiltersButtonCommand);
    }

    @Override
    public final void setEmptyStateVisible(boolean value) {
        // setEmptyStateVisible is stored as InitFiltersButtonCommand and replayed through the same
        // method.
        InitFiltersButtonCommand initFiltersButtonCommand = new InitFiltersButtonCommand(value);
        viewCommands.beforeApply(initFiltersButtonCommand);

        if (hasNotView()) return;

        for (SeriesView view : views) {
            view.setEmptyStateVisible(value);
        }

        viewCommands.afterApply(initFiltersButtonCommand);
    }

    @Override
    public final void showFilterSummaryText(String value) {
        // Every summary string is appended as an InitFilterDescriptionCommand and replayed to
        // showFilterSummaryText in order.
        InitFilterDescriptionCommand initFilterDescriptionCommand = new InitFilterDescriptionCommand(value);
        viewCommands.beforeApply(initFilterDescriptionCommand);

        if (hasNotView()) return;

        for (SeriesView view : views) {
            view.showFilterSummaryText(value);
        }

        viewCommands.afterApply(initFilterDescriptionCommand);
    }

    @Override
    public final void setEmptyResultVisible(boolean value) {
        // Every empty-result flag is appended as SetFilterEmptyResultCommand and replayed in
        // order.
        SetFilterEmptyResultCommand setFilterEmptyResultCommand = new SetFilterEmptyResultCommand(value);
        viewCommands.beforeApply(setFilterEmptyResultCommand);

        if (hasNotView()) return;

        for (SeriesView view : views) {
            view.setEmptyResultVisible(value);
        }

        viewCommands.afterApply(setFilterEmptyResultCommand);
    }

    /**
     * Replays showHeader with the stored title and message.
     */
    public final class ShowAlertCommand extends ViewCommand<SeriesView> {
        public final String title;
        public final String message;

        public ShowAlertCommand(String title, String message) {
            super("showAlert", AddToEndStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public final void apply(SeriesView movieView) {
            movieView.showHeader(title, message);
        }
    }

    /**
     * Keeps the Context given to initAdapter and passes the same reference to each view it is
     * applied to.
     */
    public final class InitListCommand extends ViewCommand<SeriesView> {
        public final Context context;

        public InitListCommand(Context context) {
            super("initList", AddToEndStrategy.class);
            this.context = context;
        }

        @Override
        public final void apply(SeriesView movieView) {
            movieView.initAdapter(context);
        }
    }

    /**
     * Holds the PagingData passed to showMovies; AddToEndSingleStrategy leaves at most one
     * instance of this class queued.
     */
    public final class AttachPagingDataCommand extends ViewCommand<SeriesView> {
        public final PagingData<Movie> pagingData;

        public AttachPagingDataCommand(PagingData<Movie> pagingData) {
            super("attachPagingData", AddToEndSingleStrategy.class);
            this.pagingData = pagingData;
        }

        @Override
        public final void apply(SeriesView movieView) {
            movieView.showMovies(pagingData);
        }
    }

    /**
     * Takes no arguments. Its apply calls hideMessage, and the one-shot strategy removes it after
     * delivery.
     */
    public final class ShowConnectionErrorCommand extends ViewCommand<SeriesView> {
        public ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(SeriesView movieView) {
            movieView.hideMessage();
        }
    }

    /**
     * Stores the setContentVisible flag for replay.
     */
    public final class ShowShimmerCommand extends ViewCommand<SeriesView> {
        public final boolean visible;

        public ShowShimmerCommand(boolean visible) {
            super("showShimmer", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public final void apply(SeriesView movieView) {
            movieView.setContentVisible(visible);
        }
    }

    public final class InitFilterDescriptionCommand extends ViewCommand<SeriesView> {
        public final String description;

        public InitFilterDescriptionCommand(String description) {
            super("initFilterDescription", AddToEndStrategy.class);
            this.description = description;
        }

        @Override
        public final void apply(SeriesView movieView) {
            movieView.showFilterSummaryText(description);
        }
    }

    /**
     * The flag stored as enabled is replayed through setFilterVisible.
     */
    public final class InitResetFiltersButtonCommand extends ViewCommand<TvSeriesPresenter.SeriesView> {
        public final boolean enabled;

        public InitResetFiltersButtonCommand(boolean enabled) {
            super("initResetFiltersButton", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public final void apply(TvSeriesPresenter.SeriesView movieView) {
            movieView.setFilterVisible(enabled);
        }
    }

    /**
     * The flag stored as enabled is replayed through setEmptyStateVisible.
     */
    public final class InitFiltersButtonCommand extends ViewCommand<TvSeriesPresenter.SeriesView> {
        public final boolean enabled;

        public InitFiltersButtonCommand(boolean enabled) {
            super("initFiltersButton", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public final void apply(TvSeriesPresenter.SeriesView movieView) {
            movieView.setEmptyStateVisible(enabled);
        }
    }

    /**
     * Stores the setEmptyResultVisible flag under the name empty.
     */
    public final class SetFilterEmptyResultCommand extends ViewCommand<SeriesView> {
        public final boolean empty;

        public SetFilterEmptyResultCommand(boolean empty) {
            super("setFilterEmptyResult", AddToEndStrategy.class);
            this.empty = empty;
        }

        @Override
        public final void apply(SeriesView movieView) {
            movieView.setEmptyResultVisible(empty);
        }
    }

    /**
     * Stores the showSortingName label for replay.
     */
    public final class InitSortButtonCommand extends ViewCommand<SeriesView> {
        public final String label;

        public InitSortButtonCommand(String label) {
            super("initSortButton", AddToEndStrategy.class);
            this.label = label;
        }

        @Override
        public final void apply(SeriesView movieView) {
            movieView.showSortingName(label);
        }
    }

    @Override
    public final void setLoading(boolean enable) {
        // Each setLoading call is appended, so replay runs true and false calls in order and ends
        // at the last one.
        SetLoadingCommand command = new SetLoadingCommand(enable);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SeriesView view : views) {
            view.setLoading(enable);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void setProgress(int messageId) {
        // SetProgressCommand uses SkipStrategy, so the call reaches only views attached right now;
        // with none attached, the id is lost.
        SetProgressCommand command = new SetProgressCommand(messageId);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SeriesView view : views) {
            view.setProgress(messageId);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void showMessage(String message) {
        // The message stays queued until a view receives it once. Then afterApply, or the replay
        // step, removes it, so a reattached view does not show it again.
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SeriesView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the setLoading flag unchanged.
     */
    public final class SetLoadingCommand extends ViewCommand<SeriesView> {
        public final boolean enable;

        public SetLoadingCommand(boolean enable) {
            super("setLoading", AddToEndStrategy.class);
            this.enable = enable;
        }

        @Override
        public final void apply(SeriesView view) {
            view.setLoading(enable);
        }
    }

    public final class SetProgressCommand extends ViewCommand<SeriesView> {
        public final int messageId;

        public SetProgressCommand(int messageId) {
            // Shares the showError tag with ShowMessageCommand, but with SkipStrategy it never
            // enters the queue.
            super("showError", SkipStrategy.class);
            this.messageId = messageId;
        }

        @Override
        public final void apply(SeriesView view) {
            view.setProgress(messageId);
        }
    }

    public final class ShowMessageCommand extends ViewCommand<SeriesView> {
        public final String message;

        public ShowMessageCommand(String message) {
            // One-shot: removed from the queue after its first delivery.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public final void apply(SeriesView view) {
            view.showMessage(message);
        }
    }
}
