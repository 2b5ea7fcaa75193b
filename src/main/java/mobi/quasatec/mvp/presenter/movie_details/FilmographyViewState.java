/*
 * Queues and forwards filmography screen updates, so a view that attaches or reattaches is brought
 * up to date. Each view method wraps its argument in a command, queues it, calls every attached
 * view and then signals the queue again. The title, loading flag and empty state use
 * OneExecutionStateStrategy and are dropped once delivered. Movie lists use AddToEndStrategy and
 * stay queued for every later attach.
 */
package mobi.quasatec.mvp.presenter.movie_details;

import java.util.List;

import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class FilmographyViewState extends MvpViewState<FilmographyPresenter.FilmographyView> implements FilmographyPresenter.FilmographyView {
    @Override
    public final void showTitle(String name) {
        ShowNameCommand showNameCommand = new ShowNameCommand(name);
        // When no view is attached, the title waits in the queue and is shown once on the next
        // attach. When a view is attached, it is delivered and then dropped.
        this.viewCommands.beforeApply(showNameCommand);
        if (!hasNotView()) {
            for (FilmographyPresenter.FilmographyView view : this.views) {
                view.showTitle(name);
            }
            this.viewCommands.afterApply(showNameCommand);
        }
    }

    @Override
    public final void setLoading(boolean isLoading) {
        OnLoadingCommand onLoadingCommand = new OnLoadingCommand(isLoading);
        // Loading flags are one-shot. setLoading(true) then setLoading(false) while detached are
        // replayed on attach as two calls in that order. A flag already shown to an attached view
        // is not replayed when the view later reattaches.
        this.viewCommands.beforeApply(onLoadingCommand);
        if (!hasNotView()) {
            for (FilmographyPresenter.FilmographyView view : this.views) {
                view.setLoading(isLoading);
            }
            this.viewCommands.afterApply(onLoadingCommand);
        }
    }

    @Override
    public final void showEmpty() {
        OnErrorCommand onErrorCommand = new OnErrorCommand();
        this.viewCommands.beforeApply(onErrorCommand);
        if (!hasNotView()) {
            for (FilmographyPresenter.FilmographyView view : this.views) {
                view.showEmpty();
            }
            this.viewCommands.afterApply(onErrorCommand);
        }
    }

    @Override
    public final void showFilmography(List<Movie> movies) {
        ShowMoviesCommand showMoviesCommand = new ShowMoviesCommand(movies);
        // Under AddToEndStrategy, afterApply leaves the command queued, so showFilmography calls
        // accumulate. After two calls, a reattaching view receives both lists in order, while a
        // title it was already shown is not sent again.
        this.viewCommands.beforeApply(showMoviesCommand);
        if (!hasNotView()) {
            for (FilmographyPresenter.FilmographyView view : this.views) {
                view.showFilmography(movies);
            }
            this.viewCommands.afterApply(showMoviesCommand);
        }
    }

    public final class ShowNameCommand extends ViewCommand<FilmographyPresenter.FilmographyView> {
        public final String name;

        public ShowNameCommand(String name) {
            super("showName", OneExecutionStateStrategy.class);
            this.name = name;
        }

        @Override
        public final void apply(FilmographyPresenter.FilmographyView filmographyView) {
            filmographyView.showTitle(this.name);
        }
    }

    public final class OnLoadingCommand extends ViewCommand<FilmographyPresenter.FilmographyView> {
        public final boolean loading;

        public OnLoadingCommand(boolean loading) {
            super("onLoading", OneExecutionStateStrategy.class);
            this.loading = loading;
        }

        @Override
        public final void apply(FilmographyPresenter.FilmographyView filmographyView) {
            filmographyView.setLoading(this.loading);
        }
    }

    public final class ShowMoviesCommand extends ViewCommand<FilmographyPresenter.FilmographyView> {
        /**
         * The queued command keeps holding this list reference, so a later change to that list is
         * what a reattaching view receives.
         */
        public final List<Movie> movies;

        public ShowMoviesCommand(List<Movie> movies) {
            super("showMovies", AddToEndStrategy.class);
            this.movies = movies;
        }

        @Override
        public final void apply(FilmographyPresenter.FilmographyView filmographyView) {
            filmographyView.showFilmography(this.movies);
        }
    }

    /**
     * Tagged onError, but its apply replays showEmpty.
     */
    public final class OnErrorCommand extends ViewCommand<FilmographyPresenter.FilmographyView> {
        public OnErrorCommand() {
            super("onError", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(FilmographyPresenter.FilmographyView filmographyView) {
            filmographyView.showEmpty();
        }
    }
}
