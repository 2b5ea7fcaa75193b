/*
 * Describes the SQLite schema behind OldZonaDatabase, two tables named watched_episodes_v2 and
 * favorites_old at schema version 6, and hands out a single DAO object for each of them.
 * createOpenHelper wraps a RoomOpenHelper delegate in the configured SupportSQLiteOpenHelper, so
 * the delegate's hooks create, validate and open the database when it is first used.
 * createInvalidationTracker registers the same two tables for change tracking, the DAOs run their
 * queries through this object, and clearAllTables empties both tables in one transaction.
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
public final class OldZonaDatabase_Impl extends OldZonaDatabase {
  // Created lazily by watchedSeriesDao(); volatile so a thread that sees a non-null value also
  // sees a fully built DAO.
  private volatile WatchedSeriesDao _watchedSeriesDao;

  // Filled by oldFavoriteDao() with the same lazy, volatile pattern.
  private volatile OldFavoriteDao _oldFavoriteDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelper =
        new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
          @Override
          public void createAllTables(final SupportSQLiteDatabase db) {
            // IF NOT EXISTS keeps this from failing on a file where the table is already present.
            db.execSQL("CREATE TABLE IF NOT EXISTS `watched_episodes_v2` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER NOT NULL, `episode_key` TEXT NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `favorites_old` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Row 42 holds the identity hash; INSERT OR REPLACE overwrites any earlier row with
            // that id, so repeated runs leave a single row.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '576964823cbf142d7449581d783a0518')");
          }

          @Override
          public void dropAllTables(final SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `watched_episodes_v2`");
            db.execSQL("DROP TABLE IF EXISTS `favorites_old`");
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                Objects.requireNonNull((RoomDatabase.Callback) mCallbacks.get(_i));
              }
            }
          }

          @Override
          public void onCreate(final SupportSQLiteDatabase db) {
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(db);
              }
            }
          }

          @Override
          public void onOpen(final SupportSQLiteDatabase db) {
            // mDatabase and the invalidation tracker are set up before user callbacks run, so each
            // callback's onOpen already works against a tracked database.
            mDatabase = db;
            internalInitInvalidationTracker(db);
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(db);
              }
            }
          }

          @Override
          public void onPreMigrate(final SupportSQLiteDatabase db) {
            DBUtil.dropFtsSyncTriggers(db);
          }

          @Override
          public void onPostMigrate(final SupportSQLiteDatabase db) {
          }

          @Override
          public RoomOpenHelper.ValidationResult onValidateSchema(
              final SupportSQLiteDatabase db) {
            // Each table's expected columns, foreign keys and indices are built here and compared
            // with what TableInfo.read finds in the file; the Column arguments give name, SQL
            // type, not-null flag and primary-key position, where 1 marks _id as the first key
            // column and 0 means the column is not part of the key.
            final HashMap<String, TableInfo.Column> _columnsWatchedEpisodes = new HashMap<String, TableInfo.Column>(3);
            _columnsWatchedEpisodes.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
            _columnsWatchedEpisodes.put("zona_id", new TableInfo.Column("zona_id", "INTEGER", true, 0, null, 1));
            _columnsWatchedEpisodes.put("episode_key", new TableInfo.Column("episode_key", "TEXT", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysWatchedEpisodes = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesWatchedEpisodes = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoWatchedEpisodes = new TableInfo("watched_episodes_v2", _columnsWatchedEpisodes, _foreignKeysWatchedEpisodes, _indicesWatchedEpisodes);
            final TableInfo _existingWatchedEpisodes = TableInfo.read(db, "watched_episodes_v2");
            // Any difference, such as a missing column or a different type, makes validation fail
            // with both descriptions in the message, and favorites_old is then not checked.
            if (!_infoWatchedEpisodes.equals(_existingWatchedEpisodes)) {
              return new RoomOpenHelper.ValidationResult(false, "watched_episodes_v2(mobi.quasatec.data.database.models.serials.WatchedEpisode).\n"
                      + " Expected:\n" + _infoWatchedEpisodes + "\n"
                      + " Found:\n" + _existingWatchedEpisodes);
            }
            final HashMap<String, TableInfo.Column> _columnsFavMovieDb = new HashMap<String, TableInfo.Column>(2);
            _columnsFavMovieDb.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
            _columnsFavMovieDb.put("zona_id", new TableInfo.Column("zona_id", "INTEGER", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysFavMovieDb = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesFavMovieDb = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoFavMovieDb = new TableInfo("favorites_old", _columnsFavMovieDb, _foreignKeysFavMovieDb, _indicesFavMovieDb);
            final TableInfo _existingFavMovieDb = TableInfo.read(db, "favorites_old");
            if (!_infoFavMovieDb.equals(_existingFavMovieDb)) {
              return new RoomOpenHelper.ValidationResult(false, "favorites_old(mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb).\n"
                      + " Expected:\n" + _infoFavMovieDb + "\n"
                      + " Found:\n" + _existingFavMovieDb);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
          }
        }, "576964823cbf142d7449581d783a0518", "e747f1bd79cfc4c03f2c384f60cfa560");
    final Context context = configuration.context;
    final String name = configuration.name;
    // A null context aborts with IllegalArgumentException before any file is opened.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The configured factory builds the actual SQLite helper, with RoomOpenHelper as its callback
    // so that create, upgrade and open events reach the delegate above.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context)
        .name(name)
        .callback(_openHelper)
        .build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views exist, so both maps are empty; only the two named tables are
    // tracked for changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "watched_episodes_v2","favorites_old");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `watched_episodes_v2`");
      _db.execSQL("DELETE FROM `favorites_old`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws, and the deletes roll back unless setTransactionSuccessful
      // was reached.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages back into the main file; the returned cursor is
      // closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs; both lists are
    // empty.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WatchedSeriesDao.class, WatchedSeriesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OldFavoriteDao.class, OldFavoriteDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so an empty list is returned whatever specs are passed in.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public WatchedSeriesDao watchedSeriesDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from each creating one.
    if (_watchedSeriesDao != null) {
      return _watchedSeriesDao;
    } else {
      synchronized(this) {
        if(_watchedSeriesDao == null) {
          _watchedSeriesDao = new WatchedSeriesDao_Impl(this);
        }
        return _watchedSeriesDao;
      }
    }
  }

  @Override
  public OldFavoriteDao oldFavoriteDao() {
    if (_oldFavoriteDao != null) {
      return _oldFavoriteDao;
    } else {
      synchronized(this) {
        if(_oldFavoriteDao == null) {
          _oldFavoriteDao = new OldFavoriteDao_Impl(this);
        }
        return _oldFavoriteDao;
      }
    }
  }
}
