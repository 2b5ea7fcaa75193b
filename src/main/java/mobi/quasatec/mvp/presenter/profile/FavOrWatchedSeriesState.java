/*
 * Moxy view state for the favorite or watched series screen, turning each view call into a queued
 * command so a view that attaches later still gets what it missed. Opening an item, opening the
 * delete screen and the empty state run once, while lists added through addSeries stay queued and
 * replay in call order. The methods share one order of steps: beforeApply to queue, an early
 * return when no view is attached, direct delivery to all views, then afterApply.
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

public final class FavOrWatchedSeriesState extends MvpViewState<FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView> implements FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView {
    @Override
    public final void showMovie(Movie movie) {
        OpenSeriesMovieCommand command = new OpenSeriesMovieCommand(movie);
        viewCommands.beforeApply(command);
        // With no views, afterApply is not reached, so the one-shot entry remains in the queue
        // until the first attach runs it.
        if (hasNotView()) {
            return;
        }
        for (FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView view : views) {
            view.showMovie(movie);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showSeries(List<Movie> list, MoviesState moviesState) {
        // The list and state pair is captured in the command, so a delete screen requested while
        // detached opens later with the same values.
        OpenSeriesDeleteScreenCommand command = new OpenSeriesDeleteScreenCommand(list, moviesState);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView view : views) {
            view.showSeries(list, moviesState);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void addSeries(List<Movie> list, MoviesState moviesState, Context context) {
        // Argument order here is list, state, then context, and the command stores and replays
        // them to addSeries in that same order.
        ShowSeriesListCommand command = new ShowSeriesListCommand(list, moviesState, context);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView view : views) {
            view.addSeries(list, moviesState, context);
        }
        // Under AddToEndStrategy afterApply leaves the entry in place, so every batch is replayed
        // to each new view; three calls mean three addSeries calls on attach.
        viewCommands.afterApply(command);
    }

    @Override
    public final void showEmptyState() {
        BackToSeriesProfileCommand command = new BackToSeriesProfileCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView view : views) {
            view.showEmptyState();
        }
        viewCommands.afterApply(command);
    }

    public final class OpenSeriesMovieCommand extends ViewCommand<FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView> {
        public final Movie movie;

        public OpenSeriesMovieCommand(Movie movie) {
            // The tag and one-shot strategy match the movies screen's open command, but this entry
            // lives only in this view state's own queue.
            super("openMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public final void apply(FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView view) {
            view.showMovie(this.movie);
        }
    }

    public final class OpenSeriesDeleteScreenCommand extends ViewCommand<FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView> {
        public final List<Movie> movies;
        public final MoviesState state;

        public OpenSeriesDeleteScreenCommand(List<Movie> list, MoviesState moviesState) {
            super("openDeleteScreen", OneExecutionStateStrategy.class);
            this.movies = list;
            this.state = moviesState;
        }

        @Override
        public final void apply(FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView view) {
            view.showSeries(this.movies, this.state);
        }
    }

    public final class ShowSeriesListCommand extends ViewCommand<FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView> {
        public final List<Movie> movies;
        public final MoviesState state;
        public final Context context;

        public ShowSeriesListCommand(List<Movie> list, MoviesState moviesState, Context context) {
            super("showList", AddToEndStrategy.class);
            this.movies = list;
            this.state = moviesState;
            this.context = context;
        }

        @Override
        public final void apply(FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView view) {
            view.addSeries(this.movies, this.state, this.context);
        }
    }

    public final class BackToSeriesProfileCommand extends ViewCommand<FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView> {
        public BackToSeriesProfileCommand() {
            // Takes no data; when replayed it only calls showEmptyState once on the attached view.
            super("backToProfile", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView view) {
            view.showEmptyState();
        }
    }
}
