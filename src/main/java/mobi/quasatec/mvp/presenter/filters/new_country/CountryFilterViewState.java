/*
 * Sits between the country-filter presenter and its views. Every view method builds a command
 * carrying the call's arguments, queues it, calls each attached view in turn and then lets the
 * queue drop it again. All fourteen commands use OneExecutionStateStrategy. A call made while a
 * view is attached therefore runs once and leaves nothing behind. Calls made with no view attached
 * pile up in call order, and each is delivered once when a view next attaches.
 */
package mobi.quasatec.mvp.presenter.filters.new_country;

import java.util.List;

import mobi.quasatec.data.model.Country;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class CountryFilterViewState extends MvpViewState<CountryFilterPresenter.CountryFilterView> implements CountryFilterPresenter.CountryFilterView {
    @Override
    public final void showSelectedChips(List<Country> countries) {
        // Command class names and tags differ from the view methods they wrap, so pair them by the
        // apply body. For example, SetAlphabetSelectionCommand calls showSelectedChips and
        // HideScrollViewCommand calls hideCountryLists.
        SetAlphabetSelectionCommand setAlphabetSelectionCommand = new SetAlphabetSelectionCommand(countries);
        // beforeApply appends the command to the queue before any view is touched, so the call is
        // not lost if no view is attached at this moment.
        this.viewCommands.beforeApply(setAlphabetSelectionCommand);
        // With a view attached, the loop delivers the call and afterApply removes the command
        // again, so the queue does not grow. With none attached, afterApply is skipped and the
        // command waits for the next attach.
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                // Each attached view receives the same countries reference that the command
                // stores.
                view.showSelectedChips(countries);
            }
            this.viewCommands.afterApply(setAlphabetSelectionCommand);
        }
    }

    @Override
    public final void showPopularCountries(List<Country> countries) {
        // If showPopularCountries and then showSelectedCountries are called while detached, a view
        // attaching later gets them in that same order: the popular list first, then the
        // selection.
        ProvidePopularCommand providePopularCommand = new ProvidePopularCommand(countries);
        this.viewCommands.beforeApply(providePopularCommand);
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                view.showPopularCountries(countries);
            }
            this.viewCommands.afterApply(providePopularCommand);
        }
    }

    @Override
    public final void hideCountryLists() {
        // hideCountryLists and showCountryLists do not replace each other in the queue. If both
        // are issued while detached, the attaching view receives both in call order and ends in
        // whichever state came last.
        HideScrollViewCommand hideScrollViewCommand = new HideScrollViewCommand();
        this.viewCommands.beforeApply(hideScrollViewCommand);
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                view.hideCountryLists();
            }
            this.viewCommands.afterApply(hideScrollViewCommand);
        }
    }

    @Override
    public final void showAllCountriesSorted(List<Country> countries) {
        // The sorted and unsorted full lists travel in separate commands, and queuing one does not
        // remove a pending other.
        ProvideSortedCommand provideSortedCommand = new ProvideSortedCommand(countries);
        this.viewCommands.beforeApply(provideSortedCommand);
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                view.showAllCountriesSorted(countries);
            }
            this.viewCommands.afterApply(provideSortedCommand);
        }
    }

    @Override
    public final void showProgress() {
        // showProgress followed by hideProgress while no view is attached leaves two queued
        // commands. The attaching view then shows and hides progress in turn rather than skipping
        // both.
        ShowSearchListCommand showSearchListCommand = new ShowSearchListCommand();
        this.viewCommands.beforeApply(showSearchListCommand);
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                view.showProgress();
            }
            this.viewCommands.afterApply(showSearchListCommand);
        }
    }

    @Override
    public final void showSelectedSummary(List<Country> countries) {
        // The summary selection goes through its own command, separate from the chip selection and
        // the popular selection, so all three can be pending at once.
        SetSearchSelectionCommand setSearchSelectionCommand = new SetSearchSelectionCommand(countries);
        this.viewCommands.beforeApply(setSearchSelectionCommand);
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                view.showSelectedSummary(countries);
            }
            this.viewCommands.afterApply(setSearchSelectionCommand);
        }
    }

    @Override
    public final void showAllCountries(List<Country> countries) {
        ProvideSearchCountryCommand provideSearchCountryCommand = new ProvideSearchCountryCommand(countries);
        this.viewCommands.beforeApply(provideSearchCountryCommand);
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                view.showAllCountries(countries);
            }
            this.viewCommands.afterApply(provideSearchCountryCommand);
        }
    }

    @Override
    public final void close() {
        // A close issued while detached is still delivered on the next attach, after any earlier
        // queued list or selection updates.
        CloseCountryFilterCommand closeCountryFilterCommand = new CloseCountryFilterCommand();
        this.viewCommands.beforeApply(closeCountryFilterCommand);
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                view.close();
            }
            this.viewCommands.afterApply(closeCountryFilterCommand);
        }
    }

    @Override
    public final void hideProgress() {
        // Paired with showProgress only by call order; nothing here checks that progress was shown
        // before it is hidden.
        ClearSelectionCommand clearSelectionCommand = new ClearSelectionCommand();
        this.viewCommands.beforeApply(clearSelectionCommand);
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                view.hideProgress();
            }
            this.viewCommands.afterApply(clearSelectionCommand);
        }
    }

    @Override
    public final void applyFilters() {
        // applyFilters, dismiss and showCountryLists are one-shot actions. If issued while no view is
        // attached, each fires on the next attach, after any calls queued before it.
        OnEmptyResultCommand onEmptyResultCommand = new OnEmptyResultCommand();
        this.viewCommands.beforeApply(onEmptyResultCommand);
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                view.applyFilters();
            }
            this.viewCommands.afterApply(onEmptyResultCommand);
        }
    }

    @Override
    public final void dismiss() {
        HideEmptyResultCommand hideEmptyResultCommand = new HideEmptyResultCommand();
        this.viewCommands.beforeApply(hideEmptyResultCommand);
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                view.dismiss();
            }
            this.viewCommands.afterApply(hideEmptyResultCommand);
        }
    }

    @Override
    public final void resetFilters() {
        // resetFilters carries no arguments. On replay the view gets a bare resetFilters call,
        // with no record of what was selected when it was issued.
        HideSearchedListCommand hideSearchedListCommand = new HideSearchedListCommand();
        this.viewCommands.beforeApply(hideSearchedListCommand);
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                view.resetFilters();
            }
            this.viewCommands.afterApply(hideSearchedListCommand);
        }
    }

    @Override
    public final void showCountryLists() {
        ShowScrollViewCommand showScrollViewCommand = new ShowScrollViewCommand();
        this.viewCommands.beforeApply(showScrollViewCommand);
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                view.showCountryLists();
            }
            this.viewCommands.afterApply(showScrollViewCommand);
        }
    }

    /**
     * OneExecutionStateStrategy does not use the tag when queuing: it appends on beforeApply and
     * removes this exact command on afterApply. Two closes queued while detached are therefore
     * both delivered.
     */
    public final class CloseCountryFilterCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        public CloseCountryFilterCommand() {
            super("closeCountryFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.close();
        }
    }

    public final class ShowSearchListCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        public ShowSearchListCommand() {
            super("showSearchList", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.showProgress();
        }
    }

    public final class ClearSelectionCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        public ClearSelectionCommand() {
            super("clearSelection", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.hideProgress();
        }
    }

    public final class ProvideSearchCountryCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        /**
         * The list given to showAllCountries is stored as passed, not copied. If that list changes
         * between queuing and replay, the view sees it in its changed state.
         */
        public final List<Country> countries;

        public ProvideSearchCountryCommand(List<Country> countries) {
            super("provideSearchCountry", OneExecutionStateStrategy.class);
            this.countries = countries;
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.showAllCountries(this.countries);
        }
    }

    public final class ProvideSortedCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        /**
         * Holds the list from showAllCountriesSorted, and apply hands it back unchanged.
         */
        public final List<Country> sortedCountries;

        public ProvideSortedCommand(List<Country> sortedCountries) {
            super("provideSorted", OneExecutionStateStrategy.class);
            this.sortedCountries = sortedCountries;
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.showAllCountriesSorted(this.sortedCountries);
        }
    }

    public final class ProvidePopularCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        /**
         * Holds the list from showPopularCountries for a deferred delivery.
         */
        public final List<Country> popularCountries;

        public ProvidePopularCommand(List<Country> popularCountries) {
            super("providePopular", OneExecutionStateStrategy.class);
            this.popularCountries = popularCountries;
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.showPopularCountries(this.popularCountries);
        }
    }

    public final class HideScrollViewCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        public HideScrollViewCommand() {
            super("hideScrollView", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.hideCountryLists();
        }
    }

    public final class HideEmptyResultCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        public HideEmptyResultCommand() {
            super("hideEmptyResult", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.dismiss();
        }
    }

    public final class HideSearchedListCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        public HideSearchedListCommand() {
            super("hideSearchedList", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.resetFilters();
        }
    }

    public final class ShowScrollViewCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        public ShowScrollViewCommand() {
            super("showScrollView", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.showCountryLists();
        }
    }

    public final class OnEmptyResultCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        public OnEmptyResultCommand() {
            super("onEmptyResult", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.applyFilters();
        }
    }

    public final class SetAlphabetSelectionCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        /**
         * Holds the list from showSelectedChips, which the existing pairing comment links to this
         * command.
         */
        public final List<Country> alphabetCountries;

        public SetAlphabetSelectionCommand(List<Country> alphabetCountries) {
            super("setSelectionForAlphabet", OneExecutionStateStrategy.class);
            this.alphabetCountries = alphabetCountries;
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.showSelectedChips(this.alphabetCountries);
        }
    }

    public final class SetSearchSelectionCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        /**
         * Holds the list from showSelectedSummary.
         */
        public final List<Country> searchCountries;

        public SetSearchSelectionCommand(List<Country> searchCountries) {
            super("setSelectionForSearch", OneExecutionStateStrategy.class);
            this.searchCountries = searchCountries;
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.showSelectedSummary(this.searchCountries);
        }
    }

    public final class SetPopularSelectionCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        /**
         * Holds the list passed to showSelectedCountries; apply replays it through that same
         * method.
         */
        public final List<Country> selectedPopularCountries;

        public SetPopularSelectionCommand(List<Country> selectedPopularCountries) {
            super("setSelectionForPopular", OneExecutionStateStrategy.class);
            this.selectedPopularCountries = selectedPopularCountries;
        }

        @Override
        public final void apply(CountryFilterPresenter.CountryFilterView countryFilterView) {
            countryFilterView.showSelectedCountries(this.selectedPopularCountries);
        }
    }

    @Override
    public final void showSelectedCountries(List<Country> countries) {
        SetPopularSelectionCommand setPopularSelectionCommand = new SetPopularSelectionCommand(countries);
        this.viewCommands.beforeApply(setPopularSelectionCommand);
        if (!hasNotView()) {
            for (CountryFilterPresenter.CountryFilterView view : this.views) {
                view.showSelectedCountries(countries);
            }
            this.viewCommands.afterApply(setPopularSelectionCommand);
        }
    }
}
