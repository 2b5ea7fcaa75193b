/*
 * Loads pages of movies or series from the repository, chosen by isMovies, using a fixed filter
 * and sort order. Keys are item offsets rather than page numbers, and paging only moves forward.
 * Repository errors go to the notifier and come back as LoadResult.Error, and an empty refresh
 * result triggers onEmptyResult.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.data.repositories.MoviesRepository
import presenter.BasePresenterErrorHandler
import mobi.quasatec.data.model.Movie

class SearchPagingSource(
    private val filter: SearchFilter,
    private val sortBy: String,
    private val repository: MoviesRepository,
    private val notifier: BasePresenterErrorHandler,
    private val isMovies: Boolean
) : PagingSource<Int, Movie>() {

    override fun getRefreshKey(state: PagingState<Int, Movie>): Int? {
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
        // A null key is returned as an error without calling the repository.
        val page = params.key ?: return LoadResult.Error(NullPointerException())
        val response = try {
            if (isMovies) {
                repository.getMoviesWithFilter(params.loadSize, page, sortBy, filter)
            } else {
                repository.getSerialsWithFilter(params.loadSize, page, sortBy, filter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifier.onError(e)
            return LoadResult.Error(e)
        }

        // With loadSize 20 and key 40, a full 20 items gives next key 60, while 13 items gives
        // null and ends paging.
        val nextKey = if (response.size < params.loadSize) null else page + params.loadSize

        if (response.isEmpty() && params is LoadParams.Refresh) {
            notifier.onEmptyResult()
        }

        return LoadResult.Page(
            data = response,
            prevKey = null,
            nextKey = nextKey
        )
    }
}
