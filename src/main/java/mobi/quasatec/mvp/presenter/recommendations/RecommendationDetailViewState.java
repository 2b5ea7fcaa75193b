/*
 * Buffers and forwards the recommendation detail screen's view calls through Moxy's view state.
 * Each interface method wraps its arguments in a nested ViewCommand and hands it to
 * viewCommands.beforeApply, so the command's strategy decides whether it is queued. If any view is
 * attached, the method then calls the same method on each attached view and finishes with
 * afterApply. Five commands use OneExecutionStateStrategy: they wait in the queue while no view is
 * attached and are removed after one delivery. The setProgress command uses SkipStrategy and is
 * never queued.
 */
package mobi.quasatec.mvp.presenter.recommendations;

import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class RecommendationDetailViewState
        extends MvpViewState<RecommendationDetailPresenter.RecommendationDetailView>
        implements RecommendationDetailPresenter.RecommendationDetailView {

    /**
     * The early return also skips afterApply, so with no view attached the one-shot command stays
     * queued and restoreState delivers it to the next view that attaches. It is removed after that
     * delivery. The same ordering holds in every method below.
     */
    @Override
    public final void showContent() {
        PopDetailsControllerCommand command = new PopDetailsControllerCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (RecommendationDetailPresenter.RecommendationDetailView view : this.views) {
            view.showContent();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The attached views and the queued command share the same Movie reference. A view that
     * attaches later therefore sees the object as it is at replay time, not as it was at call
     * time.
     */
    @Override
    public final void showMovie(Movie movie) {
        OpenMovieCommand command = new OpenMovieCommand(movie);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (RecommendationDetailPresenter.RecommendationDetailView view : this.views) {
            view.showMovie(movie);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Queued under the tag openFilters, but its command replays showError, so the next attached
     * view gets the error state once.
     */
    @Override
    public final void showError() {
        OpenFiltersCommand command = new OpenFiltersCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (RecommendationDetailPresenter.RecommendationDetailView view : this.views) {
            view.showError();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public final void hideMessage() {
        HideMessageCommand command = new HideMessageCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (RecommendationDetailPresenter.RecommendationDetailView view : this.views) {
            view.hideMessage();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy leaves the queue untouched. With no view attached, the progress value is lost
     * outright, and a view that attaches later gets no setProgress call from the queue; only views
     * attached at call time see it.
     */
    @Override
    public final void setProgress(int progress) {
        SetProgressCommand command = new SetProgressCommand(progress);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (RecommendationDetailPresenter.RecommendationDetailView view : this.views) {
            view.setProgress(progress);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Several calls made while detached all queue in call order and are each shown once to the
     * next view that attaches.
     */
    @Override
    public final void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (RecommendationDetailPresenter.RecommendationDetailView view : this.views) {
            view.showMessage(message);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Carries no data; it replays hideMessage once and is then dropped.
     */
    public final class HideMessageCommand extends ViewCommand<RecommendationDetailPresenter.RecommendationDetailView> {
        public HideMessageCommand() {
            super("hideMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(RecommendationDetailPresenter.RecommendationDetailView mvpView) {
            mvpView.hideMessage();
        }
    }

    /**
     * Because of SkipStrategy this command never sits in the queue, so apply is not used to replay
     * progress to views that attach later.
     */
    public final class SetProgressCommand extends ViewCommand<RecommendationDetailPresenter.RecommendationDetailView> {
        public final int progress;

        public SetProgressCommand(int progress) {
            super("setProgress", SkipStrategy.class);
            this.progress = progress;
        }

        @Override
        public final void apply(RecommendationDetailPresenter.RecommendationDetailView mvpView) {
            mvpView.setProgress(this.progress);
        }
    }

    /**
     * Holds the message exactly as given, null included, and passes it on unchanged.
     */
    public final class ShowMessageCommand extends ViewCommand<RecommendationDetailPresenter.RecommendationDetailView> {
        public final String message;

        public ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public final void apply(RecommendationDetailPresenter.RecommendationDetailView mvpView) {
            mvpView.showMessage(this.message);
        }
    }

    public final class OpenFiltersCommand extends ViewCommand<RecommendationDetailPresenter.RecommendationDetailView> {
        public OpenFiltersCommand() {
            super("openFilters", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(RecommendationDetailPresenter.RecommendationDetailView mvpView) {
            mvpView.showError();
        }
    }

    /**
     * Tagged openMovie; the tag is only a label here, because OneExecutionStateStrategy adds and
     * removes the command instance itself.
     */
    public final class OpenMovieCommand extends ViewCommand<RecommendationDetailPresenter.RecommendationDetailView> {
        public final Movie movie;

        public OpenMovieCommand(Movie movie) {
            super("openMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public final void apply(RecommendationDetailPresenter.RecommendationDetailView mvpView) {
            mvpView.showMovie(this.movie);
        }
    }

    /**
     * Tagged popDetailsController, yet apply calls showContent on the view.
     */
    public final class PopDetailsControllerCommand extends ViewCommand<RecommendationDetailPresenter.RecommendationDetailView> {
        public PopDetailsControllerCommand() {
            super("popDetailsController", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(RecommendationDetailPresenter.RecommendationDetailView mvpView) {
            mvpView.showContent();
        }
    }
}
