/*
 * Moves legacy favorites and watched episodes into the current favorites database in one
 * suspending pass on the IO dispatcher. importLegacyData first fills the old database's import
 * tables from its original tables when the DAOs see nothing, then fetches one Movie per stored id
 * through the API switcher and matches the results back to the old rows by id. Watched episodes
 * are merged into a per-show string set in a second preferences file. The new favorites tables are
 * cleared and rebuilt from the imported favorites plus the ones stored before, with a rollback to
 * those earlier rows if the rebuild throws, and the completion flag is written only after success.
 */
package app.migration

import android.content.SharedPreferences
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteDatabase
import app.analytics.AnalyticsReporter
import app.analytics.toFavoriteMovieEntities
import app.analytics.toFavoriteSerialEntities
import app.analytics.toWatchedSerialEntities
import java.io.File
import java.util.Collections
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.database.FavoriteDataBase
import mobi.quasatec.data.database.OldFavoriteDao
import mobi.quasatec.data.database.OldZonaDatabase
import mobi.quasatec.data.database.WatchedSeriesDao
import mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb
import mobi.quasatec.data.database.models.serials.WatchedEpisode
import mobi.quasatec.data.model.Movie

/**
 * Imports favorites and watched episodes from the legacy [OldZonaDatabase] into the current
 * [FavoriteDataBase]. The legacy data only keeps `zona_id` values, so the full [Movie] records
 * are fetched from [ZonaApi] in parallel.
 *
 * Runs only once; completion is stored in the shared preferences under "is_imported_v3".
 */
