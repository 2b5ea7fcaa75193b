package view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for SwitchVersionView: each command reaches a view once, now or on the next
 * attach.
 */
public final class SwitchVersionViewState extends MvpViewState<SwitchVersionView> implements SwitchVersionView {
    @Override
    public void onSaveComplete() {
        OnSaveCompleteCommand command = new OnSaveCompleteCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (SwitchVersionView view : views) {
            view.onSaveComplete();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToMain() {
        NavigateToMainCommand command = new NavigateToMainCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (SwitchVersionView view : views) {
            view.navigateToMain();
        }
        viewCommands.afterApply(command);
    }

    public final class OnSaveCompleteCommand extends ViewCommand<SwitchVersionView> {
        OnSaveCompleteCommand() {
            super("onSaveComplete", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SwitchVersionView view) {
            view.onSaveComplete();
        }
    }

    public final class NavigateToMainCommand extends ViewCommand<SwitchVersionView> {
        NavigateToMainCommand() {
            super("navigateToMain", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SwitchVersionView view) {
            view.navigateToMain();
        }
    }
}
