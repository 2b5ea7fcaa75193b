/*
 * Turns calls on the country filter view into Moxy commands, delivers them to the attached views
 * and queues them for views that attach later. Every public method follows the same order:
 * beforeApply, an early return when no view is attached, a call on each view, then afterApply. The
 * four list commands use AddToEndSingleStrategy, so each kind of list keeps only its newest map in
 * the queue, and a reattaching view rebuilds selected, limited, changed and sorted lists in the
 * order they were last updated. The loading command is delivered once and then dropped.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters;

import java.util.LinkedHashMap;
import java.util.Map;

import mobi.quasatec.data.model.Country;
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCountryFilterPresenter.CountryFilterView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class TvCountryFilterViewState extends MvpViewState<TvCountryFilterPresenter.CountryFilterView> implements TvCountryFilterPresenter.CountryFilterView {
    @Override
    public void showSelectedCountries(Map<Country, Boolean> countries) {
        ViewCommand<CountryFilterView> command = new UpdateSelectedListCommand(countries);
        viewCommands.beforeApply(command);

        // When no view is attached, afterApply is skipped and the command simply waits in the
        // queue; the list commands would stay there anyway, so only the loading command depends on
        // this.
        if (hasNotView()) {
            return;
        }

        for (CountryFilterView view : views) {
            view.showSelectedCountries(countries);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLimitedCountries(LinkedHashMap<Country, Boolean> countries) {
        ViewCommand<CountryFilterView> command = new UpdatePopularListCommand(countries);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CountryFilterView view : views) {
            view.showLimitedCountries(countries);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showChangedCountries(Map<Country, Boolean> countries) {
        ViewCommand<CountryFilterView> command = new UpdateSuggestsCommand(countries);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CountryFilterView view : views) {
            view.showChangedCountries(countries);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSortedCountries(Map<Country, Boolean> countries) {
        ViewCommand<CountryFilterView> command = new UpdateByAlphabetListCommand(countries);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CountryFilterView view : views) {
            view.showSortedCountries(countries);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ViewCommand<CountryFilterView> command = new CloseCountryFilterCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CountryFilterView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays showLoading once under the tag closeCountryFilter.
     */
    public final class CloseCountryFilterCommand extends ViewCommand<CountryFilterView> {
        public CloseCountryFilterCommand() {
            super("closeCountryFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CountryFilterView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * Keeps the selected-countries map by reference; a later showSelectedCountries call replaces
     * this command in the queue.
     */
    public final class UpdateSelectedListCommand extends ViewCommand<CountryFilterView> {
        public final Map<Country, Boolean> countries;

        public UpdateSelectedListCommand(Map<Country, Boolean> countries) {
            super("updateSelectedList", AddToEndSingleStrategy.class);

            this.countries = countries;
        }

        @Override
        public void apply(CountryFilterView mvpView) {
            mvpView.showSelectedCountries(countries);
        }
    }

    /**
     * The field is named popularCountries but is what showLimitedCountries received, and it is
     * passed back to that same method on replay.
     */
    public final class UpdatePopularListCommand extends ViewCommand<CountryFilterView> {
        public final LinkedHashMap<Country, Boolean> popularCountries;

        public UpdatePopularListCommand(LinkedHashMap<Country, Boolean> popularCountries) {
            super("updatePopularList", AddToEndSingleStrategy.class);

            this.popularCountries = popularCountries;
        }

        @Override
        public void apply(CountryFilterView mvpView) {
            mvpView.showLimitedCountries(popularCountries);
        }
    }

    /**
     * Replays showChangedCountries with the newest map; an earlier command of this type is removed
     * when a new one is queued.
     */
    public final class UpdateSuggestsCommand extends ViewCommand<CountryFilterView> {
        public final Map<Country, Boolean> countries;

        public UpdateSuggestsCommand(Map<Country, Boolean> countries) {
            super("updateSuggests", AddToEndSingleStrategy.class);

            this.countries = countries;
        }

        @Override
        public void apply(CountryFilterView mvpView) {
            mvpView.showChangedCountries(countries);
        }
    }

    /**
     * Replays showSortedCountries; any reordering of the map happens in the caller, since this
     * command only stores and hands on the reference.
     */
    public final class UpdateByAlphabetListCommand extends ViewCommand<CountryFilterView> {
        public final Map<Country, Boolean> countries;

        public UpdateByAlphabetListCommand(Map<Country, Boolean> countries) {
            super("updateByAlphabetList", AddToEndSingleStrategy.class);
            this.countries = countries;
        }

        @Override
        public void apply(CountryFilterView mvpView) {
            mvpView.showSortedCountries(countries);
        }
    }
}
