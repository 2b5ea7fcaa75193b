/*
 * Moxy view state for the seasons screen. Each of the three SeasonsView calls is wrapped in a
 * command, recorded in viewCommands and then forwarded to every attached view. Season lists and
 * SDK warnings are kept under AddToEndStrategy and replayed when a view reattaches. Opening an
 * episode is a one-shot command, which leaves the queue once it has been delivered.
 */
package mobi.quasatec.mvp.presenter.player;

import java.util.List;

import mobi.quasatec.data.model.Episode;
import mobi.quasatec.data.model.Season;
import mobi.quasatec.mvp.presenter.player.PlayerSeasonsPresenter.SeasonsView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public final class PlayerSeasonsViewState extends MvpViewState<PlayerSeasonsPresenter.SeasonsView> implements PlayerSeasonsPresenter.SeasonsView {

    @Override
    public final void showEpisode(Episode episode) {
        ViewCommand<SeasonsView> openEpisodeCommand = new OpenEpisodeCommand(episode);
        viewCommands.beforeApply(openEpisodeCommand);

        // Without a view, the OpenEpisodeCommand stays queued because afterApply, which drops
        // one-shot commands, is never reached. The next view to attach runs it once.
        if (hasNotView()) return;

        for (SeasonsView view : views) {
            view.showEpisode(episode);
        }


        viewCommands.afterApply(openEpisodeCommand);
    }

    @Override
    public final void showSdkWarning() {
        ViewCommand<SeasonsView> setInsetsCommand = new SetInsetsCommand();
        // Recorded under the setInsets tag with AddToEndStrategy, so repeated warnings all pile up
        // and each one replays on reattach.
        viewCommands.beforeApply(setInsetsCommand);

        if (hasNotView()) return;

        for (SeasonsView view : views) {
            view.showSdkWarning();
        }


        viewCommands.afterApply(setInsetsCommand);
    }

    @Override
    public final void showSeasons(List<Season> seasons) {
        ViewCommand<SeasonsView> provideSeasonsCommand = new ProvideSeasonsCommand(seasons);
        viewCommands.beforeApply(provideSeasonsCommand);

        if (hasNotView()) return;

        for (SeasonsView view : views) {
            view.showSeasons(seasons);
        }

        viewCommands.afterApply(provideSeasonsCommand);
    }

    public final class SetInsetsCommand extends ViewCommand<PlayerSeasonsPresenter.SeasonsView> {

        public SetInsetsCommand() {
            super("setInsets", AddToEndStrategy.class);
        }

        @Override
        public void apply(PlayerSeasonsPresenter.SeasonsView view) {
            view.showSdkWarning();
        }
    }

    public final class OpenEpisodeCommand extends ViewCommand<SeasonsView> {
        public final Episode episode;

        public OpenEpisodeCommand(Episode episode) {
            // OneExecutionStateStrategy keeps the command only until it has been applied, so a
            // view that reattaches after delivery does not open the episode again.
            super("openEpisode", OneExecutionStateStrategy.class);
            this.episode = episode;
        }

        @Override
        public void apply(SeasonsView view) {
            view.showEpisode(episode);
        }
    }

    public final class ProvideSeasonsCommand extends ViewCommand<SeasonsView> {
        public final List<Season> seasons;

        public ProvideSeasonsCommand(List<Season> seasons) {
            // Every showSeasons call is appended. For example, two loads replay both lists in
            // order, so the last one applied is the newer list.
            super("provideSeasons", AddToEndStrategy.class);
            this.seasons = seasons;
        }

        @Override
        public void apply(SeasonsView view) {
            view.showSeasons(seasons);
        }
    }
}
