/*
 * Moxy view state for the delete screen: each view call is wrapped in a command, run through its
 * strategy's queue, then sent to all attached views. Delete results are one-shot, while a
 * favorites list replaces whatever the queue held, so a reattached view sees only the latest list.
 */
package mobi.quasatec.mvp.presenter.profile;

import java.util.List;

import mobi.quasatec.data.model.DeleteFavoriteModel;
import mobi.quasatec.data.model.MoviesState;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;

public final class DeleteState extends MvpViewState<DeletePresenter.DeleteView> implements DeletePresenter.DeleteView {
    @Override
    public final void showDeleteResult(List<Long> list, MoviesState moviesState) {
        ApplySelectionCommand command = new ApplySelectionCommand(list, moviesState);
        viewCommands.beforeApply(command);
        // Returning before afterApply leaves the one-shot command queued, so a result produced
        // while no view is attached still runs once on the next attach and is then removed.
        if (hasNotView()) {
            return;
        }
        for (DeletePresenter.DeleteView view : views) {
            view.showDeleteResult(list, moviesState);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void showDeleteFavorites(List<DeleteFavoriteModel> list) {
        ShowListCommand command = new ShowListCommand(list);
        // SingleStateStrategy clears the whole queue here, so a delete result still waiting for a
        // view is dropped if a new list arrives before any view attaches.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DeletePresenter.DeleteView view : views) {
            view.showDeleteFavorites(list);
        }
        viewCommands.afterApply(command);
    }

    public final class ApplySelectionCommand extends ViewCommand<DeletePresenter.DeleteView> {
        public final List<Long> ids;
        public final MoviesState state;

        public ApplySelectionCommand(List<Long> list, MoviesState moviesState) {
            super("onClickApply", OneExecutionStateStrategy.class);
            this.ids = list;
            this.state = moviesState;
        }

        @Override
        public final void apply(DeletePresenter.DeleteView view) {
            view.showDeleteResult(this.ids, this.state);
        }
    }

    public final class ShowListCommand extends ViewCommand<DeletePresenter.DeleteView> {
        public final List<DeleteFavoriteModel> items;

        public ShowListCommand(List<DeleteFavoriteModel> list) {
            super("showList", SingleStateStrategy.class);
            this.items = list;
        }

        @Override
        public final void apply(DeletePresenter.DeleteView view) {
            view.showDeleteFavorites(this.items);
        }
    }
}
