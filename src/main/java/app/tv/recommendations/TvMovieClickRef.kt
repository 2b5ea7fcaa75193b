/*
 * Passes a clicked Movie to the TV controller's presenter view state to show it, as a (Movie) ->
 * Unit callback.
 */
package app.tv.recommendations

import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.tv_controller.recommendations.TvRecommendationsController

class TvMovieClickRef(private val receiver: TvRecommendationsController) :
    Function1<Movie, Unit> {
    override fun invoke(movie: Movie) {
        receiver.presenter.viewState.showMovie(movie)
    }
}
