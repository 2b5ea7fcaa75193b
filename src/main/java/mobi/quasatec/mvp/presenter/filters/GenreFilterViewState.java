/*
 * Mirrors the genre filter view: each call is wrapped in a command, applied at once to every
 * attached view, and queued for replay by its strategy. The genre list uses AddToEndSingleStrategy
 * and stays queued with only its newest value, while the selection and showLoading commands are
 * one-shot.
 */
package mobi.quasatec.mvp.presenter.filters;

import java.util.Iterator;
import java.util.List;

import mobi.quasatec.data.model.Genre;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class GenreFilterViewState extends MvpViewState<GenreFilterPresenter.GenreFilterView> implements GenreFilterPresenter.GenreFilterView {
    @Override
    public final void showLoading() {
        // CloseGenreFilterCommand, tagged "closeGenreFilter", replays showLoading once.
        CloseGenreFilterCommand command = new GenreFilterViewState.CloseGenreFilterCommand();
        this.viewCommands.beforeApply(command);
        // No view: the command stays queued and runs once on the next attach.
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                GenreFilterPresenter.GenreFilterView v = (GenreFilterPresenter.GenreFilterView) iterator.next();
                v.showLoading();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void setSelectedGenres(List<String> genres) {
        // One-shot and appended after anything queued. Unlike the country filter, a new genre list
        // does not wipe a pending selection, but it moves behind it.
        GenreFilterViewState.SetOldSelectionCommand command = new GenreFilterViewState.SetOldSelectionCommand(genres);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                GenreFilterPresenter.GenreFilterView v = (GenreFilterPresenter.GenreFilterView) iterator.next();
                v.setSelectedGenres(genres);
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public final void showGenres(List<Genre> genres) {
        // Removes the older list command and appends this one. Example while detached:
        // showGenres(A), setSelectedGenres(s), showGenres(B) leaves [setOldSelection(s),
        // showList(B)], so on attach the selection is applied before list B is shown.
        ShowGenresCommand command = new ShowGenresCommand(genres);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while (iterator.hasNext()) {
                GenreFilterPresenter.GenreFilterView v = (GenreFilterPresenter.GenreFilterView) iterator.next();
                v.showGenres(genres);
            }

            // Leaves the list queued, so each later attach receives the newest genres again.
            this.viewCommands.afterApply(command);
        }
    }

    public final class SetOldSelectionCommand extends ViewCommand {
        
        /**
         * Keeps the caller's list reference; it is delivered once and then dropped.
         */
        public final List<String> selectedGenres;

        public SetOldSelectionCommand(List<String> selectedGenres) {
            super("setOldSelection", OneExecutionStateStrategy.class);
            this.selectedGenres = selectedGenres;
        }

        @Override
        public final void apply(MvpView mvpView) {
            GenreFilterPresenter.GenreFilterView v = (GenreFilterPresenter.GenreFilterView) mvpView;
            v.setSelectedGenres(this.selectedGenres);
        }
    }

    public final class ShowGenresCommand extends ViewCommand {
        
        /**
         * Same reference, but it stays in the queue for every later attach until a newer list
         * replaces it.
         */
        public final List<Genre> genres;

        public ShowGenresCommand(List<Genre> genres) {
            super("showList", AddToEndSingleStrategy.class);
            this.genres = genres;
        }

        @Override
        public final void apply(MvpView mvpView) {
            GenreFilterPresenter.GenreFilterView v = (GenreFilterPresenter.GenreFilterView) mvpView;
            v.showGenres(this.genres);
        }
    }

    public final class CloseGenreFilterCommand extends ViewCommand {
        public CloseGenreFilterCommand() {
            super("closeGenreFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(MvpView mvpView) {
            GenreFilterPresenter.GenreFilterView v = (GenreFilterPresenter.GenreFilterView) mvpView;
            v.showLoading();
        }
    }
}
