/*
 * Records each call made to the channel filter view as a Moxy command and forwards it to every
 * attached view. It also keeps commands so they can be replayed to views that attach later. Each
 * public method builds its command and passes it to viewCommands.beforeApply. If no view is
 * attached it returns early; otherwise it calls the same method on each view in views and then
 * calls afterApply. The strategy set in each command's constructor decides what stays queued: the
 * country and genre data commands keep only their newest copy, while the loading, error and
 * completed commands are delivered once and then dropped.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters;

import java.util.List;
import java.util.Map;

import mobi.quasatec.data.model.Country;
import mobi.quasatec.data.model.Genre;
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvChannelFilterPresenter.ChannelFilterView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class TvChannelFilterViewState extends MvpViewState<TvChannelFilterPresenter.ChannelFilterView> implements TvChannelFilterPresenter.ChannelFilterView {
    @Override
    public void showLoading() {
        ViewCommand<ChannelFilterView> command = new OpenCountryFilterCommand();
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so a one-execution command stays in the queue and runs
        // once on the next view that attaches; for example, showLoading called while the screen is
        // detached is still delivered on reattach.
        if (hasNotView()) {
            return;
        }

        for (ChannelFilterView view : views) {
            view.showLoading();
        }

        // For one-execution commands afterApply removes the command again, so a view that
        // reattaches later does not see it a second time.
        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        ViewCommand<ChannelFilterView> command = new OpenGenreFilterCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ChannelFilterView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCountries(Map<Country, Boolean> countries) {
        // The command keeps the same map reference it was given, so a replay shows the map's
        // contents at replay time rather than a snapshot of this call.
        ViewCommand<ChannelFilterView> command = new InitFilterCountryUICommand(countries);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ChannelFilterView view : views) {
            view.showCountries(countries);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showGenres(List<Genre> genres, List<String> tvComments) {
        ViewCommand<ChannelFilterView> command = new InitFilterGenreUICommand(genres, tvComments);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ChannelFilterView view : views) {
            view.showGenres(genres, tvComments);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCompleted() {
        ViewCommand<ChannelFilterView> command = new ApplyAllFiltersCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ChannelFilterView view : views) {
            view.showCompleted();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carries no data and replays showLoading once under the tag openCountryFilter.
     */
    public final class OpenCountryFilterCommand extends ViewCommand<ChannelFilterView> {
        public OpenCountryFilterCommand() {
            super("openCountryFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChannelFilterView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * Replays showError once under the tag openGenreFilter and is discarded after delivery.
     */
    public final class OpenGenreFilterCommand extends ViewCommand<ChannelFilterView> {
        public OpenGenreFilterCommand() {
            super("openGenreFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChannelFilterView mvpView) {
            mvpView.showError();
        }
    }

    /**
     * Under AddToEndSingleStrategy a newer showCountries call removes the earlier queued command
     * of this type and appends itself, so a reattaching view receives only the latest map.
     */
    public final class InitFilterCountryUICommand extends ViewCommand<ChannelFilterView> {
        public final Map<Country, Boolean> countries;

        public InitFilterCountryUICommand(Map<Country, Boolean> countries) {
            super("initFilterCountryUI", AddToEndSingleStrategy.class);

            this.countries = countries;
        }

        @Override
        public void apply(ChannelFilterView mvpView) {
            mvpView.showCountries(countries);
        }
    }

    /**
     * Holds both lists together, so replay always passes the genres and comments from the same
     * call; newer calls replace it in the queue.
     */
    public final class InitFilterGenreUICommand extends ViewCommand<ChannelFilterView> {
        public final List<Genre> genres;
        public final List<String> tvComments;

        public InitFilterGenreUICommand(List<Genre> genres, List<String> tvComments) {
            super("initFilterGenreUI", AddToEndSingleStrategy.class);

            this.genres = genres;
            this.tvComments = tvComments;
        }

        @Override
        public void apply(ChannelFilterView mvpView) {
            mvpView.showGenres(genres, tvComments);
        }
    }

    /**
     * Replays showCompleted once and is then removed from the queue.
     */
    public final class ApplyAllFiltersCommand extends ViewCommand<ChannelFilterView> {
        public ApplyAllFiltersCommand() {
            super("applyAllFilters", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChannelFilterView mvpView) {
            mvpView.showCompleted();
        }
    }
}
