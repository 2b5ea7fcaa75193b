/*
 * Deletes the presenter's current movie from the watched list, using the serial or the movie
 * delete according to its serial flag.
 */
package app.details.coroutines

import mobi.quasatec.mvp.presenter.MovieDetailsPresenter

class DeleteWatchedTask(
    private val presenter: MovieDetailsPresenter
) {

    suspend operator fun invoke() {
        try {
            val movie = presenter.movie
            movie?.let {
                if(it.serial){
                    presenter.detailMovieRepository.deleteWatchedSerialById(it.id)
                }else{
                    presenter.detailMovieRepository.deleteWatchedMovieById(it.id)
                }
            }


        } catch (th:Throwable){
            // Any failure is printed and swallowed, never rethrown.
            th.printStackTrace()
        }
    }

}
