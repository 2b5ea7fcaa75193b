/*
 * Records each person-details screen call in Moxy's command queue and forwards it to every
 * attached view, so a view that attaches later can be brought back to the same state. Each
 * interface method wraps its arguments in a matching nested command. It lets the queue apply that
 * command's strategy through beforeApply, returns early when no view is attached, and otherwise
 * calls the same method on every view before calling afterApply. The strategy given to each
 * command's constructor decides whether the call is replayed on every later attach, delivered
 * once, or never stored.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.person;

import java.util.List;

import mobi.quasatec.data.model.Movie;
import mobi.quasatec.mvp.presenter.tv_presenter.person.TvPersonDetailsPresenter.TvPersonDetailsView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class TvPersonDetailsViewState extends MvpViewState<TvPersonDetailsView> implements
                                                                                     TvPersonDetailsView {
    @Override
    public final void setLoading(boolean visible) {
        TvPersonDetailsViewState.ShowShimmerCommand command = new TvPersonDetailsViewState.ShowShimmerCommand(visible);
        // beforeApply runs before the no-view check so the strategy can queue the command even
        // while no view is attached; the early return then leaves it waiting for the next attach.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPersonDetailsView tvPersonDetailsView : views) {
            tvPersonDetailsView.setLoading(visible);
        }

        // afterApply follows delivery because a strategy such as OneExecutionStateStrategy removes
        // its command from the queue only after a view has received it.
        viewCommands.afterApply(command);
    }

    @Override
    public final void showFilmography(List<Movie> filmographyOfMovies) {
        TvPersonDetailsViewState.ShowMoviesCommand command = new TvPersonDetailsViewState.ShowMoviesCommand(
            filmographyOfMovies);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPersonDetailsView tvPersonDetailsView : views) {
            tvPersonDetailsView.showFilmography(filmographyOfMovies);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void showName(String personName) {
        // showName travels as SetTitleCommand under the tag "setTitle"; the method and command
        // names differ, so search for the command class, not the method name.
        TvPersonDetailsViewState.SetTitleCommand command = new TvPersonDetailsViewState.SetTitleCommand(personName);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPersonDetailsView tvPersonDetailsView : views) {
            tvPersonDetailsView.showName(personName);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void showMessage(String message) {
        TvPersonDetailsViewState.ShowErrorCommand command = new TvPersonDetailsViewState.ShowErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPersonDetailsView tvPersonDetailsView : views) {
            tvPersonDetailsView.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void hideMessage() {
        TvPersonDetailsViewState.HideMessageCommand command = new TvPersonDetailsViewState.HideMessageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPersonDetailsView tvPersonDetailsView : views) {
            tvPersonDetailsView.hideMessage();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void setProgress(int code) {
        // SetProgressCommand uses SkipStrategy, so the code reaches only the views attached right
        // now; a view that attaches later never sees it.
        TvPersonDetailsViewState.SetProgressCommand command = new TvPersonDetailsViewState.SetProgressCommand(code);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPersonDetailsView tvPersonDetailsView : views) {
            tvPersonDetailsView.setProgress(code);
        }

        viewCommands.afterApply(command);
    }

    /*---------------COMMANDS-------------------*/
    /*---------------SHOW_LOADING-------------------*/
    /**
     * Command for displaying loading state
     */
    public final class ShowShimmerCommand extends ViewCommand<TvPersonDetailsView> {
        /**
         * Kept so apply can repeat the same flag; with AddToEndStrategy every setLoading call adds
         * one more command, so a true followed by a false replays in that order and the view ends
         * hidden.
         */
        public final boolean visible;

        public ShowShimmerCommand(boolean visible) {
            super("showShimmer", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public final void apply(TvPersonDetailsView tvPersonDetailsView) {
            tvPersonDetailsView.setLoading(visible);
        }
    }

    public final class ShowMoviesCommand extends ViewCommand<TvPersonDetailsView> {
        public final List<Movie> movies;

        public ShowMoviesCommand(List<Movie> movies) {
            // AddToEndStrategy keeps every call, so two showFilmography calls replay as two lists
            // in the same order, and the command holds the very list reference it was given.
            super("showMovies", AddToEndStrategy.class);
            this.movies = movies;
        }

        @Override
        public final void apply(TvPersonDetailsView tvPersonDetailsView) {
            tvPersonDetailsView.showFilmography(this.movies);
        }
    }

    public final class SetTitleCommand extends ViewCommand<TvPersonDetailsView> {
        public final String title;

        public SetTitleCommand(String title) {
            super("setTitle", AddToEndStrategy.class);
            this.title = title;
        }

        @Override
        public final void apply(TvPersonDetailsView tvPersonDetailsView) {
            tvPersonDetailsView.showName(this.title);
        }
    }

    public final class ShowErrorCommand extends ViewCommand<TvPersonDetailsView> {
        public final String message;

        public ShowErrorCommand(String message) {
            // OneExecutionStateStrategy lets the message reach a view once and then drops it, so a
            // view recreated after the message was shown does not show it again.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public final void apply(TvPersonDetailsView tvPersonDetailsView) {
            tvPersonDetailsView.showMessage(this.message);
        }
    }

    public final class HideMessageCommand extends ViewCommand<TvPersonDetailsView> {
        HideMessageCommand() {
            // Also a one-shot command: the hide happens once on the view that receives it and is
            // not repeated on a later attach.
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(TvPersonDetailsView tvPersonDetailsView) {
            tvPersonDetailsView.hideMessage();
        }
    }

    public final class SetProgressCommand extends ViewCommand<TvPersonDetailsView> {
        public final int code;

        SetProgressCommand(int code) {
            // SkipStrategy means this command is never stored, so the tag it carries is not used
            // to find it in the queue.
            super("showError", SkipStrategy.class);
            this.code = code;
        }

        @Override
        public final void apply(TvPersonDetailsView tvPersonDetailsView) {
            tvPersonDetailsView.setProgress(code);
        }
    }
}
