/*
 * Turns each MovieDetailsView call into a command object, forwards the call to every attached
 * view, and keeps the queue that Moxy replays when a view attaches. Each public method follows the
 * same order: build the command from its arguments, pass it to viewCommands.beforeApply so the
 * command's strategy can edit the queue, and then, only if views exist, call the same method on
 * every view and finish with afterApply. The nested command classes hold the arguments and a tag,
 * and their apply methods are used for replay. Nineteen of the 32 commands use
 * SingleStateStrategy, so only the latest of those stays queued.
 */
package app.movie.details;

import android.content.Intent;

import java.util.List;

import mobi.quasatec.data.model.Actor;
import mobi.quasatec.data.model.Episode;
import mobi.quasatec.data.model.Movie;
import mobi.quasatec.data.model.Season;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;

/**
 * The views and viewCommands fields come from MvpViewState: views holds the attached
 * MovieDetailsView instances, and viewCommands is the queue that is replayed to a view when it
 * attaches.
 */
public final class MovieDetailsViewState extends MvpViewState<MovieDetailsView> implements MovieDetailsView {

    /**
     * Holds the episode for replay. OneExecutionStateStrategy drops the command once it has been
     * applied, so a view that attaches again later does not bind the button a second time.
     */
    public final class BindWatchButtonCommand extends ViewCommand<MovieDetailsView> {

        public final Episode episode;

        public BindWatchButtonCommand(Episode episode) {
            super("bindWatchButton", OneExecutionStateStrategy.class);
            this.episode = episode;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.bindWatchButton(this.episode);
        }
    }

    /**
     * Carries no data and stays queued only until one view has run it.
     */
    public final class BindWatchNotAvailableButtonCommand extends ViewCommand<MovieDetailsView> {
        public BindWatchNotAvailableButtonCommand() {
            super("bindWatchNotAvailableButton", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.bindWatchNotAvailableButton();
        }
    }

    /**
     * A one-shot command. If it is issued while no view is attached it waits in the queue, but any
     * later SingleStateStrategy call empties the queue before it can be replayed.
     */
    public final class HideEpisodesAndInitWatchButtonCommand extends ViewCommand<MovieDetailsView> {
        public HideEpisodesAndInitWatchButtonCommand() {
            super("hideEpisodesAndInitWatchButton", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.hideEpisodesAndInitWatchButton();
        }
    }

    /**
     * AddToEndSingleStrategy keeps this command queued after it runs and replaces any earlier
     * copy, so a view that attaches again hides the button exactly once.
     */
    public final class HideOnlyWatchButtonCommand extends ViewCommand<MovieDetailsView> {
        public HideOnlyWatchButtonCommand() {
            super("hideOnlyWatchButton", AddToEndSingleStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.hideOnlyWatchButton();
        }
    }

    /**
     * SingleStateStrategy empties the queue before adding this command. For example,
     * showRecommendations followed by hideRecommendations leaves only the hide to replay.
     */
    public final class HideRecommendationsCommand extends ViewCommand<MovieDetailsView> {
        public HideRecommendationsCommand() {
            super("hideRecommendations", SingleStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.hideRecommendations();
        }
    }

    /**
     * Like the other SingleStateStrategy commands, afterApply leaves it in the queue, so it is
     * reapplied on each attach until a later call clears it.
     */
    public final class HideSequelsCommand extends ViewCommand<MovieDetailsView> {
        public HideSequelsCommand() {
            super("hideSequels", SingleStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.hideSequels();
        }
    }

    /**
     * Under AddToEndSingleStrategy this command is appended rather than clearing the queue. For
     * example, showCover followed by initTrailerButton leaves [showCover, initTrailerButton] for
     * replay.
     */
    public final class InitTrailerButtonCommand extends ViewCommand<MovieDetailsView> {
        public InitTrailerButtonCommand() {
            super("initTrailerButton", AddToEndSingleStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.initTrailerButton();
        }
    }

    /**
     * Stores the liked flag. Because the command is one-shot, it is not reapplied to a view that
     * attaches after the command has already run.
     */
    public final class IsLikedCommand extends ViewCommand<MovieDetailsView> {
        public final boolean liked;

        public IsLikedCommand(boolean z) {
            super("isLiked", OneExecutionStateStrategy.class);
            this.liked = z;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.isLiked(this.liked);
        }
    }

