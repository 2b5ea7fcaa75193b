/*
 * Forwards calls on the years filter view to attached views as Moxy commands. All three commands
 * use SingleStateStrategy, which clears the queue before adding the new command. A reattaching
 * view therefore replays only the most recent call: after showPeriods followed by close, only
 * close is replayed and the list is not redrawn. Methods follow the usual order of beforeApply, an
 * early return when no view is attached, a call to each view, and afterApply.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters;

import java.util.List;

import period.PeriodItem;

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsFilterPresenter.TvYearsFilterView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SingleStateStrategy;

public final class TvYearsFilterViewState extends MvpViewState<TvYearsFilterPresenter.TvYearsFilterView> implements TvYearsFilterPresenter.TvYearsFilterView {
    @Override
    public void showYearsPicker() {
        ViewCommand<TvYearsFilterView> command = new OpenYearPickerFilterCommand();
        viewCommands.beforeApply(command);

        // Even without a view, beforeApply has already replaced the queue with this command, so it
        // is what the next attached view receives.
        if (hasNotView()) {
            return;
        }

        for (TvYearsFilterView view : views) {
            view.showYearsPicker();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        ViewCommand<TvYearsFilterView> command = new CloseYearsFilterCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvYearsFilterView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPeriods(List<PeriodItem> years, String selectedYear) {
        ViewCommand<TvYearsFilterView> command = new ShowYearListCommand(years, selectedYear);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvYearsFilterView view : views) {
            view.showPeriods(years, selectedYear);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays showYearsPicker; queuing it discards any list or close command waiting before it.
     */
    public final class OpenYearPickerFilterCommand extends ViewCommand<TvYearsFilterView> {
        public OpenYearPickerFilterCommand() {
            super("openYearPickerFilter", SingleStateStrategy.class);
        }

        @Override
        public void apply(TvYearsFilterView mvpView) {
            mvpView.showYearsPicker();
        }
    }

    /**
     * Replays close and, by clearing the queue, keeps a reattaching view from redrawing the year
     * list.
     */
    public final class CloseYearsFilterCommand extends ViewCommand<TvYearsFilterView> {
        public CloseYearsFilterCommand() {
            super("closeFilter", SingleStateStrategy.class);
        }

        @Override
        public void apply(TvYearsFilterView mvpView) {
            mvpView.close();
        }
    }

    /**
     * Stores the period list and selected year by reference and replays both in one showPeriods
     * call.
     */
    public final class ShowYearListCommand extends ViewCommand<TvYearsFilterView> {
        public final List<PeriodItem> years;
        public final String selectedYear;

        public ShowYearListCommand(List<PeriodItem> years, String selectedYear) {
            super("showList", SingleStateStrategy.class);

            this.years = years;
            this.selectedYear = selectedYear;
        }

        @Override
        public void apply(TvYearsFilterView mvpView) {
            mvpView.showPeriods(years, selectedYear);
        }
    }
}
