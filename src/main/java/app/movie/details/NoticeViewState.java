package app.movie.details;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

/**
 * Calls go straight to attached views and never through viewCommands, so nothing is stored or
 * replayed.
 */
public final class NoticeViewState extends MvpViewState<NoticeView> implements MvpView, NoticeView {

    @Override
    public void hideMessage() {
        // With no view attached the call is dropped, not queued for later.
        if (hasNotView()) {
            return;
        }
        for (NoticeView noticeView : this.views) {
            noticeView.hideMessage();
        }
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
        if (hasNotView()) {
            return;
        }
        for (NoticeView noticeView : this.views) {
            noticeView.showMessage(str);
        }
    }
}
