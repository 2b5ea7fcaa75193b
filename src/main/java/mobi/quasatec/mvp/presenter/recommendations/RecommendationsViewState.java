/*
 * Turns each RecommendationsView call into a Moxy ViewCommand and lets viewCommands.beforeApply
 * record it under its strategy. It then forwards the call to every attached view and calls
 * afterApply. The two list-carrying commands build up the screen's content. Loading, refresh,
 * error and navigation calls are removed from the queue once delivered. While no view is attached,
 * each method returns right after beforeApply, so the queue is the only place the call survives
 * until a newly attached view receives it.
 */
package mobi.quasatec.mvp.presenter.recommendations;

import java.util.List;

import mobi.quasatec.data.model.Movie;
import mobi.quasatec.data.model.response.Collection;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records commands for RecommendationsView. showCollections and showRecommendations use
 * AddToEndStrategy, so they stay queued and are replayed to every view that attaches. All other
 * commands are one-shot and are dropped after their first delivery.
 */
public final class RecommendationsViewState
        extends MvpViewState<RecommendationsPresenter.RecommendationsView>
        implements RecommendationsPresenter.RecommendationsView {

    /**
     * AddToEndStrategy never removes earlier entries, so each call appends another command. After
     * three loads while detached, a new view receives showCollections three times, oldest first,
     * and every later attach replays all three again.
     */
    @Override
    public final void showCollections(List<Collection> recommendations) {
        GetRecommendationsCommand command = new GetRecommendationsCommand(recommendations);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (RecommendationsPresenter.RecommendationsView view : this.views) {
            view.showCollections(recommendations);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Both values are queued as separate one-shot commands. If setLoading(true) and then
     * setLoading(false) are called while detached, a new view receives true and then false, and
     * neither is replayed afterwards.
     */
    @Override
    public final void setLoading(boolean shown) {
        ShowShimmerCommand command = new ShowShimmerCommand(shown);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (RecommendationsPresenter.RecommendationsView view : this.views) {
            view.setLoading(shown);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Recorded under the tag disableRefresh; replays hideLoading once to the next view and is then
     * removed.
     */
    @Override
    public final void hideLoading() {
        DisableRefreshCommand command = new DisableRefreshCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (RecommendationsPresenter.RecommendationsView view : this.views) {
            view.hideLoading();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The chosen Collection is removed from the queue after its first delivery. A view that
     * reattaches later does not receive it again; if the call happens while detached, the next
     * view gets it instead.
     */
    @Override
    public final void showCollection(Collection collection) {
        OpenDetailsCommand command = new OpenDetailsCommand(collection);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (RecommendationsPresenter.RecommendationsView view : this.views) {
            view.showCollection(collection);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The message is passed through as given. A call made while detached is held and delivered
     * once.
     */
    @Override
    public final void onError(String message) {
        OnErrorCommand command = new OnErrorCommand(message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (RecommendationsPresenter.RecommendationsView view : this.views) {
            view.onError(message);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * A one-shot command like showCollection: the Movie reaches the current views, or the next
     * view if none is attached, and is not replayed after that.
     */
    @Override
    public final void showMovie(Movie movie) {
        OpenMovieDetailCommand command = new OpenMovieDetailCommand(movie);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (RecommendationsPresenter.RecommendationsView view : this.views) {
            view.showMovie(movie);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Like showCollections, this only appends, so the queue gains one command per call for the
     * lifetime of this view state. Every attach replays each queued list in order.
     */
    @Override
    public final void showRecommendations(List<Movie> movies) {
        GetMoviesForCarouselCommand command = new GetMoviesForCarouselCommand(movies);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (RecommendationsPresenter.RecommendationsView view : this.views) {
            view.showRecommendations(movies);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Tagged showShimmer, but apply replays setLoading with the stored flag.
     */
    public final class ShowShimmerCommand extends ViewCommand<RecommendationsPresenter.RecommendationsView> {
        public final boolean shown;

        public ShowShimmerCommand(boolean shown) {
            super("showShimmer", OneExecutionStateStrategy.class);
            this.shown = shown;
        }

        @Override
        public final void apply(RecommendationsPresenter.RecommendationsView mvpView) {
            mvpView.setLoading(this.shown);
        }
    }

    /**
     * Stores the message unchanged for a single replay through onError.
     */
    public final class OnErrorCommand extends ViewCommand<RecommendationsPresenter.RecommendationsView> {
        public final String message;

        public OnErrorCommand(String message) {
            super("onError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public final void apply(RecommendationsPresenter.RecommendationsView mvpView) {
            mvpView.onError(this.message);
        }
    }

    /**
     * Tagged disableRefresh; apply calls hideLoading and carries no payload.
     */
    public final class DisableRefreshCommand extends ViewCommand<RecommendationsPresenter.RecommendationsView> {
        public DisableRefreshCommand() {
            super("disableRefresh", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(RecommendationsPresenter.RecommendationsView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * Keeps the Movie reference so a delayed delivery passes the same object to showMovie.
     */
    public final class OpenMovieDetailCommand extends ViewCommand<RecommendationsPresenter.RecommendationsView> {
        public final Movie movie;

        public OpenMovieDetailCommand(Movie movie) {
            super("openMovieDetail", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public final void apply(RecommendationsPresenter.RecommendationsView mvpView) {
            mvpView.showMovie(this.movie);
        }
    }

    /**
     * Keeps the very list passed to showRecommendations, so changes made to that list after the
     * call are what a later replay sees.
     */
    public final class GetMoviesForCarouselCommand extends ViewCommand<RecommendationsPresenter.RecommendationsView> {
        public final List<Movie> movies;

        public GetMoviesForCarouselCommand(List<Movie> movies) {
            super("getMoviesForCarousel", AddToEndStrategy.class);
            this.movies = movies;
        }

        @Override
        public final void apply(RecommendationsPresenter.RecommendationsView mvpView) {
            mvpView.showRecommendations(this.movies);
        }
    }

    /**
     * Tagged getRecommendations; apply hands the stored collections to showCollections.
     */
    public final class GetRecommendationsCommand extends ViewCommand<RecommendationsPresenter.RecommendationsView> {
        public final List<Collection> collections;

        public GetRecommendationsCommand(List<Collection> collections) {
            super("getRecommendations", AddToEndStrategy.class);
            this.collections = collections;
        }

        @Override
        public final void apply(RecommendationsPresenter.RecommendationsView mvpView) {
            mvpView.showCollections(this.collections);
        }
    }

    /**
     * Tagged openDetails; apply passes the stored Collection to showCollection.
     */
    public final class OpenDetailsCommand extends ViewCommand<RecommendationsPresenter.RecommendationsView> {
        public final Collection collection;

        public OpenDetailsCommand(Collection collection) {
            super("openDetails", OneExecutionStateStrategy.class);
            this.collection = collection;
        }

        @Override
        public final void apply(RecommendationsPresenter.RecommendationsView mvpView) {
            mvpView.showCollection(this.collection);
        }
    }
}
