/*
 * Loads search results for one fixed query into Android Paging, with item offsets as keys. Each
 * load calls the repository and logs to YandexMetrica whether the query found anything. It then
 * either hands the data and a collation to the notifier or returns the data as a page. Failures in
 * the fetch or in the reporting are sent to the notifier and returned as load errors.
 */
package app.paging2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.yandex.metrica.YandexMetrica
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.SearchLastQueryRepository
import presenter.BasePresenterErrorHandler

class SearchPagingSource(
    val repository: SearchLastQueryRepository,
    val notifier: BasePresenterErrorHandler,
    val query: String
) : PagingSource<Int, Movie>() {

    override fun getRefreshKey(state: PagingState<Int, Movie>): Int {
        return 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
        // An empty query returns an empty final page without calling the repository or the
        // notifier.
        if (query.isEmpty()) {
            return LoadResult.Page(emptyList(), null, null)
        }
        val page = params.key
            ?: return LoadResult.Error(NullPointerException())
        val pageSize = params.loadSize
        val queryResult = try {
            repository.search(query, pageSize, page)
        } catch (exception: Exception) {
            exception.printStackTrace()
            notifier.onError(exception)
            return LoadResult.Error(exception)
        }
        try {
            // Both outcomes go through reportError under fixed names, on every load that reaches
            // here, so each page of a query is logged again.
            if (queryResult.total > 0) {
                YandexMetrica.reportError(
                    "SEARCH_RESULT_SUCCESS",
                    "query: $query, total: ${queryResult.total}"
                )
            } else {
                YandexMetrica.reportError(
                    "SEARCH_RESULT_EMPTY",
                    "query: $query"
                )
            }
            // When a collation is present, the results go to onSimilarMoviesLoaded and the
            // returned page is empty with no next key, ending paging for this query.
            if (queryResult.collation != null) {
                notifier.onSimilarMoviesLoaded(queryResult.data, query, queryResult.collation)
                return LoadResult.Page(emptyList(), null, null)
            }
        } catch (exception: Exception) {
            // A failure thrown by the metrics call or the notifier callback is handled the same
            // way as a failed fetch.
            exception.printStackTrace()
            notifier.onError(exception)
            return LoadResult.Error(exception)
        }
        // For example, offset 40 with loadSize 20 and 20 results gives next key 60, while 15
        // results ends paging.
        val nextKey = if (queryResult.data.size < pageSize) null else page + params.loadSize
        // Requiring total to be 0 means an empty later page of a query with results does not
        // report an empty result.
        if (queryResult.data.isEmpty() && queryResult.total == 0L) {
            notifier.onEmptyResult()
        }
        return LoadResult.Page(queryResult.data, null, nextKey)
    }
}
