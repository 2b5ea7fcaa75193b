/*
 * Sits between the movies presenter and its views. Each MoviesView method wraps its arguments in a
 * ViewCommand and lets viewCommands.beforeApply place it in the queue by the command's strategy.
 * It then calls the same method on every attached view and finally lets afterApply drop the
 * command if the strategy says so. The strategy decides what a view that attaches later receives:
 * SkipStrategy commands are never queued, OneExecutionStateStrategy commands wait and run once,
 * and AddToEndSingleStrategy keeps only the newest command of its kind. Command class names and
 * tags differ from the methods they run, so match them by apply.
 */
package mobi.quasatec.mvp.presenter.catalog;

import androidx.paging.PagingData;

import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class MoviesViewState extends MvpViewState<MoviesPresenter.MoviesView> implements MoviesPresenter.MoviesView {

    @Override
    public final void showMovies(PagingData<Movie> data) {
        // The command is built before the view check so beforeApply can queue it even when no view
        // is attached.
        AttachPagingDataCommand command = new AttachPagingDataCommand(data);
        viewCommands.beforeApply(command);
        // The early return skips both the loop and afterApply, so anything beforeApply stored
        // waits for the next view that attaches.
        if (hasNotView()) {
            return;
        }
        for (MoviesPresenter.MoviesView view : this.views) {
            view.showMovies(data);
        }
        viewCommands.afterApply(command);
    }

    /**
     * OpenMovieCommand uses SkipStrategy, so a movie chosen while no view is attached is dropped
     * and never opened later.
     */
    @Override
    public final void showMovie(Movie movie) {
        OpenMovieCommand command = new OpenMovieCommand(movie);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MoviesPresenter.MoviesView view : this.views) {
            view.showMovie(movie);
        }
        viewCommands.afterApply(command);
    }

    /**
     * hideProgress travels as DisableRefreshCommand. With no view attached it waits in the queue,
     * and afterApply removes it after the views have run it once.
     */
    @Override
    public final void hideProgress() {
        DisableRefreshCommand command = new DisableRefreshCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MoviesPresenter.MoviesView view : this.views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    /**
     * showProgress uses SkipStrategy here, so a view that attaches later gets no skeleton from
     * earlier calls.
     */
    @Override
    public final void showProgress() {
        ShowSkeletonCommand command = new ShowSkeletonCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MoviesPresenter.MoviesView view : this.views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    /**
     * clearList travels as a one-shot ShowMoviesCommand. Unlike the paging data, it is not kept
     * for later reattaches once it has been delivered.
     */
    @Override
    public final void clearList() {
        ShowMoviesCommand command = new ShowMoviesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MoviesPresenter.MoviesView view : this.views) {
            view.clearList();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The message is queued if no view is attached and shown once. After afterApply it is not
     * shown again on a later reattach.
     */
    @Override
    public final void showMessage(String message) {
        ShowErrorCommand command = new ShowErrorCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MoviesPresenter.MoviesView view : this.views) {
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
        for (MoviesPresenter.MoviesView view : this.views) {
            view.hideMessage();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Progress values are not queued. A value sent while no view is attached is lost, and a
     * reattached view waits for the next call.
     */
    @Override
    public final void setProgress(int progress) {
        SetProgressCommand command = new SetProgressCommand(progress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MoviesPresenter.MoviesView view : this.views) {
            view.setProgress(progress);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Runs hideMessage a single time, then leaves the queue.
     */
    public final class HideMessageCommand extends ViewCommand<MoviesPresenter.MoviesView> {
        public HideMessageCommand() {
            super("hideMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MoviesPresenter.MoviesView view) {
            view.hideMessage();
        }
    }

    public final class SetProgressCommand extends ViewCommand<MoviesPresenter.MoviesView> {
        /**
         * Held only so apply can hand the same value to the view.
         */
        public final int progress;

        public SetProgressCommand(int progress) {
            super("setProgress", SkipStrategy.class);
            this.progress = progress;
        }

        @Override
        public final void apply(MoviesPresenter.MoviesView view) {
            view.setProgress(this.progress);
        }
    }

    /**
     * Tagged showError, but apply calls showMessage with the stored text.
     */
    public final class ShowErrorCommand extends ViewCommand<MoviesPresenter.MoviesView> {
        public final String message;

        public ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public final void apply(MoviesPresenter.MoviesView view) {
            view.showMessage(this.message);
        }
    }

    /**
     * Tagged openMovie and never queued, so it only reaches views attached at the moment of the
     * call.
     */
    public final class OpenMovieCommand extends ViewCommand<MoviesPresenter.MoviesView> {
        public final Movie movie;

        public OpenMovieCommand(Movie movie) {
            super("openMovie", SkipStrategy.class);
            this.movie = movie;
        }

        @Override
        public final void apply(MoviesPresenter.MoviesView view) {
            view.showMovie(this.movie);
        }
    }

    public final class AttachPagingDataCommand extends ViewCommand<MoviesPresenter.MoviesView> {
        public final PagingData<Movie> data;

        public AttachPagingDataCommand(PagingData<Movie> data) {
            // Only the latest PagingData passed in is kept, and a view that reattaches receives
            // just that one.
            super("attachPagingData", AddToEndSingleStrategy.class);
            this.data = data;
        }

        @Override
        public final void apply(MoviesPresenter.MoviesView view) {
            view.showMovies(this.data);
        }
    }

    /**
     * Its apply calls hideProgress. It is kept until one delivery and then removed.
     */
    public final class DisableRefreshCommand extends ViewCommand<MoviesPresenter.MoviesView> {
        public DisableRefreshCommand() {
            super("disableRefresh", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MoviesPresenter.MoviesView view) {
            view.hideProgress();
        }
    }

    /**
     * Its apply calls showProgress and is skipped rather than queued.
     */
    public final class ShowSkeletonCommand extends ViewCommand<MoviesPresenter.MoviesView> {
        public ShowSkeletonCommand() {
            super("showSkeleton", SkipStrategy.class);
        }

        @Override
        public final void apply(MoviesPresenter.MoviesView view) {
            view.showProgress();
        }
    }

    /**
     * Its apply calls clearList. It is delivered once and then removed from the queue.
     */
    public final class ShowMoviesCommand extends ViewCommand<MoviesPresenter.MoviesView> {
        public ShowMoviesCommand() {
            super("showMovies", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MoviesPresenter.MoviesView view) {
            view.clearList();
        }
    }
}
