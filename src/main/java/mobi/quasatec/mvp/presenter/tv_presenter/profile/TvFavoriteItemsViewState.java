/*
 * Records the favorites-list screen's calls in Moxy's command queue and forwards them to every
 * attached view, so a recreated view gets its state back. Every method except the message and
 * progress ones uses a command whose name differs from the method. Those map setTitle to
 * InitToolbarCommand, setContext to InitListCommand, setSelectable to InitEditButtonCommand,
 * setDeleteEnabled to InitResetButtonCommand and setEditing to InitDeleteButtonCommand. Each
 * builds its command, lets the strategy update the queue, returns with no view, calls every view
 * and then runs afterApply. List, toolbar and button commands are all replayed on attach, messages
 * are one-shot, and progress is never stored.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.profile;

import android.content.Context;

import java.util.List;

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter.TvFavoriteItemsView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;

public final class TvFavoriteItemsViewState extends MvpViewState<TvFavoriteItemsView> implements
                                                                                    TvFavoriteItemsView {
    @Override
    public void hideMessage() {
        // HideMessageCommand here is the nested class below, and its OneExecutionStateStrategy
        // drops it after one delivery.
        HideMessageCommand command = new HideMessageCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        // TvFavoriteItemsPresenter.TvFavoriteItemsView is the same type as the imported
        // TvFavoriteItemsView used elsewhere in this class.
        for (TvFavoriteItemsPresenter.TvFavoriteItemsView view : views) {
            view.hideMessage();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setProgress(int code) {
        // SkipStrategy keeps this out of the queue, so the code reaches only views attached right
        // now.
        SetProgressCommand command = new SetProgressCommand(code);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvFavoriteItemsPresenter.TvFavoriteItemsView view : views) {
            view.setProgress(code);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        // One-shot: the message shows once and a view attaching after that does not repeat it.
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvFavoriteItemsPresenter.TvFavoriteItemsView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public final void setTitle(String toolbarTitle) {
        TvFavoriteItemsViewState.InitToolbarCommand command = new TvFavoriteItemsViewState.InitToolbarCommand(
            toolbarTitle);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFavoriteItemsView tvFavoriteItemsView : views) {
            tvFavoriteItemsView.setTitle(toolbarTitle);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void showItems(List<?> items, boolean isMovies) {
        // The element type of items is not fixed; isMovies travels with the list so a replay
        // reaches the view with the same flag that came with that list.
        TvFavoriteItemsViewState.UpdateListCommand command = new TvFavoriteItemsViewState.UpdateListCommand(items,
            isMovies);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFavoriteItemsView tvFavoriteItemsView : views) {
            tvFavoriteItemsView.showItems(items, isMovies);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void setSelectable(boolean isVisible) {
        // setSelectable is carried by InitEditButtonCommand; every call is kept, so the view
        // replays each true/false in order and ends on the last one.
        TvFavoriteItemsViewState.InitEditButtonCommand command = new TvFavoriteItemsViewState.InitEditButtonCommand(
            isVisible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFavoriteItemsView tvFavoriteItemsView : views) {
            tvFavoriteItemsView.setSelectable(isVisible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void setContext(Context context) {
        // The Context is stored in the queued command and, with AddToEndStrategy, stays there, so
        // every setContext call is replayed on each attach.
        TvFavoriteItemsViewState.InitListCommand command = new TvFavoriteItemsViewState.InitListCommand(context);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFavoriteItemsView tvFavoriteItemsView : views) {
            tvFavoriteItemsView.setContext(context);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void setDeleteEnabled(boolean isVisible) {
        // setDeleteEnabled is carried by InitResetButtonCommand, and each call is kept and
        // replayed in order.
        TvFavoriteItemsViewState.InitResetButtonCommand command = new TvFavoriteItemsViewState.InitResetButtonCommand(
            isVisible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFavoriteItemsView tvFavoriteItemsView : views) {
            tvFavoriteItemsView.setDeleteEnabled(isVisible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void setEditing(boolean isEditing) {
        // setEditing is carried by InitDeleteButtonCommand; the boolean keeps its meaning and is
        // passed back to setEditing on replay.
        TvFavoriteItemsViewState.InitDeleteButtonCommand command = new TvFavoriteItemsViewState.InitDeleteButtonCommand(
            isEditing);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvFavoriteItemsView tvFavoriteItemsView : views) {
            tvFavoriteItemsView.setEditing(isEditing);
        }

        viewCommands.afterApply(command);
    }

    /*------------------- COMMANDS-------------------*/
    public final class UpdateListCommand extends ViewCommand<TvFavoriteItemsView> {
        public final List<?> items;
        public final boolean isMovies;

        public UpdateListCommand(List<?> items, boolean isMovies) {
            // AddToEndStrategy keeps every list update, so three showItems calls replay as three
            // updates on attach and the last one decides what the view finally shows.
            super("updateList", AddToEndStrategy.class);
            this.items = items;
            this.isMovies = isMovies;
        }

        @Override
        public final void apply(TvFavoriteItemsView TvFavoriteItemsView) {
            TvFavoriteItemsView.showItems(items, isMovies);
        }
    }

    public final class InitListCommand extends ViewCommand<TvFavoriteItemsView> {
        public final Context context;

        public InitListCommand(Context context) {
            super("initList", AddToEndStrategy.class);
            this.context = context;
        }

        @Override
        public final void apply(TvFavoriteItemsView tvFavoriteItemsView) {
            tvFavoriteItemsView.setContext(context);
        }
    }

    public final class InitResetButtonCommand extends ViewCommand<TvFavoriteItemsView> {
        public final boolean isVisible;

        public InitResetButtonCommand(boolean isVisible) {
            super("initResetButton", AddToEndStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public final void apply(TvFavoriteItemsView tvFavoriteItemsView) {
            tvFavoriteItemsView.setDeleteEnabled(isVisible);
        }
    }

    public final class InitDeleteButtonCommand extends ViewCommand<TvFavoriteItemsView> {
        public final boolean isEditing;

        public InitDeleteButtonCommand(boolean isEditing) {
            super("initDeleteButton", AddToEndStrategy.class);
            this.isEditing = isEditing;
        }

        @Override
        public final void apply(TvFavoriteItemsView tvFavoriteItemsView) {
            tvFavoriteItemsView.setEditing(isEditing);
        }
    }

    public final class InitEditButtonCommand extends ViewCommand<TvFavoriteItemsView> {
        public final boolean isVisible;

        public InitEditButtonCommand(boolean isVisible) {
            super("initEditButton", AddToEndStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public final void apply(TvFavoriteItemsView tvFavoriteItemsView) {
            tvFavoriteItemsView.setSelectable(isVisible);
        }
    }

    public final class InitToolbarCommand extends ViewCommand<TvFavoriteItemsView> {
        /**
         * Holds the toolbar title passed to setTitle; apply gives it back to setTitle unchanged.
         */
        public final String props;

        public InitToolbarCommand(String props) {
            super("initToolbar", AddToEndStrategy.class);
            this.props = props;
        }

        @Override
        public final void apply(TvFavoriteItemsView TvFavoriteItemsView) {
            TvFavoriteItemsView.setTitle(props);
        }
    }

    public final class HideMessageCommand extends ViewCommand<TvFavoriteItemsPresenter.TvFavoriteItemsView> {
        HideMessageCommand() {
            // One-shot command under the tag "showConnectionError"; a view receives the hide once
            // and it is not replayed.
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvFavoriteItemsPresenter.TvFavoriteItemsView view) {
            view.hideMessage();
        }
    }

    public final class SetProgressCommand extends ViewCommand<TvFavoriteItemsPresenter.TvFavoriteItemsView> {
        public final int code;

        SetProgressCommand(int code) {
            // SkipStrategy never stores this command, so it is not in the queue for a later view
            // to receive.
            super("showError", SkipStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(TvFavoriteItemsPresenter.TvFavoriteItemsView view) {
            view.setProgress(code);
        }
    }

    public final class ShowMessageCommand extends ViewCommand<TvFavoriteItemsPresenter.TvFavoriteItemsView> {
        public final String message;

        ShowMessageCommand(String message) {
            // OneExecutionStateStrategy: a message queued while detached waits for the next view,
            // is shown once, then leaves the queue.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(TvFavoriteItemsPresenter.TvFavoriteItemsView view) {
            view.showMessage(message);
        }
    }
}
