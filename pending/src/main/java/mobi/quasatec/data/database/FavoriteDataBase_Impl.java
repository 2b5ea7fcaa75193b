package mobi.quasatec.data.database;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.room.InvalidationTracker;
import n1.g_2;
import n1.u_2;
import n1.y;

/**
 * Room database implementation for five tables: tvs, watched_movies, favorite_movies,
 * favorite_serials and watched_serials. The table names appear in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, and a table added or renamed in
 * one of them has to be changed in all of them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDataBase_Impl extends FavoriteDataBase {
  // Each DAO field starts null and is filled once by its getter. volatile lets a thread that skips
  // the lock still see a fully built DAO.
  private volatile TVsDao _tVsDao;

  private volatile FavMoviesDao _favMoviesDao;

  private volatile WatchMoviesDao _watchMoviesDao;

  private volatile FavSeriesDao _favSeriesDao;

  private volatile WatchSeriesDao _watchSeriesDao;

  // Builds the open helper that runs the schema callbacks below. Throws IllegalArgumentException
  // when the configuration carries no context.
  @Override
  public r1.d_2 createOpenHelper(g_2 config) {
    final y _openHelper = new y(config, new y.a_2(7) {
      @Override
      public void createAllTables(r1.c_2 _db) {
        // zona_id here is TEXT NOT NULL, while the four movie and serial tables declare zona_id as
        // a nullable INTEGER. onValidateSchema checks these types separately for each table.
        _db.z("CREATE TABLE IF NOT EXISTS `tvs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_url` TEXT, `name` TEXT NOT NULL, `links` TEXT NOT NULL, `zona_id` TEXT NOT NULL, `adult` INTEGER NOT NULL, `tv_countries` TEXT, `tv_genres` TEXT)");
        // This table and the three after it have identical column lists. AUTOINCREMENT means a
        // deleted _id is never handed out again.
        _db.z("CREATE TABLE IF NOT EXISTS `watched_movies` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER, `name` TEXT, `cover_url` TEXT, `year` TEXT, `description` TEXT, `quality` TEXT, `genres` TEXT, `countries` TEXT, `zona_rating` TEXT, `imdb_rating` TEXT, `ks_rating` TEXT, `director` TEXT, `directors` TEXT, `scenario` TEXT, `writers` TEXT, `release_date_int` TEXT, `release_date_rus` TEXT, `actors` TEXT, `original_name` TEXT, `duration` TEXT, `poster` TEXT, `rels` TEXT, `is_serial` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `trailer_source_types` TEXT, `movie_source_types` TEXT)");
        _db.z("CREATE TABLE IF NOT EXISTS `favorite_movies` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER, `name` TEXT, `cover_url` TEXT, `year` TEXT, `description` TEXT, `quality` TEXT, `genres` TEXT, `countries` TEXT, `zona_rating` TEXT, `imdb_rating` TEXT, `ks_rating` TEXT, `director` TEXT, `directors` TEXT, `scenario` TEXT, `writers` TEXT, `release_date_int` TEXT, `release_date_rus` TEXT, `actors` TEXT, `original_name` TEXT, `duration` TEXT, `poster` TEXT, `rels` TEXT, `is_serial` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `trailer_source_types` TEXT, `movie_source_types` TEXT)");
        _db.z("CREATE TABLE IF NOT EXISTS `favorite_serials` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER, `name` TEXT, `cover_url` TEXT, `year` TEXT, `description` TEXT, `quality` TEXT, `genres` TEXT, `countries` TEXT, `zona_rating` TEXT, `imdb_rating` TEXT, `ks_rating` TEXT, `director` TEXT, `directors` TEXT, `scenario` TEXT, `writers` TEXT, `release_date_int` TEXT, `release_date_rus` TEXT, `actors` TEXT, `original_name` TEXT, `duration` TEXT, `poster` TEXT, `rels` TEXT, `is_serial` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `trailer_source_types` TEXT, `movie_source_types` TEXT)");
        _db.z("CREATE TABLE IF NOT EXISTS `watched_serials` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER, `name` TEXT, `cover_url` TEXT, `year` TEXT, `description` TEXT, `quality` TEXT, `genres` TEXT, `countries` TEXT, `zona_rating` TEXT, `imdb_rating` TEXT, `ks_rating` TEXT, `director` TEXT, `directors` TEXT, `scenario` TEXT, `writers` TEXT, `release_date_int` TEXT, `release_date_rus` TEXT, `actors` TEXT, `original_name` TEXT, `duration` TEXT, `poster` TEXT, `rels` TEXT, `is_serial` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `trailer_source_types` TEXT, `movie_source_types` TEXT)");
        _db.z("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This string must stay identical to the first string passed after the callback object
        // below. INSERT OR REPLACE with a fixed id keeps a single row, so running this again
        // overwrites that row instead of adding a second one.
        _db.z("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f0850a51309fc801ccc2bf29a1614bda')");
      }

      @Override
      public void dropAllTables(r1.c_2 _db) {
        // Only the five entity tables are dropped. room_master_table stays and is recreated or
        // overwritten by createAllTables.
        _db.z("DROP TABLE IF EXISTS `tvs`");
        _db.z("DROP TABLE IF EXISTS `watched_movies`");
        _db.z("DROP TABLE IF EXISTS `favorite_movies`");
        _db.z("DROP TABLE IF EXISTS `favorite_serials`");
        _db.z("DROP TABLE IF EXISTS `watched_serials`");
        if (mCallbacks != null) {
          // Registered callbacks are only null-checked here
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((u_2.b_2) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(r1.c_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // A null or wrongly typed callback entry makes creation throw, the same way as in
            // onOpen.
            Objects.requireNonNull((u_2.b_2) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(r1.c_2 _db) {
        // mDatabase is assigned before the tracker is initialized and before callbacks run, so
        // both already see this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each callback entry is only cast and null-checked. An entry of another type throws
            // ClassCastException, and a null entry throws NullPointerException during open.
            Objects.requireNonNull((u_2.b_2) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onPreMigrate(r1.c_2 _db) {
        p1.c_2.a(_db);
      }

      @Override
      public void onPostMigrate(r1.c_2 _db) {
      }

      @Override
      public y.b_2 onValidateSchema(r1.c_2 _db) {
        // The initial capacities equal the column counts: 8 for tvs and 27 for each movie or
        // serial table. Every column in the CREATE statement needs a matching entry here, or the
        // comparison below fails for databases that createAllTables built.
        final HashMap<String, p1.d_2.a_2> _columnsTvs = new HashMap<String, p1.d_2.a_2>(8);
        // In these entries the boolean is true exactly where the CREATE statement says NOT NULL,
        // and the fourth argument is 1 only for the primary key column.
        _columnsTvs.put("id", new p1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTvs.put("image_url", new p1.d_2.a_2("image_url", "TEXT", false, 0, null, 1));
        _columnsTvs.put("name", new p1.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsTvs.put("links", new p1.d_2.a_2("links", "TEXT", true, 0, null, 1));
        _columnsTvs.put("zona_id", new p1.d_2.a_2("zona_id", "TEXT", true, 0, null, 1));
        _columnsTvs.put("adult", new p1.d_2.a_2("adult", "INTEGER", true, 0, null, 1));
        _columnsTvs.put("tv_countries", new p1.d_2.a_2("tv_countries", "TEXT", false, 0, null, 1));
        _columnsTvs.put("tv_genres", new p1.d_2.a_2("tv_genres", "TEXT", false, 0, null, 1));
        final HashSet<p1.d_2.b_2> _foreignKeysTvs = new HashSet<p1.d_2.b_2>(0);
        final HashSet<p1.d_2.d_3> _indicesTvs = new HashSet<p1.d_2.d_3>(0);
        final p1.d_2 _infoTvs = new p1.d_2("tvs", _columnsTvs, _foreignKeysTvs, _indicesTvs);
        final p1.d_2 _existingTvs = p1.d_2.a(_db, "tvs");
        // The method returns at the first table that differs, so the message names only that table
        // and later tables are not checked.
        if (!_infoTvs.equals(_existingTvs)) {
          return new y.b_2(false, "tvs(mobi.quasatec.data.database.models.tvs.TvChannel).\n"
                  + " Expected:\n" + _infoTvs + "\n"
                  + " Found:\n" + _existingTvs);
        }
        final HashMap<String, p1.d_2.a_2> _columnsWatchedMovies = new HashMap<String, p1.d_2.a_2>(27);
        _columnsWatchedMovies.put("_id", new p1.d_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsWatchedMovies.put("zona_id", new p1.d_2.a_2("zona_id", "INTEGER", false, 0, null, 1));
        _columnsWatchedMovies.put("name", new p1.d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("cover_url", new p1.d_2.a_2("cover_url", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("year", new p1.d_2.a_2("year", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("description", new p1.d_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("quality", new p1.d_2.a_2("quality", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("genres", new p1.d_2.a_2("genres", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("countries", new p1.d_2.a_2("countries", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("zona_rating", new p1.d_2.a_2("zona_rating", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("imdb_rating", new p1.d_2.a_2("imdb_rating", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("ks_rating", new p1.d_2.a_2("ks_rating", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("director", new p1.d_2.a_2("director", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("directors", new p1.d_2.a_2("directors", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("scenario", new p1.d_2.a_2("scenario", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("writers", new p1.d_2.a_2("writers", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("release_date_int", new p1.d_2.a_2("release_date_int", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("release_date_rus", new p1.d_2.a_2("release_date_rus", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("actors", new p1.d_2.a_2("actors", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("original_name", new p1.d_2.a_2("original_name", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("duration", new p1.d_2.a_2("duration", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("poster", new p1.d_2.a_2("poster", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("rels", new p1.d_2.a_2("rels", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("is_serial", new p1.d_2.a_2("is_serial", "INTEGER", true, 0, null, 1));
        _columnsWatchedMovies.put("updated_at", new p1.d_2.a_2("updated_at", "INTEGER", true, 0, null, 1));
        _columnsWatchedMovies.put("trailer_source_types", new p1.d_2.a_2("trailer_source_types", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("movie_source_types", new p1.d_2.a_2("movie_source_types", "TEXT", false, 0, null, 1));
        final HashSet<p1.d_2.b_2> _foreignKeysWatchedMovies = new HashSet<p1.d_2.b_2>(0);
        final HashSet<p1.d_2.d_3> _indicesWatchedMovies = new HashSet<p1.d_2.d_3>(0);
        final p1.d_2 _infoWatchedMovies = new p1.d_2("watched_movies", _columnsWatchedMovies, _foreignKeysWatchedMovies, _indicesWatchedMovies);
        final p1.d_2 _existingWatchedMovies = p1.d_2.a(_db, "watched_movies");
        if (!_infoWatchedMovies.equals(_existingWatchedMovies)) {
          return new y.b_2(false, "watched_movies(mobi.quasatec.data.database.models.movies.DbWatchedMovie).\n"
                  + " Expected:\n" + _infoWatchedMovies + "\n"
                  + " Found:\n" + _existingWatchedMovies);
        }
        final HashMap<String, p1.d_2.a_2> _columnsFavoriteMovies = new HashMap<String, p1.d_2.a_2>(27);
        _columnsFavoriteMovies.put("_id", new p1.d_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsFavoriteMovies.put("zona_id", new p1.d_2.a_2("zona_id", "INTEGER", false, 0, null, 1));
        _columnsFavoriteMovies.put("name", new p1.d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("cover_url", new p1.d_2.a_2("cover_url", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("year", new p1.d_2.a_2("year", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("description", new p1.d_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("quality", new p1.d_2.a_2("quality", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("genres", new p1.d_2.a_2("genres", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("countries", new p1.d_2.a_2("countries", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("zona_rating", new p1.d_2.a_2("zona_rating", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("imdb_rating", new p1.d_2.a_2("imdb_rating", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("ks_rating", new p1.d_2.a_2("ks_rating", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("director", new p1.d_2.a_2("director", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("directors", new p1.d_2.a_2("directors", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("scenario", new p1.d_2.a_2("scenario", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("writers", new p1.d_2.a_2("writers", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("release_date_int", new p1.d_2.a_2("release_date_int", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("release_date_rus", new p1.d_2.a_2("release_date_rus", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("actors", new p1.d_2.a_2("actors", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("original_name", new p1.d_2.a_2("original_name", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("duration", new p1.d_2.a_2("duration", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("poster", new p1.d_2.a_2("poster", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("rels", new p1.d_2.a_2("rels", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("is_serial", new p1.d_2.a_2("is_serial", "INTEGER", true, 0, null, 1));
        _columnsFavoriteMovies.put("updated_at", new p1.d_2.a_2("updated_at", "INTEGER", true, 0, null, 1));
        _columnsFavoriteMovies.put("trailer_source_types", new p1.d_2.a_2("trailer_source_types", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("movie_source_types", new p1.d_2.a_2("movie_source_types", "TEXT", false, 0, null, 1));
        final HashSet<p1.d_2.b_2> _foreignKeysFavoriteMovies = new HashSet<p1.d_2.b_2>(0);
        final HashSet<p1.d_2.d_3> _indicesFavoriteMovies = new HashSet<p1.d_2.d_3>(0);
        final p1.d_2 _infoFavoriteMovies = new p1.d_2("favorite_movies", _columnsFavoriteMovies, _foreignKeysFavoriteMovies, _indicesFavoriteMovies);
        final p1.d_2 _existingFavoriteMovies = p1.d_2.a(_db, "favorite_movies");
        if (!_infoFavoriteMovies.equals(_existingFavoriteMovies)) {
          return new y.b_2(false, "favorite_movies(mobi.quasatec.data.database.models.movies.DbFavoriteMovie).\n"
                  + " Expected:\n" + _infoFavoriteMovies + "\n"
                  + " Found:\n" + _existingFavoriteMovies);
        }
        final HashMap<String, p1.d_2.a_2> _columnsFavoriteSerials = new HashMap<String, p1.d_2.a_2>(27);
        _columnsFavoriteSerials.put("_id", new p1.d_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsFavoriteSerials.put("zona_id", new p1.d_2.a_2("zona_id", "INTEGER", false, 0, null, 1));
        _columnsFavoriteSerials.put("name", new p1.d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("cover_url", new p1.d_2.a_2("cover_url", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("year", new p1.d_2.a_2("year", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("description", new p1.d_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("quality", new p1.d_2.a_2("quality", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("genres", new p1.d_2.a_2("genres", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("countries", new p1.d_2.a_2("countries", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("zona_rating", new p1.d_2.a_2("zona_rating", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("imdb_rating", new p1.d_2.a_2("imdb_rating", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("ks_rating", new p1.d_2.a_2("ks_rating", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("director", new p1.d_2.a_2("director", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("directors", new p1.d_2.a_2("directors", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("scenario", new p1.d_2.a_2("scenario", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("writers", new p1.d_2.a_2("writers", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("release_date_int", new p1.d_2.a_2("release_date_int", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("release_date_rus", new p1.d_2.a_2("release_date_rus", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("actors", new p1.d_2.a_2("actors", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("original_name", new p1.d_2.a_2("original_name", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("duration", new p1.d_2.a_2("duration", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("poster", new p1.d_2.a_2("poster", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("rels", new p1.d_2.a_2("rels", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("is_serial", new p1.d_2.a_2("is_serial", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSerials.put("updated_at", new p1.d_2.a_2("updated_at", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSerials.put("trailer_source_types", new p1.d_2.a_2("trailer_source_types", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("movie_source_types", new p1.d_2.a_2("movie_source_types", "TEXT", false, 0, null, 1));
        final HashSet<p1.d_2.b_2> _foreignKeysFavoriteSerials = new HashSet<p1.d_2.b_2>(0);
        final HashSet<p1.d_2.d_3> _indicesFavoriteSerials = new HashSet<p1.d_2.d_3>(0);
        final p1.d_2 _infoFavoriteSerials = new p1.d_2("favorite_serials", _columnsFavoriteSerials, _foreignKeysFavoriteSerials, _indicesFavoriteSerials);
        final p1.d_2 _existingFavoriteSerials = p1.d_2.a(_db, "favorite_serials");
        if (!_infoFavoriteSerials.equals(_existingFavoriteSerials)) {
          return new y.b_2(false, "favorite_serials(mobi.quasatec.data.database.models.serials.DbFavoriteSerial).\n"
                  + " Expected:\n" + _infoFavoriteSerials + "\n"
                  + " Found:\n" + _existingFavoriteSerials);
        }
        final HashMap<String, p1.d_2.a_2> _columnsWatchedSerials = new HashMap<String, p1.d_2.a_2>(27);
        _columnsWatchedSerials.put("_id", new p1.d_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsWatchedSerials.put("zona_id", new p1.d_2.a_2("zona_id", "INTEGER", false, 0, null, 1));
        _columnsWatchedSerials.put("name", new p1.d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("cover_url", new p1.d_2.a_2("cover_url", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("year", new p1.d_2.a_2("year", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("description", new p1.d_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("quality", new p1.d_2.a_2("quality", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("genres", new p1.d_2.a_2("genres", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("countries", new p1.d_2.a_2("countries", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("zona_rating", new p1.d_2.a_2("zona_rating", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("imdb_rating", new p1.d_2.a_2("imdb_rating", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("ks_rating", new p1.d_2.a_2("ks_rating", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("director", new p1.d_2.a_2("director", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("directors", new p1.d_2.a_2("directors", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("scenario", new p1.d_2.a_2("scenario", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("writers", new p1.d_2.a_2("writers", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("release_date_int", new p1.d_2.a_2("release_date_int", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("release_date_rus", new p1.d_2.a_2("release_date_rus", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("actors", new p1.d_2.a_2("actors", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("original_name", new p1.d_2.a_2("original_name", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("duration", new p1.d_2.a_2("duration", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("poster", new p1.d_2.a_2("poster", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("rels", new p1.d_2.a_2("rels", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("is_serial", new p1.d_2.a_2("is_serial", "INTEGER", true, 0, null, 1));
        _columnsWatchedSerials.put("updated_at", new p1.d_2.a_2("updated_at", "INTEGER", true, 0, null, 1));
        _columnsWatchedSerials.put("trailer_source_types", new p1.d_2.a_2("trailer_source_types", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("movie_source_types", new p1.d_2.a_2("movie_source_types", "TEXT", false, 0, null, 1));
        final HashSet<p1.d_2.b_2> _foreignKeysWatchedSerials = new HashSet<p1.d_2.b_2>(0);
        final HashSet<p1.d_2.d_3> _indicesWatchedSerials = new HashSet<p1.d_2.d_3>(0);
        final p1.d_2 _infoWatchedSerials = new p1.d_2("watched_serials", _columnsWatchedSerials, _foreignKeysWatchedSerials, _indicesWatchedSerials);
        final p1.d_2 _existingWatchedSerials = p1.d_2.a(_db, "watched_serials");
        if (!_infoWatchedSerials.equals(_existingWatchedSerials)) {
          return new y.b_2(false, "watched_serials(mobi.quasatec.data.database.models.serials.DbWatchedSerial).\n"
                  + " Expected:\n" + _infoWatchedSerials + "\n"
                  + " Found:\n" + _existingWatchedSerials);
        }
        // Success is returned only after all five tables have matched.
        return new y.b_2(true, null);
      }
    }, "f0850a51309fc801ccc2bf29a1614bda", "f15d95320e983741a108beac040a40ff");
    final Context _context = config.b;
    final String _name = config.c;
    // The context is checked only after the helper object is built, and a null context stops
    // creation before s1.b_2 is constructed.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return new s1.b_2(_context, _name, _openHelper, false);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because createAllTables defines no views and no virtual tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracked names must match the table names in createAllTables exactly, or changes to a
    // table go unreported.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tvs","watched_movies","favorite_movies","favorite_serials","watched_serials");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread.
    super.assertNotMainThread();
    final r1.c_2 _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five DELETEs share one transaction, so either all tables are emptied or none are.
      super.beginTransaction();
      // DELETE FROM does not reset AUTOINCREMENT counters in SQLite. Rows inserted after a clear
      // get ids above every id used before the clear.
      _db.z("DELETE FROM `tvs`");
      _db.z("DELETE FROM `watched_movies`");
      _db.z("DELETE FROM `favorite_movies`");
      _db.z("DELETE FROM `favorite_serials`");
      _db.z("DELETE FROM `watched_serials`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps sit in the finally block, so the checkpoint and the optional VACUUM also run
      // when a DELETE threw and the transaction was rolled back. The value T returns is closed at
      // once so nothing stays open across the VACUUM.
      _db.T("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.d0()) {
        // VACUUM comes after endTransaction because SQLite refuses VACUUM inside an open
        // transaction.
        _db.z("VACUUM");
      }
    }
  }

  @Override
  public TVsDao tvsDao() {
    // Double-checked locking. The unlocked read is the fast path, and the check under the lock
    // ensures at most one TVsDao_Impl per database object. All five getters lock on this same
    // instance.
    if (_tVsDao != null) {
      return _tVsDao;
    } else {
      synchronized(this) {
        if(_tVsDao == null) {
          _tVsDao = new TVsDao_Impl(this);
        }
        return _tVsDao;
      }
    }
  }

  @Override
  public FavMoviesDao favMoviesDao() {
    if (_favMoviesDao != null) {
      return _favMoviesDao;
    } else {
      synchronized(this) {
        if(_favMoviesDao == null) {
          _favMoviesDao = new FavMoviesDao_Impl(this);
        }
        return _favMoviesDao;
      }
    }
  }

  @Override
  public WatchMoviesDao watchedMovieDao() {
    if (_watchMoviesDao != null) {
      return _watchMoviesDao;
    } else {
      synchronized(this) {
        if(_watchMoviesDao == null) {
          _watchMoviesDao = new WatchMoviesDao_Impl(this);
        }
        return _watchMoviesDao;
      }
    }
  }

  @Override
  public FavSeriesDao favSeriesDao() {
    if (_favSeriesDao != null) {
      return _favSeriesDao;
    } else {
      synchronized(this) {
        if(_favSeriesDao == null) {
          _favSeriesDao = new FavSeriesDao_Impl(this);
        }
        return _favSeriesDao;
      }
    }
  }

  @Override
  public WatchSeriesDao watchSeriesDao() {
    if (_watchSeriesDao != null) {
      return _watchSeriesDao;
    } else {
      synchronized(this) {
        if(_watchSeriesDao == null) {
          _watchSeriesDao = new WatchSeriesDao_Impl(this);
        }
        return _watchSeriesDao;
      }
    }
  }

  @Override
  public List<o1.b_2> getAutoMigrations(
      Map<Class<? extends o1.a_2>, o1.a_2> autoMigrationSpecsMap) {
    // Returns a fixed-size empty list. Callers that try to add to it get
    // UnsupportedOperationException.
    return Arrays.asList(new o1.b_2[0]);
  }

  @Override
  public Set<Class<? extends o1.a_2>> getRequiredAutoMigrationSpecs() {
    // A new mutable empty set is returned on every call.
    final HashSet<Class<? extends o1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends o1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // One entry per DAO, keyed by the interface and filled from its implementation. A new DAO
    // needs its own entry here.
    _typeConvertersMap.put(TVsDao.class, TVsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavMoviesDao.class, FavMoviesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WatchMoviesDao.class, WatchMoviesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavSeriesDao.class, FavSeriesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WatchSeriesDao.class, WatchSeriesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
