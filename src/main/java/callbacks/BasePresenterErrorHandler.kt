package callbacks

import mobi.quasatec.data.model.Movie

/**
 * What a paging source reports besides its pages: a load error, an empty result, and a result
 * found under a corrected query (the similar movies, the query typed and the collation).
 */
abstract class BasePresenterErrorHandler {
    abstract fun onError(exception: Exception)

    abstract fun onEmptyResult()

    abstract fun onSimilarMoviesLoaded(similarMovies: List<Movie>, query: String, collation: String)
}
