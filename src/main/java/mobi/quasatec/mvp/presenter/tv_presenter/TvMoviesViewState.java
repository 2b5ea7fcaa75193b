/*
 * Records each call a presenter makes on the movies view as a Moxy ViewCommand, so that views
 * attaching later can be brought to the same state. Every interface method follows one sequence.
 * It builds a command holding the arguments and passes it to viewCommands.beforeApply, where the
 * command's strategy decides whether and how it is queued. It returns if no view is attached;
 * otherwise it calls the same method on each attached view and then calls afterApply so one-shot
 * strategies can drop the command. Each inner command class stores the arguments and, in apply,
 * calls a single view method with them, while the strategy class named in its constructor fixes
 * how long it stays queued.
 */
package mobi.quasatec.mvp.presenter.tv_presenter;

import android.content.Context;

import androidx.paging.PagingData;

import mobi.quasatec.data.model.Movie;
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter.MoviesView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The presenter calls these methods as if this were the view. The views list and the viewCommands
 * queue are inherited from MvpViewState, and attaching a view replays the queued commands into it
 * in order.
 */
public final class TvMoviesViewState extends MvpViewState<TvMoviesPresenter.MoviesView> implements TvMoviesPresenter.MoviesView {

    @Override
    public final void hideMessage() {
        // The command built for hideMessage is ShowConnectionErrorCommand, whose apply calls
        // hideMessage. Its OneExecutionStateStrategy keeps it queued only until a view has
        // received it.
        ShowConnectionErrorCommand showConnectionErrorCommand = new ShowConnectionErrorCommand();
        viewCommands.beforeApply(showConnectionErrorCommand);

        // beforeApply has already queued the command, so returning early with no views attached
        // does not lose it; the next view to attach receives it during replay.
        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.hideMessage();
        }

