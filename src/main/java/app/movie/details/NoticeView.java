/*
 * Message calls replay once to a view that attaches later; setProgress, marked Skip, is never
 * queued.
 */
package app.movie.details;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.OneExecution;
import moxy.viewstate.strategy.alias.Skip;

@OneExecution
public interface NoticeView extends MvpView {

    void hideMessage();

    @Skip
    void setProgress(int i2);

    void showMessage(String str);
}
