/*
 * Mirrors the sorting view for its presenter: each call becomes a command that runs at once on
 * every attached view and is queued or dropped by its strategy for views that attach later. Empty
 * state, error message, refresh stop and message hiding are one-shot, each run once and then
 * removed. Progress updates use SkipStrategy and are never queued. The last two methods use a
 * for-each loop over the typed views set with an early return, which has the same effect as the
 * cast-and-iterator form of the others.
 */
package mobi.quasatec.mvp.presenter.filters;

import java.util.Iterator;

import androidx.paging.PagingData;

import mobi.quasatec.data.model.Movie;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * View state for the sorted movie list. One command uses AddToEndStrategy, which never removes
 * anything. The queue grows with every attachAdapter call, and all of them replay on attach.
 * showMovies keeps only its latest command, so a rebuilt view gets its adapter back.
 */
public final class SortingViewState extends MvpViewState<SortingPresenter.SortingView> implements SortingPresenter.SortingView {
    @Override
    public final void showEmptyState() {
        // OnEmptyCommand, tagged "onEmpty", replays showEmptyState once.
        SortingViewState.OnEmptyCommand command = new SortingViewState.OnEmptyCommand();
        this.viewCommands.beforeApply(command);
        // No view: the command stays queued and afterApply waits until attachView has replayed it.
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                SortingPresenter.SortingView v = (SortingPresenter.SortingView) iterator.next();
                v.showEmptyState();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showMessage(String errorMessage) {
        // ShowErrorCommand, tagged "showError", is one-shot: two messages sent while detached both
        // replay in order, then leave the queue.
        SortingViewState.ShowErrorCommand command = new SortingViewState.ShowErrorCommand(errorMessage);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                SortingPresenter.SortingView v = (SortingPresenter.SortingView) iterator.next();
                v.showMessage(errorMessage);
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void attachAdapter() {
        // The tag is "showMovies", but apply calls attachAdapter.
        SortingViewState.ShowMoviesCommand command = new SortingViewState.ShowMoviesCommand();
        // Example while detached: attachAdapter, showMovies(p1), attachAdapter, showMovies(p2)
        // leaves [showMovies, showMovies, attachPagingData(p2)], so on attach attachAdapter runs
        // twice before the paging data arrives.
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                SortingPresenter.SortingView v = (SortingPresenter.SortingView) iterator.next();
                v.attachAdapter();
            }

            // A no-op for AddToEndStrategy; the adapter command stays queued for every later
            // attach.
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showMovies(PagingData<Movie> pagingData) {
        // Only the latest PagingData passed is kept and replayed. A reattached view receives
        // just that one.
        SortingViewState.AttachPagingDataCommand command = new SortingViewState.AttachPagingDataCommand(pagingData);
        // The replacement is appended at the end, behind every queued attachAdapter command, so on
        // attach the paging data is applied after them.
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                SortingPresenter.SortingView v = (SortingPresenter.SortingView) iterator.next();
                v.showMovies(pagingData);
            }

            // Leaves the paging command queued after delivery.
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void stopRefreshing() {
        // The tag is "disableRefresh", while apply calls stopRefreshing. It is one-shot.
        SortingViewState.DisableRefreshCommand command = new SortingViewState.DisableRefreshCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                SortingPresenter.SortingView v = (SortingPresenter.SortingView) iterator.next();
                v.stopRefreshing();
            }

            // Removes the delivered command, so a reattached view is not told again to stop
            // refreshing.
            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void hideMessage() {
        // HideMessageCommand is one-shot. A hide queued after a detached showMessage replays after
        // it, so the view shows then hides the message.
        HideMessageCommand command = new HideMessageCommand();
        this.viewCommands.beforeApply(command);
        // Returning early skips afterApply, leaving the command in the queue for replay on attach.
        if (this.hasNotView()) {
            return;
        }
        for (SortingPresenter.SortingView v : this.views) {
            v.hideMessage();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void setProgress(int progress) {
        // SkipStrategy touches neither queue step, so values sent with no view attached are lost.
        // For example, 10, 40 and 70 sent while detached leave no progress for a view that
        // attaches after them.
        SetProgressCommand command = new SetProgressCommand(progress);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (SortingPresenter.SortingView v : this.views) {
            v.setProgress(progress);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Typed as a ViewCommand of SortingView, so apply receives the view directly with no cast,
     * unlike the raw commands below.
     */
    public final class HideMessageCommand extends ViewCommand<SortingPresenter.SortingView> {
        public HideMessageCommand() {
            super("hideMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(SortingPresenter.SortingView v) {
            v.hideMessage();
        }
    }

    public final class SetProgressCommand extends ViewCommand<SortingPresenter.SortingView> {
        /**
         * The value delivered to views attached at call time; it is never replayed.
         */
        public final int progress;

        public SetProgressCommand(int progress) {
            super("setProgress", SkipStrategy.class);
            this.progress = progress;
        }

        @Override
        public final void apply(SortingPresenter.SortingView v) {
            v.setProgress(this.progress);
        }
    }

    public final class ShowErrorCommand extends ViewCommand {
        
        /**
         * Kept only until the message has been delivered once.
         */
        public final String errorMessage;

        public ShowErrorCommand(String errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public final void apply(MvpView mvpView) {
            SortingPresenter.SortingView v = (SortingPresenter.SortingView) mvpView;
            v.showMessage(this.errorMessage);
        }
    }

    public final class ShowMoviesCommand extends ViewCommand {
        public ShowMoviesCommand() {
            super("showMovies", AddToEndStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            SortingPresenter.SortingView v = (SortingPresenter.SortingView) mvpView;
            v.attachAdapter();
        }
    }

    public final class OnEmptyCommand extends ViewCommand {
        public OnEmptyCommand() {
            super("onEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            SortingPresenter.SortingView v = (SortingPresenter.SortingView) mvpView;
            v.showEmptyState();
        }
    }

    public final class AttachPagingDataCommand extends ViewCommand {
        
        /**
         * Holds the newest PagingData reference for replay until another showMovies call replaces
         * it.
         */
        public final PagingData<Movie> pagingData;

        public AttachPagingDataCommand(PagingData<Movie> pagingData) {
            super("attachPagingData", AddToEndSingleStrategy.class);
            this.pagingData = pagingData;
        }

        @Override
        public final void apply(MvpView mvpView) {
            SortingPresenter.SortingView v = (SortingPresenter.SortingView) mvpView;
            v.showMovies(this.pagingData);
        }
    }

    public final class DisableRefreshCommand extends ViewCommand {
        public DisableRefreshCommand() {
            super("disableRefresh", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            SortingPresenter.SortingView v = (SortingPresenter.SortingView) mvpView;
            v.stopRefreshing();
        }
    }
}
