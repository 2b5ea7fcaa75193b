/*
 * Records each call the presenter makes on the TV details view as a Moxy command and forwards it
 * to the attached views, so that a view which attaches later can be brought up to date. Each
 * public method builds its command, passes it to the shared command queue through beforeApply,
 * calls the same method on each attached view, and then calls afterApply. When no view is
 * attached, the method returns right after beforeApply. The strategy named in each command's
 * constructor decides whether the command stays queued for replay, is removed once applied, or is
 * never stored. On replay, each command's apply method picks the view call, not its tag string.
 */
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
 * Moxy view state for TvMovieDetailsPresenter.TvMovieDetailsView: each command is kept or dropped as its strategy says and replayed to
 * views that attach later.
 */
public final class TvMovieDetailsViewState extends MvpViewState<TvMovieDetailsPresenter.TvMovieDetailsView> implements TvMovieDetailsPresenter.TvMovieDetailsView {
    /**
     * Hides the message on the attached views through a command under OneExecutionStateStrategy,
     * which keeps it queued only until it has been applied once.
     */
    @Override
    public void hideMessage() {
        HideMessageCommand command = new HideMessageCommand();
        viewCommands.beforeApply(command);
        // Returning here skips afterApply, so a one-shot command stays queued and is replayed when
        // a view next attaches. When views are present it runs now, and afterApply removes it from
        // the queue.
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.hideMessage();
        }
        viewCommands.afterApply(command);
    }

    /**
     * setProgress uses SkipStrategy, which neither stores nor removes anything. A progress code
     * sent while no view is attached is therefore lost, and a view that attaches later never
     * receives it.
     */
    @Override
    public void setProgress(int code) {
        SetProgressCommand command = new SetProgressCommand(code);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.setProgress(code);
        }
        viewCommands.afterApply(command);
    }

    /**
     * A message sent with no view attached waits in the queue and is shown once on attach. It is
     * lost if a single-state command such as showTitle arrives first, because that command clears
     * the queue.
     */
    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * hideSeasons travels in a command tagged hideLoading whose apply calls hideSeasons. Like
     * every SingleStateStrategy command in this class, it replaces the entire queue.
     */
    @Override
    public void hideSeasons() {
        HideLoadingCommand command = new HideLoadingCommand();
        // For single-state commands, beforeApply empties the queue and stores only this command.
        // Example: with no view attached, showMessage("a") followed by hideSeasons() leaves one
        // queued command, and a view attaching later receives only hideSeasons.
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.hideSeasons();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Sequels go into a ShowMoviesCommand tagged showMovies. After this call the queue holds only
     * that command, so a later attach restores the sequel list but none of the details sent before
     * it.
     */
    @Override
    public void showSequels(List<Movie> movies) {
        ShowMoviesCommand command = new ShowMoviesCommand(movies);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showSequels(movies);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Similar movies replace the queued state in the same way. Calling showSequels and then
     * showSimilarMovies leaves only the similar-movie command for replay.
     */
    @Override
    public void showSimilarMovies(List<Movie> movies) {
        ShowSimilarMoviesCommand command = new ShowSimilarMoviesCommand(movies);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showSimilarMovies(movies);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Actors are wrapped in ShowTrailersCommand, whose apply calls showActors. The command keeps
     * the list reference as passed, so a replayed view sees whatever the list holds at replay
     * time.
     */
    @Override
    public void showActors(List<Actor> actors) {
        ShowTrailersCommand command = new ShowTrailersCommand(actors);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showActors(actors);
        }
        viewCommands.afterApply(command);
    }

    /**
     * All three arguments are stored in one command, so a replay delivers seasons, episodes and
     * the selected episode key together in a single call.
     */
    @Override
    public void showSeasonsAndEpisodes(List<Season> seasons, List<Episode> episodes, String selectedEpisodeKey) {
        ShowSeasonsAndEpisodesCommand command = new ShowSeasonsAndEpisodesCommand(seasons, episodes, selectedEpisodeKey);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showSeasonsAndEpisodes(seasons, episodes, selectedEpisodeKey);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Directors use ShowActorsCommand tagged showActors. The director string and the list are
     * passed on unchanged and replayed as a pair.
     */
    @Override
    public void showDirectors(String director, List<Actor> directors) {
        ShowActorsCommand command = new ShowActorsCommand(director, directors);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showDirectors(director, directors);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Writers use ShowCastCommand. The scenario string and the writer list travel together, and
     * this call clears any earlier queued commands.
     */
    @Override
    public void showWriters(String scenario, List<Actor> writers) {
        ShowCastCommand command = new ShowCastCommand(scenario, writers);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showWriters(scenario, writers);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The three rating strings are forwarded in the order given. This class does not inspect them,
     * so nulls or empty strings reach the view as they are.
     */
    @Override
    public void showMetadata(String zonaRating, String imdbRating, String ksRating) {
        ShowMetadataCommand command = new ShowMetadataCommand(zonaRating, imdbRating, ksRating);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showMetadata(zonaRating, imdbRating, ksRating);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The duration is passed through as text. Only the latest call survives for replay, because
     * the single-state strategy leaves exactly one command in the queue.
     */
    @Override
    public void showDuration(String duration) {
        ShowDurationCommand command = new ShowDurationCommand(duration);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showDuration(duration);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The year goes into ShowPosterCommand tagged showPoster, whose apply calls showYear with it.
     */
    @Override
    public void showYear(String year) {
        ShowPosterCommand command = new ShowPosterCommand(year);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showYear(year);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The cover URL and the skipBlur flag are kept as a pair, so a replayed view applies the same
     * blur choice to the same image.
     */
    @Override
    public void showCover(String coverUrl, boolean skipBlur) {
        ShowCoverCommand command = new ShowCoverCommand(coverUrl, skipBlur);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showCover(coverUrl, skipBlur);
        }
        viewCommands.afterApply(command);
    }

    /**
     * hideSequels is carried by ShowErrorCommand, which takes no arguments. Because it is
     * single-state, a queued sequel list is wiped, and a view attaching afterwards receives only
     * this hide.
     */
    @Override
    public void hideSequels() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.hideSequels();
        }
        viewCommands.afterApply(command);
    }

    /**
     * setUpFocus goes through ShowEmptyStateCommand. Since this command replaces the queue, a view
     * attaching after it receives only the focus call, not any content sent before it.
     */
    @Override
    public void setUpFocus() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.setUpFocus();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The favorite flag is stored as a primitive copy, so replay uses exactly the value passed
     * here.
     */
    @Override
    public void setFavoriteState(boolean isFavorite) {
        SetFavoriteStateCommand command = new SetFavoriteStateCommand(isFavorite);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.setFavoriteState(isFavorite);
        }
        viewCommands.afterApply(command);
    }

    /**
     * If setFavoriteState(true) and then setWatchedState(false) are called before any view
     * attaches, only setWatchedState(false) is replayed, because each call clears the queue.
     */
    @Override
    public void setWatchedState(boolean isWatched) {
        SetWatchedStateCommand command = new SetWatchedStateCommand(isWatched);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.setWatchedState(isWatched);
        }
        viewCommands.afterApply(command);
    }

    /**
     * hideRecommendations is carried by ShowDownloadButtonCommand, a no-argument single-state
     * command whose apply calls hideRecommendations.
     */
    @Override
    public void hideRecommendations() {
        ShowDownloadButtonCommand command = new ShowDownloadButtonCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.hideRecommendations();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Genres use ShowTitleCommand tagged showTitle. Replay runs the command's apply method, which
     * calls showGenres.
     */
    @Override
    public void showGenres(String genres) {
        ShowTitleCommand command = new ShowTitleCommand(genres);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showGenres(genres);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Countries are sent through ShowQualityCommand, whose apply calls showCountries with the same
     * string.
     */
    @Override
    public void showCountries(String countries) {
        ShowQualityCommand command = new ShowQualityCommand(countries);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showCountries(countries);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The title goes through ShowYearCommand. A view restored after showTitle("A") and then
     * showGenres("B") is handed only showGenres("B").
     */
    @Override
    public void showTitle(String title) {
        ShowYearCommand command = new ShowYearCommand(title);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showTitle(title);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The original title is wrapped in ShowCountryCommand and held there in the field subTitle.
     */
    @Override
    public void showOriginalTitle(String subTitle) {
        ShowCountryCommand command = new ShowCountryCommand(subTitle);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showOriginalTitle(subTitle);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The description travels in ShowGenreCommand and, once queued, is the only command a later
     * view receives.
     */
    @Override
    public void showDescription(String description) {
        ShowGenreCommand command = new ShowGenreCommand(description);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showDescription(description);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The release date travels in ShowRatingCommand, and its apply calls showPremiere.
     */
    @Override
    public void showPremiere(String releaseDate) {
        ShowRatingCommand command = new ShowRatingCommand(releaseDate);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showPremiere(releaseDate);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The button text and the activation flag go into ShowDownloadStateCommand together, so a
     * replay restores both at once.
     */
    @Override
    public void showTrailerButton(String buttonText, boolean isActivated) {
        ShowDownloadStateCommand command = new ShowDownloadStateCommand(buttonText, isActivated);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showTrailerButton(buttonText, isActivated);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Launching the player is one-shot. With a view attached, the intent is delivered once and
     * then removed. With none, it waits in the queue until the next attach, unless a single-state
     * call clears it first.
     */
    @Override
    public void startPlayerActivity(Intent intent) {
        StartPlayerActivityCommand command = new StartPlayerActivityCommand(intent);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.startPlayerActivity(intent);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Unlike startPlayerActivity and playMovie, showPlayer is single-state, so its three values
     * stay queued after they are applied and are repeated on every later attach.
     */
    @Override
    public void showPlayer(String buttonText, boolean subscribed, boolean episodeReleased) {
        ShowPlayerCommand command = new ShowPlayerCommand(buttonText, subscribed, episodeReleased);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showPlayer(buttonText, subscribed, episodeReleased);
        }
        viewCommands.afterApply(command);
    }

    /**
     * playMovie uses the one-shot ShowMovieDetailsCommand, so the movie, the episode key and the
     * playVideo flag reach the views once. A view that attaches after the command was applied does
     * not receive it again.
     */
    @Override
    public void playMovie(Movie movie, String selectedEpisodeKey, boolean playVideo) {
        ShowMovieDetailsCommand command = new ShowMovieDetailsCommand(movie, selectedEpisodeKey, playVideo);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.playMovie(movie, selectedEpisodeKey, playVideo);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Inner command replayed from the queue. Its constructor passes the tag and strategy class to
     * ViewCommand, and apply repeats the hideMessage call on the view it is given.
     */
    public final class HideMessageCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        HideMessageCommand() {
            super("hideMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.hideMessage();
        }
    }

    /**
     * Progress command under SkipStrategy. It is built on each call but never held in the queue,
     * so it is not replayed to views that attach later.
     */
    public final class SetProgressCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        /**
         * Progress code exactly as passed to setProgress; this class places no range on it.
         */
        public final int code;

        SetProgressCommand(int code) {
            super("setProgress", SkipStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.setProgress(code);
        }
    }

    /**
     * Holds one message for a single delivery. afterApply removes the command once it has run on
     * attached views.
     */
    public final class ShowMessageCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showMessage(message);
        }
    }

    /**
     * No-argument command whose apply calls hideSeasons. Its SingleStateStrategy empties the queue
     * when the command is added.
     */
    public final class HideLoadingCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        HideLoadingCommand() {
            super("hideLoading", SingleStateStrategy.class);
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.hideSeasons();
        }
    }

    /**
     * Holds the sequel list handed to showSequels and passes it to the same method on replay.
     */
    public final class ShowMoviesCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final List<Movie> movies;

        ShowMoviesCommand(List<Movie> movies) {
            super("showMovies", SingleStateStrategy.class);
            this.movies = movies;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showSequels(movies);
        }
    }

    /**
     * Kept separate from ShowMoviesCommand, although both hold movie lists. Its apply calls
     * showSimilarMovies.
     */
    public final class ShowSimilarMoviesCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final List<Movie> movies;

        ShowSimilarMoviesCommand(List<Movie> movies) {
            super("showSimilarMovies", SingleStateStrategy.class);
            this.movies = movies;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showSimilarMovies(movies);
        }
    }

    /**
     * Holds the actor list, and apply calls showActors with it.
     */
    public final class ShowTrailersCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final List<Actor> actors;

        ShowTrailersCommand(List<Actor> actors) {
            super("showTrailers", SingleStateStrategy.class);
            this.actors = actors;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showActors(actors);
        }
    }

    /**
     * Bundles the three showSeasonsAndEpisodes arguments, so apply repeats the original call in
     * one step.
     */
    public final class ShowSeasonsAndEpisodesCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final List<Season> seasons;
        public final List<Episode> episodes;
        public final String selectedEpisodeKey;

        ShowSeasonsAndEpisodesCommand(List<Season> seasons, List<Episode> episodes, String selectedEpisodeKey) {
            super("showSeasonsAndEpisodes", SingleStateStrategy.class);
            this.seasons = seasons;
            this.episodes = episodes;
            this.selectedEpisodeKey = selectedEpisodeKey;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showSeasonsAndEpisodes(seasons, episodes, selectedEpisodeKey);
        }
    }

    /**
     * Carries the director string and list, and apply calls showDirectors with both.
     */
    public final class ShowActorsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String director;
        public final List<Actor> directors;

        ShowActorsCommand(String director, List<Actor> directors) {
            super("showActors", SingleStateStrategy.class);
            this.director = director;
            this.directors = directors;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showDirectors(director, directors);
        }
    }

    /**
     * Carries the scenario string and writer list, and apply calls showWriters.
     */
    public final class ShowCastCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String scenario;
        public final List<Actor> writers;

        ShowCastCommand(String scenario, List<Actor> writers) {
            super("showCast", SingleStateStrategy.class);
            this.scenario = scenario;
            this.writers = writers;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showWriters(scenario, writers);
        }
    }

    /**
     * The field order matches the constructor and the showMetadata call in apply, so replay passes
     * the ratings in their original positions.
     */
    public final class ShowMetadataCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String zonaRating;
        public final String imdbRating;
        public final String ksRating;

        ShowMetadataCommand(String zonaRating, String imdbRating, String ksRating) {
            super("showMetadata", SingleStateStrategy.class);
            this.zonaRating = zonaRating;
            this.imdbRating = imdbRating;
            this.ksRating = ksRating;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showMetadata(zonaRating, imdbRating, ksRating);
        }
    }

    /**
     * Holds the duration text for replay through showDuration.
     */
    public final class ShowDurationCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String duration;

        ShowDurationCommand(String duration) {
            super("showDuration", SingleStateStrategy.class);
            this.duration = duration;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showDuration(duration);
        }
    }

    public final class ShowPosterCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String year;

        ShowPosterCommand(String year) {
            super("showPoster", SingleStateStrategy.class);
            this.year = year;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showYear(year);
        }
    }

    /**
     * Keeps the cover URL and the blur flag for showCover on replay.
     */
    public final class ShowCoverCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String coverUrl;
        public final boolean skipBlur;

        ShowCoverCommand(String coverUrl, boolean skipBlur) {
            super("showCover", SingleStateStrategy.class);
            this.coverUrl = coverUrl;
            this.skipBlur = skipBlur;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showCover(coverUrl, skipBlur);
        }
    }

    /**
     * No-argument command whose apply calls hideSequels.
     */
    public final class ShowErrorCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        ShowErrorCommand() {
            super("showError", SingleStateStrategy.class);
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.hideSequels();
        }
    }

    /**
     * No-argument command whose apply calls setUpFocus.
     */
    public final class ShowEmptyStateCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        ShowEmptyStateCommand() {
            super("showEmptyState", SingleStateStrategy.class);
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.setUpFocus();
        }
    }

    /**
     * Stores the favorite flag for setFavoriteState on replay.
     */
    public final class SetFavoriteStateCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final boolean isFavorite;

        SetFavoriteStateCommand(boolean isFavorite) {
            super("setFavoriteState", SingleStateStrategy.class);
            this.isFavorite = isFavorite;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.setFavoriteState(isFavorite);
        }
    }

    /**
     * Stores the watched flag for setWatchedState on replay.
     */
    public final class SetWatchedStateCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final boolean isWatched;

        SetWatchedStateCommand(boolean isWatched) {
            super("setWatchedState", SingleStateStrategy.class);
            this.isWatched = isWatched;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.setWatchedState(isWatched);
        }
    }

    /**
     * No-argument command whose apply calls hideRecommendations.
     */
    public final class ShowDownloadButtonCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        ShowDownloadButtonCommand() {
            super("showDownloadButton", SingleStateStrategy.class);
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.hideRecommendations();
        }
    }

    /**
     * Holds the genres string, and apply passes it to showGenres.
     */
    public final class ShowTitleCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String genres;

        ShowTitleCommand(String genres) {
            super("showTitle", SingleStateStrategy.class);
            this.genres = genres;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showGenres(genres);
        }
    }

    /**
     * Holds the countries string, and apply passes it to showCountries.
     */
    public final class ShowQualityCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String countries;

        ShowQualityCommand(String countries) {
            super("showQuality", SingleStateStrategy.class);
            this.countries = countries;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showCountries(countries);
        }
    }

    /**
     * Holds the title, and apply passes it to showTitle.
     */
    public final class ShowYearCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String title;

        ShowYearCommand(String title) {
            super("showYear", SingleStateStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showTitle(title);
        }
    }

    /**
     * Holds the original title, and apply passes it to showOriginalTitle.
     */
    public final class ShowCountryCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String subTitle;

        ShowCountryCommand(String subTitle) {
            super("showCountry", SingleStateStrategy.class);
            this.subTitle = subTitle;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showOriginalTitle(subTitle);
        }
    }

    /**
     * Holds the description, and apply passes it to showDescription.
     */
    public final class ShowGenreCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String description;

        ShowGenreCommand(String description) {
            super("showGenre", SingleStateStrategy.class);
            this.description = description;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showDescription(description);
        }
    }

    /**
     * Holds the release date, and apply passes it to showPremiere.
     */
    public final class ShowRatingCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String releaseDate;

        ShowRatingCommand(String releaseDate) {
            super("showRating", SingleStateStrategy.class);
            this.releaseDate = releaseDate;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showPremiere(releaseDate);
        }
    }

    /**
     * Keeps the trailer button text and activation flag, and apply passes both to
     * showTrailerButton.
     */
    public final class ShowDownloadStateCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String buttonText;
        public final boolean isActivated;

        ShowDownloadStateCommand(String buttonText, boolean isActivated) {
            super("showDownloadState", SingleStateStrategy.class);
            this.buttonText = buttonText;
            this.isActivated = isActivated;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showTrailerButton(buttonText, isActivated);
        }
    }

    /**
     * Keeps the Intent passed in, unchanged, until it has been applied once. After that,
     * OneExecutionStateStrategy removes the command from the queue.
     */
    public final class StartPlayerActivityCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final Intent intent;

        StartPlayerActivityCommand(Intent intent) {
            super("startPlayerActivity", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.startPlayerActivity(intent);
        }
    }

    /**
     * Holds the player button text and the two flags. Under SingleStateStrategy it stays queued
     * after it is applied.
     */
    public final class ShowPlayerCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String buttonText;
        public final boolean subscribed;
        public final boolean episodeReleased;

        ShowPlayerCommand(String buttonText, boolean subscribed, boolean episodeReleased) {
            super("showPlayer", SingleStateStrategy.class);
            this.buttonText = buttonText;
            this.subscribed = subscribed;
            this.episodeReleased = episodeReleased;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showPlayer(buttonText, subscribed, episodeReleased);
        }
    }

    /**
     * One-shot command carrying the playback arguments. afterApply removes it once it has been
     * applied to attached views, so playback is not repeated on a later attach.
     */
    public final class ShowMovieDetailsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final Movie movie;
        public final String selectedEpisodeKey;
        public final boolean playVideo;

        ShowMovieDetailsCommand(Movie movie, String selectedEpisodeKey, boolean playVideo) {
            super("showMovieDetails", OneExecutionStateStrategy.class);
            this.movie = movie;
            this.selectedEpisodeKey = selectedEpisodeKey;
            this.playVideo = playVideo;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.playMovie(movie, selectedEpisodeKey, playVideo);
        }
    }
}
