/*
 * Moxy view state for the new player screen. Every PlayerView2 method builds a matching command
 * and records it in viewCommands according to its strategy. It returns early when no view is
 * attached; otherwise it calls the method on each attached view and then runs afterApply. The
 * strategy decides what a later-attaching view sees. Title, loading flag, resize mode, start
 * position, button states and the played source are kept as the latest value per command. Errors
 * and movie info are one-shot. Seeks, bottom sheet hiding, the seasons details and the quality
 * list are never stored.
 */
package mobi.quasatec.mvp.presenter.player.new_player;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.ArrayList;
import java.util.List;

import mobi.quasatec.data.model.Episode;
import mobi.quasatec.data.model.Movie;
import mobi.quasatec.data.model.ResizeMode;
import mobi.quasatec.data.model.Season;
import mobi.quasatec.data.model.StreamInfo;
import mobi.quasatec.mvp.presenter.player.new_player.PlayerPresenter.PlayerView2;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public final class NewPlayerViewState extends MvpViewState<PlayerView2> implements PlayerView2 {

    @Override
    public final void showMovieInfo(Movie movie, String streamMediaId, StreamInfo currentStreamInfo) {
        // OpenFeedbackScreenCommand is one-shot. If no view is attached it waits in the queue, the
        // next view shows it once, and afterApply then removes it.
        ViewCommand<PlayerView2> openFeedbackScreenCommand = new OpenFeedbackScreenCommand(movie, streamMediaId, currentStreamInfo);
        viewCommands.beforeApply(openFeedbackScreenCommand);

        // Recording happens before the view check so the call is not lost while detached.
        // afterApply runs only after delivery, which is where one-shot commands leave the queue.
        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.showMovieInfo(movie, streamMediaId, currentStreamInfo);
        }


        viewCommands.afterApply(openFeedbackScreenCommand);
    }

    @Override
    public final void showStreamList(ArrayList<StreamInfo> streamList, StreamInfo currentStreamInfo) {
        // OpenQualitiesCommand uses SkipStrategy, so beforeApply stores nothing. With no view
        // attached the stream list is simply dropped and never replayed.
        ViewCommand<PlayerView2> openQualitiesCommand = new OpenQualitiesCommand(streamList, currentStreamInfo);
        viewCommands.beforeApply(openQualitiesCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.showStreamList(streamList, currentStreamInfo);
        }


        viewCommands.afterApply(openQualitiesCommand);
    }

    @Override
    public final void setLoading(boolean isLoading) {
        // Only the newest loading flag survives: a view attaching after setLoading(true) and then
        // setLoading(false) sees just false.
        ViewCommand<PlayerView2> isLoadingCommand = new IsLoadingCommand(isLoading);
        viewCommands.beforeApply(isLoadingCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.setLoading(isLoading);
        }


        viewCommands.afterApply(isLoadingCommand);
    }

    @Override
    public final void setResizeMode(ResizeMode resizeMode) {
        // The latest resize mode is kept and replayed to a view that attaches later.
        ViewCommand<PlayerView2> changeResizeModeCommand = new ChangeResizeModeCommand(resizeMode);
        viewCommands.beforeApply(changeResizeModeCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.setResizeMode(resizeMode);
        }


        viewCommands.afterApply(changeResizeModeCommand);
    }

    @Override
    public final void showErrorMessage(String title, String message) {
        // Recorded under onEmptyStreamListError as a one-shot command, so an error raised while no
        // view is attached is shown once on attach.
        ViewCommand<PlayerView2> emptyStreamListErrorCommand = new EmptyStreamListErrorCommand(title, message);
        viewCommands.beforeApply(emptyStreamListErrorCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.showErrorMessage(title, message);
        }


        viewCommands.afterApply(emptyStreamListErrorCommand);
    }

    @Override
    public final void seekTo(long positionMs) {
        // Seeks are not stored, because ProvideNewPositionCommand uses SkipStrategy. A seek issued
        // with no view attached is lost, and a reattached view gets only the position stored by
        // setStartPosition.
        ViewCommand<PlayerView2> provideNewPositionCommand = new ProvideNewPositionCommand(positionMs);
        viewCommands.beforeApply(provideNewPositionCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.seekTo(positionMs);
        }


        viewCommands.afterApply(provideNewPositionCommand);
    }

    @Override
    public final void setPreviousEnabled(boolean enabled) {
        // Kept as the latest value: true and then false replays only false.
        ViewCommand<PlayerView2> setEnablePreviousBtnCommand = new SetEnablePreviousBtnCommand(enabled);
        viewCommands.beforeApply(setEnablePreviousBtnCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.setPreviousEnabled(enabled);
        }


        viewCommands.afterApply(setEnablePreviousBtnCommand);
    }

    @Override
    public final void hideResizeHint() {
        // Tracked separately from showResizeButton's command, so on reattach both may replay, in
        // the order of their last calls.
        ViewCommand<PlayerView2> closeResizeSettingsCommand = new CloseResizeSettingsCommand();
        viewCommands.beforeApply(closeResizeSettingsCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.hideResizeHint();
        }


        viewCommands.afterApply(closeResizeSettingsCommand);
    }

    @Override
    public final void showResizeButton(ResizeMode resizeMode, List<ResizeMode> resizeModeList) {
        // The current mode and the full list travel together in one command, and only the latest
        // pair is replayed.
        ViewCommand<PlayerView2> openResizeSettingsCommand = new OpenResizeSettingsCommand(resizeMode, resizeModeList);
        viewCommands.beforeApply(openResizeSettingsCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.showResizeButton(resizeMode, resizeModeList);
        }


        viewCommands.afterApply(openResizeSettingsCommand);
    }

    @Override
    public final void showEpisodeList() {
        // Carries no data, and only one ShowSeasonsBtnCommand is kept, so repeated calls replay it
        // once.
        ViewCommand<PlayerView2> showSeasonsBtnCommand = new ShowSeasonsBtnCommand();
        viewCommands.beforeApply(showSeasonsBtnCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.showEpisodeList();
        }


        viewCommands.afterApply(showSeasonsBtnCommand);
    }

    @Override
    public final void hideBottomSheet() {
        // HideBottomSheetCommand uses SkipStrategy, so hiding only affects views that are attached
        // at the time of the call.
        ViewCommand<PlayerView2> hideBottomSheetCommand = new HideBottomSheetCommand();
        viewCommands.beforeApply(hideBottomSheetCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.hideBottomSheet();
        }


        viewCommands.afterApply(hideBottomSheetCommand);
    }

    @Override
    public final void setTitle(String title) {
        // The newest title replaces any earlier one in the stored state.
        ViewCommand<PlayerView2> setTitleCommand = new SetTitleCommand(title);
        viewCommands.beforeApply(setTitleCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.setTitle(title);
        }


        viewCommands.afterApply(setTitleCommand);
    }

    @Override
    public final void setStartPosition(long position) {
        // Unlike seekTo, this is stored under providePosition with AddToEndSingleStrategy, so the
        // latest start position reaches views that attach later. For example, 0 and then 90000
        // replays 90000.
        ViewCommand<PlayerView2> providePositionCommand = new ProvidePositionCommand(position);
        viewCommands.beforeApply(providePositionCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.setStartPosition(position);
        }


        viewCommands.afterApply(providePositionCommand);
    }

    @Override
    public final void setNextEnabled(boolean enabled) {
        // Follows the same rule as setPreviousEnabled but is tracked independently, so the two
        // button states never overwrite each other.
        ViewCommand<PlayerView2> setEnableNextBtnCommand = new SetEnableNextBtnCommand(enabled);
        viewCommands.beforeApply(setEnableNextBtnCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.setNextEnabled(enabled);
        }


        viewCommands.afterApply(setEnableNextBtnCommand);
    }

    @Override
    public final void playSource(DataSource.Factory dataSourceFactory, StreamInfo selectedStream, String subTitlesUrl) {
        // BuildPlayerCommand keeps the factory, stream and subtitle URL of the latest call only. A
        // view attaching later is therefore asked to play just the most recent source, with the
        // same factory object.
        ViewCommand<PlayerView2> buildPlayerCommand = new BuildPlayerCommand(dataSourceFactory, selectedStream, subTitlesUrl);
        viewCommands.beforeApply(buildPlayerCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.playSource(dataSourceFactory, selectedStream, subTitlesUrl);
        }


        viewCommands.afterApply(buildPlayerCommand);
    }

    @Override
    public final void setEpisodeTitle(String episodeTitle) {
        // Stored as SetSubTitleCommand, and a later call replaces the earlier episode title in the
        // replay.
        ViewCommand<PlayerView2> setSubTitleCommand = new SetSubTitleCommand(episodeTitle);
        viewCommands.beforeApply(setSubTitleCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.setEpisodeTitle(episodeTitle);
        }


        viewCommands.afterApply(setSubTitleCommand);
    }

    @Override
    public final void showStreamsUnavailable(String title, String message) {
        // One-shot under onErrorPlayingStreams and separate from showErrorMessage, so both errors
        // can wait in the queue at once and each shows a single time.
        ViewCommand<PlayerView2> errorPlayingStreamsCommand = new ErrorPlayingStreamsCommand(title, message);
        viewCommands.beforeApply(errorPlayingStreamsCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.showStreamsUnavailable(title, message);
        }


        viewCommands.afterApply(errorPlayingStreamsCommand);
    }

    @Override
    public final void showMovieDetails(Movie movie, Episode episode, List<Season> seasons) {
        // OpenSeasonsCommand uses SkipStrategy, so the details with episode and seasons reach only
        // views attached now and are never replayed.
        ViewCommand<PlayerView2> openSeasonsCommand = new OpenSeasonsCommand(movie, episode, seasons);
        viewCommands.beforeApply(openSeasonsCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.showMovieDetails(movie, episode, seasons);
        }


        viewCommands.afterApply(openSeasonsCommand);
    }

    @Override
    public final void showOfflineError(String title, String message) {
        // One-shot like the other errors, so the title and message stay in the queue until a view
        // attaches.
        ViewCommand<PlayerView2> showErrorNetworkConnectionCommand = new ShowErrorNetworkConnectionCommand(
                title, message);
        viewCommands.beforeApply(showErrorNetworkConnectionCommand);

        if (hasNotView()) return;

        for (PlayerView2 view : views) {
            view.showOfflineError(title, message);
        }


        viewCommands.afterApply(showErrorNetworkConnectionCommand);
    }

    /**
     * SkipStrategy adds nothing in beforeApply, so nothing about this hide is replayed to views
     * that attach later.
     */
    public final class HideBottomSheetCommand extends ViewCommand<PlayerView2> {

        public HideBottomSheetCommand() {
            super("hideBottomSheet", SkipStrategy.class);
        }

        @Override
        public void apply(PlayerView2 view) {
            view.hideBottomSheet();
        }
    }

    /**
     * Holds positionMs for apply, but SkipStrategy leaves the command out of the stored state, so
     * it is never replayed.
     */
    public final class ProvideNewPositionCommand extends ViewCommand<PlayerView2> {
        public final long positionMs;

        public ProvideNewPositionCommand(long positionMs) {
            super("provideNewPosition", SkipStrategy.class);
            this.positionMs = positionMs;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.seekTo(positionMs);
        }
    }

    /**
     * Holds all three arguments, so a delayed run on a later view passes the values given at call
     * time.
     */
    public final class OpenFeedbackScreenCommand extends ViewCommand<PlayerView2> {
        public final Movie movie;
        public final String streamMediaId;
        public final StreamInfo currentStreamInfo;

        public OpenFeedbackScreenCommand(Movie movie, String streamMediaId, StreamInfo currentStreamInfo) {
            super("openFeedbackScreen", OneExecutionStateStrategy.class);
            this.movie = movie;
            this.streamMediaId = streamMediaId;
            this.currentStreamInfo = currentStreamInfo;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.showMovieInfo(movie, streamMediaId, currentStreamInfo);
        }
    }

    /**
     * Two calls made while no view is attached both stay queued, since OneExecutionStateStrategy
     * appends without removing. Both show on attach, in call order.
     */
    public final class EmptyStreamListErrorCommand extends ViewCommand<PlayerView2> {
        public final String title;
        public final String message;

        public EmptyStreamListErrorCommand(String title, String message) {
            super("onEmptyStreamListError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.showErrorMessage(title, message);
        }
    }

    public final class ErrorPlayingStreamsCommand extends ViewCommand<PlayerView2> {
        public final String title;
        public final String message;

        public ErrorPlayingStreamsCommand(String title, String message) {
            super("onErrorPlayingStreams", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.showStreamsUnavailable(title, message);
        }
    }

    /**
     * Holds the title and message until a view takes this one-shot command. afterApply removes it
     * from the queue only after delivery.
     */
    public final class ShowErrorNetworkConnectionCommand extends ViewCommand<PlayerView2> {
        public final String title;
        public final String message;

        public ShowErrorNetworkConnectionCommand(String title, String message) {
            super("showErrorNetworkConnection", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.showOfflineError(title, message);
        }
    }

    /**
     * Calls setResizeMode with the value captured at construction, so a mode set while detached is
     * applied on attach.
     */
    public final class ChangeResizeModeCommand extends ViewCommand<PlayerView2> {
        public final ResizeMode resizeMode;

        public ChangeResizeModeCommand(ResizeMode resizeMode) {
            super("changeResizeMode", AddToEndSingleStrategy.class);
            this.resizeMode = resizeMode;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.setResizeMode(resizeMode);
        }
    }

    /**
     * Has no fields; only its presence and position in the queue matter on replay.
     */
    public final class CloseResizeSettingsCommand extends ViewCommand<PlayerView2> {

        public CloseResizeSettingsCommand() {
            super("closeResizeSettings", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PlayerView2 view) {
            view.hideResizeHint();
        }
    }

    /**
     * Stores the list reference it was given, so a replay passes that same list object.
     */
    public final class OpenResizeSettingsCommand extends ViewCommand<PlayerView2> {
        public final ResizeMode resizeMode;
        public final List<ResizeMode> resizeModeList;

        public OpenResizeSettingsCommand(ResizeMode resizeMode, List<ResizeMode> resizeModeList) {
            super("openResizeSettings", AddToEndSingleStrategy.class);
            this.resizeMode = resizeMode;
            this.resizeModeList = resizeModeList;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.showResizeButton(resizeMode, resizeModeList);
        }
    }

    /**
     * At most one entry is kept, so the button is shown once on replay however many calls were
     * made.
     */
    public final class ShowSeasonsBtnCommand extends ViewCommand<PlayerView2> {

        public ShowSeasonsBtnCommand() {
            super("showSeasonsBtn", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PlayerView2 view) {
            view.showEpisodeList();
        }
    }

    /**
     * SkipStrategy never stores this command, so a view created after the call does not open the
     * details again.
     */
    public final class OpenSeasonsCommand extends ViewCommand<PlayerView2> {
        public final Movie movie;
        public final Episode episode;
        public final List<Season> seasonList;

        public OpenSeasonsCommand(Movie movie, Episode episode, List<Season> seasonList) {
            super("openSeasons", SkipStrategy.class);
            this.movie = movie;
            this.episode = episode;
            this.seasonList = seasonList;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.showMovieDetails(movie, episode, seasonList);
        }
    }

    public final class OpenQualitiesCommand extends ViewCommand<PlayerView2> {
        public final ArrayList<StreamInfo> streamList;
        public final StreamInfo currentStreamInfo;

        public OpenQualitiesCommand(ArrayList<StreamInfo> streamList, StreamInfo currentStreamInfo) {
            super("openQualities", SkipStrategy.class);
            this.streamList = streamList;
            this.currentStreamInfo = currentStreamInfo;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.showStreamList(streamList, currentStreamInfo);
        }
    }

    /**
     * apply calls setStartPosition, so a replayed position is a start position rather than a seek.
     */
    public final class ProvidePositionCommand extends ViewCommand<PlayerView2> {
        public final long position;

        public ProvidePositionCommand(long position) {
            super("providePosition", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.setStartPosition(position);
        }
    }

    /**
     * Calling with true and then false leaves only the false command in the replay.
     */
    public final class IsLoadingCommand extends ViewCommand<PlayerView2> {
        public final boolean isLoading;

        public IsLoadingCommand(boolean isLoading) {
            super("isLoading", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.setLoading(isLoading);
        }
    }

    public final class BuildPlayerCommand extends ViewCommand<PlayerView2> {
        public final DataSource.Factory dataSourceFactory;
        public final StreamInfo selectedStream;
        public final String subTitlesUrl;

        public BuildPlayerCommand(DataSource.Factory dataSourceFactory, StreamInfo selectedStream, String subTitlesUrl) {
            super("buildPlayer", AddToEndSingleStrategy.class);
            this.dataSourceFactory = dataSourceFactory;
            this.selectedStream = selectedStream;
            this.subTitlesUrl = subTitlesUrl;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.playSource(dataSourceFactory, selectedStream, subTitlesUrl);
        }
    }

    public final class SetEnablePreviousBtnCommand extends ViewCommand<PlayerView2> {
        public final boolean enabled;

        public SetEnablePreviousBtnCommand(boolean enabled) {
            super("setEnablePreviousBtn", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.setPreviousEnabled(enabled);
        }
    }

    /**
     * Separate classes for the previous and next buttons keep their stored states from replacing
     * each other.
     */
    public final class SetEnableNextBtnCommand extends ViewCommand<PlayerView2> {
        public final boolean enabled;

        public SetEnableNextBtnCommand(boolean enabled) {
            super("setEnableNextBtn", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.setNextEnabled(enabled);
        }
    }

    /**
     * apply sends the stored text to setEpisodeTitle.
     */
    public final class SetSubTitleCommand extends ViewCommand<PlayerView2> {
        public final String subTitle;

        public SetSubTitleCommand(String subTitle) {
            super("setSubTitle", AddToEndSingleStrategy.class);
            this.subTitle = subTitle;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.setEpisodeTitle(subTitle);
        }
    }

    /**
     * Replay sets the title from the latest call only.
     */
    public final class SetTitleCommand extends ViewCommand<PlayerView2> {
        public final String title;

        public SetTitleCommand(String title) {
            super("setTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(PlayerView2 view) {
            view.setTitle(title);
        }
    }
}
