/*
 * Forwards calls on the year range picker view to attached views as Moxy commands. Both commands
 * use SingleStateStrategy, so the queue holds only the latest call. A range set and then closed
 * replays just close, and a range set twice, say 2000 to 2010 then 1990 to 2020, replays only the
 * second.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters;

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsPickerFilterPresenter.TvYearsPickerFilterView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SingleStateStrategy;

public final class TvYearsPickerFilterViewState extends MvpViewState<TvYearsPickerFilterPresenter.TvYearsPickerFilterView> implements TvYearsPickerFilterPresenter.TvYearsPickerFilterView {
    @Override
    public void setYearRange(int pickerFrom, int pickerTo) {
        ViewCommand<TvYearsPickerFilterView> command = new SetPickerStateCommand(pickerFrom, pickerTo);
        viewCommands.beforeApply(command);

        // The command is already the sole queued entry at this point, so returning early still
        // lets a later view receive the range.
        if (hasNotView()) {
            return;
        }

        for (TvYearsPickerFilterView view : views) {
            view.setYearRange(pickerFrom, pickerTo);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        ViewCommand<TvYearsPickerFilterView> command = new CloseYearsPickerFilterCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvYearsPickerFilterView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps the two ends exactly as passed; nothing here checks that pickerFrom is not greater
     * than pickerTo.
     */
    public final class SetPickerStateCommand extends ViewCommand<TvYearsPickerFilterView> {
        public final int pickerFrom;
        public final int pickerTo;

        public SetPickerStateCommand(int pickerFrom, int pickerTo) {
            super("setPickerState", SingleStateStrategy.class);

            this.pickerFrom = pickerFrom;
            this.pickerTo = pickerTo;
        }

        @Override
        public void apply(TvYearsPickerFilterView mvpView) {
            mvpView.setYearRange(pickerFrom, pickerTo);
        }
    }

    /**
     * Replays close and, because it clears the queue, drops any pending range command.
     */
    public final class CloseYearsPickerFilterCommand extends ViewCommand<TvYearsPickerFilterView> {
        public CloseYearsPickerFilterCommand() {
            super("closeFilter", SingleStateStrategy.class);
        }

        @Override
        public void apply(TvYearsPickerFilterView mvpView) {
            mvpView.close();
        }
    }
}
