/*
 * Lists every update the movie details screen can receive, and uses strategy annotations to tell
 * Moxy which calls to keep and replay for a view that attaches later. Methods with no annotation
 * of their own inherit SingleStateStrategy from the interface, so each of them empties the replay
 * queue before it is stored. AddToEndSingle methods are appended and replace an earlier copy of
 * themselves. OneExecution methods are replayed at most once.
 */
package app.movie.details;

import android.content.Intent;

import java.util.List;

import mobi.quasatec.data.model.Actor;
import mobi.quasatec.data.model.Episode;
import mobi.quasatec.data.model.Movie;
import mobi.quasatec.data.model.Season;

import moxy.MvpView;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

@StateStrategyType(SingleStateStrategy.class)
public interface MovieDetailsView extends MvpView {
    @AddToEndSingle
    void hideOnlyWatchButton();

    void showButtonLoading(boolean z);

    void showCover(String str);

    void showRecommendations(List<Movie> list);

    void showScenario(String str, List<Actor> list);

    @AddToEndSingle
    void initTrailerButton();

    void showTitle(String str);

    void provideSeasons(List<Season> list, List<Episode> list2, String str);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void hideEpisodesAndInitWatchButton();

    void hideRecommendations();

    @OneExecution
    void isWatched(boolean z);

    @OneExecution
    void bindWatchNotAvailableButton();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void watchMovie(Movie movie, String str, boolean z);

    void showPremierDate(String str);

    void showRelease(String str);

    @OneExecution
    void showWatchButton();

    @OneExecution
    void watchYoutube(Intent intent);

    void showCountries(String str);

    void showDuration(String str);

    void showGenres(String str);

    @OneExecution
    void showError();

    void showDirector(String str, List<Actor> list);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onErrorConnection(String str);

    void showRatings(String str, String str2, String str3);

    void showSubTitle(String str);

    void showSequel(List<Movie> list);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onErrorSeasons(String str);

    void showDescription(String str);

    void hideSequels();

    void showActors(List<Actor> list);

    @OneExecution
    void isLiked(boolean z);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void bindWatchButton(Episode episode);

    /**
     * Example: watchMovie$default(v, m, "x", true, 6, null) sets both mask bits, so it calls
     * v.watchMovie(m, null, false); with mask 0 it calls v.watchMovie(m, "x", true).
     */
    public static final class DefaultImpls {
        // Default-argument bridge: bit 2 defaults the title to null, bit 4 defaults the flag to false
        public static void watchMovie$default(MovieDetailsView movieDetailsView, Movie movie, String str, boolean z, int mask, Object marker) {
            movieDetailsView.watchMovie(movie, (mask & 2) != 0 ? null : str, (mask & 4) != 0 ? false : z);
        }
    }
}
