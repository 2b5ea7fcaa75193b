package presenter

import mobi.quasatec.data.model.Movie

/**
 * What a paging source tells its presenter: a failed load, an empty result, or a corrected query
 * with its similar movies.
 */
abstract class BasePresenterErrorHandler {
    abstract fun onError(exception: Exception)
    abstract fun onEmptyResult()
    abstract fun onSimilarMoviesLoaded(similarMovies: List<Movie>, query: String, collation: String)
}
