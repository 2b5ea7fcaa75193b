/*
 * Passes a clicked Movie to the detail controller's presenter view state to show it, as a (Movie)
 * -> Unit callback.
 */
package app.tv.recommendations

import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.tv_controller.recommendations.TvRecommendationsDetailController

class TvDetailMovieClickHandler(val controller: TvRecommendationsDetailController) : Function1<Movie, Unit> {
    override fun invoke(movie: Movie) {
        controller.presenter.viewState.showMovie(movie)
    }
}