        // Called only after the loop, so that a one-shot strategy removes the command after the
        // attached views have received it, not before.
        viewCommands.afterApply(showConnectionErrorCommand);
    }

    @Override
    public final void initAdapter(Context context) {
        // With AddToEndStrategy every initAdapter call appends its own InitListCommand. A view
        // attaching later therefore replays all of them in call order, each with the Context given
        // at that call.
        InitListCommand initListCommand = new InitListCommand(context);
        viewCommands.beforeApply(initListCommand);

        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.initAdapter(context);
        }

        viewCommands.afterApply(initListCommand);
    }

    @Override
    public final void setContentVisible(boolean visible) {
        // setContentVisible is recorded as ShowShimmerCommand. Since it is appended rather than
        // replaced, calls with true and then false both replay in that order and leave the view at
        // false.
        ShowShimmerCommand showShimmerCommand = new ShowShimmerCommand(visible);
        viewCommands.beforeApply(showShimmerCommand);

        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.setContentVisible(visible);
        }

        viewCommands.afterApply(showShimmerCommand);
    }

    @Override
    public final void showSortingName(String sortingName) {
        // Each sorting name is appended as an InitSortButtonCommand, so replay shows the names in
        // call order, ending with the latest.
        InitSortButtonCommand initSortButtonCommand = new InitSortButtonCommand(sortingName);
        viewCommands.beforeApply(initSortButtonCommand);

        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.showSortingName(sortingName);
        }

        viewCommands.afterApply(initSortButtonCommand);
    }

    @Override
    public final void setFilterVisible(boolean value) {
        // setFilterVisible is recorded as InitResetFiltersButtonCommand, which passes the flag
        // back to setFilterVisible unchanged on replay.
        InitResetFiltersButtonCommand initResetFiltersButtonCommand = new InitResetFiltersButtonCommand(value);
        viewCommands.beforeApply(initResetFiltersButtonCommand);

        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.setFilterVisible(value);
        }

        viewCommands.afterApply(initResetFiltersButtonCommand);
    }

    @Override
    public final void setEmptyStateVisible(boolean value) {
        // setEmptyStateVisible is recorded as InitFiltersButtonCommand; its apply calls
        // setEmptyStateVisible with the same flag.
        InitFiltersButtonCommand initFiltersButtonCommand = new InitFiltersButtonCommand(value);
        viewCommands.beforeApply(initFiltersButtonCommand);

        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.setEmptyStateVisible(value);
        }

        viewCommands.afterApply(initFiltersButtonCommand);
    }

    @Override
    public final void showFilterSummaryText(String value) {
        // The summary text is stored as given in InitFilterDescriptionCommand and handed back to
        // showFilterSummaryText on replay.
        InitFilterDescriptionCommand initFilterDescriptionCommand = new InitFilterDescriptionCommand(value);
        viewCommands.beforeApply(initFilterDescriptionCommand);

        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.showFilterSummaryText(value);
        }

        viewCommands.afterApply(initFilterDescriptionCommand);
    }

    @Override
    public final void setEmptyResultVisible(boolean value) {
        // Appended as SetFilterEmptyResultCommand, so every value passed here is replayed in
        // order.
        SetFilterEmptyResultCommand setFilterEmptyResultCommand = new SetFilterEmptyResultCommand(value);
        viewCommands.beforeApply(setFilterEmptyResultCommand);

        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.setEmptyResultVisible(value);
        }

        viewCommands.afterApply(setFilterEmptyResultCommand);
    }

    @Override
    public final void setProgress(int visibility) {
        // ShowErrorCommand uses SkipStrategy, so beforeApply does not queue it. If no view is
        // attached the visibility value is dropped, and a view attaching later never receives it.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(visibility);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.setProgress(visibility);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public final void showMovies(PagingData<Movie> movies) {
        // AddToEndSingleStrategy removes any earlier AttachPagingDataCommand before queuing this
        // one. After showMovies(a) and then showMovies(b), a newly attached view replays only b.
        AttachPagingDataCommand attachPagingDataCommand = new AttachPagingDataCommand(movies);
        viewCommands.beforeApply(attachPagingDataCommand);

        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.showMovies(movies);
        }

        viewCommands.afterApply(attachPagingDataCommand);
    }

    @Override
    public final void showHeader(String title, String message) {
        // Each showHeader call appends a ShowAlertCommand holding both strings, so every title and
        // message pair is replayed in order.
        ShowAlertCommand showAlertCommand = new ShowAlertCommand(title, message);
        viewCommands.beforeApply(showAlertCommand);

        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.showHeader(title, message);
        }

        viewCommands.afterApply(showAlertCommand);
    }

    @Override
    public final void showMessage(String error) {
        // ShowErrorMessageCommand is one-shot. A message sent with no view attached is queued,
        // shown to the next view that attaches, and then removed, so later attaches do not show it
        // again.
        ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(error);
        viewCommands.beforeApply(showErrorMessageCommand);

        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.showMessage(error);
        }

        viewCommands.afterApply(showErrorMessageCommand);
    }

    @Override
    public final void openMovie(Movie data) {
        // Also one-shot, so opening a movie is delivered once, either now or to the next attached
        // view. It is not repeated when a view reattaches afterwards.
        OpenMovieCommand openMovieCommand = new OpenMovieCommand(data);
        viewCommands.beforeApply(openMovieCommand);

        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.openMovie(data);
        }

        viewCommands.afterApply(openMovieCommand);
    }

    /**
     * Carries the setProgress argument in the field named code and replays it through setProgress.
     */
    public final class ShowErrorCommand extends ViewCommand<MoviesView> {
        public final int code;

        public ShowErrorCommand(int code) {
            // The tag showError is also used by ShowErrorMessageCommand. With SkipStrategy this
            // command is applied only to views attached at call time.
            super("showError", SkipStrategy.class);
            this.code = code;
        }

        @Override
        public final void apply(MoviesView movieView) {
            movieView.setProgress(code);
        }
    }

    /**
     * Replays showMessage with the stored message; its strategy removes it after its first
     * delivery.
     */
    public final class ShowErrorMessageCommand extends ViewCommand<MoviesView> {
        public final String message;

        public ShowErrorMessageCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public final void apply(MoviesView movieView) {
            movieView.showMessage(message);
        }
    }

    /**
     * Command behind showMovies. It keeps the latest PagingData reference for replay.
     */
    public final class AttachPagingDataCommand extends ViewCommand<MoviesView> {
        public final PagingData<Movie> pagingData;

        public AttachPagingDataCommand(PagingData<Movie> pagingData) {
            super("attachPagingData", AddToEndSingleStrategy.class);
            this.pagingData = pagingData;
        }

        @Override
        public final void apply(MoviesView movieView) {
            movieView.showMovies(pagingData);
        }
    }

    /**
     * Replays showHeader with the stored title and message, in that order.
     */
    public final class ShowAlertCommand extends ViewCommand<MoviesView> {
        public final String title;
        public final String message;

        public ShowAlertCommand(String title, String message) {
            super("showAlert", AddToEndStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public final void apply(MoviesView movieView) {
            movieView.showHeader(title, message);
        }
    }

    /**
     * Holds no data. Its apply calls hideMessage, and its strategy drops it once delivered.
     */
    public final class ShowConnectionErrorCommand extends ViewCommand<MoviesView> {
        public ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MoviesView movieView) {
            movieView.hideMessage();
        }
    }

    /**
     * Stores the flag given to setContentVisible and passes it straight back on replay.
     */
    public final class ShowShimmerCommand extends ViewCommand<MoviesView> {
        public final boolean visible;

        public ShowShimmerCommand(boolean visible) {
            super("showShimmer", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public final void apply(MoviesView movieView) {
            movieView.setContentVisible(visible);
        }
    }

    /**
     * Holds the Context from initAdapter and hands that same Context to each view it is applied
     * to.
     */
    public final class InitListCommand extends ViewCommand<MoviesView> {
        public final Context context;

        public InitListCommand(Context context) {
            super("initList", AddToEndStrategy.class);
            this.context = context;
        }

        @Override
        public final void apply(MoviesView movieView) {
            movieView.initAdapter(context);
        }
    }

    public final class InitFilterDescriptionCommand extends ViewCommand<MoviesView> {
        public final String description;

        public InitFilterDescriptionCommand(String description) {
            super("initFilterDescription", AddToEndStrategy.class);
            this.description = description;
        }

        @Override
        public final void apply(MoviesView movieView) {
            movieView.showFilterSummaryText(description);
        }
    }

    /**
     * The field named empty carries the setEmptyResultVisible argument unchanged.
     */
    public final class SetFilterEmptyResultCommand extends ViewCommand<MoviesView> {
        public final boolean empty;

        public SetFilterEmptyResultCommand(boolean empty) {
            super("setFilterEmptyResult", AddToEndStrategy.class);
            this.empty = empty;
        }

        @Override
        public final void apply(MoviesView movieView) {
            movieView.setEmptyResultVisible(empty);
        }
    }

    /**
     * The flag stored as enabled is replayed through setEmptyStateVisible.
     */
    public final class InitFiltersButtonCommand extends ViewCommand<MoviesView> {
        public final boolean enabled;

        public InitFiltersButtonCommand(boolean enabled) {
            super("initFiltersButton", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public final void apply(MoviesView movieView) {
            movieView.setEmptyStateVisible(enabled);
        }
    }

    /**
     * The flag stored as enabled is replayed through setFilterVisible.
     */
    public final class InitResetFiltersButtonCommand extends ViewCommand<MoviesView> {
        public final boolean enabled;

        public InitResetFiltersButtonCommand(boolean enabled) {
            super("initResetFiltersButton", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public final void apply(MoviesView movieView) {
            movieView.setFilterVisible(enabled);
        }
    }

    public final class InitSortButtonCommand extends ViewCommand<MoviesView> {
        public final String label;

        public InitSortButtonCommand(String label) {
            super("initSortButton", AddToEndStrategy.class);
            this.label = label;
        }

        @Override
        public final void apply(MoviesView movieView) {
            movieView.showSortingName(label);
        }
    }

    /**
     * Holds the Movie passed to openMovie; because of OneExecutionStateStrategy it is removed from
     * the queue after its first delivery.
     */
    public final class OpenMovieCommand extends ViewCommand<MoviesView> {
        public final Movie movie;

        public OpenMovieCommand(Movie movie) {
            super("openMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public final void apply(MoviesView movieView) {
            movieView.openMovie(movie);
        }
    }

    @Override
    public final void setLoading(boolean enable) {
        // Every setLoading call appends a SetLoadingCommand. Replay runs the calls in order and
        // leaves the view in the last requested loading state.
        SetLoadingCommand command = new SetLoadingCommand(enable);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MoviesView view : views) {
            view.setLoading(enable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the setLoading flag and passes it back unchanged on replay.
     */
    public final class SetLoadingCommand extends ViewCommand<MoviesView> {
        public final boolean enable;

        public SetLoadingCommand(boolean enable) {
            super("setLoading", AddToEndStrategy.class);
            this.enable = enable;
        }

        @Override
        public final void apply(MoviesView view) {
            view.setLoading(enable);
        }
    }
}
