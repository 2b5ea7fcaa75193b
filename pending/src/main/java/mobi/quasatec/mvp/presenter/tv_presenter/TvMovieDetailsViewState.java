package mobi.quasatec.mvp.presenter.tv_presenter;

import android.content.Intent;

import java.util.List;

import mobi.quasatec.data.model.Actor;
import mobi.quasatec.data.model.Episode;
import mobi.quasatec.data.model.Movie;
import mobi.quasatec.data.model.Season;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Stands in for TvMovieDetailsView. Each method wraps its arguments in a command, records it in
 * viewCommands, then forwards the call to every attached view. The recorded commands are what a
 * view receives when it attaches later. A call made while no view is attached is therefore kept or
 * dropped according to its command's strategy.
 */
public final class TvMovieDetailsViewState extends MvpViewState<TvMovieDetailsPresenter.TvMovieDetailsView> implements TvMovieDetailsPresenter.TvMovieDetailsView {
    public final class ProvideSeasonsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final List<Season> seasons;
        public final List<Episode> episodes;
        public final String mediaPlayer;

        /**
         * The lists are stored as the references passed in, with no copy. Changes made to them
         * after the call show up when the command is replayed.
         */
        public ProvideSeasonsCommand(List<Season> seasons, List<Episode> episodes, String mediaPlayer) {
            // SingleStateStrategy clears every queued command before adding this one. A view that
            // attaches later is restored only from this command and whatever is queued after it.
            // The tag passed to super matches the view method name; SingleStateStrategy does not
            // group by it, but tag-based strategies would.
            super("provideSeasons", SingleStateStrategy.class);
            this.seasons = seasons;
            this.episodes = episodes;
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.provideSeasons(seasons, episodes, mediaPlayer);
        }
    }

    public final class ShowDurationCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String duration;

        public ShowDurationCommand(String duration) {
            super("showDuration", SingleStateStrategy.class);
            this.duration = duration;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showDuration(duration);
        }
    }

    public final class ShowGenresCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String genres;

        public ShowGenresCommand(String genres) {
            super("showGenres", SingleStateStrategy.class);
            this.genres = genres;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showGenres(genres);
        }
    }

    public final class ShowTitleCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String title;

        public ShowTitleCommand(String title) {
            super("showTitle", SingleStateStrategy.class);
            this.title = title;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showTitle(title);
        }
    }

    public final class HideEpisodesCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {

        public HideEpisodesCommand() {
            super("hideEpisodes", SingleStateStrategy.class);
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.hideEpisodes();
        }
    }

    public final class ShowSubTitleCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String subTitle;

        public ShowSubTitleCommand(String subTitle) {
            super("showSubTitle", SingleStateStrategy.class);
            this.subTitle = subTitle;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showSubTitle(subTitle);
        }
    }

    /**
     * Like the show commands, this uses SingleStateStrategy. Any isWatched call after the details
     * have loaded clears them from the queue, so a re-attached view replays only this flag and
     * anything queued later.
     */
    public final class IsWatchedCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final boolean isWatched;

        public IsWatchedCommand(boolean isWatched) {
            super("isWatched", SingleStateStrategy.class);
            this.isWatched = isWatched;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.isWatched(isWatched);
        }
    }

    public final class ShowRatingsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String imdbrating;
        public final String kpRating;
        public final String ratingCount;

        public ShowRatingsCommand(String imdbrating, String kpRating, String ratingCount) {
            super("showRatings", SingleStateStrategy.class);
            this.imdbrating = imdbrating;
            this.kpRating = kpRating;
            this.ratingCount = ratingCount;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showRatings(imdbrating, kpRating, ratingCount);
        }
    }

    public final class StartFocusScenarioCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {

        public StartFocusScenarioCommand() {
            super("startFocusScenario", SingleStateStrategy.class);
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.startFocusScenario();
        }
    }

    public final class ShowReleaseCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String release;

        public ShowReleaseCommand(String release) {
            super("showRelease", SingleStateStrategy.class);
            this.release = release;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showRelease(release);
        }
    }

    public final class ShowDescriptionCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String description;

        public ShowDescriptionCommand(String description) {
            super("showDescription", SingleStateStrategy.class);
            this.description = description;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showDescription(description);
        }
    }

    public final class ShowRecommendsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final List<Movie> recommends;

        public ShowRecommendsCommand(List<Movie> recommends) {
            super("showRecommends", SingleStateStrategy.class);
            this.recommends = recommends;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showRecommends(recommends);
        }
    }

    public final class ShowPremierDateCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String premierDate;

        public ShowPremierDateCommand(String premierDate) {
            super("showPremierDate", SingleStateStrategy.class);
            this.premierDate = premierDate;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showPremierDate(premierDate);
        }
    }

    public final class HideRecommendationsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {

        public HideRecommendationsCommand() {
            super("hideRecommendations", SingleStateStrategy.class);
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.hideRecommendations();
        }
    }

    public final class WatchYoutubeCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final Intent intent;

        public WatchYoutubeCommand(Intent intent) {
            // OneExecutionStateStrategy queues the command in beforeApply and removes it in
            // afterApply. With no view attached it stays queued and fires on the next attach, then
            // is removed, so the intent is not launched again by later attaches.
            super("watchYoutube", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.watchYoutube(intent);
        }
    }

    public final class ShowCountriesCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String countries;

        public ShowCountriesCommand(String countries) {
            super("showCountries", SingleStateStrategy.class);
            this.countries = countries;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showCountries(countries);
        }
    }

    public final class ShowCoverCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String cover;
        public final boolean noCrop;

        public ShowCoverCommand(String cover, boolean noCrop) {
            super("showCover", SingleStateStrategy.class);
            this.cover = cover;
            this.noCrop = noCrop;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showCover(cover, noCrop);
        }
    }

    public final class InitTrailerButtonCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String youtubeTrailerUrl;
        public final boolean hasZonaTrailer;

        public InitTrailerButtonCommand(String youtubeTrailerUrl, boolean hasZonaTrailer) {
            super("initTrailerButton", SingleStateStrategy.class);
            this.youtubeTrailerUrl = youtubeTrailerUrl;
            this.hasZonaTrailer = hasZonaTrailer;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.initTrailerButton(youtubeTrailerUrl, hasZonaTrailer);
        }
    }

    public final class ShowScenarioCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String scenario;
        public final List<Actor> actors;

        public ShowScenarioCommand(String scenario, List<Actor> actors) {
            super("showScenario", SingleStateStrategy.class);
            this.scenario = scenario;
            this.actors = actors;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showScenario(scenario, actors);
        }
    }

    public final class ShowDirectorCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String director;
        public final List<Actor> directors;

        public ShowDirectorCommand(String director, List<Actor> directors) {
            super("showDirector", SingleStateStrategy.class);
            this.director = director;
            this.directors = directors;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showDirector(director, directors);
        }
    }

    public final class HideSequelsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {

        public HideSequelsCommand() {
            super("hideSequels", SingleStateStrategy.class);
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.hideSequels();
        }
    }

    public final class IsLikedCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final boolean isLiked;

        public IsLikedCommand(boolean isLiked) {
            super("isLiked", SingleStateStrategy.class);
            this.isLiked = isLiked;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.isLiked(isLiked);
        }
    }

    public final class ShowActorsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final List<Actor> actors;

        public ShowActorsCommand(List<Actor> actors) {
            super("showActors", SingleStateStrategy.class);
            this.actors = actors;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showActors(actors);
        }
    }

    public final class ShowConnectionErrorCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {

        public ShowConnectionErrorCommand() {
            // One-execution, so the error is shown once, either to the current views or to the
            // next one to attach. It is never repeated on later re-attaches.
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showConnectionError();
        }
    }

    public final class WatchMovieCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final Movie movie;
        public final String subTitle;
        public final boolean continueWatch;

        public WatchMovieCommand(Movie movie, String subTitle, boolean continueWatch) {
            // One-execution, so re-attaching the view, for example after a configuration change,
            // does not start playback a second time. movie, subTitle and continueWatch are
            // captured together so a queued call replays exactly as it was made.
            super("watchMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
            this.subTitle = subTitle;
            this.continueWatch = continueWatch;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.watchMovie(movie, subTitle, continueWatch);
        }
    }

    public final class InitWatchButtonCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String timeViewing;
        public final boolean bookmark;
        public final boolean amazon;

        public InitWatchButtonCommand(String timeViewing, boolean bookmark, boolean amazon) {
            // timeViewing, bookmark and amazon are stored together and replayed as one call, so a
            // re-attached view never gets a mix of values from different calls.
            super("initWatchButton", SingleStateStrategy.class);
            this.timeViewing = timeViewing;
            this.bookmark = bookmark;
            this.amazon = amazon;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.initWatchButton(timeViewing, bookmark, amazon);
        }
    }

    public final class ShowErrorCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final int error;

        public ShowErrorCommand(int error) {
            // SkipStrategy never stores the command. With no view attached the error is dropped,
            // and a view that attaches later never sees it.
            super("showError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showError(error);
        }
    }

    public final class ShowSequelCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final List<Movie> sequel;

        public ShowSequelCommand(List<Movie> sequel) {
            super("showSequel", SingleStateStrategy.class);
            this.sequel = sequel;
        }

        @Override
        public final void apply(TvMovieDetailsPresenter.TvMovieDetailsView mvpView) {
            mvpView.showSequel(sequel);
        }
    }

    /**
     * Same order as every forwarding method here: record first, return early if no view, call each
     * view, then afterApply.
     */
    @Override
    public final void startFocusScenario() {
        StartFocusScenarioCommand startFocusScenarioCommand = new StartFocusScenarioCommand();
        // beforeApply must come before the view check. If the two were swapped, calls made while
        // no view is attached would never be recorded and could not be replayed on attach.
        viewCommands.beforeApply(startFocusScenarioCommand);

        // With no view, afterApply is skipped on purpose. A one-execution command has to stay in
        // the queue until some view has actually received it.
        if (hasNotView())
            return;
        // Every attached view gets the same arguments directly. The command object built above is
        // used only for the queue.
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.startFocusScenario();
        }

        // afterApply runs only after all views were called. For one-execution commands this is
        // where they leave the queue.
        viewCommands.afterApply(startFocusScenarioCommand);
    }

    @Override
    public final void hideRecommendations() {
        HideRecommendationsCommand hideRecommendationsCommand = new HideRecommendationsCommand();
        viewCommands.beforeApply(hideRecommendationsCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.hideRecommendations();
        }

        viewCommands.afterApply(hideRecommendationsCommand);
    }

    @Override
    public final void isLiked(boolean isLiked) {
        // Because isLiked is single-state, it replaces everything queued before it, including
        // title, cover and ratings, for any view that attaches afterwards.
        IsLikedCommand isLikedCommand = new IsLikedCommand(isLiked);
        viewCommands.beforeApply(isLikedCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.isLiked(isLiked);
        }

        viewCommands.afterApply(isLikedCommand);
    }

    /**
     * showError is skip-strategy. If no view is attached, this whole method has no lasting effect:
     * nothing is queued and nothing is forwarded.
     */
    @Override
    public final void showError(int error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showError(error);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public final void showDirector(String director, List<Actor> directors) {
        ShowDirectorCommand showDirectorCommand = new ShowDirectorCommand(director, directors);
        viewCommands.beforeApply(showDirectorCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showDirector(director, directors);
        }

        viewCommands.afterApply(showDirectorCommand);
    }

    @Override
    public final void showScenario(String scenario, List<Actor> actors) {
        ShowScenarioCommand showScenarioCommand = new ShowScenarioCommand(scenario, actors);
        viewCommands.beforeApply(showScenarioCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showScenario(scenario, actors);
        }

        viewCommands.afterApply(showScenarioCommand);
    }

    @Override
    public final void showActors(List<Actor> actors) {
        ShowActorsCommand showActorsCommand = new ShowActorsCommand(actors);
        viewCommands.beforeApply(showActorsCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showActors(actors);
        }

        viewCommands.afterApply(showActorsCommand);
    }

    @Override
    public final void showSubTitle(String subTitle) {
        ShowSubTitleCommand showSubTitleCommand = new ShowSubTitleCommand(subTitle);
        viewCommands.beforeApply(showSubTitleCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showSubTitle(subTitle);
        }

        viewCommands.afterApply(showSubTitleCommand);
    }

    @Override
    public final void initTrailerButton(String youtubeTrailerUrl, boolean hasZonaTrailer) {
        InitTrailerButtonCommand initTrailerButtonCommand = new InitTrailerButtonCommand(youtubeTrailerUrl, hasZonaTrailer);
        viewCommands.beforeApply(initTrailerButtonCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.initTrailerButton(youtubeTrailerUrl, hasZonaTrailer);
        }

        viewCommands.afterApply(initTrailerButtonCommand);
    }

    @Override
    public final void showConnectionError() {
        // Queued even with no view attached. The first view to attach shows the error once.
        ShowConnectionErrorCommand showConnectionErrorCommand = new ShowConnectionErrorCommand();
        viewCommands.beforeApply(showConnectionErrorCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showConnectionError();
        }

        viewCommands.afterApply(showConnectionErrorCommand);
    }

    @Override
    public final void showDuration(String duration) {
        ShowDurationCommand showDurationCommand = new ShowDurationCommand(duration);
        viewCommands.beforeApply(showDurationCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showDuration(duration);
        }

        viewCommands.afterApply(showDurationCommand);
    }

    @Override
    public final void showDescription(String description) {
        ShowDescriptionCommand showDescriptionCommand = new ShowDescriptionCommand(description);
        viewCommands.beforeApply(showDescriptionCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showDescription(description);
        }

        viewCommands.afterApply(showDescriptionCommand);
    }

    @Override
    public final void showSequel(List<Movie> sequel) {
        ShowSequelCommand showSequelCommand = new ShowSequelCommand(sequel);
        viewCommands.beforeApply(showSequelCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showSequel(sequel);
        }

        viewCommands.afterApply(showSequelCommand);
    }

    @Override
    public final void hideEpisodes() {
        HideEpisodesCommand hideEpisodesCommand = new HideEpisodesCommand();
        viewCommands.beforeApply(hideEpisodesCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.hideEpisodes();
        }

        viewCommands.afterApply(hideEpisodesCommand);
    }

    @Override
    public final void showRecommends(List<Movie> movies) {
        ShowRecommendsCommand showRecommendsCommand = new ShowRecommendsCommand(movies);
        viewCommands.beforeApply(showRecommendsCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showRecommends(movies);
        }

        viewCommands.afterApply(showRecommendsCommand);
    }

    @Override
    public final void isWatched(boolean isWatched) {
        IsWatchedCommand isWatchedCommand = new IsWatchedCommand(isWatched);
        viewCommands.beforeApply(isWatchedCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.isWatched(isWatched);
        }

        viewCommands.afterApply(isWatchedCommand);
    }

    @Override
    public final void showPremierDate(String premierDate) {
        ShowPremierDateCommand showPremierDateCommand = new ShowPremierDateCommand(premierDate);
        viewCommands.beforeApply(showPremierDateCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showPremierDate(premierDate);
        }

        viewCommands.afterApply(showPremierDateCommand);
    }

    @Override
    public final void showRatings(String imdbRating, String kpRating, String ratingCount) {
        ShowRatingsCommand showRatingsCommand = new ShowRatingsCommand(imdbRating, kpRating, ratingCount);
        viewCommands.beforeApply(showRatingsCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showRatings(imdbRating, kpRating, ratingCount);
        }

        viewCommands.afterApply(showRatingsCommand);
    }

    @Override
    public final void showCountries(String countries) {
        ShowCountriesCommand showCountriesCommand = new ShowCountriesCommand(countries);
        viewCommands.beforeApply(showCountriesCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showCountries(countries);
        }

        viewCommands.afterApply(showCountriesCommand);
    }

    @Override
    public final void showGenres(String genres) {
        ShowGenresCommand showGenresCommand = new ShowGenresCommand(genres);
        viewCommands.beforeApply(showGenresCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showGenres(genres);
        }

        viewCommands.afterApply(showGenresCommand);
    }

    @Override
    public final void showTitle(String title) {
        ShowTitleCommand showTitleCommand = new ShowTitleCommand(title);
        viewCommands.beforeApply(showTitleCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showTitle(title);
        }

        viewCommands.afterApply(showTitleCommand);
    }

    @Override
    public final void showRelease(String release) {
        ShowReleaseCommand showReleaseCommand = new ShowReleaseCommand(release);
        viewCommands.beforeApply(showReleaseCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showRelease(release);
        }

        viewCommands.afterApply(showReleaseCommand);
    }

    @Override
    public final void watchMovie(Movie movie, String subTitle, boolean continueWatch) {
        // The command is built before the view check so that, with no view attached, playback
        // starts on the next attach instead of being lost.
        WatchMovieCommand watchMovieCommand = new WatchMovieCommand(movie, subTitle, continueWatch);
        viewCommands.beforeApply(watchMovieCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.watchMovie(movie, subTitle, continueWatch);
        }

        viewCommands.afterApply(watchMovieCommand);
    }

    @Override
    public final void showCover(String cover, boolean noCrop) {
        ShowCoverCommand showCoverCommand = new ShowCoverCommand(cover, noCrop);
        viewCommands.beforeApply(showCoverCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showCover(cover, noCrop);
        }

        viewCommands.afterApply(showCoverCommand);
    }

    /**
     * The seasons and episodes lists are kept by reference in the queued command. Mutating them
     * after this call changes what a re-attached view receives.
     */
    @Override
    public final void provideSeasons(List<Season> seasons, List<Episode> episodes, String mediaPlayer) {
        ProvideSeasonsCommand provideSeasonsCommand = new ProvideSeasonsCommand(seasons, episodes, mediaPlayer);
        viewCommands.beforeApply(provideSeasonsCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.provideSeasons(seasons, episodes, mediaPlayer);
        }

        viewCommands.afterApply(provideSeasonsCommand);
    }

    @Override
    public final void hideSequels() {
        HideSequelsCommand hideSequelsCommand = new HideSequelsCommand();
        viewCommands.beforeApply(hideSequelsCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.hideSequels();
        }

        viewCommands.afterApply(hideSequelsCommand);
    }

    @Override
    public final void watchYoutube(Intent intent) {
        // With no view attached, the intent stays queued and is delivered once when a view
        // attaches. After afterApply it is gone from the queue.
        WatchYoutubeCommand watchYoutubeCommand = new WatchYoutubeCommand(intent);
        viewCommands.beforeApply(watchYoutubeCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.watchYoutube(intent);
        }

        viewCommands.afterApply(watchYoutubeCommand);
    }

    @Override
    public final void initWatchButton(String timeViewing, boolean bookmark, boolean amazon) {
        InitWatchButtonCommand initWatchButtonCommand = new InitWatchButtonCommand(timeViewing, bookmark, amazon);
        viewCommands.beforeApply(initWatchButtonCommand);

        if (hasNotView())
            return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.initWatchButton(timeViewing, bookmark, amazon);
        }

        viewCommands.afterApply(initWatchButtonCommand);
    }
}
