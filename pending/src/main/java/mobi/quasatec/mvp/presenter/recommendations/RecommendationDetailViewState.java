package mobi.quasatec.mvp.presenter.recommendations;

import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records commands for RecommendationDetailView and replays them to views that attach later. Every
 * command here uses OneExecutionStateStrategy, so each is delivered to a view once and then
 * dropped from the queue.
 */
public final class RecommendationDetailViewState
        extends MvpViewState<RecommendationDetailPresenter.RecommendationDetailView>
        implements RecommendationDetailPresenter.RecommendationDetailView {

    @Override
    public final void popDetailsController() {
        PopDetailsControllerCommand command = new PopDetailsControllerCommand();
        // The command is queued before the no-view check, so a call made while no view is attached
        // waits for the next view instead of being lost.
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (RecommendationDetailPresenter.RecommendationDetailView view : this.views) {
            view.popDetailsController();
        }

        // This only runs if a view received the command. For a one-shot strategy it removes the
        // command from the queue, so a later reattach does not pop or navigate again.
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void openMovie(Movie movie) {
        // The movie reference stays held in the command until some view receives it.
        OpenMovieCommand command = new OpenMovieCommand(movie);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (RecommendationDetailPresenter.RecommendationDetailView view : this.views) {
            view.openMovie(movie);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public final void openFilters() {
        OpenFiltersCommand command = new OpenFiltersCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (RecommendationDetailPresenter.RecommendationDetailView view : this.views) {
            view.openFilters();
        }

        this.viewCommands.afterApply(command);
    }

    public final class OpenFiltersCommand extends ViewCommand<RecommendationDetailPresenter.RecommendationDetailView> {
        public OpenFiltersCommand() {
            super("openFilters", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(RecommendationDetailPresenter.RecommendationDetailView mvpView) {
            mvpView.openFilters();
        }
    }

    public final class OpenMovieCommand extends ViewCommand<RecommendationDetailPresenter.RecommendationDetailView> {
        public final Movie movie;

        public OpenMovieCommand(Movie movie) {
            super("openMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public final void apply(RecommendationDetailPresenter.RecommendationDetailView mvpView) {
            mvpView.openMovie(this.movie);
        }
    }

    public final class PopDetailsControllerCommand extends ViewCommand<RecommendationDetailPresenter.RecommendationDetailView> {
        public PopDetailsControllerCommand() {
            super("popDetailsController", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(RecommendationDetailPresenter.RecommendationDetailView mvpView) {
            mvpView.popDetailsController();
        }
    }
}