    /**
     * Handled the same one-shot way as IsLikedCommand, holding the flag that was passed to
     * isWatched.
     */
    public final class IsWatchedCommand extends ViewCommand<MovieDetailsView> {
        public final boolean watched;

        public IsWatchedCommand(boolean z) {
            super("isWatched", OneExecutionStateStrategy.class);
            this.watched = z;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.isWatched(this.watched);
        }
    }

    /**
     * Keeps the message so that a call made while no view is attached still reaches the next view,
     * unless a SingleStateStrategy call empties the queue first.
     */
    public final class OnErrorConnectionCommand extends ViewCommand<MovieDetailsView> {
        public final String message;

        public OnErrorConnectionCommand(String str) {
            super("onErrorConnection", OneExecutionStateStrategy.class);
            this.message = str;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.onErrorConnection(this.message);
        }
    }

    /**
     * A one-shot carrier of the seasons error message that leaves the queue after its first apply.
     */
    public final class OnErrorSeasonsCommand extends ViewCommand<MovieDetailsView> {
        public final String message;

        public OnErrorSeasonsCommand(String str) {
            super("onErrorSeasons", OneExecutionStateStrategy.class);
            this.message = str;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.onErrorSeasons(this.message);
        }
    }

    /**
     * Stores all three arguments, and apply passes them back in the constructor's order of
     * seasons, episodes, then title; that order must match provideSeasons.
     */
    public final class ProvideSeasonsCommand extends ViewCommand<MovieDetailsView> {
        public final List<Episode> episodes;
        public final List<Season> seasons;
        public final String title;

        public ProvideSeasonsCommand(List<Season> list, List<Episode> list2, String str) {
            super("provideSeasons", SingleStateStrategy.class);
            this.seasons = list;
            this.episodes = list2;
            this.title = str;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.provideSeasons(this.seasons, this.episodes, this.title);
        }
    }

    /**
     * Replays showActors with the stored list. As a SingleStateStrategy command it replaces the
     * whole queue when it is queued.
     */
    public final class ShowActorsCommand extends ViewCommand<MovieDetailsView> {

        public final List<Actor> actors;

        public ShowActorsCommand(List<Actor> list) {
            super("showActors", SingleStateStrategy.class);
            this.actors = list;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showActors(this.actors);
        }
    }

    /**
     * Stores the loading flag. Because this command clears the queue, showButtonLoading(true)
     * issued while no view is attached wipes any pending one-shot command such as watchMovie.
     */
    public final class ShowButtonLoadingCommand extends ViewCommand<MovieDetailsView> {
        public final boolean isLoading;

        public ShowButtonLoadingCommand(boolean z) {
            super("showButtonLoading", SingleStateStrategy.class);
            this.isLoading = z;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showButtonLoading(this.isLoading);
        }
    }

    /**
     * Passes the countries string unchanged to showCountries on replay.
     */
    public final class ShowCountriesCommand extends ViewCommand<MovieDetailsView> {

        public final String countries;

        public ShowCountriesCommand(String str) {
            super("showCountries", SingleStateStrategy.class);
            this.countries = str;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showCountries(this.countries);
        }
    }

    /**
     * Holds the cover string. A view that attaches again gets it back only if no later
     * SingleStateStrategy call has replaced it in the queue.
     */
    public final class ShowCoverCommand extends ViewCommand<MovieDetailsView> {

        public final String coverUrl;

        public ShowCoverCommand(String str) {
            super("showCover", SingleStateStrategy.class);
            this.coverUrl = str;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showCover(this.coverUrl);
        }
    }

    /**
     * Replays the description string. Any later queue-clearing call, such as showTitle, removes it
     * from replay.
     */
    public final class ShowDescriptionCommand extends ViewCommand<MovieDetailsView> {

        public final String description;

        public ShowDescriptionCommand(String str) {
            super("showDescription", SingleStateStrategy.class);
            this.description = str;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showDescription(this.description);
        }
    }

    /**
     * The constructor takes the director first and the actors second, and apply passes them in
     * that same order to showDirector.
     */
    public final class ShowDirectorCommand extends ViewCommand<MovieDetailsView> {

        public final List<Actor> actors;

        public final String director;

        public ShowDirectorCommand(String str, List<Actor> list) {
            super("showDirector", SingleStateStrategy.class);
            this.director = str;
            this.actors = list;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showDirector(this.director, this.actors);
        }
    }

    /**
     * Replays the duration string as given, with no formatting here.
     */
    public final class ShowDurationCommand extends ViewCommand<MovieDetailsView> {

        public final String duration;

