/*
 * Supplies pages of serials or movies to Android Paging from a repository, using item offsets as
 * keys. load() picks the repository call by category and reports failures and empty first pages to
 * the notifier. For filtered movie lists, it puts a blank placeholder Movie at the top of the
 * first page.
 */
package app.paging2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.MoviesRepository
import presenter.BasePresenterErrorHandler

class MoviesPagingSource(
    val repository: MoviesRepository,
    val notifier: BasePresenterErrorHandler,
    val category: Int,
    val filter: String?
) : PagingSource<Int, Movie>() {
    /**
     * Movie with a zero id and empty fields. It is checked with contains() before insertion so the
     * first page does not get it twice.
     */
    val placeholderMovie = Movie(
        0,
        "", "", "", "", "", listOf(), listOf(), "", "", "", "", "", "",
        listOf(), "", listOf(), "", "", listOf(), "", "", "", listOf(), false
    )

    /**
     * Refresh restarts from offset 0 rather than from the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, Movie>): Int {
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
        // A null key is returned as a load error rather than treated as the first page.
        val page = params.key ?: return LoadResult.Error(NullPointerException())
        val pageSize = params.loadSize
        // Category 0 loads serials, category 1 loads movies
        val movies = try {
            // Any category other than 0 or 1 yields an empty list, which on offset 0 triggers
            // onEmptyResult.
            when (category) {
                0 -> {
                    repository.getSerials(pageSize, page)
                }
                1 -> {
                    repository.getMovies(pageSize, page)
                }
                else -> emptyList()
            }.toMutableList()
        } catch (exception: Exception) {
            // A failed fetch is both reported to the notifier and returned as LoadResult.Error,
            // ending this load.
            exception.printStackTrace()
            notifier.onError(exception)
            return LoadResult.Error(exception)
        }
        val loadedCount = movies.size
        // The placeholder goes only on offset 0 of category 1 with a non-null filter, so serial
        // lists and unfiltered movie lists never get it.
        if (page == 0 && !movies.contains(placeholderMovie) && category == 1 && filter != null) {
            movies.add(0, placeholderMovie)
        }
        // Keys are item offsets, not page numbers. For example, key 0 with loadSize 20 gives next
        // key 20, and a short page ends paging. The inserted placeholder does not count toward the size.
        val nextKey = if (loadedCount < pageSize) null else page + params.loadSize
        // This check comes after the placeholder insertion, so a filtered movie list with an empty
        // first page gets the placeholder and no onEmptyResult call.
        if (movies.isEmpty() && page == 0) {
            notifier.onEmptyResult()
        }
        // prevKey is null, so paging only moves forward from the refresh key.
        return LoadResult.Page(movies, null, nextKey)
    }
}
