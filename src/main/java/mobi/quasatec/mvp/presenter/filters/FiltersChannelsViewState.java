/*
 * Mirrors the channel filters view for its presenter, wrapping each of its seven calls in a
 * command that is applied at once to every attached view and queued for replay as its strategy
 * decides. Only two commands stay in the queue: the filter UI and the filter count, each keeping
 * just its newest value through AddToEndSingleStrategy. The other five are one-shot: they are
 * delivered once and then removed, or delivered on the next attach if no view is present. Several
 * command names differ from the method they replay, so a command's class name does not tell which
 * view method it calls.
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

/**
 * Inherits the views set and viewCommands queue from MvpViewState; every method below shares both.
 */
public final class FiltersChannelsViewState extends MvpViewState<FiltersChannelsPresenter.FiltersChannelsView> implements FiltersChannelsPresenter.FiltersChannelsView {
    @Override
    public final void openSearch(SearchFilter channelsFilter) {
        // One-shot: opening the search with this filter happens once and is not repeated for a
        // view that reattaches.
        FiltersChannelsViewState.ApplyAllFiltersCommand command = new FiltersChannelsViewState.ApplyAllFiltersCommand(channelsFilter);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) iterator.next();
                v.openSearch(channelsFilter);
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showFilterCount(int count) {
        // AddToEndSingleStrategy drops the earlier count command and appends this one, which also
        // moves it behind other queued commands. Example while detached: showFilterUi(u1),
        // showFilterCount(3), showFilterUi(u2) leaves [provideFilterCount(3), initUI(u2)], so on
        // attach the count is applied before the UI.
        FiltersChannelsViewState.ProvideFilterCountCommand command = new FiltersChannelsViewState.ProvideFilterCountCommand(count);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) iterator.next();
                v.showFilterCount(count);
            }

            // No effect for this strategy; the count stays queued for later attaches.
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showEmptyState() {
        // Resolves to this class's own nested ResetFiltersCommand, tagged "resetFilters", whose
        // apply calls showEmptyState; it is one-shot.
        ResetFiltersCommand command = new ResetFiltersCommand();
        this.viewCommands.beforeApply(command);
        // With no view attached the command keeps its place in the queue, and afterApply waits
        // until it has been replayed.
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) iterator.next();
                v.showEmptyState();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void clearSelection() {
        // Also resolves to the nested CloseFiltersCommand; despite its tag "closeFilters", its
        // apply calls clearSelection, once.
        CloseFiltersCommand command = new CloseFiltersCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) iterator.next();
                v.clearSelection();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showProgress() {
        // OpenCountryFilterCommand, tagged "openCountryFilter", replays showProgress once.
        FiltersChannelsViewState.OpenCountryFilterCommand command = new FiltersChannelsViewState.OpenCountryFilterCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) iterator.next();
                v.showProgress();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void hideProgress() {
        // OpenGenreFilterCommand replays hideProgress. Both progress commands are one-shot and
        // queue in call order, so showProgress then hideProgress while detached replays as show,
        // then hide, leaving progress hidden.
        FiltersChannelsViewState.OpenGenreFilterCommand command = new FiltersChannelsViewState.OpenGenreFilterCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) iterator.next();
                v.hideProgress();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showFilterUi(FilterUI ui) {
        // AddToEndSingleStrategy keeps only the newest filter UI and afterApply leaves it queued,
        // so a view that attaches later receives it again.
        FiltersChannelsViewState.InitUiCommand command = new FiltersChannelsViewState.InitUiCommand(ui);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) iterator.next();
                v.showFilterUi(ui);
            }

            this.viewCommands.afterApply(command);
        }
    }

    public final class InitUiCommand extends ViewCommand {
        
        /**
         * Keeps the caller's FilterUI reference; the replayed object is that same instance.
         */
        public final FilterUI filterUi;

        public InitUiCommand(FilterUI filterUi) {
            super("initUI", AddToEndSingleStrategy.class);
            this.filterUi = filterUi;
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) mvpView;
            v.showFilterUi(this.filterUi);
        }
    }

    public final class OpenCountryFilterCommand extends ViewCommand {
        public OpenCountryFilterCommand() {
            super("openCountryFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) mvpView;
            v.showProgress();
        }
    }

    public final class OpenGenreFilterCommand extends ViewCommand {
        public OpenGenreFilterCommand() {
            super("openGenreFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) mvpView;
            v.hideProgress();
        }
    }

    /**
     * One-shot here, unlike the SkipStrategy command of the same name in FiltersViewState.
     */
    public final class ResetFiltersCommand extends ViewCommand {
        public ResetFiltersCommand() {
            super("resetFilters", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) mvpView;
            v.showEmptyState();
        }
    }

    public final class ApplyAllFiltersCommand extends ViewCommand {
        
        /**
         * Same for the search filter: the instance passed to openSearch is the one a later attach
         * receives.
         */
        public final SearchFilter channelsFilter;

        public ApplyAllFiltersCommand(SearchFilter channelsFilter) {
            super("applyAllFilters", OneExecutionStateStrategy.class);
            this.channelsFilter = channelsFilter;
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) mvpView;
            v.openSearch(this.channelsFilter);
        }
    }

    public final class CloseFiltersCommand extends ViewCommand {
        public CloseFiltersCommand() {
            super("closeFilters", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) mvpView;
            v.clearSelection();
        }
    }

    public final class ProvideFilterCountCommand extends ViewCommand {
        
        public final int count;

        public ProvideFilterCountCommand(int count) {
            super("provideFilterCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public final void apply(MvpView mvpView) {
            FiltersChannelsPresenter.FiltersChannelsView v = (FiltersChannelsPresenter.FiltersChannelsView) mvpView;
            v.showFilterCount(this.count);
        }
    }
}
