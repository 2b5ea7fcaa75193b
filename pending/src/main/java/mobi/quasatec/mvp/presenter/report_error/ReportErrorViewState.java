package mobi.quasatec.mvp.presenter.report_error;

import java.util.List;

import mobi.quasatec.data.model.FeedbackErrorItem;
import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records commands for ReportErrorView. provideErrors, onShowProgress and provideDescription keep
 * only their latest call per tag and replay it on every attach. onError and onSentErrorMessage are
 * delivered once.
 */
public final class ReportErrorViewState
        extends MvpViewState<ReportErrorPresenter.ReportErrorView>
        implements ReportErrorPresenter.ReportErrorView {

    @Override
    public final void provideErrors(List<FeedbackErrorItem> items) {
        ProvideErrorsCommand command = new ProvideErrorsCommand(items);
        // Queue before the no-view check so the error list survives until a view attaches.
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (ReportErrorPresenter.ReportErrorView view : this.views) {
            view.provideErrors(items);
        }

        // This is skipped without a view. One-shot commands then wait for the next attach.
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void onShowProgress(boolean shown) {
        // A queued true stays replayed on every attach until a later call replaces it. Only a call
        // with false stops a recreated view from showing progress.
        OnShowProgressCommand command = new OnShowProgressCommand(shown);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (ReportErrorPresenter.ReportErrorView view : this.views) {
            view.onShowProgress(shown);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public final void onError() {
        OnErrorCommand command = new OnErrorCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (ReportErrorPresenter.ReportErrorView view : this.views) {
            view.onError();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public final void provideDescription(Movie description) {
        // The parameter is a Movie despite its name, and the command keeps it in the field movie.
        ProvideDescriptionCommand command = new ProvideDescriptionCommand(description);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (ReportErrorPresenter.ReportErrorView view : this.views) {
            view.provideDescription(description);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public final void onSentErrorMessage() {
        // One-shot, so the sent confirmation is not shown again when the view is recreated.
        OnSentErrorMessageCommand command = new OnSentErrorMessageCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (ReportErrorPresenter.ReportErrorView view : this.views) {
            view.onSentErrorMessage();
        }

        this.viewCommands.afterApply(command);
    }

    public final class OnErrorCommand extends ViewCommand<ReportErrorPresenter.ReportErrorView> {

        public OnErrorCommand() {
            super("onError", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ReportErrorPresenter.ReportErrorView mvpView) {
            mvpView.onError();
        }
    }

    public final class OnShowProgressCommand extends ViewCommand<ReportErrorPresenter.ReportErrorView> {

        public final boolean shown;

        public OnShowProgressCommand(boolean shown) {
            super("onShowProgress", AddToEndSingleStrategy.class);
            this.shown = shown;
        }

        @Override
        public final void apply(ReportErrorPresenter.ReportErrorView mvpView) {
            mvpView.onShowProgress(this.shown);
        }
    }

    public final class ProvideDescriptionCommand extends ViewCommand<ReportErrorPresenter.ReportErrorView> {

        public final Movie movie;

        public ProvideDescriptionCommand(Movie movie) {
            super("provideDescription", AddToEndSingleStrategy.class);
            this.movie = movie;
        }

        @Override
        public final void apply(ReportErrorPresenter.ReportErrorView mvpView) {
            mvpView.provideDescription(this.movie);
        }
    }

    public final class ProvideErrorsCommand extends ViewCommand<ReportErrorPresenter.ReportErrorView> {

        public final List<FeedbackErrorItem> errors;

        public ProvideErrorsCommand(List<FeedbackErrorItem> errors) {
            super("provideErrors", AddToEndSingleStrategy.class);
            this.errors = errors;
        }

        @Override
        public final void apply(ReportErrorPresenter.ReportErrorView mvpView) {
            mvpView.provideErrors(this.errors);
        }
    }

    public final class OnSentErrorMessageCommand extends ViewCommand<ReportErrorPresenter.ReportErrorView> {
        public OnSentErrorMessageCommand() {
            super("onSentErrorMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ReportErrorPresenter.ReportErrorView mvpView) {
            mvpView.onSentErrorMessage();
        }
    }
}
