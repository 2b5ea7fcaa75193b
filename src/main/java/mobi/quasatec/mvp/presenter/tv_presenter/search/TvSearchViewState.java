/*
 * Queues and forwards the search screen presenter's view calls through Moxy, so a view that
 * attaches after a call, or reattaches, gets what it missed according to each command's strategy.
 * Every method builds its command, passes it to viewCommands.beforeApply, returns if no view is
 * attached, otherwise calls the same method on each attached view, and then calls afterApply. Most
 * commands use OneExecutionStateStrategy and are delivered once. ShowErrorCommand is never stored,
 * and ShowLastSeenMoviesCommand keeps every instance and replays them all in order.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.search;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class TvSearchViewState extends MvpViewState<TvSearchPresenter.TvSearchView> implements TvSearchPresenter.TvSearchView {
    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        // beforeApply comes first so that a message sent while detached is already queued when the
        // method returns below.
        viewCommands.beforeApply(command);
        // Returning here skips afterApply, so the one-shot ShowMessageCommand stays queued and the
        // message is shown once when a view attaches.
        if (hasNotView()) return;
        // The for-each loop walks the same attached-view collection that the other methods walk
        // with an explicit Iterator.
        for (TvSearchPresenter.TvSearchView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showQuery(String query) {
        // A query sent while detached is delivered once on the next attach; after delivery
        // afterApply removes the command, so a later reattach does not repeat it.
        OpenSearchResultsControllerCommand command = new OpenSearchResultsControllerCommand(query);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchPresenter.TvSearchView) it.next()).showQuery(query);
        }
        // For a one-shot command this removes it from the queue; every attached view has already
        // received the call in the loop above.
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void setProgress(int errorCode) {
        // SkipStrategy means beforeApply stores nothing, so a setProgress made with no view
        // attached is dropped instead of replayed.
        ShowErrorCommand command = new ShowErrorCommand(errorCode);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchPresenter.TvSearchView) it.next()).setProgress(errorCode);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void showProgress() {
        // showProgress and hideProgress go into separate one-shot commands under different tags,
        // so neither replaces the other in the queue.
        OnEmptySuggestsCommand command = new OnEmptySuggestsCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchPresenter.TvSearchView) it.next()).showProgress();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void hideMessage() {
        ShowConnectionErrorCommand command = new ShowConnectionErrorCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchPresenter.TvSearchView) it.next()).hideMessage();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void openMovie(Movie movie) {
        // A movie opened while detached stays queued and is passed to openMovie once when a view
        // attaches.
        OpenMovieControllerCommand command = new OpenMovieControllerCommand(movie);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchPresenter.TvSearchView) it.next()).openMovie(movie);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void showLastQueries(List<String> queries, Context context) {
        // The queued command holds the query list and Context until a view receives it, after
        // which afterApply drops both references.
        ShowRecentQueryCommand command = new ShowRecentQueryCommand(queries, context);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchPresenter.TvSearchView) it.next()).showLastQueries(queries, context);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void showMovies(List<Movie> movies) {
        // AddToEndStrategy appends a command on every call and afterApply does not remove it, so
        // after three calls a newly attached view gets showMovies three times, oldest list first.
        ShowLastSeenMoviesCommand command = new ShowLastSeenMoviesCommand(movies);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchPresenter.TvSearchView) it.next()).showMovies(movies);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void showMoviesForQuery(List<Movie> movies, String query, Context context) {
        // This uses AddToEndSingleStrategy. Only the latest call stays queued with its list, query
        // and context and is replayed on every attach.
        ShowSuggestsCommand command = new ShowSuggestsCommand(movies, query, context);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchPresenter.TvSearchView) it.next()).showMoviesForQuery(movies, query, context);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void hideProgress() {
        // If showProgress and then hideProgress happen while detached, both one-shot commands are
        // queued, and on attach the view gets showProgress followed by hideProgress, ending with
        // progress hidden.
        OnEmptyResultCommand command = new OnEmptyResultCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchPresenter.TvSearchView) it.next()).hideProgress();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void showNothingFound() {
        // Queued like the other one-shot commands, so a view attaching later sees showNothingFound
        // once.
        ClearSearchFieldCommand command = new ClearSearchFieldCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchPresenter.TvSearchView) it.next()).showNothingFound();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Shares the showError tag with ShowMessageCommand; neither strategy replaces by tag, so the
     * shared tag has no effect on either.
     */
    public final class ShowErrorCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public final int errorCode;

        public ShowErrorCommand(int errorCode) {
            // Because SkipStrategy never stores the command, apply is reached only if something
            // invokes it directly.
            super("showError", SkipStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public final void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.setProgress(this.errorCode);
        }
    }

    /**
     * Carries no data; a queued instance replays hideMessage once.
     */
    public final class ShowConnectionErrorCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.hideMessage();
        }
    }

    public final class OpenMovieControllerCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public final Movie movie;

        public OpenMovieControllerCommand(Movie movie) {
            super("openMovieController", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public final void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.openMovie(this.movie);
        }
    }

    public final class ClearSearchFieldCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public ClearSearchFieldCommand() {
            super("clearSearchField", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.showNothingFound();
        }
    }

    /**
     * Holds the query that a pending instance passes to showQuery on the next attach.
     */
    public final class OpenSearchResultsControllerCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public final String query;

        public OpenSearchResultsControllerCommand(String query) {
            super("openSearchResultsController", OneExecutionStateStrategy.class);
            this.query = query;
        }

        @Override
        public final void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.showQuery(this.query);
        }
    }

    /**
     * Stores the caller's list reference without copying, so each queued instance replays whatever
     * that list holds at replay time.
     */
    public final class ShowLastSeenMoviesCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public final List<Movie> movies;

        public ShowLastSeenMoviesCommand(List<Movie> movies) {
            super("showLastSeenMovies", AddToEndStrategy.class);
            this.movies = movies;
        }

        @Override
        public final void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.showMovies(this.movies);
        }
    }

    public final class OnEmptySuggestsCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public OnEmptySuggestsCommand() {
            super("onEmptySuggests", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * No other command in this class uses the showSuggests tag, so replacement only ever drops
     * earlier ShowSuggestsCommand instances.
     */
    public final class ShowSuggestsCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public final Context context;
        public final List<Movie> movies;
        public final String query;

        public ShowSuggestsCommand(List<Movie> movies, String query, Context context) {
            super("showSuggests", AddToEndSingleStrategy.class);
            this.movies = movies;
            this.query = query;
            this.context = context;
        }

        @Override
        public final void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.showMoviesForQuery(this.movies, this.query, this.context);
        }
    }

    /**
     * Takes no arguments; a queued instance replays hideProgress once and is then removed.
     */
    public final class OnEmptyResultCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public OnEmptyResultCommand() {
            super("onEmptyResult", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Holds both the query list and the Context, which stay referenced while the command waits in
     * the queue.
     */
    public final class ShowRecentQueryCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public final Context context;
        public final List<String> queries;

        public ShowRecentQueryCommand(List<String> queries, Context context) {
            super("showRecentQuery", OneExecutionStateStrategy.class);
            this.queries = queries;
            this.context = context;
        }

        @Override
        public final void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.showLastQueries(this.queries, this.context);
        }
    }

    public final class ShowMessageCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public final String message;

        /**
         * The constructor has package access, unlike the public constructors of the other
         * commands, so only code in this package can create the command.
         */
        ShowMessageCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(TvSearchPresenter.TvSearchView view) {
            view.showMessage(message);
        }
    }
}
