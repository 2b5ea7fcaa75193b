/*
 * Stores, deletes and reads TvChannel rows in the tvs table for suspending callers, and it matches
 * channels by their zona_id text, not the numeric id, when deleting or looking one up. Writes go
 * through CoroutinesRoom.execute inside an explicit transaction: inserts use a reusable
 * EntityInsertionAdapter and deletes use a SharedSQLiteStatement, both built once in the
 * constructor. Reads bind their query first, then map cursor rows back into TvChannel inside the
 * callable. One TvTypeConverter turns the links column to and from a list in both directions.
 */
package mobi.quasatec.data.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import mobi.quasatec.data.database.models.tvs.TvChannel;
import mobi.quasatec.data.model.TvLink;

import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TVsDao_Impl implements TVsDao {
  private final RoomDatabase __db;

  // Built once and reused for every addTv call, binding each new entity into the same compiled
  // INSERT.
  private final EntityInsertionAdapter<TvChannel> __insertionAdapterOfTvChannel;

  // Created by the DAO itself; it turns the links list into one string for the links column and
  // turns that text back into a list on reads.
  private final TvTypeConverter __tvTypeConverter = new TvTypeConverter();

  // One compiled DELETE shared between calls; acquire and release bracket each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTvById;

  public TVsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTvChannel = new EntityInsertionAdapter<TvChannel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL in place of an id of 0; OR REPLACE makes a row that clashes with
        // an existing one on a unique or primary key delete and replace that row.
        return "INSERT OR REPLACE INTO `tvs` (`id`,`image_url`,`name`,`links`,`zona_id`,`adult`,`tv_countries`,`tv_genres`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      // Placeholders are numbered from 1 in the INSERT's column order; each nullable string is
      // bound as NULL when absent.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TvChannel entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getImageURL() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getImageURL());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        // The links list is stored as whatever string TvTypeConverter produces, and a null string
        // is stored as NULL.
        final String _tmp = __tvTypeConverter.fromTvLinksToString(entity.getLinks());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (entity.getZona_id() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getZona_id());
        }
        // SQLite has no boolean type, so adult is stored as 1 for true and 0 for false.
        final int _tmp_1 = entity.getAdult() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        if (entity.getCountries() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCountries());
        }
        if (entity.getGenres() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getGenres());
        }
      }
    };
    this.__preparedStmtOfDeleteTvById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tvs WHERE zona_id = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object addTv(final TvChannel tv, final Continuation<? super Unit> continuation) {
    // The true flag tells CoroutinesRoom this is transactional work; the insert still opens and
    // closes its own transaction inside the callable.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTvChannel.insert(tv);
          // Without this call endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTvById(final String tvId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTvById.acquire();
        // A null id binds NULL, and since zona_id = NULL is never true in SQL, nothing is deleted
        // then.
        if (tvId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, tvId);
        }
        // The row count from executeUpdateDelete is ignored, so deleting an id that matches
        // nothing completes normally.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after the transaction ends, even when the delete throws, so the next call can
          // reuse the compiled statement.
          __preparedStmtOfDeleteTvById.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllTvChannels(final Continuation<? super List<TvChannel>> continuation) {
    // No ORDER BY, so rows come back in whatever order SQLite scans them.
    final String _sql = "SELECT * FROM tvs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TvChannel>>() {
      @Override
      public List<TvChannel> call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Indices are looked up by column name once before the loop, so the order of the SELECT
          // * columns does not matter; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
          final int _cursorIndexOfZonaId = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_id");
          final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "adult");
          final int _cursorIndexOfCountries = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_countries");
          final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_genres");
          // getCount sizes the list up front; an empty table yields an empty list.
          final List<TvChannel> _result = new ArrayList<TvChannel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TvChannel _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpImageURL;
            // Each nullable text column is checked with isNull first, so a NULL stays null instead
            // of being read through getString.
            if (_cursor.isNull(_cursorIndexOfImageURL)) {
              _tmpImageURL = null;
            } else {
              _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final List<TvLink> _tmpLinks;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLinks)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLinks);
            }
            // The converter receives null when the links column is NULL.
            _tmpLinks = __tvTypeConverter.fromStringToTvLinks(_tmp);
            final String _tmpZona_id;
            if (_cursor.isNull(_cursorIndexOfZonaId)) {
              _tmpZona_id = null;
            } else {
              _tmpZona_id = _cursor.getString(_cursorIndexOfZonaId);
            }
            final boolean _tmpAdult;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAdult);
            // Any nonzero value reads as true, which matches the 1 or 0 written by the insert
            // adapter's bind.
            _tmpAdult = _tmp_1 != 0;
            final String _tmpCountries;
            if (_cursor.isNull(_cursorIndexOfCountries)) {
              _tmpCountries = null;
            } else {
              _tmpCountries = _cursor.getString(_cursorIndexOfCountries);
            }
            final String _tmpGenres;
            if (_cursor.isNull(_cursorIndexOfGenres)) {
              _tmpGenres = null;
            } else {
              _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
            }
            _item = new TvChannel(_tmpId,_tmpImageURL,_tmpName,_tmpLinks,_tmpZona_id,_tmpAdult,_tmpCountries,_tmpGenres);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getTvById(final String tvId, final Continuation<? super TvChannel> continuation) {
    final String _sql = "SELECT * FROM tvs WHERE zona_id = ?";
    // 1 is the number of bound arguments; the query is bound here, before execution, and released
    // in the callable's finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteTvById, a null id binds NULL, which matches no row, so the result is null.
    if (tvId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tvId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TvChannel>() {
      @Override
      public TvChannel call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
          final int _cursorIndexOfZonaId = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_id");
          final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "adult");
          final int _cursorIndexOfCountries = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_countries");
          final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_genres");
          final TvChannel _result;
          // Only the first matching row is mapped; if several channels share the zona_id the rest
          // are ignored, and with no match the method returns null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpImageURL;
            if (_cursor.isNull(_cursorIndexOfImageURL)) {
              _tmpImageURL = null;
            } else {
              _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final List<TvLink> _tmpLinks;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLinks)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLinks);
            }
            _tmpLinks = __tvTypeConverter.fromStringToTvLinks(_tmp);
            final String _tmpZona_id;
            if (_cursor.isNull(_cursorIndexOfZonaId)) {
              _tmpZona_id = null;
            } else {
              _tmpZona_id = _cursor.getString(_cursorIndexOfZonaId);
            }
            final boolean _tmpAdult;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAdult);
            _tmpAdult = _tmp_1 != 0;
            final String _tmpCountries;
            if (_cursor.isNull(_cursorIndexOfCountries)) {
              _tmpCountries = null;
            } else {
              _tmpCountries = _cursor.getString(_cursorIndexOfCountries);
            }
            final String _tmpGenres;
            if (_cursor.isNull(_cursorIndexOfGenres)) {
              _tmpGenres = null;
            } else {
              _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
            }
            _result = new TvChannel(_tmpId,_tmpImageURL,_tmpName,_tmpLinks,_tmpZona_id,_tmpAdult,_tmpCountries,_tmpGenres);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
