package view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Forwards each command to the attached views; a command given with no view attached waits in the
 * queue for the next one and runs once.
 */
public final class SwitchVersionViewState extends MvpViewState<SwitchVersionView> implements SwitchVersionView {
    @Override
    public void restartWithIntent() {
        apply(new Command("restartWithIntent") {
            @Override
            public void apply(SwitchVersionView view) {
                view.restartWithIntent();
            }
        });
    }

    @Override
    public void onSaveComplete() {
        apply(new Command("onSaveComplete") {
            @Override
            public void apply(SwitchVersionView view) {
                view.onSaveComplete();
            }
        });
    }

    @Override
    public void navigateToMain() {
        apply(new Command("navigateToMain") {
            @Override
            public void apply(SwitchVersionView view) {
                view.navigateToMain();
            }
        });
    }

    private void apply(Command command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SwitchVersionView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    private abstract static class Command extends ViewCommand<SwitchVersionView> {
        Command(String tag) {
            super(tag, OneExecutionStateStrategy.class);
        }
    }
}
