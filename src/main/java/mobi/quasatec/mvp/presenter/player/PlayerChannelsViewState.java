/*
 * Records each showChannel call as a Moxy view command and forwards it to every attached
 * PlayerChannelsView. The command is stored before delivery, so a view that attaches later gets it
 * replayed. Because it uses AddToEndStrategy, every call is kept: three calls replay three times,
 * in call order.
 */
package mobi.quasatec.mvp.presenter.player;

import mobi.quasatec.mvp.presenter.player.PlayerChannelsPresenter.PlayerChannelsView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;

public final class PlayerChannelsViewState extends MvpViewState<PlayerChannelsView> implements PlayerChannelsView {
    @Override
    public final void showChannel(String channelName, String url) {
        ViewCommand<PlayerChannelsView> showChannelCommand = new ProvideTvUrlCommand(channelName, url);
        viewCommands.beforeApply(showChannelCommand);

        // With no attached view the call is only recorded, and afterApply is skipped.
        if (hasNotView()) return;

        for (PlayerChannelsView view : views) {
            view.showChannel(channelName, url);
        }

        viewCommands.afterApply(showChannelCommand);
    }

    public final class ProvideTvUrlCommand extends ViewCommand<PlayerChannelsView> {
        public final String channelName;
        public final String url;

        public ProvideTvUrlCommand(String channelName, String url) {
            super("provideTvUrl", AddToEndStrategy.class);
            this.channelName = channelName;
            this.url = url;
        }

        @Override
        public void apply(PlayerChannelsView view) {
            view.showChannel(channelName, url);
        }
    }
}
