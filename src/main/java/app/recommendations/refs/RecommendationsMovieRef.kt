/*
 * Passes a clicked Movie to the receiver's presenter view state to show it, serving as a (Movie)
 * -> Unit callback.
 */
package app.recommendations.refs

import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.controller.recommendations.RecommendationsController

class RecommendationsMovieRef(private val receiver: RecommendationsController) :
    Function1<Movie, Unit> {
    override fun invoke(movie: Movie) {
        this.receiver.presenter.viewState.showMovie(movie)
    }
}