        public ShowDurationCommand(String str) {
            super("showDuration", SingleStateStrategy.class);
            this.duration = str;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showDuration(this.duration);
        }
    }

    /**
     * One-shot. With no view attached, showError followed by showTitle leaves only showTitle in
     * the queue, so the error is never shown to the next view.
     */
    public final class ShowErrorCommand extends ViewCommand<MovieDetailsView> {
        public ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showError();
        }
    }

    /**
     * Carries the genres string for replay under SingleStateStrategy.
     */
    public final class ShowGenresCommand extends ViewCommand<MovieDetailsView> {

        public final String genres;

        public ShowGenresCommand(String str) {
            super("showGenres", SingleStateStrategy.class);
            this.genres = str;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showGenres(this.genres);
        }
    }

    /**
     * Carries the premier date string, replayed only while it is still the latest queue-clearing
     * command.
     */
    public final class ShowPremierDateCommand extends ViewCommand<MovieDetailsView> {

        public final String premierDate;

        public ShowPremierDateCommand(String str) {
            super("showPremierDate", SingleStateStrategy.class);
            this.premierDate = str;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showPremierDate(this.premierDate);
        }
    }

    /**
     * Keeps the three rating strings in argument order. apply hands them back by position, so
     * swapping these fields would change which rating appears where.
     */
    public final class ShowRatingsCommand extends ViewCommand<MovieDetailsView> {

        public final String firstRating;

        public final String secondRating;

        public final String thirdRating;

        public ShowRatingsCommand(String str, String str2, String str3) {
            super("showRatings", SingleStateStrategy.class);
            this.firstRating = str;
            this.secondRating = str2;
            this.thirdRating = str3;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showRatings(this.firstRating, this.secondRating, this.thirdRating);
        }
    }

    /**
     * The tag is showRecommends while the command replays showRecommendations. SingleStateStrategy
     * clears the whole queue regardless of tag, so the tag does not change how the queue is
     * handled.
     */
    public final class ShowRecommendsCommand extends ViewCommand<MovieDetailsView> {

        public final List<Movie> movies;

        public ShowRecommendsCommand(List<Movie> list) {
            super("showRecommends", SingleStateStrategy.class);
            this.movies = list;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showRecommendations(this.movies);
        }
    }

    /**
     * Carries the release string for showRelease replay.
     */
    public final class ShowReleaseCommand extends ViewCommand<MovieDetailsView> {

        public final String releaseDate;

        public ShowReleaseCommand(String str) {
            super("showRelease", SingleStateStrategy.class);
            this.releaseDate = str;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showRelease(this.releaseDate);
        }
    }

    /**
     * The constructor takes the scenario string, then the actors list, and apply passes them to
     * showScenario in the same order.
     */
    public final class ShowScenarioCommand extends ViewCommand<MovieDetailsView> {

        public final List<Actor> actors;

        public final String scenario;

        public ShowScenarioCommand(String str, List<Actor> list) {
            super("showScenario", SingleStateStrategy.class);
            this.scenario = str;
            this.actors = list;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showScenario(this.scenario, this.actors);
        }
    }

    /**
     * Replays showSequel with the stored movie list.
     */
    public final class ShowSequelCommand extends ViewCommand<MovieDetailsView> {

        public final List<Movie> movies;

        public ShowSequelCommand(List<Movie> list) {
            super("showSequel", SingleStateStrategy.class);
            this.movies = list;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showSequel(this.movies);
        }
    }

    /**
     * Carries the subtitle string for replay.
     */
    public final class ShowSubTitleCommand extends ViewCommand<MovieDetailsView> {

        public final String subTitle;

        public ShowSubTitleCommand(String str) {
            super("showSubTitle", SingleStateStrategy.class);
            this.subTitle = str;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showSubTitle(this.subTitle);
        }
    }

    /**
     * Carries the title string. Like every SingleStateStrategy command it clears the queue, so it
     * cancels any undelivered one-shot command.
     */
    public final class ShowTitleCommand extends ViewCommand<MovieDetailsView> {

        public final String title;

        public ShowTitleCommand(String str) {
            super("showTitle", SingleStateStrategy.class);
            this.title = str;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showTitle(this.title);
        }
    }

    /**
     * One-shot with no data; a view attaching after this command has run does not get the button
     * shown again by replay.
     */
    public final class ShowWatchButtonCommand extends ViewCommand<MovieDetailsView> {
        public ShowWatchButtonCommand() {
            super("showWatchButton", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.showWatchButton();
        }
    }

