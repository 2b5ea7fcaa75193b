/*
 * Records ReportErrorView calls as Moxy commands and forwards them to the attached views. The item
 * list, loading flag and movie use AddToEndSingleStrategy. The queue therefore keeps at most the
 * newest of each, and they are replayed to every view that attaches. The send-failed and close
 * calls are one-shot and are removed after one delivery.
 */
package mobi.quasatec.mvp.presenter.report_error;

import java.util.List;
import mobi.quasatec.data.model.FeedbackErrorItem;
import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state: each call becomes a command whose strategy decides whether a view that attaches
 * later still receives it.
 */
public final class ReportErrorViewState extends MvpViewState<ReportErrorPresenter.ReportErrorView> implements ReportErrorPresenter.ReportErrorView {

    /**
     * A new call replaces the earlier queued list, so only the latest items are replayed.
     */
    @Override
    public final void showErrorItems(List<FeedbackErrorItem> errorItems) {
        ShowErrorItemsCommand command = new ShowErrorItemsCommand(errorItems);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReportErrorPresenter.ReportErrorView view : this.views) {
            view.showErrorItems(errorItems);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Unlike the player variant, the loading flag is kept here. After setLoading(true) and then
     * setLoading(false), only the false command remains queued, so a view attaching afterwards
     * gets setLoading(false).
     */
    @Override
    public final void setLoading(boolean show) {
        SetLoadingCommand command = new SetLoadingCommand(show);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReportErrorPresenter.ReportErrorView view : this.views) {
            view.setLoading(show);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Delivered once, either to the current views or to the next one that attaches.
     */
    @Override
    public final void showSendFailed() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReportErrorPresenter.ReportErrorView view : this.views) {
            view.showSendFailed();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The latest Movie replaces any earlier queued one. It is replayed on every attach, including
     * to a view that already saw it.
     */
    @Override
    public final void showMovie(Movie movie) {
        ShowMovieCommand command = new ShowMovieCommand(movie);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReportErrorPresenter.ReportErrorView view : this.views) {
            view.showMovie(movie);
        }
        viewCommands.afterApply(command);
    }

    /**
     * One-shot, so a reattached view is not told to close again.
     */
    @Override
    public final void closeAsSent() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReportErrorPresenter.ReportErrorView view : this.views) {
            view.closeAsSent();
        }
        viewCommands.afterApply(command);
    }

    public final class ShowErrorItemsCommand extends ViewCommand<ReportErrorPresenter.ReportErrorView> {
        public final List<FeedbackErrorItem> errorItems;

        ShowErrorItemsCommand(List<FeedbackErrorItem> errorItems) {
            super("showErrorItems", AddToEndSingleStrategy.class);
            this.errorItems = errorItems;
        }

        @Override
        public final void apply(ReportErrorPresenter.ReportErrorView mvpView) {
            mvpView.showErrorItems(errorItems);
        }
    }

    /**
     * Stays queued after apply, so the last flag outlives view recreation.
     */
    public final class SetLoadingCommand extends ViewCommand<ReportErrorPresenter.ReportErrorView> {
        public final boolean show;

        SetLoadingCommand(boolean show) {
            super("setLoading", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public final void apply(ReportErrorPresenter.ReportErrorView mvpView) {
            mvpView.setLoading(show);
        }
    }

    public final class HideLoadingCommand extends ViewCommand<ReportErrorPresenter.ReportErrorView> {
        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ReportErrorPresenter.ReportErrorView mvpView) {
            mvpView.showSendFailed();
        }
    }

    /**
     * Holds the Movie reference that showMovie is replayed with.
     */
    public final class ShowMovieCommand extends ViewCommand<ReportErrorPresenter.ReportErrorView> {
        public final Movie movie;

        ShowMovieCommand(Movie movie) {
            super("showMovie", AddToEndSingleStrategy.class);
            this.movie = movie;
        }

        @Override
        public final void apply(ReportErrorPresenter.ReportErrorView mvpView) {
            mvpView.showMovie(movie);
        }
    }

    /**
     * Tagged showError, but apply calls closeAsSent.
     */
    public final class ShowErrorCommand extends ViewCommand<ReportErrorPresenter.ReportErrorView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ReportErrorPresenter.ReportErrorView mvpView) {
            mvpView.closeAsSent();
        }
    }
}
