/*
 * Records ReportErrorPlayerView calls as Moxy commands and forwards them to the attached views.
 * The error item list uses AddToEndSingleStrategy, so only the newest list stays queued and is
 * given to every view that attaches. The permission hint uses SkipStrategy and reaches only views
 * attached at call time. The other three commands are one-shot: they wait in the queue until a
 * view receives them once. Each method returns before forwarding and before afterApply when no
 * view is attached.
 */
package mobi.quasatec.mvp.presenter.report_error;

import java.util.List;
import mobi.quasatec.data.model.FeedbackErrorItem;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Moxy view state: each call becomes a command whose strategy decides whether a view that attaches
 * later still receives it.
 */
public final class ReportErrorPlayerViewState extends MvpViewState<ReportErrorPlayerPresenter.ReportErrorPlayerView> implements ReportErrorPlayerPresenter.ReportErrorPlayerView {

    /**
     * Each call drops the previously queued item list and appends this one. A view attaching after
     * two calls receives only the second list, and receives it again on every later attach.
     */
    @Override
    public final void showErrorItems(List<FeedbackErrorItem> errorItems) {
        ShowErrorItemsCommand command = new ShowErrorItemsCommand(errorItems);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReportErrorPlayerPresenter.ReportErrorPlayerView view : this.views) {
            view.showErrorItems(errorItems);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Title and desc are passed through unchanged, null included, and the pair is shown once.
     */
    @Override
    public final void showReportSent(String title, String desc) {
        ShowReportSentCommand command = new ShowReportSentCommand(title, desc);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReportErrorPlayerPresenter.ReportErrorPlayerView view : this.views) {
            view.showReportSent(title, desc);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Loading here is one-shot, unlike the item list. After delivery, a view that attaches later
     * gets no setLoading call from the queue until setLoading is called again.
     */
    @Override
    public final void setLoading(boolean visible) {
        SetLoadingCommand command = new SetLoadingCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReportErrorPlayerPresenter.ReportErrorPlayerView view : this.views) {
            view.setLoading(visible);
        }
        viewCommands.afterApply(command);
    }

    /**
     * With no view attached the hint is lost outright: SkipStrategy records nothing, and the early
     * return skips the forward.
     */
    @Override
    public final void showPermissionHint() {
        ShowPermissionHintCommand command = new ShowPermissionHintCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReportErrorPlayerPresenter.ReportErrorPlayerView view : this.views) {
            view.showPermissionHint();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Its command is tagged showError, yet on replay it calls closeAsSent.
     */
    @Override
    public final void closeAsSent() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReportErrorPlayerPresenter.ReportErrorPlayerView view : this.views) {
            view.closeAsSent();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Tagged hideLoading, though the command replays showSendFailed once.
     */
    @Override
    public final void showSendFailed() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ReportErrorPlayerPresenter.ReportErrorPlayerView view : this.views) {
            view.showSendFailed();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The constructor is package-private, so only code in this package builds it. The command
     * stays queued after apply.
     */
    public final class ShowErrorItemsCommand extends ViewCommand<ReportErrorPlayerPresenter.ReportErrorPlayerView> {
        public final List<FeedbackErrorItem> errorItems;

        ShowErrorItemsCommand(List<FeedbackErrorItem> errorItems) {
            super("showErrorItems", AddToEndSingleStrategy.class);
            this.errorItems = errorItems;
        }

        @Override
        public final void apply(ReportErrorPlayerPresenter.ReportErrorPlayerView mvpView) {
            mvpView.showErrorItems(errorItems);
        }
    }

    /**
     * Keeps both strings for one delayed delivery.
     */
    public final class ShowReportSentCommand extends ViewCommand<ReportErrorPlayerPresenter.ReportErrorPlayerView> {
        public final String title;
        public final String desc;

        ShowReportSentCommand(String title, String desc) {
            super("showReportSent", OneExecutionStateStrategy.class);
            this.title = title;
            this.desc = desc;
        }

        @Override
        public final void apply(ReportErrorPlayerPresenter.ReportErrorPlayerView mvpView) {
            mvpView.showReportSent(title, desc);
        }
    }

    public final class SetLoadingCommand extends ViewCommand<ReportErrorPlayerPresenter.ReportErrorPlayerView> {
        public final boolean visible;

        SetLoadingCommand(boolean visible) {
            super("setLoading", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public final void apply(ReportErrorPlayerPresenter.ReportErrorPlayerView mvpView) {
            mvpView.setLoading(visible);
        }
    }

    /**
     * Built only so beforeApply and afterApply have a command to inspect; SkipStrategy keeps it
     * out of the queue.
     */
    public final class ShowPermissionHintCommand extends ViewCommand<ReportErrorPlayerPresenter.ReportErrorPlayerView> {
        ShowPermissionHintCommand() {
            super("showPermissionHint", SkipStrategy.class);
        }

        @Override
        public final void apply(ReportErrorPlayerPresenter.ReportErrorPlayerView mvpView) {
            mvpView.showPermissionHint();
        }
    }

    public final class ShowErrorCommand extends ViewCommand<ReportErrorPlayerPresenter.ReportErrorPlayerView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ReportErrorPlayerPresenter.ReportErrorPlayerView mvpView) {
            mvpView.closeAsSent();
        }
    }

    /**
     * Tagged hideLoading; apply calls showSendFailed.
     */
    public final class HideLoadingCommand extends ViewCommand<ReportErrorPlayerPresenter.ReportErrorPlayerView> {
        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(ReportErrorPlayerPresenter.ReportErrorPlayerView mvpView) {
            mvpView.showSendFailed();
        }
    }
}
