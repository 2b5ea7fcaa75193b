/*
 * Records calls to the genre filter view as Moxy commands, forwards them to attached views, and
 * keeps what a reattaching view needs. showGenres is queued with AddToEndSingleStrategy, so only
 * the latest pair of lists is replayed. showLoading is queued once and dropped after it reaches a
 * view.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters;

import java.util.List;

import mobi.quasatec.data.model.Genre;
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvGenreFilterPresenter.GenreFilterView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class TvGenreFilterViewState extends MvpViewState<TvGenreFilterPresenter.GenreFilterView> implements TvGenreFilterPresenter.GenreFilterView {

    @Override
    public void showLoading() {
        ViewCommand<GenreFilterView> command = new CloseGenreFilterCommand();
        viewCommands.beforeApply(command);

        // The early return leaves the loading command queued, so it reaches the first view that
        // attaches afterwards.
        if (hasNotView()) {
            return;
        }

        for (GenreFilterView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showGenres(List<Genre> genres, List<String> tvComments) {
        ViewCommand<GenreFilterView> command = new ShowGenreListCommand(genres, tvComments);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (GenreFilterView view : views) {
            view.showGenres(genres, tvComments);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays showLoading once under the tag closeGenreFilter.
     */
    public final class CloseGenreFilterCommand extends ViewCommand<GenreFilterView> {
        public CloseGenreFilterCommand() {
            super("closeGenreFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GenreFilterView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * Both lists are stored together and replayed in one call; a newer showGenres command replaces
     * this one in the queue.
     */
    public final class ShowGenreListCommand extends ViewCommand<GenreFilterView> {
        public final List<Genre> genres;
        public final List<String> tvComments;

        public ShowGenreListCommand(List<Genre> genres, List<String> tvComments) {
            super("showList", AddToEndSingleStrategy.class);

            this.genres = genres;
            this.tvComments = tvComments;
        }

        @Override
        public void apply(GenreFilterView mvpView) {
            mvpView.showGenres(genres, tvComments);
        }
    }
}
