/*
 * Moxy view state for the new player's SeasonsView. onUpdateWatchedEpisodes is recorded as a
 * command and forwarded to every attached view, so a view attaching later still receives the
 * watched-episode list.
 */
package mobi.quasatec.mvp.presenter.player.new_player;

import java.util.List;

import mobi.quasatec.mvp.presenter.player.new_player.SeasonsPresenter.SeasonsView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public final class SeasonsViewState extends MvpViewState<SeasonsView> implements SeasonsView {

    @Override
    public final void onUpdateWatchedEpisodes(List<String> watchedEpisodes) {
        ViewCommand<SeasonsView> updateWatchedEpisodesCommand = new UpdateWatchedEpisodesCommand(watchedEpisodes);
        viewCommands.beforeApply(updateWatchedEpisodesCommand);

        // With no view attached, the list waits in viewCommands until one attaches.
        if (hasNotView()) return;

        for (SeasonsView view : views) {
            view.onUpdateWatchedEpisodes(watchedEpisodes);
        }


        viewCommands.afterApply(updateWatchedEpisodesCommand);
    }

    public final class UpdateWatchedEpisodesCommand extends ViewCommand<SeasonsView> {
        public final List<String> watchedEpisodes;

        public UpdateWatchedEpisodesCommand(List<String> watchedEpisodes) {
            // Only the newest list is kept, because AddToEndSingleStrategy drops the earlier
            // command of this kind before appending.
            super("onUpdateWatchedEpisodes", AddToEndSingleStrategy.class);
            this.watchedEpisodes = watchedEpisodes;
        }

        @Override
        public void apply(SeasonsView view) {
            view.onUpdateWatchedEpisodes(watchedEpisodes);
        }
    }
}
