/*
 * Relays series view calls through the same command queue as the movies view state, in the same
 * order: command, beforeApply, a call on each attached view, then afterApply. The strategy of each
 * command decides what a later-attaching view receives. Progress, skeleton and setProgress
 * commands are dropped when no view is attached. Message and refresh commands run once. The paging
 * data and clearList each keep only their latest call in the queue, so both are replayed on every
 * reattach instead of once.
 */
package mobi.quasatec.mvp.presenter.catalog;

import androidx.paging.PagingData;

import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class SeriesViewState extends MvpViewState<SeriesPresenter.SeriesView> implements SeriesPresenter.SeriesView {

    @Override
    public final void showSeries(PagingData<Movie> data) {
        // Built before the view check so beforeApply can queue it even when no view is attached.
        AttachPagingDataCommand command = new AttachPagingDataCommand(data);
        viewCommands.beforeApply(command);
        // Skipping afterApply here leaves whatever beforeApply queued in place for the next
        // attach.
        if (hasNotView()) {
            return;
        }
        for (SeriesPresenter.SeriesView view : this.views) {
            view.showSeries(data);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void hideProgress() {
        // With no view attached this command waits in the queue; afterApply removes it once the
        // views have run hideProgress.
        DisableRefreshCommand command = new DisableRefreshCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SeriesPresenter.SeriesView view : this.views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showProgress() {
        // SkipStrategy means a skeleton requested while no view is attached is never shown.
        ShowSkeletonCommand command = new ShowSkeletonCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SeriesPresenter.SeriesView view : this.views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void clearList() {
        // Stored as the single latest ShowMoviesCommand, so this call replays on each reattach,
        // not just once.
        ShowMoviesCommand command = new ShowMoviesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SeriesPresenter.SeriesView view : this.views) {
            view.clearList();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showMessage(String message) {
        // Shown once: it is queued if no view is attached and removed by afterApply after
        // delivery.
        ShowErrorCommand command = new ShowErrorCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SeriesPresenter.SeriesView view : this.views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void hideMessage() {
        HideMessageCommand command = new HideMessageCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SeriesPresenter.SeriesView view : this.views) {
            view.hideMessage();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void setProgress(int progress) {
        // Not queued, so a value sent while no view is attached is lost.
        SetProgressCommand command = new SetProgressCommand(progress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SeriesPresenter.SeriesView view : this.views) {
            view.setProgress(progress);
        }
        viewCommands.afterApply(command);
    }

    public final class HideMessageCommand extends ViewCommand<SeriesPresenter.SeriesView> {
        public HideMessageCommand() {
            super("hideMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(SeriesPresenter.SeriesView view) {
            view.hideMessage();
        }
    }

    public final class SetProgressCommand extends ViewCommand<SeriesPresenter.SeriesView> {
        /**
         * Held only so apply can pass the same value on.
         */
        public final int progress;

        public SetProgressCommand(int progress) {
            super("setProgress", SkipStrategy.class);
            this.progress = progress;
        }

        @Override
        public final void apply(SeriesPresenter.SeriesView view) {
            view.setProgress(this.progress);
        }
    }

    /**
     * Tagged showError; its apply calls showMessage with the stored text.
     */
    public final class ShowErrorCommand extends ViewCommand<SeriesPresenter.SeriesView> {
        public final String message;

        public ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public final void apply(SeriesPresenter.SeriesView view) {
            view.showMessage(this.message);
        }
    }

    public final class AttachPagingDataCommand extends ViewCommand<SeriesPresenter.SeriesView> {
        public final PagingData<Movie> data;

        public AttachPagingDataCommand(PagingData<Movie> data) {
            // Only the latest PagingData stays queued and is replayed when a view reattaches.
            super("attachPagingData", AddToEndSingleStrategy.class);
            this.data = data;
        }

        @Override
        public final void apply(SeriesPresenter.SeriesView view) {
            view.showSeries(this.data);
        }
    }

    /**
     * Its apply calls hideProgress; delivered once, then removed.
     */
    public final class DisableRefreshCommand extends ViewCommand<SeriesPresenter.SeriesView> {
        public DisableRefreshCommand() {
            super("disableRefresh", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(SeriesPresenter.SeriesView view) {
            view.hideProgress();
        }
    }

    /**
     * Its apply calls showProgress and is never queued.
     */
    public final class ShowSkeletonCommand extends ViewCommand<SeriesPresenter.SeriesView> {
        public ShowSkeletonCommand() {
            super("showSkeleton", SkipStrategy.class);
        }

        @Override
        public final void apply(SeriesPresenter.SeriesView view) {
            view.showProgress();
        }
    }

    /**
     * Its apply calls clearList, though the class and tag say showMovies.
     */
    public final class ShowMoviesCommand extends ViewCommand<SeriesPresenter.SeriesView> {
        public ShowMoviesCommand() {
            // With AddToEndSingleStrategy, only the latest clearList call stays queued. On reattach
            // it is replayed together with the latest PagingData command, in the order they were called.
            super("showMovies", AddToEndSingleStrategy.class);
        }

        @Override
        public final void apply(SeriesPresenter.SeriesView view) {
            view.clearList();
        }
    }
}
