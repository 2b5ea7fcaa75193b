/*
 * Moxy view state for this package's PlayerView2. Its single call, showResumePosition, is recorded
 * as a command and forwarded to every attached view.
 */
package mobi.quasatec.mvp.presenter.player;

import mobi.quasatec.mvp.presenter.player.PlayerPresenter.PlayerView2;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public final class PlayerViewState extends MvpViewState<PlayerView2> implements PlayerView2 {

    @Override
    public final void showResumePosition(long position) {
        ViewCommand<PlayerView2> providePositionCommand = new ProvidePositionCommand(position);
        viewCommands.beforeApply(providePositionCommand);

        // If no view is attached, the position is kept only in viewCommands and reaches the next
        // view when it attaches.
        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.showResumePosition(position);
        }

        viewCommands.afterApply(providePositionCommand);
    }

    public final class ProvidePositionCommand extends ViewCommand<PlayerView2> {
        public final long position;

        public ProvidePositionCommand(long position) {
            // AddToEndSingleStrategy keeps only the latest position: calling with 1000 and then
            // 5000 replays just 5000.
            super("providePosition", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.showResumePosition(position);
        }
    }
}
