/*
 * Moxy view state for TvFeedbackView. Each view method builds a command, lets its strategy record
 * it with beforeApply, and forwards the call to every attached view. It then finishes with
 * afterApply unless no view is attached. setProgress uses SkipStrategy, so progress sent with no
 * view is dropped. hideMessage and showMessage use OneExecutionStateStrategy and are delivered
 * once. Every other command uses AddToEndStrategy, so the full history of titles, item lists, send
 * and progress-bar flags and sent notices is replayed in order to each view that attaches.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.report_error;

import java.util.List;

import mobi.quasatec.data.model.FeedbackErrorItem;
import mobi.quasatec.mvp.presenter.tv_presenter.report_error.TvFeedbackPresenter.TvFeedbackView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class FeedbackViewState extends MvpViewState<TvFeedbackPresenter.TvFeedbackView>
        implements TvFeedbackPresenter.TvFeedbackView {
    @Override
    public void hideMessage() {
        HideMessageCommand command = new HideMessageCommand();
        viewCommands.beforeApply(command);
        // The early return keeps the command that OneExecutionStateStrategy queued, so it runs
        // once a view attaches; with a view attached, afterApply removes it after delivery.
        if (hasNotView()) return;
        for (TvFeedbackView view : views) {
            view.hideMessage();
        }
        viewCommands.afterApply(command);
    }

    @Override public final void setProgress(int progress) {
        // The progress value travels in the command's messageId field; SkipStrategy stores
        // nothing, so with no view the value is lost.
        ShowFeedbackErrorCommand command = new ShowFeedbackErrorCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFeedbackView view : views) {
            view.setProgress(progress);
        }

        viewCommands.afterApply(command);
    }

    @Override public final void setSendDisabled(boolean disabled) {
        // AddToEndStrategy keeps every call. setSendDisabled(true) then setSendDisabled(false)
        // replays on a new view as true, then false, which leaves the view in the state of the
        // final call.
        IsDisableSendButtonCommand command = new IsDisableSendButtonCommand(disabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFeedbackView view : views) {
            view.setSendDisabled(disabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Same accumulation as setSendDisabled: all earlier flags replay in order, and the last call
     * wins.
     */
    @Override public final void showProgressBar(boolean visible) {
        ShowProgressBarCommand command = new ShowProgressBarCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFeedbackView view : views) {
            view.showProgressBar(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override public final void showErrorMessage(String title, String subtitle) {
        // Because AddToEndStrategy keeps it, every title and subtitle pair stays queued and is
        // passed again, oldest first, to a view attached later; apply keeps the argument order.
        InitTitleCommand command = new InitTitleCommand(title, subtitle);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFeedbackView view : views) {
            view.showErrorMessage(title, subtitle);
        }

        viewCommands.afterApply(command);
    }

    @Override public final void showFeedbackSent() {
        // Queued with AddToEndStrategy and never removed here, so a view attached after the call
        // is told again that feedback was sent, once for each earlier call.
        ShowFeedbackSentCommand command = new ShowFeedbackSentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFeedbackView view : views) {
            view.showFeedbackSent();
        }

        viewCommands.afterApply(command);
    }

    @Override public final void showErrorItems(List<FeedbackErrorItem> items) {
        // The item list is kept by reference in the queued command, so each replay hands the same
        // list object to views that attach later.
        InitErrorListCommand command = new InitErrorListCommand(items);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFeedbackView view : views) {
            view.showErrorItems(items);
        }

        viewCommands.afterApply(command);
    }

    @Override public final void showMessage(String message) {
        // Uses OneExecutionStateStrategy, unlike setProgress, so a message sent while no view is
        // attached is delivered once on the next attach and then removed.
        ShowFeedbackErrorMessageCommand command = new ShowFeedbackErrorMessageCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFeedbackView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    public final class ShowFeedbackErrorCommand extends ViewCommand<TvFeedbackView> {
        public final int messageId;

        public ShowFeedbackErrorCommand(int messageId) {
            super("showError", SkipStrategy.class);
            this.messageId = messageId;
        }

        @Override public final void apply(TvFeedbackView mvpView) {
            mvpView.setProgress(messageId);
        }
    }

    public final class ShowFeedbackErrorMessageCommand extends ViewCommand<TvFeedbackView> {
        public final String message;

        public ShowFeedbackErrorMessageCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override public final void apply(TvFeedbackView mvpView) {
            mvpView.showMessage(message);
        }
    }

    public final class ShowFeedbackSentCommand extends ViewCommand<TvFeedbackView> {
        public ShowFeedbackSentCommand() {
            super("showFeedbackSent", AddToEndStrategy.class);
        }

        @Override public final void apply(TvFeedbackView mvpView) {
            mvpView.showFeedbackSent();
        }
    }

    public final class IsDisableSendButtonCommand extends ViewCommand<TvFeedbackView> {
        /**
         * Each queued command keeps its own value, so a replay reproduces the whole sequence of
         * flags, not only the latest one.
         */
        public final boolean disabled;

        public IsDisableSendButtonCommand(boolean disabled) {
            super("isDisableSendButton", AddToEndStrategy.class);
            this.disabled = disabled;
        }

        @Override public final void apply(TvFeedbackView mvpView) {
            mvpView.setSendDisabled(disabled);
        }
    }

    /**
     * Tagged showProgressBar. Applying it calls showProgressBar with the stored flag.
     */
    public final class ShowProgressBarCommand extends ViewCommand<TvFeedbackView> {
        public final boolean visible;

        public ShowProgressBarCommand(boolean visible) {
            super("showProgressBar", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override public final void apply(TvFeedbackView mvpView) {
            mvpView.showProgressBar(visible);
        }
    }

    public final class InitErrorListCommand extends ViewCommand<TvFeedbackView> {
        public final List<FeedbackErrorItem> items;

        public InitErrorListCommand(List<FeedbackErrorItem> items) {
            super("initErrorList", AddToEndStrategy.class);
            this.items = items;
        }

        @Override public final void apply(TvFeedbackView mvpView) {
            mvpView.showErrorItems(items);
        }
    }

    public final class InitTitleCommand extends ViewCommand<TvFeedbackView> {
        public final String title;
        /**
         * Both strings are stored exactly as passed; the constructor does not check them for null
         * or empty values.
         */
        public final String subtitle;

        public InitTitleCommand(String title, String subtitle) {
            super("initTitle", AddToEndStrategy.class);
            this.title = title;
            this.subtitle = subtitle;
        }

        @Override public final void apply(TvFeedbackView mvpView) {
            mvpView.showErrorMessage(title, subtitle);
        }
    }

    public final class HideMessageCommand extends ViewCommand<TvFeedbackView> {
        HideMessageCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvFeedbackView view) {
            view.hideMessage();
        }
    }
}
