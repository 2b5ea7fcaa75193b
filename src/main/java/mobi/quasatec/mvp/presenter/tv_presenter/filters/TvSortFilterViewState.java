/*
 * Wraps each call on the sort filter view in a Moxy command and sends it to the attached views.
 * Strategies differ per command, which decides what a view sees after it reattaches: the sorting
 * list is kept as the newest copy, and showSorting, showMessage and hideMessage are kept until
 * delivered once. setProgress uses SkipStrategy and is never queued. Every method runs
 * beforeApply, returns early without views, calls each view, then runs afterApply.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters;

import java.util.List;

import mobi.quasatec.data.model.SortingItem;
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvSortFilterPresenter.SortFilterView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class TvSortFilterViewState extends MvpViewState<TvSortFilterPresenter.SortFilterView> implements TvSortFilterPresenter.SortFilterView {
    @Override
    public void showSorting() {
        ViewCommand<SortFilterView> command = new CloseFilterCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SortFilterView view : views) {
            view.showSorting();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        ViewCommand<SortFilterView> command = new ShowErrorCommand(message);
        viewCommands.beforeApply(command);

        // A message sent while detached stays queued and is shown once on reattach, because
        // afterApply is not reached here.
        if (hasNotView()) {
            return;
        }

        for (SortFilterView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideMessage() {
        ViewCommand<SortFilterView> command = new ShowConnectionErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SortFilterView view : views) {
            view.hideMessage();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setProgress(int messageId) {
        // SkipStrategy adds nothing to the queue in beforeApply or afterApply, so a setProgress
        // call made with no attached view is lost; for example, setProgress(5) before attachment
        // never reaches the view.
        ViewCommand<SortFilterView> command = new ShowErrorResCommand(messageId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SortFilterView view : views) {
            view.setProgress(messageId);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSortingItems(List<SortingItem> items, String selectedSort) {
        ViewCommand<SortFilterView> command = new ShowSortListCommand(items, selectedSort);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SortFilterView view : views) {
            view.showSortingItems(items, selectedSort);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays showSorting once under the tag closeFilter.
     */
    public final class CloseFilterCommand extends ViewCommand<SortFilterView> {
        public CloseFilterCommand() {
            super("closeFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SortFilterView mvpView) {
            mvpView.showSorting();
        }
    }

    /**
     * Stores the message text and passes it to showMessage once.
     */
    public final class ShowErrorCommand extends ViewCommand<SortFilterView> {
        public final String message;

        public ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(SortFilterView mvpView) {
            mvpView.showMessage(message);
        }
    }


    /**
     * Items and the selected sort key travel together; a newer showSortingItems call replaces this
     * command in the queue.
     */
    public final class ShowSortListCommand extends ViewCommand<SortFilterView> {
        public final List<SortingItem> items;
        public final String selectedSort;

        public ShowSortListCommand(List<SortingItem> items, String selectedSort) {
            super("showList", AddToEndSingleStrategy.class);

            this.items = items;
            this.selectedSort = selectedSort;
        }

        @Override
        public void apply(SortFilterView mvpView) {
            mvpView.showSortingItems(items, selectedSort);
        }
    }

    /**
     * The constructor is not public, so only this view state creates it; it replays hideMessage
     * once.
     */
    public final class ShowConnectionErrorCommand extends ViewCommand<SortFilterView> {
        ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SortFilterView mvpView) {
            mvpView.hideMessage();
        }
    }

    /**
     * Shares the tag showError with ShowErrorCommand but uses SkipStrategy, so it is never stored
     * for replay.
     */
    public final class ShowErrorResCommand extends ViewCommand<SortFilterView> {
        public final int messageId;

        ShowErrorResCommand(int messageId) {
            super("showError", SkipStrategy.class);
            this.messageId = messageId;
        }

        @Override
        public void apply(SortFilterView mvpView) {
            mvpView.setProgress(messageId);
        }
    }
}
