/*
 * Mirrors the country filter view for its presenter: each call becomes a command that Moxy's queue
 * keeps or drops by strategy, is passed at once to every attached view, and is replayed to views
 * that attach later. Every public method follows the same steps: build the command, let its
 * strategy edit the queue in beforeApply, call the same method on each attached view, then run
 * afterApply. Four commands use SingleStateStrategy, which clears the whole queue before adding
 * itself, so only the newest of them survives. The selection command is one-shot and sits after
 * it.
 */
package mobi.quasatec.mvp.presenter.filters;

import java.util.Iterator;
import java.util.List;

import mobi.quasatec.data.model.Country;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;

/**
 * Implements the view interface, so its methods stand in for the view's; the views set and the
 * viewCommands queue come from MvpViewState.
 */
public final class CountryFilterViewState extends MvpViewState<CountryFilterPresenter.CountryFilterView> implements CountryFilterPresenter.CountryFilterView {
    @Override
    public final void showLoading() {
        // Tagged "backToFilters", but its apply replays showLoading. As a single-state command it
        // wipes every queued command, so a view that attaches during loading sees only the loading
        // call.
        CountryFilterViewState.BackToFiltersCommand command = new CountryFilterViewState.BackToFiltersCommand();
        this.viewCommands.beforeApply(command);
        // With no view attached the command just stays where beforeApply put it and afterApply is
        // skipped; attachView replays it later.
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                CountryFilterPresenter.CountryFilterView v = (CountryFilterPresenter.CountryFilterView) iterator.next();
                v.showLoading();
            }

            // For SingleStateStrategy afterApply does nothing, so the command remains the queue's
            // state for views that attach later.
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void close() {
        // The tag is "closeCountryFilter", and apply calls close. It also clears the queue, so
        // an earlier country list is no longer replayed.
        CountryFilterViewState.CloseCountryFilterCommand command = new CountryFilterViewState.CloseCountryFilterCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                CountryFilterPresenter.CountryFilterView v = (CountryFilterPresenter.CountryFilterView) iterator.next();
                v.close();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void clearSelection() {
        // This is also single-state. clearSelection after showCountries drops the list from replay,
        // so a view attaching then receives only clearSelection.
        CountryFilterViewState.ResetFiltersCommand command = new CountryFilterViewState.ResetFiltersCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                CountryFilterPresenter.CountryFilterView v = (CountryFilterPresenter.CountryFilterView) iterator.next();
                v.clearSelection();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void setSelectedCountries(List<Integer> selectedIds) {
        // OneExecutionStateStrategy appends this after whatever is queued. Example with no view:
        // showCountries(list) then setSelectedCountries(ids) leaves [showList, setOldSelection];
        // on attach the list replays, then the ids, and the ids are then removed. Any single-state
        // call before that attach clears the ids unreplayed.
        CountryFilterViewState.SetOldSelectionCommand command = new CountryFilterViewState.SetOldSelectionCommand(selectedIds);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                CountryFilterPresenter.CountryFilterView v = (CountryFilterPresenter.CountryFilterView) iterator.next();
                v.setSelectedCountries(selectedIds);
            }

            // Removes the delivered command, so a view attaching later does not get these ids
            // again.
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showCountries(List<Country> countries) {
        // Clearing the queue here also drops a pending selection, so the ids replay only if they
        // are sent after the list.
        CountryFilterViewState.ShowListCommand command = new CountryFilterViewState.ShowListCommand(countries);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                CountryFilterPresenter.CountryFilterView v = (CountryFilterPresenter.CountryFilterView) iterator.next();
                v.showCountries(countries);
            }

            this.viewCommands.afterApply(command);
        }
    }

    public final class BackToFiltersCommand extends ViewCommand {
        public BackToFiltersCommand() {
            super("backToFilters", SingleStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            CountryFilterPresenter.CountryFilterView v = (CountryFilterPresenter.CountryFilterView) mvpView;
            v.showLoading();
        }
    }

    public final class CloseCountryFilterCommand extends ViewCommand {
        public CloseCountryFilterCommand() {
            super("closeCountryFilter", SingleStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            CountryFilterPresenter.CountryFilterView v = (CountryFilterPresenter.CountryFilterView) mvpView;
            v.close();
        }
    }

    public final class ResetFiltersCommand extends ViewCommand {
        public ResetFiltersCommand() {
            super("resetFilters", SingleStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            CountryFilterPresenter.CountryFilterView v = (CountryFilterPresenter.CountryFilterView) mvpView;
            v.clearSelection();
        }
    }


    public final class SetOldSelectionCommand extends ViewCommand {
        
        /**
         * Keeps the caller's list reference, so changes made to that list before replay are what
         * the view receives.
         */
        public final List<Integer> selectedIds;

        public SetOldSelectionCommand(List<Integer> selectedIds) {
            super("setOldSelection", OneExecutionStateStrategy.class);
            this.selectedIds = selectedIds;
        }

        @Override
        public final void apply(MvpView mvpView) {
            CountryFilterPresenter.CountryFilterView v = (CountryFilterPresenter.CountryFilterView) mvpView;
            v.setSelectedCountries(this.selectedIds);
        }
    }

    public final class ShowListCommand extends ViewCommand {
        
        /**
         * Same reference rule as selectedIds: the list object given to showCountries is the one
         * replayed.
         */
        public final List<Country> countries;

        public ShowListCommand(List<Country> countries) {
            super("showList", SingleStateStrategy.class);
            this.countries = countries;
        }

        @Override
        public final void apply(MvpView mvpView) {
            CountryFilterPresenter.CountryFilterView v = (CountryFilterPresenter.CountryFilterView) mvpView;
            v.showCountries(this.countries);
        }
    }
}
