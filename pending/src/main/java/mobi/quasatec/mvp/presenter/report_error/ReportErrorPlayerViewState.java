package mobi.quasatec.mvp.presenter.report_error;

import java.util.List;

import mobi.quasatec.data.model.FeedbackErrorItem;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Records commands for ReportErrorPlayerView with mixed strategies. provideErrors keeps only its
 * latest call and replays it on each attach. setInsets uses SkipStrategy and is never queued. The
 * rest are one-shot.
 */
public final class ReportErrorPlayerViewState
        extends MvpViewState<ReportErrorPlayerPresenter.ReportErrorPlayerView>
        implements ReportErrorPlayerPresenter.ReportErrorPlayerView {

    @Override
    public final void provideErrors(List<FeedbackErrorItem> errors) {
        ProvideErrorsCommand command = new ProvideErrorsCommand(errors);
        // Queue before checking for a view, so a deferred command reaches the next view that
        // attaches.
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (ReportErrorPlayerPresenter.ReportErrorPlayerView view : this.views) {
            view.provideErrors(errors);
        }

        // This only runs after delivery. For one-shot commands it clears them so a reattach does
        // not repeat them.
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void setDescription(String reportSuccessLocalized, String selectedErrorMessage) {
        // The argument order carries through to the command: reportSuccessLocalized becomes
        // description and selectedErrorMessage becomes subtitle.
        SetDescriptionCommand command = new SetDescriptionCommand(reportSuccessLocalized, selectedErrorMessage);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (ReportErrorPlayerPresenter.ReportErrorPlayerView view : this.views) {
            view.setDescription(reportSuccessLocalized, selectedErrorMessage);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public final void onShowLoading(boolean loading) {
        OnShowLoadingCommand command = new OnShowLoadingCommand(loading);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (ReportErrorPlayerPresenter.ReportErrorPlayerView view : this.views) {
            view.onShowLoading(loading);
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

        for (ReportErrorPlayerPresenter.ReportErrorPlayerView view : this.views) {
            view.onError();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public final void setInsets() {
        SetInsetsCommand command = new SetInsetsCommand();
        // SkipStrategy does not queue, so when no view is attached this call is lost rather than
        // deferred. The view must receive it while attached.
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (ReportErrorPlayerPresenter.ReportErrorPlayerView view : this.views) {
            view.setInsets();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public final void onSentErrorMessage() {
        OnSentErrorMessageCommand command = new OnSentErrorMessageCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (ReportErrorPlayerPresenter.ReportErrorPlayerView view : this.views) {
            view.onSentErrorMessage();
        }

        this.viewCommands.afterApply(command);
    }

    public final class OnErrorCommand extends ViewCommand<ReportErrorPlayerPresenter.ReportErrorPlayerView> {

        public OnErrorCommand() {
            super("onError", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ReportErrorPlayerPresenter.ReportErrorPlayerView mvpView) {
            mvpView.onError();
        }
    }

    public final class OnShowLoadingCommand extends ViewCommand<ReportErrorPlayerPresenter.ReportErrorPlayerView> {

        public final boolean shown;

        public OnShowLoadingCommand(boolean shown) {
            // The loading flag is one-shot. A view attaching after delivery does not learn whether
            // loading is still on.
            super("onShowLoading", OneExecutionStateStrategy.class);
            this.shown = shown;
        }

        @Override
        public final void apply(ReportErrorPlayerPresenter.ReportErrorPlayerView mvpView) {
            mvpView.onShowLoading(this.shown);
        }
    }

    public final class SetDescriptionCommand extends ViewCommand<ReportErrorPlayerPresenter.ReportErrorPlayerView> {

        public final String description;
        public final String subtitle;

        public SetDescriptionCommand(String description, String subtitle) {
            super("setDescription", OneExecutionStateStrategy.class);
            this.description = description;
            this.subtitle = subtitle;
        }

        @Override
        public final void apply(ReportErrorPlayerPresenter.ReportErrorPlayerView mvpView) {
            mvpView.setDescription(this.description, this.subtitle);
        }
    }

    public final class SetInsetsCommand extends ViewCommand<ReportErrorPlayerPresenter.ReportErrorPlayerView> {
        public SetInsetsCommand() {
            super("setInsets", SkipStrategy.class);
        }

        @Override
        public final void apply(ReportErrorPlayerPresenter.ReportErrorPlayerView mvpView) {
            mvpView.setInsets();
        }
    }

    public final class ProvideErrorsCommand extends ViewCommand<ReportErrorPlayerPresenter.ReportErrorPlayerView> {

        public final List<FeedbackErrorItem> errors;

        public ProvideErrorsCommand(List<FeedbackErrorItem> errors) {
            // AddToEndSingleStrategy removes any queued command with the same "provideErrors" tag
            // before appending. Only the newest list is replayed, and renaming the tag changes
            // which commands replace each other.
            super("provideErrors", AddToEndSingleStrategy.class);
            this.errors = errors;
        }

        @Override
        public final void apply(ReportErrorPlayerPresenter.ReportErrorPlayerView mvpView) {
            mvpView.provideErrors(this.errors);
        }
    }

    public final class OnSentErrorMessageCommand extends ViewCommand<ReportErrorPlayerPresenter.ReportErrorPlayerView> {
        public OnSentErrorMessageCommand() {
            super("onSentErrorMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ReportErrorPlayerPresenter.ReportErrorPlayerView mvpView) {
            mvpView.onSentErrorMessage();
        }
    }
}
