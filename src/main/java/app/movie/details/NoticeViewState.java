package app.movie.details;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * showMessage and hideMessage go through viewCommands, so a call made with no view attached is
 * delivered once to the next view. setProgress goes straight to attached views and is never
 * stored.
 */
public final class NoticeViewState extends MvpViewState<NoticeView> implements MvpView, NoticeView {

    @Override
    public void hideMessage() {
        HideMessageCommand command = new HideMessageCommand();
        // With no view attached the call stays queued for the next view.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NoticeView noticeView : this.views) {
            noticeView.hideMessage();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setProgress(int i2) {
        if (hasNotView()) {
            return;
        }
        for (NoticeView noticeView : this.views) {
            noticeView.setProgress(i2);
        }
    }

    @Override
    public void showMessage(String str) {
        ShowMessageCommand command = new ShowMessageCommand(str);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NoticeView noticeView : this.views) {
            noticeView.showMessage(str);
        }
        viewCommands.afterApply(command);
    }

    public final class HideMessageCommand extends ViewCommand<NoticeView> {
        HideMessageCommand() {
            super("hideMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NoticeView noticeView) {
            noticeView.hideMessage();
        }
    }

    public final class ShowMessageCommand extends ViewCommand<NoticeView> {
        public final String str;

        ShowMessageCommand(String str) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.str = str;
        }

        @Override
        public void apply(NoticeView noticeView) {
            noticeView.showMessage(str);
        }
    }
}
