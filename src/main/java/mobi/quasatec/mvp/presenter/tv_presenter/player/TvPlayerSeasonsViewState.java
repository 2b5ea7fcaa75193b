/*
 * Records the seasons screen's two calls in Moxy's command queue and forwards them to every
 * attached view. Each method builds a command, lets its strategy update the queue, returns if no
 * view is attached, and otherwise calls the view method on each view before running afterApply.
 * Season lists are kept and replayed on every attach, while opening an episode is delivered once.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.player;

import java.util.List;

import mobi.quasatec.data.model.Episode;
import mobi.quasatec.data.model.Season;
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerSeasonsPresenter.TvPlayerSeasonsView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class TvPlayerSeasonsViewState extends MvpViewState<TvPlayerSeasonsView> implements
                                                                                      TvPlayerSeasonsView {
    @Override
    public final void openEpisode(Episode episode) {
        // Built and queued before the no-view check, so an episode opened while detached is
        // delivered when a view next attaches.
        TvPlayerSeasonsViewState.OpenEpisodeCommand command = new TvPlayerSeasonsViewState.OpenEpisodeCommand(episode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerSeasonsView tvPlayerView : views) {
            tvPlayerView.openEpisode(episode);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public final void provideSeasons(List<Season> seasons) {
        TvPlayerSeasonsViewState.ProvideSeasonsCommand command = new TvPlayerSeasonsViewState.ProvideSeasonsCommand(
            seasons);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerSeasonsView tvPlayerView : views) {
            tvPlayerView.provideSeasons(seasons);
        }

        viewCommands.afterApply(command);
    }


    /*------------------------- COMMANDS--------------------------*/

    public final class OpenEpisodeCommand extends ViewCommand<TvPlayerSeasonsView> {
        public final Episode episode;

        public OpenEpisodeCommand(Episode episode) {
            // OneExecutionStateStrategy drops the command after one delivery, so reattaching the
            // view does not open the same episode a second time.
            super("openEpisode", OneExecutionStateStrategy.class);
            this.episode = episode;
        }

        @Override
        public final void apply(TvPlayerSeasonsView tvPlayerView) {
            tvPlayerView.openEpisode(episode);
        }
    }

    public final class ProvideSeasonsCommand extends ViewCommand<TvPlayerSeasonsView> {
        public final List<Season> seasons;

        public ProvideSeasonsCommand(List<Season> seasons) {
            // AddToEndStrategy keeps every list passed, so a reattached view gets each
            // provideSeasons call again in order and ends on the last list.
            super("provideSeasons", AddToEndStrategy.class);
            this.seasons = seasons;
        }

        @Override
        public final void apply(TvPlayerSeasonsView tvPlayerView) {
            tvPlayerView.provideSeasons(seasons);
        }
    }
}
