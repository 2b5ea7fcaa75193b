/*
 * Records each call the search-results presenter makes on its view as a Moxy command and forwards
 * it to every attached view, so a view that attaches later gets the calls it missed. Each
 * interface method builds its command and hands it to viewCommands.beforeApply, where the
 * command's strategy decides whether to queue it. The method returns if no view is attached;
 * otherwise it calls the same method on each attached view and then calls afterApply. The nested
 * command classes hold the call arguments, a tag and a strategy, and their apply methods repeat
 * the same view call when the queue is replayed.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.search;

import android.content.Context;

import androidx.paging.PagingData;

import java.util.Iterator;
import java.util.List;

import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class TvSearchResultsViewState extends MvpViewState<TvSearchResultsPresenter.TvSearchResultsView> implements TvSearchResultsPresenter.TvSearchResultsView {
    @Override
    public final void setProgress(int errorCode) {
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(errorCode);
        // beforeApply runs before the attachment check so that a call made with no view attached
        // can still be queued; SkipStrategy queues nothing, so a setProgress made while detached
        // is lost.
        this.viewCommands.beforeApply(command);
        // Returning here skips afterApply, so whatever the strategy queued stays pending until a
        // view attaches and the queue is replayed.
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchResultsPresenter.TvSearchResultsView) it.next()).setProgress(errorCode);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void openSearch(Context context, String query) {
        // The one-shot command stays queued if no view is attached, holding this Context and query
        // until the next attach delivers it once.
        OnEmptyResultCommand command = new OnEmptyResultCommand(context, query);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchResultsPresenter.TvSearchResultsView) it.next()).openSearch(context, query);
        }
        // For OneExecutionStateStrategy afterApply removes this command, so a view that attaches
        // afterwards does not get openSearch again.
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void showQuery(String query) {
        InitToolbarCommand command = new InitToolbarCommand(query);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchResultsPresenter.TvSearchResultsView) it.next()).showQuery(query);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void showResults(List<Movie> items, String query, String failTitle) {
        // No other command here uses the showCollation tag, so replacement only drops earlier
        // ShowCollationCommand instances; a reattaching view gets just the latest items, query and
        // failTitle.
        ShowCollationCommand command = new ShowCollationCommand(items, query, failTitle);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchResultsPresenter.TvSearchResultsView) it.next()).showResults(items, query, failTitle);
        }
        // afterApply leaves this command in the queue, unlike the one-shot commands, which is what
        // lets it be replayed on every attach.
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void hideMessage() {
        ShowConnectionErrorCommand command = new ShowConnectionErrorCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchResultsPresenter.TvSearchResultsView) it.next()).hideMessage();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void showPagedMovies(PagingData<Movie> movies) {
        AttachPagingDataCommand command = new AttachPagingDataCommand(movies);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchResultsPresenter.TvSearchResultsView) it.next()).showPagedMovies(movies);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void setLoading(boolean loading) {
        // Every call adds its own one-shot command: setLoading(true) then setLoading(false) while
        // detached queues both, and on attach the view receives true, then false, and ends not
        // loading.
        ShowLoadingCommand command = new ShowLoadingCommand(loading);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchResultsPresenter.TvSearchResultsView) it.next()).setLoading(loading);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void showLastQueries(Context context) {
        // The Context stays referenced by the queued command until the command is applied and
        // removed.
        InitListCommand command = new InitListCommand(context);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchResultsPresenter.TvSearchResultsView) it.next()).showLastQueries(context);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public final void showMessage(String errorMessage) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(errorMessage);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TvSearchResultsPresenter.TvSearchResultsView) it.next()).showMessage(errorMessage);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Shares the showError tag with ShowErrorCodeCommand; neither uses a tag-replacing strategy,
     * and one-shot removal targets the command instance itself, so the shared tag does not affect
     * either one.
     */
    public final class ShowErrorMessageCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final String errorMessage;

        public ShowErrorMessageCommand(String errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public final void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showMessage(this.errorMessage);
        }
    }

    public final class ShowErrorCodeCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final int errorCode;

        public ShowErrorCodeCommand(int errorCode) {
            // SkipStrategy keeps this command out of the queue, so its apply is not reached
            // through a replay.
            super("showError", SkipStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public final void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.setProgress(this.errorCode);
        }
    }

    public final class InitListCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final Context context;

        public InitListCommand(Context context) {
            super("initList", OneExecutionStateStrategy.class);
            this.context = context;
        }

        @Override
        public final void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showLastQueries(this.context);
        }
    }

    /**
     * Takes no arguments; a queued instance calls hideMessage once on the next attach.
     */
    public final class ShowConnectionErrorCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.hideMessage();
        }
    }

    public final class OnEmptyResultCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final Context context;
        public final String query;

        public OnEmptyResultCommand(Context context, String query) {
            // Holds the Context and query until a view receives the command; one-shot removal then
            // drops both references.
            super("onEmptyResult", OneExecutionStateStrategy.class);
            this.context = context;
            this.query = query;
        }

        @Override
        public final void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.openSearch(this.context, this.query);
        }
    }

    public final class ShowLoadingCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final boolean loading;

        /**
         * Stores the flag by value, so each queued instance replays exactly the state it was
         * created with.
         */
        public ShowLoadingCommand(boolean loading) {
            super("showLoading", OneExecutionStateStrategy.class);
            this.loading = loading;
        }

        @Override
        public final void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.setLoading(this.loading);
        }
    }

    public final class InitToolbarCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final String query;

        public InitToolbarCommand(String query) {
            // One-shot, so showQuery reaches a reattaching view at most once per call.
            super("initToolbar", OneExecutionStateStrategy.class);
            this.query = query;
        }

        @Override
        public final void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showQuery(this.query);
        }
    }

    /**
     * The fields keep the caller's references without copying, so a later change to the same list
     * is what a replay shows.
     */
    public final class ShowCollationCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final List<Movie> items;
        public final String query;
        public final String failTitle;

        public ShowCollationCommand(List<Movie> items, String query, String failTitle) {
            super("showCollation", AddToEndSingleStrategy.class);
            this.items = items;
            this.query = query;
            this.failTitle = failTitle;
        }

        @Override
        public final void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showResults(this.items, this.query, this.failTitle);
        }
    }

    /**
     * Holds the PagingData reference that a reattaching view receives through apply.
     */
    public final class AttachPagingDataCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final PagingData<Movie> pagingData;

        public AttachPagingDataCommand(PagingData<Movie> pagingData) {
            // Only the current PagingData stays queued, and the view receives it again on each
            // attach.
            super("attachPagingData", AddToEndSingleStrategy.class);
            this.pagingData = pagingData;
        }

        @Override
        public final void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showPagedMovies(this.pagingData);
        }
    }
}
