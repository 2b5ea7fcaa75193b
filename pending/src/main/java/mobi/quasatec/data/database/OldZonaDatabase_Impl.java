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

@SuppressWarnings({"unchecked", "deprecation"})
public final class OldZonaDatabase_Impl extends OldZonaDatabase {
  private volatile WatchedSeriesDao _watchedSeriesDao;

  private volatile OldFavoriteDao _oldFavoriteDao;

  @Override
  public r1.d_2 createOpenHelper(final g_2 configuration) {
    final y _openHelper =
        new y(configuration, new y.a_2(6) {
          @Override
          public void createAllTables(final r1.c_2 db) {
            // These definitions must match the expected column sets in onValidateSchema. If one
            // changes without the other, validation fails on open.
            db.z("CREATE TABLE IF NOT EXISTS `watched_episodes_v2` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER NOT NULL, `episode_key` TEXT NOT NULL)");
            db.z("CREATE TABLE IF NOT EXISTS `favorites_old` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zona_id` INTEGER NOT NULL)");
            db.z("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This hash string must stay identical to the first of the two strings passed after
            // the callback below.
            db.z("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '576964823cbf142d7449581d783a0518')");
          }

          @Override
          public void dropAllTables(final r1.c_2 db) {
            db.z("DROP TABLE IF EXISTS `watched_episodes_v2`");
            db.z("DROP TABLE IF EXISTS `favorites_old`");
            // Each callback is only cast and null-checked. A null entry throws
            // NullPointerException, and an entry of another type throws ClassCastException.
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                Objects.requireNonNull((u_2.b_2) mCallbacks.get(_i));
              }
            }
          }

          @Override
          public void onCreate(final r1.c_2 db) {
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                Objects.requireNonNull((u_2.b_2) mCallbacks.get(_i));
              }
            }
          }

          @Override
          public void onOpen(final r1.c_2 db) {
            // The open database is stored before invalidation tracking is set up on it.
            mDatabase = db;
            internalInitInvalidationTracker(db);
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                Objects.requireNonNull((u_2.b_2) mCallbacks.get(_i));
              }
            }
          }

          @Override
          public void onPreMigrate(final r1.c_2 db) {
            p1.c_2.a(db);
          }

          @Override
          public void onPostMigrate(final r1.c_2 db) {
          }

          @Override
          public y.b_2 onValidateSchema(
              final r1.c_2 db) {
            // Expected shape of watched_episodes_v2. It mirrors the CREATE TABLE statement in
            // createAllTables.
            final HashMap<String, p1.d_2.a_2> _columnsWatchedEpisodes = new HashMap<String, p1.d_2.a_2>(3);
            _columnsWatchedEpisodes.put("_id", new p1.d_2.a_2("_id", "INTEGER", true, 1, null, 1));
            _columnsWatchedEpisodes.put("zona_id", new p1.d_2.a_2("zona_id", "INTEGER", true, 0, null, 1));
            _columnsWatchedEpisodes.put("episode_key", new p1.d_2.a_2("episode_key", "TEXT", true, 0, null, 1));
            final HashSet<p1.d_2.b_2> _foreignKeysWatchedEpisodes = new HashSet<p1.d_2.b_2>(0);
            final HashSet<p1.d_2.d_3> _indicesWatchedEpisodes = new HashSet<p1.d_2.d_3>(0);
            final p1.d_2 _infoWatchedEpisodes = new p1.d_2("watched_episodes_v2", _columnsWatchedEpisodes, _foreignKeysWatchedEpisodes, _indicesWatchedEpisodes);
            final p1.d_2 _existingWatchedEpisodes = p1.d_2.a(db, "watched_episodes_v2");
            // The first mismatch returns a failure carrying both the expected and the found shape.
            // In that case favorites_old is not checked at all.
            if (!_infoWatchedEpisodes.equals(_existingWatchedEpisodes)) {
              return new y.b_2(false, "watched_episodes_v2(mobi.quasatec.data.database.models.serials.WatchedEpisode).\n"
                      + " Expected:\n" + _infoWatchedEpisodes + "\n"
                      + " Found:\n" + _existingWatchedEpisodes);
            }
            final HashMap<String, p1.d_2.a_2> _columnsFavMovieDb = new HashMap<String, p1.d_2.a_2>(2);
            _columnsFavMovieDb.put("_id", new p1.d_2.a_2("_id", "INTEGER", true, 1, null, 1));
            _columnsFavMovieDb.put("zona_id", new p1.d_2.a_2("zona_id", "INTEGER", true, 0, null, 1));
            final HashSet<p1.d_2.b_2> _foreignKeysFavMovieDb = new HashSet<p1.d_2.b_2>(0);
            final HashSet<p1.d_2.d_3> _indicesFavMovieDb = new HashSet<p1.d_2.d_3>(0);
            final p1.d_2 _infoFavMovieDb = new p1.d_2("favorites_old", _columnsFavMovieDb, _foreignKeysFavMovieDb, _indicesFavMovieDb);
            final p1.d_2 _existingFavMovieDb = p1.d_2.a(db, "favorites_old");
            if (!_infoFavMovieDb.equals(_existingFavMovieDb)) {
              return new y.b_2(false, "favorites_old(mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb).\n"
                      + " Expected:\n" + _infoFavMovieDb + "\n"
                      + " Found:\n" + _existingFavMovieDb);
            }
            // Both tables matched.
            return new y.b_2(true, null);
          }
        }, "576964823cbf142d7449581d783a0518", "e747f1bd79cfc4c03f2c384f60cfa560");
    final Context context = configuration.b;
    final String name = configuration.c;
    // A null context is rejected here, before the open helper is built.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return new s1.b_2(context, name, _openHelper, false);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are tracked for changes. There are no views or shadow tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "watched_episodes_v2","favorites_old");
  }

  @Override
  public void clearAllTables() {
    // Must not be called on the main thread.
    super.assertNotMainThread();
    final r1.c_2 _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.z("DELETE FROM `watched_episodes_v2`");
      _db.z("DELETE FROM `favorites_old`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended, and the checkpoint attempted, even when a delete throws.
      super.endTransaction();
      _db.T("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.d0()) {
        _db.z("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WatchedSeriesDao.class, WatchedSeriesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OldFavoriteDao.class, OldFavoriteDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends o1.a_2>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations: this set and the list below are both empty.
    final HashSet<Class<? extends o1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends o1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<o1.b_2> getAutoMigrations(
      final Map<Class<? extends o1.a_2>, o1.a_2> autoMigrationSpecs) {
    final List<o1.b_2> _autoMigrations = Arrays.asList(new o1.b_2[0]);
    return _autoMigrations;
  }

  @Override
  public WatchedSeriesDao watchedSeriesDao() {
    // Double-checked lazy creation. The field is volatile, so the unlocked read sees a fully built
    // DAO. The second check under the lock stops two threads from each creating one.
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