class LegacyFavoritesImporter(
    private val zonaApi: ApiSwitcher<ZonaApi>,
    private val sharedPrefs: SharedPreferences,
    private val watchedSeriesDao: WatchedSeriesDao,
    private val oldFavoriteDao: OldFavoriteDao,
    private val oldFavoriteDatabase: OldZonaDatabase,
    private val favoriteDatabase: FavoriteDataBase,
    private val yandexMetricaExtensions: AnalyticsReporter,
    private val watchedSeriesSharedPrefs: SharedPreferences,
) {

    /**
     * Accumulates over the lifetime of this instance and is reported as numberOfEpisodes.
     */
    private val importedEpisodeCount = AtomicInteger()

    /**
     * Returns at once when the flag is set; otherwise any exception from the import is reported
     * and swallowed below rather than thrown to the caller, and the flag stays unset.
     */
    suspend fun importLegacyData() {
        if (sharedPrefs.getBoolean("is_imported_v3", false)) return

        withContext(Dispatchers.IO) {
            // A failure anywhere aborts the import; it is reported together with the
            // table layout of the old database and the import is retried next time.
            try {
                // Copy rows from the old tables when the legacy DAO sees no data yet.
                val watchedEpisodes = watchedSeriesDao.getAllWatchedEpisodes() ?: emptyList()
                // The copy runs only while the DAO returned no watched episodes, so a later start
                // whose earlier copy succeeded skips it; the join keeps only episodes whose
                // zona_id also has a row in movies.
                if (hasWatchedEpisodesTable() && watchedEpisodes.isEmpty()) {
                    oldFavoriteDatabase.openHelper.writableDatabase.execSQL(
                        "INSERT INTO watched_episodes_v2 (zona_id, episode_key) " +
                        "SELECT m.zona_id, w.episode_key FROM movies m " +
                        "JOIN watched_episodes w ON m.zona_id = w.zona_id"
                    )
                }

                val oldFavorites = oldFavoriteDao.getFavMovies()
                // Same rule for favorites: rows from favorites are copied into favorites_old only
                // when the DAO returned none, and only those with a matching row in movies.
                if (hasFavoritesTable() && oldFavorites.isEmpty()) {
                    oldFavoriteDatabase.openHelper.writableDatabase.execSQL(
                        "INSERT INTO favorites_old  (zona_id) " +
                        "SELECT f.zona_id FROM movies m JOIN favorites f ON m.zona_id = f.zona_id"
                    )
                }

                // Re-read everything from the (possibly filled) old database.
                val freshOldFavorites = oldFavoriteDao.getFavMovies()
                val freshWatchedEpisodes = watchedSeriesDao.getAllWatchedEpisodes() ?: emptyList()

                // Reported before any network work, so a failure later on still leaves a record of
                // the sizes; the file size is 0 when it can't be read.
                yandexMetricaExtensions.reportImportTry(
                    numberOfFavorites = freshOldFavorites.size,
                    numberOfWatchedEpisodes = freshWatchedEpisodes.size,
                    databaseFileSize = getDatabaseFileSize()
                )

                // Fetch each favorite from the API in parallel; results arrive in any order.
                val tempFavs = Collections.synchronizedList(mutableListOf<Movie>())
                val failedFetches = AtomicInteger()
                val numFavs = freshOldFavorites.indices
                val getMoviesDeferred = numFavs.map { index ->
                    async {
                        // A null api makes the !! throw inside this try, so it is counted like a
                        // network failure.
                        try {
                            // An empty answer leaves that favorite out of tempFavs. A failed fetch
                            // is counted and stops the import below, so the next start retries it.
                            val fav = zonaApi.api!!.getMovie(freshOldFavorites[index].zona_id.toString()).data
                            if (fav.isNotEmpty()) {
                                tempFavs.add(fav.first())
                            }
                        } catch (throwable: Throwable) {
                            failedFetches.incrementAndGet()
                            throwable.printStackTrace()
                        }
                    }
                }
                // Each body catches its own errors, so one failing fetch doesn't cancel the others
                // and awaitAll waits for all of them.
                getMoviesDeferred.awaitAll()

                // Example: old favorites with ids 7, 3, 9 and fetched movies arriving as 9, 7 give
                // [movie 7, movie 9]; id 3, which came back empty, is dropped.
                val matchedFavs = matchMoviesByZonaId(freshOldFavorites, tempFavs)

                // Group watched episodes by zona_id so each show is fetched once.
                val watchedEpisodeList = mutableListOf<List<WatchedEpisode>>()
                // Holds the episodes not yet grouped; each pass takes every episode of the current
                // zona_id and then removes them, so a later episode of a show already handled
                // finds nothing and adds no group. Example: zona_ids 5, 8, 5 give the groups [5,
                // 5] and [8].
                var watchedEpisodesR = freshWatchedEpisodes.toList()

                freshWatchedEpisodes.forEach { watchedEpisode ->
                    val filtered = watchedEpisodesR.filter { it.zona_id == watchedEpisode.zona_id }
                    if (filtered.isNotEmpty()) {
                        watchedEpisodeList.add(filtered)
                    }
                    watchedEpisodesR = watchedEpisodesR.filter { it.zona_id != watchedEpisode.zona_id }
                }

                // Each group is fetched by the zona_id of its first episode, and the serial row is
                // inserted only if none exists yet for the id the API returned.
                val getSerialsDeferred = watchedEpisodeList.indices.map { index ->
                    async {
                        try {
                            val resp = zonaApi.api!!.getMovie(watchedEpisodeList[index][0].zona_id.toString()).data
                            if (resp.isNotEmpty()) {
                                val dbWatchedSerial = favoriteDatabase.watchSeriesDao()
                                    .getWatchedSerialById(resp.first().id)
                                if (dbWatchedSerial == null) {
                                    favoriteDatabase.watchSeriesDao()
                                        .insertWatchSerials(resp.toWatchedSerialEntities())
                                }
                                // Episode keys are stored under the show's name, not its id, and
                                // merged with the keys already saved for that name.
                                val savedEpisodes = watchedSeriesSharedPrefs
                                    .getStringSet(resp.first().name, emptySet())
                                val mutableSet: MutableSet<String>? = savedEpisodes?.toMutableSet()

                                watchedEpisodeList[index].forEach {
                                    // A key counts toward importedEpisodeCount only when it wasn't
                                    // saved before, so rerunning the import adds nothing for keys
                                    // already present.
                                    if (mutableSet != null && !mutableSet.contains(it.episodeKey)) {
                                        mutableSet.add(it.episodeKey)
                                        importedEpisodeCount.incrementAndGet()
                                    }
                                }
                                watchedSeriesSharedPrefs.edit().putStringSet(resp.first().name, mutableSet).apply()
                            }
                        } catch (throwable: Throwable) {
                            failedFetches.incrementAndGet()
                            throwable.printStackTrace()
                        }
                    }
                }
                getSerialsDeferred.awaitAll()
                // Thrown before the new tables are touched, so a partial fetch never replaces the
                // stored favorites; the outer catch reports it and the next call retries.
                if (failedFetches.get() > 0) {
                    throw IllegalStateException("${failedFetches.get()} records could not be fetched")
                }

                // Snapshot of the current favorites taken before the clear; it feeds both the
                // re-insert below and the rollback.
                val oldFavMovies = favoriteDatabase.favMoviesDao().getAllMovies()
                val oldFavSerials = favoriteDatabase.favSeriesDao().getFavoriteSerials()
                // Both deletes run in one transaction, so the two tables are cleared together.
                favoriteDatabase.withTransaction {
                    favoriteDatabase.favMoviesDao().deleteAllFavoriteMovies()
                    favoriteDatabase.favSeriesDao().deleteAllFavoriteSerials()
                }

                // Anything thrown from here until the re-inserts finish restores the snapshot and
                // is then rethrown.
                try {
                // Drop imported favorites that are already stored in the new database.
                val filterUnicFavoriteDeferredList = matchedFavs.indices.map { index ->
                    async {
                        // Both tables were cleared just above, so these lookups only see rows
                        // inserted since then.
                        if (!matchedFavs[index].serial) {
                            favoriteDatabase.favMoviesDao().getFavMovieById(matchedFavs[index].id) != null
                        } else {
                            favoriteDatabase.favSeriesDao().getFavoriteSerialById(matchedFavs[index].id) != null
                        }
                    }
                }
                // Removed after all lookups end, so no index shifts under a running lookup.
                val alreadyStored = filterUnicFavoriteDeferredList.awaitAll()
                // filterIndexed pairs each movie with its own lookup result, and removeAll then
                // drops every element equal to a flagged one.
                matchedFavs.removeAll(matchedFavs.filterIndexed { index, _ -> alreadyStored[index] })

                val serials = matchedFavs.filter { it.serial }
                // Serials and movies go to separate tables, split by the serial flag.
                favoriteDatabase.favSeriesDao().insertFavSerials(serials.toFavoriteSerialEntities())
                val movies = matchedFavs.filter { !it.serial }
                favoriteDatabase.favMoviesDao().insertFavMovies(movies.toFavoriteMovieEntities())

                // Put back the previously stored favorites that are not present yet.
                oldFavMovies.indices.map { index ->
                    async {
                        // Each earlier row is looked up by zonaId, with 0 when it is null, and
                        // inserted back only if the import didn't already add that id.
                        if (favoriteDatabase.favMoviesDao().getFavMovieById(oldFavMovies[index].zonaId ?: 0) == null)
                            favoriteDatabase.favMoviesDao().insertFavMovies(listOf(oldFavMovies[index]))
                    }
                }.awaitAll()

                oldFavSerials.indices.map { index ->
                    async {
                        if (
                            favoriteDatabase.favSeriesDao()
                                .getFavoriteSerialById(oldFavSerials[index].zonaId ?: 0) == null
                        ) {
                            favoriteDatabase.favSeriesDao().insertFavSerials(listOf(oldFavSerials[index]))
                        }
                    }
                }.awaitAll()
                } catch (throwable: Throwable) {
                    // NonCancellable lets the restore finish even when the failure is a
                    // cancellation of this coroutine; the transaction clears both tables and
                    // writes the snapshot back as one unit.
                    withContext(NonCancellable) {
                        favoriteDatabase.withTransaction {
                            favoriteDatabase.favMoviesDao().deleteAllFavoriteMovies()
                            favoriteDatabase.favSeriesDao().deleteAllFavoriteSerials()
                            favoriteDatabase.favMoviesDao().insertFavMovies(oldFavMovies)
                            favoriteDatabase.favSeriesDao().insertFavSerials(oldFavSerials)
                        }
                    }
                    // Rethrown so the outer catch reports the error and the completion flag stays
                    // unset.
                    throw throwable
                }

                // numberOfMovies counts only the favorites newly added this run, after already
                // stored ones were removed.
                yandexMetricaExtensions.reportImportSuccess(
                    numberOfMovies = matchedFavs.size,
                    numberOfEpisodes = importedEpisodeCount.get(),
                    numberOfFavorites = freshOldFavorites.size,
                    numberOfWatchedEpisodes = freshWatchedEpisodes.size
                )

                // apply stores the flag asynchronously; this is the only place it is set, so every
                // failure leads to a full retry on the next call.
                sharedPrefs.edit().putBoolean("is_imported_v3", true).apply()
            } catch (throwable: Throwable) {
                // If reading the schema throws too, that second exception is reported with null
                // tables in place of the original one.
                try {
                    val tables = collectTableColumns(oldFavoriteDatabase)
                    yandexMetricaExtensions.reportImportError(throwable, tables)
                } catch (ex: Exception) {
                    yandexMetricaExtensions.reportImportError(ex, null)
                }
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Reads sqlite_master of the old database; when the cursor has no row the table counts as
     * absent.
     */
    private fun hasFavoritesTable(): Boolean {
        val cursor = oldFavoriteDatabase.openHelper.readableDatabase.query(
            "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='favorites'"
        )
        val tableExists = if (cursor.moveToFirst()) cursor.getInt(0) > 0 else false
        cursor.close()
        return tableExists
    }

    /**
     * Same check as hasFavoritesTable for the watched_episodes table.
     */
    private fun hasWatchedEpisodesTable(): Boolean {
        val cursor = oldFavoriteDatabase.openHelper.readableDatabase.query(
            "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='watched_episodes'"
        )
        val tableExists = if (cursor.moveToFirst()) cursor.getInt(0) > 0 else false
        cursor.close()
        return tableExists
    }

    /**
     * Any failure to open the database or get its path gives 0; File.length also returns 0 for a
     * missing file.
     */
    private fun getDatabaseFileSize(): Long {
        return try {
            val file = File(oldFavoriteDatabase.openHelper.writableDatabase.path)
            file.length()
        } catch (exception: Throwable) {
            exception.printStackTrace()
            0L
        }
    }

    /**
     * Returns the column names of the tables in [oldZonaDatabase] that hold rows, keyed by
     * table name. Used as extra data for [AnalyticsReporter.reportImportError].
     */
    private fun collectTableColumns(oldZonaDatabase: OldZonaDatabase): HashMap<String, Any?> {
        val db: SupportSQLiteDatabase = oldZonaDatabase.openHelper.readableDatabase
        val cursor = db.query("SELECT name FROM sqlite_master WHERE type='table'", null)
        val tables = HashMap<String, Any?>()

        if (cursor.moveToFirst()) {
            do {
                // Each table is read with SELECT * and only its first row is checked, so empty
                // tables get no entry even though they have columns.
                val tableName = cursor.getString(cursor.getColumnIndex("name"))
                val columnCursor = db.query("SELECT * FROM $tableName", null)
                if (columnCursor.moveToFirst()) {
                    val columns = columnCursor.columnNames
                    tables[tableName] = columns.toList()
                }
                columnCursor.close()
            } while (cursor.moveToNext())
            cursor.close()
        }

        return tables
    }

    /**
     * Returns the [movies] whose [Movie.id] matches an [OldFavoriteMovieDb.zona_id] of
     * [oldFavorites], in the order of [oldFavorites].
     */
    private fun matchMoviesByZonaId(
        oldFavorites: List<OldFavoriteMovieDb>,
        movies: List<Movie>
    ): MutableList<Movie> {
        // Keys are positions in oldFavorites, taken by indexOf, so the first equal element's
        // position is used; a movie id fetched twice writes the same key again.
        val matchedEntriesUnsorted = HashMap<Int, Movie>()
        val movieRefs = mutableListOf<Movie>()
        oldFavorites.forEach { favMovie ->
            movies.forEach { movie ->
                if (favMovie.zona_id == movie.id) {
                    matchedEntriesUnsorted[oldFavorites.indexOf(favMovie)] = movie
                }
            }
        }

        // TreeMap orders the positions ascending, which puts the matched movies back in the order
        // of oldFavorites.
        val matchedEntriesSorted = TreeMap(matchedEntriesUnsorted)

        matchedEntriesSorted.keys.forEach {
            val movie = matchedEntriesSorted[it]
            if (movie != null) {
                movieRefs.add(movie)
            }
        }
        return movieRefs
    }

}
