/*
 * Fills the TV movie details screen from the presenter's current movie and starts the follow-up
 * loads. load reads presenter.currentMovie once and pushes each field to presenter.viewState. It
 * then launches separate coroutines in presenterScope for the watch toggle, for related titles
 * and, for serials, for episodes and seasons. VideoSourceLoader fetches video sources on
 * Dispatchers.Default and stores them in presenter.videoSources before the player is shown.
 * Failures in the source step are caught, and only two network exception types change the view;
 * afterwards the movie is saved to last views and focus is set.
 */
package app.tv.coroutines

import java.math.RoundingMode
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Rel
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter
import moxy.presenterScope

class MovieDetailsLoader constructor(private val presenter: TvMovieDetailsPresenter) {
    /**
     * Shows the current movie's details and loads its video sources
     */
    suspend fun load() {
        // Returns before touching the view when no movie is set, so nothing below runs and nothing
        // is saved to last views.
        val movie = presenter.currentMovie ?: return
        // A non-empty poster wins over coverUrl, and the boolean tells showCover which of the two
        // it received.
        if (movie.poster.isNotEmpty()) presenter.viewState.showCover(movie.poster, true)
        else presenter.viewState.showCover(movie.coverUrl, false)
        presenter.viewState.showTitle(movie.name)
        if (movie.originalName.isNotEmpty()) presenter.viewState.showOriginalTitle(movie.originalName)
        presenter.viewState.showYear(movie.year)
        // Comma decimals are normalised and rounded half-even to one place: "7,25" gives "7.2",
        // "7,35" gives "7.4". A non-numeric or empty rating becomes "0.0", which the view hides.
        presenter.viewState.showMetadata(
            movie.zonaRating.replace(",",".").toBigDecimalOrNull()
                ?.setScale(1, RoundingMode.HALF_EVEN)
                ?.toString() ?: "0.0",
            movie.imdbRating.replace(",",".").toBigDecimalOrNull()
                ?.setScale(1, RoundingMode.HALF_EVEN)
                ?.toString() ?: "0.0",
            movie.ksRating.replace(",",".").toBigDecimalOrNull()
                ?.setScale(1, RoundingMode.HALF_EVEN)
                ?.toString() ?: "0.0")
        presenter.viewState.showCountries(movie.countries)
        presenter.viewState.showGenres(movie.genres.capitalize())
        presenter.viewState.showDuration(movie.duration)
        presenter.viewState
            .showDirectors(movie.director, movie.directors ?: listOf())
        presenter.viewState
            .showWriters(movie.scenario, movie.writers ?: listOf())
        // Premiere dates: world date first (if any), then the Russian one
        val releaseDateRus = presenter.currentMovie?.releaseDateRus
        // The comparison with true turns a null movie or a null date into false.
        val hasReleaseDateInt = presenter.currentMovie?.releaseDateInt?.isNotEmpty() == true
        // With both dates the text has two lines, "<world date> <world suffix>" then "<Russian
        // date> <Russian suffix>". With neither date, showPremiere receives an empty string.
        val premiere = if (!releaseDateRus.isNullOrEmpty()) {
            if (hasReleaseDateInt) {
                "${presenter.currentMovie?.releaseDateInt} " +
                        "${presenter.context.getString(R.string.premier_world_suffix)}\n" +
                        "${presenter.currentMovie?.releaseDateRus} " +
                        presenter.context.getString(R.string.premier_rus_suffix)
            } else {
                "${presenter.currentMovie?.releaseDateRus} " +
                        presenter.context.getString(R.string.premier_rus_suffix)
            }
        } else if (hasReleaseDateInt) {
            "${presenter.currentMovie?.releaseDateInt} " +
                    presenter.context.getString(R.string.premier_world_suffix)
        } else ""
        presenter.viewState.showPremiere(premiere)
        presenter.viewState.showDescription(movie.description)
        presenter.viewState.showActors(movie.actors)
        // Launched and not awaited, so the rest of load carries on while the toggle runs.
        presenter.presenterScope.launch { TvMovieWatchToggle(presenter) }
        val rels = movie.rels
        // A section with no relation of its type is hidden before the relations load. With no
        // relations at all, both sections are hidden and no loader is launched.
        if (rels.isNotEmpty()) {
            if (rels.none { it.getRelType() == Rel.RelType.Sequel })
                presenter.viewState.hideSequels()
            if (rels.none { it.getRelType() == Rel.RelType.Recommend })
                presenter.viewState.hideRecommendations()
            presenter.presenterScope.launch {
                LoadRelationsAndRecommends(presenter, movie.id, rels).load()
            }
        } else {
            presenter.viewState.hideRecommendations()
            presenter.viewState.hideSequels()
        }
        try {
            presenter.viewState.showTrailerButton(
                presenter
                    .context
                    .resources
                    .getString(R.string.watch_trailer_text),
                isActivated = movie.trailerSourceTypes.isNotEmpty() &&
                        "lite" != "lite")
            // A movie counts as playable here only if one of its source types equals "4".
            // Otherwise it reports a player error for the movie and shows a disabled player
            // button, and no sources are fetched.
            if (!(movie.movieSourceTypes.any {
                    "4".split(",",ignoreCase = true).contains(it)
                })) {
                presenter.currentMovie?.let { movieLoaded ->
                    presenter.yandexMetricaExtensions
                        .reportPlayerResultError(movieLoaded, null, null, "Movie has no any video source", null)
                }
                presenter.viewState.showPlayer(presenter.context.resources.getString(R.string.not_presented_in_zona), false, false)
            } else {
                // load suspends here until the sources are stored, so the serial branch and
                // showPlayer below run after presenter.videoSources is set.
                withContext(Dispatchers.Default) {
                    VideoSourceLoader(presenter, movie).load()
                }
                // Serials leave the player to LoadEpisodesAndSeasons, while films get an enabled
                // watch button at once.
                if (movie.serial) {
                    presenter.presenterScope.launch { LoadEpisodesAndSeasons(presenter).load() }
                } else {
                    presenter.viewState.showPlayer(presenter.context.resources.getString(R.string.watch_movie_text), true, false)
                    presenter.viewState.setUpFocus()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any other exception is only printed and leaves the view as it was.
            when(e) {
                is SSLHandshakeException -> {
                    presenter.viewState.setProgress(R.string.date_time_error)
                }
                is UnknownHostException -> {
                    presenter.viewState.hideMessage()
                }
            }
        }
        // Runs whether or not the source step threw.
        presenter.currentMovie?.let { presenter.searchLastQueryRepository.saveIntoLastViews(it) }
        presenter.viewState.setUpFocus()
    }

    class VideoSourceLoader(private val presenter: TvMovieDetailsPresenter,
                            private val movie: Movie) {
        suspend fun load() {
            // The !! throws when api is null. withContext rethrows that exception into the catch
            // in MovieDetailsLoader.load, where it is only printed.
            presenter.videoSources = (presenter.zonaApiSwitcher.api!!
                .getVideoSource(movie.id)).data
        }
    }
}
