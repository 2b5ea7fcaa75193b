/*
 * Mirrors the filters view for its presenter: each call becomes a command that runs on every
 * attached view at once and is queued for replay according to its strategy. Only the filter UI
 * stays queued, through AddToEndSingleStrategy, which keeps its newest value. Six calls are
 * one-shot and run once, either now or on the next attach. The reset call uses SkipStrategy and is
 * never queued. Unlike the channel filters state, the filter count is one-shot here, so a
 * reattached view gets no count from this class.
 */
package mobi.quasatec.mvp.presenter.filters;

import java.util.Iterator;

import mobi.quasatec.data.model.FilterUI;
import mobi.quasatec.data.model.SearchFilter;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Inherits the views set and viewCommands queue from MvpViewState; every method below reads both
 * in the same order.
 */
public final class FiltersViewState extends MvpViewState<FiltersPresenter.FiltersView> implements FiltersPresenter.FiltersView {
    @Override
    public final void showFiltersReset() {
        // The tag is "resetFilters", and apply calls showFiltersReset. Under SkipStrategy the queue
        // is left untouched, so the reset reaches only views attached right now. With none attached,
        // it is dropped.
        FiltersViewState.ResetFiltersCommand command = new FiltersViewState.ResetFiltersCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) iterator.next();
                v.showFiltersReset();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showLoading() {
        // OpenYearsFilterCommand, tagged "openYearsFilter", replays showLoading and is removed
        // once delivered.
        FiltersViewState.OpenYearsFilterCommand command = new FiltersViewState.OpenYearsFilterCommand();
        this.viewCommands.beforeApply(command);
        // No view: the command stays queued and afterApply is deferred until attachView has
        // replayed it, so it still runs exactly once.
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) iterator.next();
                v.showLoading();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void openSearch(SearchFilter searchFilter) {
        // One-shot: each searchFilter passed while detached is queued, so two calls before an
        // attach open the search twice, in call order.
        FiltersViewState.ApplyAllFiltersCommand command = new FiltersViewState.ApplyAllFiltersCommand(searchFilter);
        this.viewCommands.beforeApply(command);
        // No view: the search waits in the queue, fires on the next attach, and is then removed.
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) iterator.next();
                v.openSearch(searchFilter);
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showProgress() {
        // OpenCountryFilterCommand replays showProgress; together with hideProgress below, both
        // keep call order when queued while detached.
        FiltersViewState.OpenCountryFilterCommand command = new FiltersViewState.OpenCountryFilterCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) iterator.next();
                v.showProgress();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void hideProgress() {
        // OpenGenreFilterCommand, tagged "openGenreFilter", replays hideProgress once.
        FiltersViewState.OpenGenreFilterCommand command = new FiltersViewState.OpenGenreFilterCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) iterator.next();
                v.hideProgress();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showEmptyState() {
        // CloseFiltersCommand, tagged "closeFilters", replays showEmptyState, not clearSelection
        // as the same-named command does in FiltersChannelsViewState.
        FiltersViewState.CloseFiltersCommand command = new FiltersViewState.CloseFiltersCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) iterator.next();
                v.showEmptyState();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showFilterCount(int count) {
        // One-shot here: counts 2 then 5 sent while detached both replay, 2 then 5. After delivery
        // the count is gone from the queue, so a view attaching later gets none.
        FiltersViewState.ProvideFilterCountCommand command = new FiltersViewState.ProvideFilterCountCommand(count);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) iterator.next();
                v.showFilterCount(count);
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showFilterUi(FilterUI ui) {
        // The only retained command: AddToEndSingleStrategy replaces the previous InitUiCommand
        // and appends this one after any pending one-shot commands. Example while detached:
        // [initUI(u1), provideFilterCount(2)] becomes [provideFilterCount(2), initUI(u2)], so on
        // attach the count is applied before the UI.
        FiltersViewState.InitUiCommand command = new FiltersViewState.InitUiCommand(ui);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) iterator.next();
                v.showFilterUi(ui);
            }

            // Leaves the UI command queued, so each later attach receives the newest filter UI.
            this.viewCommands.afterApply(command);
        }
    }

    public final class ProvideFilterCountCommand extends ViewCommand {
        
        public final int count;

        public ProvideFilterCountCommand(int count) {
            super("provideFilterCount", OneExecutionStateStrategy.class);
            this.count = count;
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) mvpView;
            v.showFilterCount(this.count);
        }
    }

    public final class InitUiCommand extends ViewCommand {
        
        /**
         * Keeps the caller's FilterUI reference; the same instance is replayed on every later
         * attach.
         */
        public final FilterUI filterUi;

        public InitUiCommand(FilterUI filterUi) {
            super("initUI", AddToEndSingleStrategy.class);
            this.filterUi = filterUi;
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) mvpView;
            v.showFilterUi(this.filterUi);
        }
    }

    public final class CloseFiltersCommand extends ViewCommand {
        public CloseFiltersCommand() {
            super("closeFilters", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) mvpView;
            v.showEmptyState();
        }
    }

    /**
     * The only command here that replay never applies, since it is never queued.
     */
    public final class ResetFiltersCommand extends ViewCommand {
        public ResetFiltersCommand() {
            super("resetFilters", SkipStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) mvpView;
            v.showFiltersReset();
        }
    }

    public final class OpenYearsFilterCommand extends ViewCommand {
        public OpenYearsFilterCommand() {
            super("openYearsFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) mvpView;
            v.showLoading();
        }
    }

    public final class ApplyAllFiltersCommand extends ViewCommand {
        
        /**
         * Holds the caller's search filter reference for the single delivery.
         */
        public final SearchFilter searchFilter;

        public ApplyAllFiltersCommand(SearchFilter searchFilter) {
            super("applyAllFilters", OneExecutionStateStrategy.class);
            this.searchFilter = searchFilter;
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) mvpView;
            v.openSearch(this.searchFilter);
        }
    }

    public final class OpenGenreFilterCommand extends ViewCommand {
        public OpenGenreFilterCommand() {
            super("openGenreFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) mvpView;
            v.hideProgress();
        }
    }

    public final class OpenCountryFilterCommand extends ViewCommand {
        public OpenCountryFilterCommand() {
            super("openCountryFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersPresenter.FiltersView v = (FiltersPresenter.FiltersView) mvpView;
            v.showProgress();
        }
    }
}
