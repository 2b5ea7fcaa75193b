/*
 * Records the calls made on a years-filter view and forwards them, so that a view attaching later
 * can be brought up to date. Each of the four view methods wraps its arguments in a command and
 * hands it to the command queue. It then calls every attached view directly and signals the queue
 * again. Every command uses SingleStateStrategy, so queuing any one of them first clears the
 * queue, and only the most recent call is replayed to a newly attached view.
 */
package mobi.quasatec.mvp.presenter.filters;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SingleStateStrategy;

public final class YearsFilterViewState extends MvpViewState<YearsFilterPresenter.YearsFilterView> implements YearsFilterPresenter.YearsFilterView {
    @Override
    public final void setYearRange(int fromYear, int toYear) {
        InitYearsCommand initYearsCommand = new InitYearsCommand(fromYear, toYear);
        // beforeApply runs before any view is touched, so the call is recorded even when no view
        // is attached. Under SingleStateStrategy it replaces whatever was queued: after
        // setYearRange(1990, 2020) followed by showError(), only the showError command remains for
        // replay.
        this.viewCommands.beforeApply(initYearsCommand);
        // hasNotView is true when no view is attached. The call is then kept only in the queue,
        // and both the loop and afterApply are skipped.
        if (!hasNotView()) {
            for (YearsFilterPresenter.YearsFilterView view : this.views) {
                view.setYearRange(fromYear, toYear);
            }
            this.viewCommands.afterApply(initYearsCommand);
        }
    }

    @Override
    public final void showProgress() {
        BackBtnPressedCommand backBtnPressedCommand = new BackBtnPressedCommand();
        this.viewCommands.beforeApply(backBtnPressedCommand);
        if (!hasNotView()) {
            for (YearsFilterPresenter.YearsFilterView view : this.views) {
                view.showProgress();
            }
            this.viewCommands.afterApply(backBtnPressedCommand);
        }
    }

    @Override
    public final void showError() {
        SelectPressedCommand selectPressedCommand = new SelectPressedCommand();
        this.viewCommands.beforeApply(selectPressedCommand);
        if (!hasNotView()) {
            for (YearsFilterPresenter.YearsFilterView view : this.views) {
                view.showError();
            }
            this.viewCommands.afterApply(selectPressedCommand);
        }
    }

    @Override
    public final void hideLoading() {
        ResetYearsCommand resetYearsCommand = new ResetYearsCommand();
        this.viewCommands.beforeApply(resetYearsCommand);
        if (!hasNotView()) {
            for (YearsFilterPresenter.YearsFilterView view : this.views) {
                view.hideLoading();
            }
            this.viewCommands.afterApply(resetYearsCommand);
        }
    }

    /**
     * Commands here are matched to view methods by their apply body, not by class name or tag.
     * This one replays hideLoading.
     */
    public final class ResetYearsCommand extends ViewCommand<YearsFilterPresenter.YearsFilterView> {
        public ResetYearsCommand() {
            super("resetYears", SingleStateStrategy.class);
        }

        @Override
        public final void apply(YearsFilterPresenter.YearsFilterView yearsFilterView) {
            yearsFilterView.hideLoading();
        }
    }

    public final class InitYearsCommand extends ViewCommand<YearsFilterPresenter.YearsFilterView> {
        /**
         * Both years are captured when the call is made, so a view that attaches later receives
         * the same range.
         */
        public final int fromYear;

        public final int toYear;

        public InitYearsCommand(int fromYear, int toYear) {
            super("initYears", SingleStateStrategy.class);
            this.fromYear = fromYear;
            this.toYear = toYear;
        }

        @Override
        public final void apply(YearsFilterPresenter.YearsFilterView yearsFilterView) {
            yearsFilterView.setYearRange(this.fromYear, this.toYear);
        }
    }

    public final class SelectPressedCommand extends ViewCommand<YearsFilterPresenter.YearsFilterView> {
        public SelectPressedCommand() {
            super("onSelectPressed", SingleStateStrategy.class);
        }

        @Override
        public final void apply(YearsFilterPresenter.YearsFilterView yearsFilterView) {
            yearsFilterView.showError();
        }
    }

    public final class BackBtnPressedCommand extends ViewCommand<YearsFilterPresenter.YearsFilterView> {
        public BackBtnPressedCommand() {
            super("onBackBtnPressed", SingleStateStrategy.class);
        }

        @Override
        public final void apply(YearsFilterPresenter.YearsFilterView yearsFilterView) {
            yearsFilterView.showProgress();
        }
    }
}
