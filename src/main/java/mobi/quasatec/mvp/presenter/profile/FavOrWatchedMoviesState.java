/*
 * Moxy view state for the favorite or watched movies screen, buffering each view call as a command
 * so views that attach late or reattach get a consistent sequence. Opening a movie, opening the
 * delete screen and the empty state are one-shot, while added movie lists are kept and replayed.
 * Every public method follows the same order: queue through beforeApply, stop if no view is
 * attached, deliver to each view, then afterApply.
 */
package mobi.quasatec.mvp.presenter.profile;

import android.content.Context;

import java.util.List;

import mobi.quasatec.data.model.Movie;
import mobi.quasatec.data.model.MoviesState;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class FavOrWatchedMoviesState extends MvpViewState<FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView> implements FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView {
    @Override
    public final void showMovie(Movie movie) {
        OpenMovieCommand command = new OpenMovieCommand(movie);
        viewCommands.beforeApply(command);
        // Stopping here skips afterApply, so the one-shot command stays queued and fires once when
        // a view attaches.
        if (hasNotView()) {
            return;
        }
        // Attached views get the call directly; the command's apply is what Moxy calls when it
        // replays the queue to a newly attached view.
        for (FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView view : views) {
            view.showMovie(movie);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showMovies(List<Movie> list, MoviesState moviesState) {
        OpenDeleteScreenCommand command = new OpenDeleteScreenCommand(list, moviesState);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView view : views) {
            view.showMovies(list, moviesState);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void addMovies(List<Movie> list, Context context, MoviesState moviesState) {
        // AddToEndStrategy keeps every batch, so if addMovies is called with lists of 10 and then
        // 5 movies, a newly attached view receives both calls, 10 first and then 5.
        ShowMoviesListCommand command = new ShowMoviesListCommand(list, context, moviesState);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView view : views) {
            view.addMovies(list, context, moviesState);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showEmptyState() {
        // Each call creates a new command, so two calls while detached queue two separate one-shot
        // entries, and both are delivered on attach.
        BackToProfileCommand command = new BackToProfileCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView view : views) {
            view.showEmptyState();
        }
        viewCommands.afterApply(command);
    }

    public final class OpenMovieCommand extends ViewCommand<FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView> {
        public final Movie movie;

        public OpenMovieCommand(Movie movie) {
            // OneExecutionStateStrategy removes this entry from the queue once it has reached a
            // view, so the same movie is not reopened on a later reattach.
            super("openMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public final void apply(FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView view) {
            view.showMovie(this.movie);
        }
    }

    public final class OpenDeleteScreenCommand extends ViewCommand<FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView> {
        public final List<Movie> movies;
        public final MoviesState state;

        public OpenDeleteScreenCommand(List<Movie> list, MoviesState moviesState) {
            super("openDeleteScreen", OneExecutionStateStrategy.class);
            this.movies = list;
            this.state = moviesState;
        }

        @Override
        public final void apply(FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView view) {
            view.showMovies(this.movies, this.state);
        }
    }

    public final class ShowMoviesListCommand extends ViewCommand<FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView> {
        public final List<Movie> movies;
        /**
         * The Context is held for as long as this command sits in the queue, and under
         * AddToEndStrategy nothing in this class removes it.
         */
        public final Context context;
        public final MoviesState state;

        public ShowMoviesListCommand(List<Movie> list, Context context, MoviesState moviesState) {
            super("showList", AddToEndStrategy.class);
            this.movies = list;
            this.context = context;
            this.state = moviesState;
        }

        @Override
        public final void apply(FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView view) {
            view.addMovies(this.movies, this.context, this.state);
        }
    }

    public final class BackToProfileCommand extends ViewCommand<FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView> {
        public BackToProfileCommand() {
            super("backToProfile", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView view) {
            view.showEmptyState();
        }
    }
}
