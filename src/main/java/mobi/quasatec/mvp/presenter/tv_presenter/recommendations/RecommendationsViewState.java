/*
 * Moxy view state for TvRecommendationsView, and every view method follows one pattern. It builds
 * a command, passes it to the strategy's beforeApply, forwards the call to each attached view,
 * then calls afterApply. Returning early when no view is attached leaves any queued command for
 * replay on the next attach. Three strategies are mixed here. setProgress uses SkipStrategy and is
 * lost when no view is attached. showCollections uses AddToEndStrategy, so every collection list
 * stays queued and is replayed in order. The remaining commands use OneExecutionStateStrategy and
 * run once.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.recommendations;

import java.util.List;

import mobi.quasatec.data.model.Movie;
import mobi.quasatec.data.model.response.Collection;
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.TvRecommendationsPresenter.TvRecommendationsView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class RecommendationsViewState extends MvpViewState<TvRecommendationsPresenter.TvRecommendationsView>
        implements TvRecommendationsPresenter.TvRecommendationsView {
    @Override public final void setProgress(int progress) {
        // ShowErrorCommand carries the progress value in its messageId field, and its apply passes
        // that value back to setProgress unchanged.
        ShowErrorCommand command = new ShowErrorCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvRecommendationsView view : views) {
            view.setProgress(progress);
        }

        viewCommands.afterApply(command);
    }

    @Override public final void hideMessage() {
        ShowConnectionErrorCommand command = new ShowConnectionErrorCommand();
        // Under OneExecutionStateStrategy this queues the command; afterApply below removes it
        // once it is delivered, so a view attached later does not receive hideMessage again.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvRecommendationsView view : views) {
            view.hideMessage();
        }

        viewCommands.afterApply(command);
    }

    @Override public final void showCollections(List<Collection> collections) {
        // AddToEndStrategy appends without removing older entries. After two calls, a newly
        // attached view receives showCollections twice: first with the older list, then with the
        // newer one.
        GetRecommendationsCommand command = new GetRecommendationsCommand(collections);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvRecommendationsView view : views) {
            view.showCollections(collections);
        }

        // AddToEndStrategy's afterApply leaves the command queued, so unlike the one-shot commands
        // in this class, this one outlives delivery.
        viewCommands.afterApply(command);
    }

    @Override public final void showLoading(boolean visible) {
        // Each call queues its own command. showLoading(true) followed by showLoading(false) with
        // no view attached replays both, in that order, when a view attaches, and both are then
        // removed.
        ShowShimmerCommand command = new ShowShimmerCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvRecommendationsView view : views) {
            view.showLoading(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override public final void showCollection(Collection collection) {
        // The command holds the Collection by reference and is delivered once, either to the
        // current views or to the next view that attaches.
        OpenDetailsCommand command = new OpenDetailsCommand(collection);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvRecommendationsView view : views) {
            view.showCollection(collection);
        }

        viewCommands.afterApply(command);
    }

    @Override public final void showEmptyState() {
        // SetInitialFocusCommand is the command for showEmptyState; its apply calls
        // showEmptyState.
        SetInitialFocusCommand command = new SetInitialFocusCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvRecommendationsView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    @Override public final void showMessage(String message) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvRecommendationsView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    @Override public final void showMovie(Movie movie) {
        // A movie requested while no view is attached is shown once on the next attach, after
        // which the command leaves the queue.
        OpenMovieDetailCommand command = new OpenMovieDetailCommand(movie);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvRecommendationsView view : views) {
            view.showMovie(movie);
        }

        viewCommands.afterApply(command);
    }

    public final class ShowConnectionErrorCommand extends ViewCommand<TvRecommendationsView> {
        public ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override public final void apply(TvRecommendationsView mvpView) {
            mvpView.hideMessage();
        }
    }

    public final class ShowErrorCommand extends ViewCommand<TvRecommendationsView> {
        /**
         * Holds the value passed to setProgress; apply hands it back unchanged.
         */
        public final int messageId;

        public ShowErrorCommand(int messageId) {
            super("showError", SkipStrategy.class);
            this.messageId = messageId;
        }

        @Override public final void apply(TvRecommendationsView mvpView) {
            mvpView.setProgress(messageId);
        }
    }

    public final class ShowErrorMessageCommand extends ViewCommand<TvRecommendationsView> {
        public final String message;

        public ShowErrorMessageCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override public final void apply(TvRecommendationsView mvpView) {
            mvpView.showMessage(message);
        }
    }

    public final class SetInitialFocusCommand extends ViewCommand<TvRecommendationsView> {
        public SetInitialFocusCommand() {
            super("setInitialFocus", OneExecutionStateStrategy.class);
        }

        @Override public final void apply(TvRecommendationsView mvpView) {
            mvpView.showEmptyState();
        }
    }

    public final class ShowShimmerCommand extends ViewCommand<TvRecommendationsView> {
        public final boolean visible;

        public ShowShimmerCommand(boolean visible) {
            super("showShimmer", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override public final void apply(TvRecommendationsView mvpView) {
            mvpView.showLoading(visible);
        }
    }

    public final class OpenMovieDetailCommand extends ViewCommand<TvRecommendationsView> {
        public final Movie movie;

        public OpenMovieDetailCommand(Movie movie) {
            super("openMovieDetail", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override public final void apply(TvRecommendationsView mvpView) {
            mvpView.showMovie(movie);
        }
    }

    public final class GetRecommendationsCommand extends ViewCommand<TvRecommendationsView> {
        /**
         * The list reference is stored as given. Because this command stays queued, every later
         * replay passes that same list object again, including any changes made to it in the
         * meantime.
         */
        public final List<Collection> collections;

        public GetRecommendationsCommand(List<Collection> collections) {
            super("getRecommendations", AddToEndStrategy.class);
            this.collections = collections;
        }

        @Override public final void apply(TvRecommendationsView mvpView) {
            mvpView.showCollections(collections);
        }
    }

    public final class OpenDetailsCommand extends ViewCommand<TvRecommendationsView> {
        public final Collection collection;

        public OpenDetailsCommand(Collection collection) {
            super("openDetails", OneExecutionStateStrategy.class);
            this.collection = collection;
        }

        @Override public final void apply(TvRecommendationsView mvpView) {
            mvpView.showCollection(collection);
        }
    }
}
