/*
 * Mediates between the TV filter presenter and its attached views, queueing each call as a command
 * so that views attached later can catch up. Each method builds a command and lets beforeApply
 * apply its strategy. It stops if no view is attached; otherwise it calls every view and then
 * afterApply. The four argument-free calls are one-shot events delivered once. The genre, country,
 * period and rating setters use AddToEndSingleStrategy, so the queue holds at most the latest
 * value of each, which a reattached view replays to rebuild the filter controls.
 */
package mobi.quasatec.mvp.presenter.tv_presenter;

import java.util.List;

import mobi.quasatec.data.model.Country;
import mobi.quasatec.data.model.Genre;
import period.PeriodItem;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

// Keeps the TV filter screen commands and replays them to attached views according to their strategies.
public final class FiltersView extends MvpViewState<TvFiltersPresenter.TvFiltersView>
        implements TvFiltersPresenter.TvFiltersView {

    @Override
    public void showFilterCleared() {
        // One-shot: a call made while detached is delivered once when a view attaches, then
        // removed, so a later reattach does not repeat showFilterCleared.
        ApplyAllFiltersCommand applyAllFiltersCommand = new ApplyAllFiltersCommand();
        viewCommands.beforeApply(applyAllFiltersCommand);

        if (hasNotView()) return;

        for (TvFiltersPresenter.TvFiltersView view : views) {
            view.showFilterCleared();
        }

        viewCommands.afterApply(applyAllFiltersCommand);
    }

    @Override
    public void showFilterReset() {
        // The queued command replays showFilterReset, once, under OneExecutionStateStrategy.
        OpenCountryFilterCommand openCountryFilterCommand = new OpenCountryFilterCommand();
        viewCommands.beforeApply(openCountryFilterCommand);

        if (hasNotView()) return;

        for (TvFiltersPresenter.TvFiltersView view : views) {
            view.showFilterReset();
        }

        viewCommands.afterApply(openCountryFilterCommand);
    }

    @Override
    public void showFilterApplied() {
        // Also one-shot; the queued command replays showFilterApplied.
        OpenGenreFilterCommand openGenreFilterCommand = new OpenGenreFilterCommand();
        viewCommands.beforeApply(openGenreFilterCommand);

        if (hasNotView()) return;

        for (TvFiltersPresenter.TvFiltersView view : views) {
            view.showFilterApplied();
        }

        viewCommands.afterApply(openGenreFilterCommand);
    }

    @Override
    public void showFilterError() {
        // One-shot; an error delivered once is not delivered again when a view reattaches.
        OpenYearFilterCommand openYearFilterCommand = new OpenYearFilterCommand();
        viewCommands.beforeApply(openYearFilterCommand);

        if (hasNotView()) return;

        for (TvFiltersPresenter.TvFiltersView view : views) {
            view.showFilterError();
        }

        viewCommands.afterApply(openYearFilterCommand);
    }

    @Override
    public void setGenres(List<Genre> genres, List<String> slugs) {
        // AddToEndSingleStrategy removes any queued InitFilterGenreCommand before appending this
        // one; setGenres(A), setCountries(C), setGenres(B) while detached replays setCountries(C)
        // then setGenres(B).
        InitFilterGenreCommand initFilterGenreCommand = new InitFilterGenreCommand(genres, slugs);
        viewCommands.beforeApply(initFilterGenreCommand);

        // When no view is attached, the queued command waits for replay; afterApply does not
        // remove it either, so the latest genres persist across reattaches.
        if (hasNotView()) return;

        for (TvFiltersPresenter.TvFiltersView view : views) {
            view.setGenres(genres, slugs);
        }

        viewCommands.afterApply(initFilterGenreCommand);
    }

    @Override
    public void setCountries(List<Country> countries, List<Integer> ids) {
        // Same replace-and-append rule, applied to InitFilterCountryCommand, so only the newest
        // country list and id list are kept.
        InitFilterCountryCommand initFilterCountryCommand = new InitFilterCountryCommand(countries, ids);
        viewCommands.beforeApply(initFilterCountryCommand);

        if (hasNotView()) return;

        for (TvFiltersPresenter.TvFiltersView view : views) {
            view.setCountries(countries, ids);
        }

        viewCommands.afterApply(initFilterCountryCommand);
    }

    @Override
    public void setPeriods(List<PeriodItem> items, String year) {
        // The items list and the year string travel in one command, so replay restores them as a
        // pair from the same call.
        InitFilterYearsCommand initFilterYearsCommand = new InitFilterYearsCommand(items, year);
        viewCommands.beforeApply(initFilterYearsCommand);

        if (hasNotView()) return;

        for (TvFiltersPresenter.TvFiltersView view : views) {
            view.setPeriods(items, year);
        }

        viewCommands.afterApply(initFilterYearsCommand);
    }

    @Override
    public void setRatingFrom(int rating) {
        // setRatingFrom(7) then setRatingFrom(8) while detached leaves only 8 to replay.
        InitFilterRatingCommand initFilterRatingCommand = new InitFilterRatingCommand(rating);
        viewCommands.beforeApply(initFilterRatingCommand);

        if (hasNotView()) return;

        for (TvFiltersPresenter.TvFiltersView view : views) {
            view.setRatingFrom(rating);
        }

        viewCommands.afterApply(initFilterRatingCommand);
    }

    /**
     * Holds no data and calls showFilterCleared when applied, once under its strategy.
     */
    public final class ApplyAllFiltersCommand extends ViewCommand<TvFiltersPresenter.TvFiltersView> {

        public ApplyAllFiltersCommand() {
            super("applyAllFilters", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvFiltersPresenter.TvFiltersView mvpView) {
            mvpView.showFilterCleared();
        }
    }

    public final class OpenCountryFilterCommand extends ViewCommand<TvFiltersPresenter.TvFiltersView> {

        public OpenCountryFilterCommand() {
            super("openCountryFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvFiltersPresenter.TvFiltersView mvpView) {
            mvpView.showFilterReset();
        }
    }

    public final class OpenGenreFilterCommand extends ViewCommand<TvFiltersPresenter.TvFiltersView> {

        public OpenGenreFilterCommand() {
            super("openGenreFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvFiltersPresenter.TvFiltersView mvpView) {
            mvpView.showFilterApplied();
        }
    }

    public final class OpenYearFilterCommand extends ViewCommand<TvFiltersPresenter.TvFiltersView> {

        public OpenYearFilterCommand() {
            super("openYearFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvFiltersPresenter.TvFiltersView mvpView) {
            mvpView.showFilterError();
        }
    }

    public final class InitFilterGenreCommand extends ViewCommand<TvFiltersPresenter.TvFiltersView> {

        /**
         * Stored by reference; the caller's genres and slugs lists are handed back unchanged on
         * replay.
         */
        public final List<Genre> genres;
        public final List<String> slugs;

        public InitFilterGenreCommand(List<Genre> genres, List<String> slugs) {
            super("initFilterGenreUI", AddToEndSingleStrategy.class);
            this.genres = genres;
            this.slugs = slugs;
        }

        @Override
        public void apply(TvFiltersPresenter.TvFiltersView mvpView) {
            mvpView.setGenres(genres, slugs);
        }
    }

    public final class InitFilterCountryCommand extends ViewCommand<TvFiltersPresenter.TvFiltersView> {

        /**
         * Country objects and ids are kept as the caller's lists, not as copies.
         */
        public final List<Country> countries;
        public final List<Integer> ids;

        public InitFilterCountryCommand(List<Country> countries, List<Integer> ids) {
            super("initFilterCountryUI", AddToEndSingleStrategy.class);
            this.countries = countries;
            this.ids = ids;
        }

        @Override
        public void apply(TvFiltersPresenter.TvFiltersView mvpView) {
            mvpView.setCountries(countries, ids);
        }
    }

    public final class InitFilterYearsCommand extends ViewCommand<TvFiltersPresenter.TvFiltersView> {

        /**
         * The year string is forwarded to setPeriods as given, without any parsing here.
         */
        public final List<PeriodItem> items;
        public final String year;

        public InitFilterYearsCommand(List<PeriodItem> items, String year) {
            super("initFilterYearsUI", AddToEndSingleStrategy.class);
            this.items= items;
            this.year = year;
        }

        @Override
        public void apply(TvFiltersPresenter.TvFiltersView mvpView) {
            mvpView.setPeriods(items, year);
        }
    }

    public final class InitFilterRatingCommand extends ViewCommand<TvFiltersPresenter.TvFiltersView> {

        /**
         * Latest rating, kept in the queue for views that attach later.
         */
        public final int rating;

        public InitFilterRatingCommand(int rating) {
            super("initFilterRating", AddToEndSingleStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(TvFiltersPresenter.TvFiltersView mvpView) {
            mvpView.setRatingFrom(rating);
        }
    }
}
