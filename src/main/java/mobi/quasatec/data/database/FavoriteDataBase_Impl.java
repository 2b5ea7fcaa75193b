/*
 * Defines the SQLite schema behind FavoriteDataBase and hands out the DAOs that read and write it.
 * The schema has five tables: tvs, plus four tables with one identical 27-column layout for
 * watched movies, favorite movies, favorite serials and watched serials. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and validates these tables and notifies registered
 * callbacks, then asks the configured factory for the real open helper. The same five table names
 * recur in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, so a schema change must be made in all of them together. Each DAO is built
 * lazily, once per database object, and cached in a volatile field.
 */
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
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDataBase_Impl extends FavoriteDataBase {
  // Filled on the first tvsDao call and reused afterwards. It is volatile so the unlocked null
  // check in tvsDao sees a fully built instance once another thread has stored it inside the lock.
  private volatile TVsDao _tVsDao;

  // Cached by favMoviesDao with the same lazy, volatile scheme as _tVsDao.
  private volatile FavMoviesDao _favMoviesDao;

  // Cached by watchedMovieDao with the same lazy, volatile scheme as _tVsDao.
  private volatile WatchMoviesDao _watchMoviesDao;

  // Cached by favSeriesDao with the same lazy, volatile scheme as _tVsDao.
  private volatile FavSeriesDao _favSeriesDao;

  // Cached by watchSeriesDao with the same lazy, volatile scheme as _tVsDao.
  private volatile WatchSeriesDao _watchSeriesDao;

  // Builds the open helper in two layers: a RoomOpenHelper whose delegate owns table creation,
  // validation and callback dispatch, registered as the callback of whatever helper
  // config.sqliteOpenHelperFactory produces. None of the delegate methods run here; they run
  // later, when the returned helper opens the database.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate declares schema version 7. The two strings passed after it are the identity
    // hashes RoomOpenHelper compares with room_master_table, and the first must equal the value
    // inserted in createAllTables.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // tvs differs from the other four tables: its key column is id rather than _id, and
        // zona_id is TEXT NOT NULL here but nullable INTEGER in the media tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tvs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_url` TEXT, `name` TEXT NOT NULL, `links` TEXT NOT NULL, `zona_id` TEXT NOT NULL, `adult` INTEGER NOT NULL, `tv_countries` TEXT, `tv_genres` TEXT)");
        // The four media tables repeat one column list exactly. Only _id, is_serial and updated_at
        // are NOT NULL, so a row may leave every other field null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `watched_movies` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER, `name` TEXT, `cover_url` TEXT, `year` TEXT, `description` TEXT, `quality` TEXT, `genres` TEXT, `countries` TEXT, `zona_rating` TEXT, `imdb_rating` TEXT, `ks_rating` TEXT, `director` TEXT, `directors` TEXT, `scenario` TEXT, `writers` TEXT, `release_date_int` TEXT, `release_date_rus` TEXT, `actors` TEXT, `original_name` TEXT, `duration` TEXT, `poster` TEXT, `rels` TEXT, `is_serial` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `trailer_source_types` TEXT, `movie_source_types` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_movies` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER, `name` TEXT, `cover_url` TEXT, `year` TEXT, `description` TEXT, `quality` TEXT, `genres` TEXT, `countries` TEXT, `zona_rating` TEXT, `imdb_rating` TEXT, `ks_rating` TEXT, `director` TEXT, `directors` TEXT, `scenario` TEXT, `writers` TEXT, `release_date_int` TEXT, `release_date_rus` TEXT, `actors` TEXT, `original_name` TEXT, `duration` TEXT, `poster` TEXT, `rels` TEXT, `is_serial` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `trailer_source_types` TEXT, `movie_source_types` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_serials` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER, `name` TEXT, `cover_url` TEXT, `year` TEXT, `description` TEXT, `quality` TEXT, `genres` TEXT, `countries` TEXT, `zona_rating` TEXT, `imdb_rating` TEXT, `ks_rating` TEXT, `director` TEXT, `directors` TEXT, `scenario` TEXT, `writers` TEXT, `release_date_int` TEXT, `release_date_rus` TEXT, `actors` TEXT, `original_name` TEXT, `duration` TEXT, `poster` TEXT, `rels` TEXT, `is_serial` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `trailer_source_types` TEXT, `movie_source_types` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `watched_serials` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER, `name` TEXT, `cover_url` TEXT, `year` TEXT, `description` TEXT, `quality` TEXT, `genres` TEXT, `countries` TEXT, `zona_rating` TEXT, `imdb_rating` TEXT, `ks_rating` TEXT, `director` TEXT, `directors` TEXT, `scenario` TEXT, `writers` TEXT, `release_date_int` TEXT, `release_date_rus` TEXT, `actors` TEXT, `original_name` TEXT, `duration` TEXT, `poster` TEXT, `rels` TEXT, `is_serial` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `trailer_source_types` TEXT, `movie_source_types` TEXT)");
        // Holds the identity hash so a later open can detect a schema that no longer matches this
        // code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id makes INSERT OR REPLACE overwrite the same single row on every create
        // instead of adding rows.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f0850a51309fc801ccc2bf29a1614bda')");
      }

      // Drops the five data tables but not room_master_table. IF EXISTS keeps each statement from
      // failing when its table is already gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tvs`");
        _db.execSQL("DROP TABLE IF EXISTS `watched_movies`");
        _db.execSQL("DROP TABLE IF EXISTS `favorite_movies`");
        _db.execSQL("DROP TABLE IF EXISTS `favorite_serials`");
        _db.execSQL("DROP TABLE IF EXISTS `watched_serials`");
        // With no callbacks registered, mCallbacks is null and the loop is skipped entirely.
        if (mCallbacks != null) {
          // Registered callbacks are only null-checked here
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((RoomDatabase.Callback) mCallbacks.get(_i));
          }
        }
      }

      // Lets each registered callback act on a newly created database, in registration order; with
      // mCallbacks null nothing happens.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // Runs on every open, not only the first, so any state set here must be safe to set again.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so the invalidation tracker set up next and the callbacks after it work
        // against this open database.
        mDatabase = _db;
        // Prepares change tracking on this connection for the table names given in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each callback entry is cast and its onOpen hook is run. An entry of another type throws
            // ClassCastException, and a null entry throws NullPointerException during open.
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Runs before migrations and drops any FTS sync triggers DBUtil finds; this schema declares
      // no FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No cleanup is needed after migrations, so this hook is left empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected description of each table and compares it with the live one from
      // TableInfo.read, in the order tvs, watched_movies, favorite_movies, favorite_serials,
      // watched_serials. It returns at the first mismatch, so when several tables differ only the
      // first is reported. The failure text gives the table name, the entity class in parentheses,
      // and both the expected and the found description.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 8 matches the eight columns of tvs.
        final HashMap<String, TableInfo.Column> _columnsTvs = new HashMap<String, TableInfo.Column>(8);
        // The Column arguments are name, SQL type, NOT NULL flag, position in the primary key (1
        // for the key, 0 otherwise), default value (none here) and a final flag left at 1 for
        // every column. For example, id is ("INTEGER", true, 1) because it is the NOT NULL key,
        // while image_url is ("TEXT", false, 0).
        _columnsTvs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTvs.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
        _columnsTvs.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsTvs.put("links", new TableInfo.Column("links", "TEXT", true, 0, null, 1));
        // Must stay TEXT and NOT NULL to match createAllTables. The media tables declare zona_id
        // as nullable INTEGER, so copying a column entry between the two layouts would fail
        // validation.
        _columnsTvs.put("zona_id", new TableInfo.Column("zona_id", "TEXT", true, 0, null, 1));
        _columnsTvs.put("adult", new TableInfo.Column("adult", "INTEGER", true, 0, null, 1));
        _columnsTvs.put("tv_countries", new TableInfo.Column("tv_countries", "TEXT", false, 0, null, 1));
        _columnsTvs.put("tv_genres", new TableInfo.Column("tv_genres", "TEXT", false, 0, null, 1));
        // Empty foreign-key and index sets mean validation expects none on disk, so an index added
        // to tvs by other means would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTvs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTvs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTvs = new TableInfo("tvs", _columnsTvs, _foreignKeysTvs, _indicesTvs);
        final TableInfo _existingTvs = TableInfo.read(_db, "tvs");
        // equals compares the whole description, so a difference in any single column's type,
        // nullability or key position fails validation.
        if (!_infoTvs.equals(_existingTvs)) {
          return new RoomOpenHelper.ValidationResult(false, "tvs(mobi.quasatec.data.database.models.tvs.TvChannel).\n"
                  + " Expected:\n" + _infoTvs + "\n"
                  + " Found:\n" + _existingTvs);
        }
        // 27 is the exact column count of each media table: the _id key, 24 nullable columns, and
        // the NOT NULL is_serial and updated_at.
        final HashMap<String, TableInfo.Column> _columnsWatchedMovies = new HashMap<String, TableInfo.Column>(27);
        _columnsWatchedMovies.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsWatchedMovies.put("zona_id", new TableInfo.Column("zona_id", "INTEGER", false, 0, null, 1));
        _columnsWatchedMovies.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("genres", new TableInfo.Column("genres", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("countries", new TableInfo.Column("countries", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("zona_rating", new TableInfo.Column("zona_rating", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("imdb_rating", new TableInfo.Column("imdb_rating", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("ks_rating", new TableInfo.Column("ks_rating", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("directors", new TableInfo.Column("directors", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("scenario", new TableInfo.Column("scenario", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("writers", new TableInfo.Column("writers", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("release_date_int", new TableInfo.Column("release_date_int", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("release_date_rus", new TableInfo.Column("release_date_rus", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("actors", new TableInfo.Column("actors", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("original_name", new TableInfo.Column("original_name", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("rels", new TableInfo.Column("rels", "TEXT", false, 0, null, 1));
        // is_serial and updated_at are the only NOT NULL columns besides _id, matching their
        // CREATE TABLE text.
        _columnsWatchedMovies.put("is_serial", new TableInfo.Column("is_serial", "INTEGER", true, 0, null, 1));
        _columnsWatchedMovies.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        _columnsWatchedMovies.put("trailer_source_types", new TableInfo.Column("trailer_source_types", "TEXT", false, 0, null, 1));
        _columnsWatchedMovies.put("movie_source_types", new TableInfo.Column("movie_source_types", "TEXT", false, 0, null, 1));
        // Like tvs, the media tables expect no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatchedMovies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatchedMovies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatchedMovies = new TableInfo("watched_movies", _columnsWatchedMovies, _foreignKeysWatchedMovies, _indicesWatchedMovies);
        final TableInfo _existingWatchedMovies = TableInfo.read(_db, "watched_movies");
        // Checked only after tvs has already matched, since a tvs mismatch returns earlier.
        if (!_infoWatchedMovies.equals(_existingWatchedMovies)) {
          return new RoomOpenHelper.ValidationResult(false, "watched_movies(mobi.quasatec.data.database.models.movies.DbWatchedMovie).\n"
                  + " Expected:\n" + _infoWatchedMovies + "\n"
                  + " Found:\n" + _existingWatchedMovies);
        }
        // Same 27 columns as watched_movies. A change to one media table must appear both in its
        // CREATE TABLE and in this map, or validation fails on the next open.
        final HashMap<String, TableInfo.Column> _columnsFavoriteMovies = new HashMap<String, TableInfo.Column>(27);
        _columnsFavoriteMovies.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsFavoriteMovies.put("zona_id", new TableInfo.Column("zona_id", "INTEGER", false, 0, null, 1));
        _columnsFavoriteMovies.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("genres", new TableInfo.Column("genres", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("countries", new TableInfo.Column("countries", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("zona_rating", new TableInfo.Column("zona_rating", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("imdb_rating", new TableInfo.Column("imdb_rating", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("ks_rating", new TableInfo.Column("ks_rating", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("directors", new TableInfo.Column("directors", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("scenario", new TableInfo.Column("scenario", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("writers", new TableInfo.Column("writers", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("release_date_int", new TableInfo.Column("release_date_int", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("release_date_rus", new TableInfo.Column("release_date_rus", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("actors", new TableInfo.Column("actors", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("original_name", new TableInfo.Column("original_name", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("rels", new TableInfo.Column("rels", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("is_serial", new TableInfo.Column("is_serial", "INTEGER", true, 0, null, 1));
        _columnsFavoriteMovies.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        _columnsFavoriteMovies.put("trailer_source_types", new TableInfo.Column("trailer_source_types", "TEXT", false, 0, null, 1));
        _columnsFavoriteMovies.put("movie_source_types", new TableInfo.Column("movie_source_types", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteMovies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteMovies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteMovies = new TableInfo("favorite_movies", _columnsFavoriteMovies, _foreignKeysFavoriteMovies, _indicesFavoriteMovies);
        final TableInfo _existingFavoriteMovies = TableInfo.read(_db, "favorite_movies");
        if (!_infoFavoriteMovies.equals(_existingFavoriteMovies)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite_movies(mobi.quasatec.data.database.models.movies.DbFavoriteMovie).\n"
                  + " Expected:\n" + _infoFavoriteMovies + "\n"
                  + " Found:\n" + _existingFavoriteMovies);
        }
        // Same layout again for favorite_serials, and is_serial is still only NOT NULL here, with
        // no value enforced.
        final HashMap<String, TableInfo.Column> _columnsFavoriteSerials = new HashMap<String, TableInfo.Column>(27);
        _columnsFavoriteSerials.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsFavoriteSerials.put("zona_id", new TableInfo.Column("zona_id", "INTEGER", false, 0, null, 1));
        _columnsFavoriteSerials.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("genres", new TableInfo.Column("genres", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("countries", new TableInfo.Column("countries", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("zona_rating", new TableInfo.Column("zona_rating", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("imdb_rating", new TableInfo.Column("imdb_rating", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("ks_rating", new TableInfo.Column("ks_rating", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("directors", new TableInfo.Column("directors", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("scenario", new TableInfo.Column("scenario", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("writers", new TableInfo.Column("writers", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("release_date_int", new TableInfo.Column("release_date_int", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("release_date_rus", new TableInfo.Column("release_date_rus", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("actors", new TableInfo.Column("actors", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("original_name", new TableInfo.Column("original_name", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("rels", new TableInfo.Column("rels", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("is_serial", new TableInfo.Column("is_serial", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSerials.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        _columnsFavoriteSerials.put("trailer_source_types", new TableInfo.Column("trailer_source_types", "TEXT", false, 0, null, 1));
        _columnsFavoriteSerials.put("movie_source_types", new TableInfo.Column("movie_source_types", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteSerials = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteSerials = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteSerials = new TableInfo("favorite_serials", _columnsFavoriteSerials, _foreignKeysFavoriteSerials, _indicesFavoriteSerials);
        final TableInfo _existingFavoriteSerials = TableInfo.read(_db, "favorite_serials");
        if (!_infoFavoriteSerials.equals(_existingFavoriteSerials)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite_serials(mobi.quasatec.data.database.models.serials.DbFavoriteSerial).\n"
                  + " Expected:\n" + _infoFavoriteSerials + "\n"
                  + " Found:\n" + _existingFavoriteSerials);
        }
        // Last table checked, with the same 27-column layout as the other media tables.
        final HashMap<String, TableInfo.Column> _columnsWatchedSerials = new HashMap<String, TableInfo.Column>(27);
        _columnsWatchedSerials.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsWatchedSerials.put("zona_id", new TableInfo.Column("zona_id", "INTEGER", false, 0, null, 1));
        _columnsWatchedSerials.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("genres", new TableInfo.Column("genres", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("countries", new TableInfo.Column("countries", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("zona_rating", new TableInfo.Column("zona_rating", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("imdb_rating", new TableInfo.Column("imdb_rating", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("ks_rating", new TableInfo.Column("ks_rating", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("directors", new TableInfo.Column("directors", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("scenario", new TableInfo.Column("scenario", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("writers", new TableInfo.Column("writers", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("release_date_int", new TableInfo.Column("release_date_int", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("release_date_rus", new TableInfo.Column("release_date_rus", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("actors", new TableInfo.Column("actors", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("original_name", new TableInfo.Column("original_name", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("rels", new TableInfo.Column("rels", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("is_serial", new TableInfo.Column("is_serial", "INTEGER", true, 0, null, 1));
        _columnsWatchedSerials.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        _columnsWatchedSerials.put("trailer_source_types", new TableInfo.Column("trailer_source_types", "TEXT", false, 0, null, 1));
        _columnsWatchedSerials.put("movie_source_types", new TableInfo.Column("movie_source_types", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatchedSerials = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatchedSerials = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatchedSerials = new TableInfo("watched_serials", _columnsWatchedSerials, _foreignKeysWatchedSerials, _indicesWatchedSerials);
        final TableInfo _existingWatchedSerials = TableInfo.read(_db, "watched_serials");
        if (!_infoWatchedSerials.equals(_existingWatchedSerials)) {
          return new RoomOpenHelper.ValidationResult(false, "watched_serials(mobi.quasatec.data.database.models.serials.DbWatchedSerial).\n"
                  + " Expected:\n" + _infoWatchedSerials + "\n"
                  + " Found:\n" + _existingWatchedSerials);
        }
        // Reached only when all five tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f0850a51309fc801ccc2bf29a1614bda", "f15d95320e983741a108beac040a40ff");
    // Only context and name are taken from config here; the callback in the helper configuration
    // is the RoomOpenHelper built above.
    final Context _context = config.context;
    final String _name = config.name;
    // The context is checked only after the helper object is built, and a null context stops
    // creation before the open helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // Passing _openHelper as the callback routes create, open and migration events from the
    // factory's helper back to the delegate.
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(_name)
        .callback(_openHelper)
        .build());
  }

  // Observes the five data tables; with no shadow tables and no views, both maps stay empty. Only
  // the names listed here can be observed for changes.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tvs","watched_movies","favorite_movies","favorite_serials","watched_serials");
  }

  // Empties all five tables in one transaction, then checkpoints the write-ahead log and vacuums
  // the file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back
      // every delete made so far.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tvs`");
      _db.execSQL("DELETE FROM `watched_movies`");
      _db.execSQL("DELETE FROM `favorite_movies`");
      _db.execSQL("DELETE FROM `favorite_serials`");
      _db.execSQL("DELETE FROM `watched_serials`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when this call was nested in
      // an outer transaction that is still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The first read takes no lock. Only when the cache is empty does the method lock on this and
  // check again, so concurrent first calls still build just one TVsDao_Impl.
  @Override
  public TVsDao tvsDao() {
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

  // Same double-checked lazy creation as tvsDao, caching one FavMoviesDao_Impl.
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

  // Same double-checked lazy creation as tvsDao, caching one WatchMoviesDao_Impl.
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

  // Same double-checked lazy creation as tvsDao, caching one FavSeriesDao_Impl.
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

  // Same double-checked lazy creation as tvsDao, caching one WatchSeriesDao_Impl.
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

  // No automatic migrations are declared, so the spec map is never read and the list is empty.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList(new Migration[0]);
  }

  // No auto-migration specs are required; each call returns a new empty set.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the converter classes its implementation reports needing, so the
  // database can check that those converters are supplied. Adding a DAO accessor means adding its
  // entry here too.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TVsDao.class, TVsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavMoviesDao.class, FavMoviesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WatchMoviesDao.class, WatchMoviesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavSeriesDao.class, FavSeriesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WatchSeriesDao.class, WatchSeriesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