    /**
     * Stores the movie, the title and the isTrailer flag for a one-shot replay. When the call
     * comes through MovieDetailsView.DefaultImpls.watchMovie$default, the null title and false
     * flag defaults are already filled in.
     */
    public final class WatchMovieCommand extends ViewCommand<MovieDetailsView> {
        public final boolean isTrailer;

        public final Movie movie;

        public final String title;

        public WatchMovieCommand(Movie movie, String str, boolean z) {
            super("watchMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
            this.title = str;
            this.isTrailer = z;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.watchMovie(this.movie, this.title, this.isTrailer);
        }
    }

    /**
     * Holds the Intent for a single replay, so a view attaching after the command has run does not
     * receive it again.
     */
    public final class WatchYoutubeCommand extends ViewCommand<MovieDetailsView> {

        public final Intent intent;

        public WatchYoutubeCommand(Intent intent) {
            super("watchYoutube", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(MovieDetailsView movieDetailsView) {
            movieDetailsView.watchYoutube(this.intent);
        }
    }

    @Override // app.movie.details.MovieDetailsView
    public void bindWatchButton(Episode episode) {
        BindWatchButtonCommand bindWatchButtonCommand = new BindWatchButtonCommand(episode);
        // The command is queued before the view check so that the call is kept even when no view
        // is attached. When views exist, afterApply then removes this one-shot command again.
        this.viewCommands.beforeApply(bindWatchButtonCommand);
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.bindWatchButton(episode);
        }
        this.viewCommands.afterApply(bindWatchButtonCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void bindWatchNotAvailableButton() {
        BindWatchNotAvailableButtonCommand bindWatchNotAvailableButtonCommand = new BindWatchNotAvailableButtonCommand();
        this.viewCommands.beforeApply(bindWatchNotAvailableButtonCommand);
        // Returning here skips afterApply, so the one-shot command stays queued and runs once when
        // the next view attaches.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.bindWatchNotAvailableButton();
        }
        this.viewCommands.afterApply(bindWatchNotAvailableButtonCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void hideEpisodesAndInitWatchButton() {
        HideEpisodesAndInitWatchButtonCommand hideEpisodesAndInitWatchButtonCommand = new HideEpisodesAndInitWatchButtonCommand();
        this.viewCommands.beforeApply(hideEpisodesAndInitWatchButtonCommand);
        if (hasNotView()) {
            return;
        }
        // Views are called directly rather than through command.apply; the command object is used
        // only for queue bookkeeping and later replay.
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.hideEpisodesAndInitWatchButton();
        }
        this.viewCommands.afterApply(hideEpisodesAndInitWatchButtonCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void hideOnlyWatchButton() {
        HideOnlyWatchButtonCommand hideOnlyWatchButtonCommand = new HideOnlyWatchButtonCommand();
        // AddToEndSingleStrategy drops any earlier queued hideOnlyWatchButton and appends this
        // one, so calling it twice leaves a single entry.
        this.viewCommands.beforeApply(hideOnlyWatchButtonCommand);
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.hideOnlyWatchButton();
        }
        this.viewCommands.afterApply(hideOnlyWatchButtonCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void hideRecommendations() {
        HideRecommendationsCommand hideRecommendationsCommand = new HideRecommendationsCommand();
        // This clears every queued command, including one-shot commands that no view has received
        // yet.
        this.viewCommands.beforeApply(hideRecommendationsCommand);
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.hideRecommendations();
        }
        this.viewCommands.afterApply(hideRecommendationsCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void hideSequels() {
        HideSequelsCommand hideSequelsCommand = new HideSequelsCommand();
        this.viewCommands.beforeApply(hideSequelsCommand);
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.hideSequels();
        }
        // afterApply leaves a SingleStateStrategy command in place, so hideSequels remains the
        // replay state.
        this.viewCommands.afterApply(hideSequelsCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void initTrailerButton() {
        InitTrailerButtonCommand initTrailerButtonCommand = new InitTrailerButtonCommand();
        // The command is appended to the queue after whatever is already there, rather than
        // replacing it.
        this.viewCommands.beforeApply(initTrailerButtonCommand);
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.initTrailerButton();
        }
        this.viewCommands.afterApply(initTrailerButtonCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void isLiked(boolean z) {
        IsLikedCommand isLikedCommand = new IsLikedCommand(z);
        this.viewCommands.beforeApply(isLikedCommand);
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.isLiked(z);
        }
        // With views attached, each view gets the flag in turn, and afterApply then discards the
        // command so it is not replayed when a view attaches again.
        this.viewCommands.afterApply(isLikedCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void isWatched(boolean z) {
        IsWatchedCommand isWatchedCommand = new IsWatchedCommand(z);
        this.viewCommands.beforeApply(isWatchedCommand);
        // When no view is attached, the watched flag waits in the queue for the next view, unless
        // a queue-clearing call comes first.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.isWatched(z);
        }
        this.viewCommands.afterApply(isWatchedCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void onErrorConnection(String str) {
        OnErrorConnectionCommand onErrorConnectionCommand = new OnErrorConnectionCommand(str);
        this.viewCommands.beforeApply(onErrorConnectionCommand);
        // With no view attached, the message is kept for the next view; with views attached, it is
        // delivered now and removed by afterApply.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.onErrorConnection(str);
        }
        this.viewCommands.afterApply(onErrorConnectionCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void onErrorSeasons(String str) {
        OnErrorSeasonsCommand onErrorSeasonsCommand = new OnErrorSeasonsCommand(str);
        this.viewCommands.beforeApply(onErrorSeasonsCommand);
        // Same handling as onErrorConnection, for the seasons error message.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.onErrorSeasons(str);
        }
        this.viewCommands.afterApply(onErrorSeasonsCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void provideSeasons(List<Season> list, List<Episode> list2, String str) {
        ProvideSeasonsCommand provideSeasonsCommand = new ProvideSeasonsCommand(list, list2, str);
        // The same three arguments go to the command and to each view, in identical order.
        this.viewCommands.beforeApply(provideSeasonsCommand);
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.provideSeasons(list, list2, str);
        }
        this.viewCommands.afterApply(provideSeasonsCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showActors(List<Actor> list) {
        ShowActorsCommand showActorsCommand = new ShowActorsCommand(list);
        this.viewCommands.beforeApply(showActorsCommand);
        // With no view attached, this call still replaces the queue with showActors alone.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showActors(list);
        }
        this.viewCommands.afterApply(showActorsCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showButtonLoading(boolean z) {
        ShowButtonLoadingCommand showButtonLoadingCommand = new ShowButtonLoadingCommand(z);
        this.viewCommands.beforeApply(showButtonLoadingCommand);
        // For example, showButtonLoading(true) then showButtonLoading(false) with no view attached
        // leaves only the false command, so the next view starts with loading off.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showButtonLoading(z);
        }
        this.viewCommands.afterApply(showButtonLoadingCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showCountries(String str) {
        ShowCountriesCommand showCountriesCommand = new ShowCountriesCommand(str);
        this.viewCommands.beforeApply(showCountriesCommand);
        // Queued even with no view attached, clearing anything queued before it.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showCountries(str);
        }
        this.viewCommands.afterApply(showCountriesCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showCover(String str) {
        ShowCoverCommand showCoverCommand = new ShowCoverCommand(str);
        this.viewCommands.beforeApply(showCoverCommand);
        // Sequence example: showCover then showCover again leaves only the second call's string to
        // replay.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showCover(str);
        }
        this.viewCommands.afterApply(showCoverCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showDescription(String str) {
        ShowDescriptionCommand showDescriptionCommand = new ShowDescriptionCommand(str);
        this.viewCommands.beforeApply(showDescriptionCommand);
        // The command is queued before the view check, so a view attaching later still gets the
        // latest description.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showDescription(str);
        }
        this.viewCommands.afterApply(showDescriptionCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showDirector(String str, List<Actor> list) {
        ShowDirectorCommand showDirectorCommand = new ShowDirectorCommand(str, list);
        this.viewCommands.beforeApply(showDirectorCommand);
        // Both the director string and the actors list reach the views exactly as they were
        // received.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showDirector(str, list);
        }
        this.viewCommands.afterApply(showDirectorCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showDuration(String str) {
        ShowDurationCommand showDurationCommand = new ShowDurationCommand(str);
        this.viewCommands.beforeApply(showDurationCommand);
        // With no view attached, the duration waits in the queue until a view attaches or a later
        // call clears it.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showDuration(str);
        }
        this.viewCommands.afterApply(showDurationCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showError() {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand();
        this.viewCommands.beforeApply(showErrorCommand);
        // With no view attached, the error is kept once for the next view; any SingleStateStrategy
        // call made before that view attaches discards it.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showError();
        }
        this.viewCommands.afterApply(showErrorCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showGenres(String str) {
        ShowGenresCommand showGenresCommand = new ShowGenresCommand(str);
        this.viewCommands.beforeApply(showGenresCommand);
        // Genres are forwarded unchanged to each attached view.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showGenres(str);
        }
        this.viewCommands.afterApply(showGenresCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showPremierDate(String str) {
        ShowPremierDateCommand showPremierDateCommand = new ShowPremierDateCommand(str);
        this.viewCommands.beforeApply(showPremierDateCommand);
        // With no view attached, the premier date becomes the only queued command.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showPremierDate(str);
        }
        this.viewCommands.afterApply(showPremierDateCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showRatings(String str, String str2, String str3) {
        ShowRatingsCommand showRatingsCommand = new ShowRatingsCommand(str, str2, str3);
        this.viewCommands.beforeApply(showRatingsCommand);
        // The three strings reach each view in the order they were received.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showRatings(str, str2, str3);
        }
        this.viewCommands.afterApply(showRatingsCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showRecommendations(List<Movie> list) {
        ShowRecommendsCommand showRecommendsCommand = new ShowRecommendsCommand(list);
        this.viewCommands.beforeApply(showRecommendsCommand);
        // Builds ShowRecommendsCommand, the one command class whose name differs from the method
        // it replays.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showRecommendations(list);
        }
        this.viewCommands.afterApply(showRecommendsCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showRelease(String str) {
        ShowReleaseCommand showReleaseCommand = new ShowReleaseCommand(str);
        this.viewCommands.beforeApply(showReleaseCommand);
        // With no view attached, the release string waits as the single queued command.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showRelease(str);
        }
        this.viewCommands.afterApply(showReleaseCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showScenario(String str, List<Actor> list) {
        ShowScenarioCommand showScenarioCommand = new ShowScenarioCommand(str, list);
        this.viewCommands.beforeApply(showScenarioCommand);
        // Queued before the view check, so the scenario and actors are kept for a view that
        // attaches later.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showScenario(str, list);
        }
        this.viewCommands.afterApply(showScenarioCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showSequel(List<Movie> list) {
        ShowSequelCommand showSequelCommand = new ShowSequelCommand(list);
        this.viewCommands.beforeApply(showSequelCommand);
        // The sequel list replaces the queue contents whether or not any view is attached.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showSequel(list);
        }
        this.viewCommands.afterApply(showSequelCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showSubTitle(String str) {
        ShowSubTitleCommand showSubTitleCommand = new ShowSubTitleCommand(str);
        this.viewCommands.beforeApply(showSubTitleCommand);
        // With no view attached, the subtitle is kept for replay.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showSubTitle(str);
        }
        this.viewCommands.afterApply(showSubTitleCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showTitle(String str) {
        ShowTitleCommand showTitleCommand = new ShowTitleCommand(str);
        this.viewCommands.beforeApply(showTitleCommand);
        // Because this clears the queue, showTitle issued before a view attaches leaves only the
        // title to replay.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showTitle(str);
        }
        this.viewCommands.afterApply(showTitleCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void showWatchButton() {
        ShowWatchButtonCommand showWatchButtonCommand = new ShowWatchButtonCommand();
        this.viewCommands.beforeApply(showWatchButtonCommand);
        // With no view attached, the command stays queued until one view receives it.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.showWatchButton();
        }
        this.viewCommands.afterApply(showWatchButtonCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void watchMovie(Movie movie, String str, boolean z) {
        WatchMovieCommand watchMovieCommand = new WatchMovieCommand(movie, str, z);
        this.viewCommands.beforeApply(watchMovieCommand);
        if (hasNotView()) {
            return;
        }
        // With several views attached, each receives watchMovie in iteration order before
        // afterApply removes the command.
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.watchMovie(movie, str, z);
        }
        this.viewCommands.afterApply(watchMovieCommand);
    }

    @Override // app.movie.details.MovieDetailsView
    public void watchYoutube(Intent intent) {
        WatchYoutubeCommand watchYoutubeCommand = new WatchYoutubeCommand(intent);
        this.viewCommands.beforeApply(watchYoutubeCommand);
        // With no view attached, the Intent is kept and delivered once to the next view that
        // attaches.
        if (hasNotView()) {
            return;
        }
        for (MovieDetailsView movieDetailsView : this.views) {
            movieDetailsView.watchYoutube(intent);
        }
        this.viewCommands.afterApply(watchYoutubeCommand);
    }
}
