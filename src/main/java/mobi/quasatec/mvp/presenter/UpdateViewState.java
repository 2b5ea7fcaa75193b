/*
 * Wraps each showUpdate call in an IsTvCommand, passes it through the view-state queue and then
 * delivers it to every attached view. The command uses OneExecutionStateStrategy, so a call made
 * while no view is attached waits in the queue and runs once when a view next attaches.
 */
package mobi.quasatec.mvp.presenter;

import android.content.Context;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class UpdateViewState extends MvpViewState<UpdatePresenter.UpdateView> implements UpdatePresenter.UpdateView {

    @Override
    public final void showUpdate(Context context) {
        IsTvCommand command = new IsTvCommand(context);
        viewCommands.beforeApply(command);
        // Returning here skips afterApply, so the queued command stays in place until a view
        // attaches and runs it.
        if (hasNotView()) {
            return;
        }
        for (UpdatePresenter.UpdateView view : this.views) {
            view.showUpdate(context);
        }
        viewCommands.afterApply(command);
    }

    public final class IsTvCommand extends ViewCommand<UpdatePresenter.UpdateView> {
        public final Context context;

        public IsTvCommand(Context context) {
            // The tag isTv and the one-shot strategy are all the queue knows of this command;
            // apply still calls showUpdate.
            super("isTv", OneExecutionStateStrategy.class);
            this.context = context;
        }

        @Override // moxy.viewstate.ViewCommand
        public final void apply(UpdatePresenter.UpdateView updateView) {
            updateView.showUpdate(this.context);
        }
    }
}
