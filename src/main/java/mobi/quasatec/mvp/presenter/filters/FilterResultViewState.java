/*
 * Mirrors the filter-result view for its presenter, turning each of its three calls into a command
 * that runs on every attached view at once. All three commands use OneExecutionStateStrategy:
 * beforeApply appends the command and afterApply removes it after delivery, so nothing remains for
 * a view that attaches later. A call made with no view attached waits in the queue and runs once,
 * in call order, on the next attach.
 */
package mobi.quasatec.mvp.presenter.filters;

import java.util.Iterator;
import java.util.List;

import mobi.quasatec.data.model.SortingItem;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class FilterResultViewState extends MvpViewState<FilterResultPresenter.FilterResultView> implements FilterResultPresenter.FilterResultView {
    @Override
    public final void showMessage(String tabName) {
        // Tagged "selectNeededTab", while apply passes the same string to showMessage. Earlier
        // queued messages are never dropped, so three calls while detached give three messages on
        // attach.
        FilterResultViewState.SelectNeededTabCommand command = new FilterResultViewState.SelectNeededTabCommand(tabName);
        this.viewCommands.beforeApply(command);
        // No view: the command stays queued for one replay and afterApply is not run.
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FilterResultPresenter.FilterResultView v = (FilterResultPresenter.FilterResultView) iterator.next();
                v.showMessage(tabName);
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void setProgressVisible(boolean visible) {
        // ProvideTitleCommand carries the progress flag. Example while detached: true then false
        // queue both, and on attach the view gets true then false and ends with progress hidden.
        FilterResultViewState.ProvideTitleCommand command = new FilterResultViewState.ProvideTitleCommand(visible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FilterResultPresenter.FilterResultView v = (FilterResultPresenter.FilterResultView) iterator.next();
                v.setProgressVisible(visible);
            }

            // After this removal, a view attaching later gets no progress flag from this state.
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showSortingItems(List<SortingItem> items) {
        // After delivery the command is removed, so a rebuilt view receives no sorting items from
        // here.
        FilterResultViewState.ProvideSortingCommand command = new FilterResultViewState.ProvideSortingCommand(items);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FilterResultPresenter.FilterResultView v = (FilterResultPresenter.FilterResultView) iterator.next();
                v.showSortingItems(items);
            }

            this.viewCommands.afterApply(command);
        }
    }

    public final class SelectNeededTabCommand extends ViewCommand {
        
        public final String tabName;

        public SelectNeededTabCommand(String tabName) {
            super("selectNeededTab", OneExecutionStateStrategy.class);
            this.tabName = tabName;
        }

        @Override
        public final void apply(MvpView mvpView) {
            FilterResultPresenter.FilterResultView v = (FilterResultPresenter.FilterResultView) mvpView;
            v.showMessage(this.tabName);
        }
    }

    public final class ProvideTitleCommand extends ViewCommand {
        public final boolean visible;

        public ProvideTitleCommand(boolean visible) {
            super("provideTitle", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public final void apply(MvpView mvpView) {
            FilterResultPresenter.FilterResultView v = (FilterResultPresenter.FilterResultView) mvpView;
            v.setProgressVisible(this.visible);
        }
    }

    public final class ProvideSortingCommand extends ViewCommand {
        
        /**
         * Holds the caller's list reference as given.
         */
        public final List<SortingItem> items;

        public ProvideSortingCommand(List<SortingItem> items) {
            super("provideSorting", OneExecutionStateStrategy.class);
            this.items = items;
        }

        @Override
        public final void apply(MvpView mvpView) {
            FilterResultPresenter.FilterResultView v = (FilterResultPresenter.FilterResultView) mvpView;
            v.showSortingItems(this.items);
        }
    }
}
