/*
 * Reads every row of the favorites_old table, highest _id first, into OldFavoriteMovieDb objects
 * for a suspending caller. The statement is acquired before the work goes to
 * CoroutinesRoom.execute, and the query runs inside the callable. The callable maps each cursor
 * row, then closes the cursor and releases the statement even if mapping throws.
 */
package mobi.quasatec.data.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OldFavoriteDao_Impl implements OldFavoriteDao {
  private final RoomDatabase __db;

  public OldFavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns an empty list, and OldZonaDatabase_Impl puts it in its type-converter map, so this DAO
  // needs no converter supplied.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getFavMovies(Continuation<? super List<OldFavoriteMovieDb>> continuation) {
    // Descending _id order puts the highest id first; an empty table yields an empty list, never
    // null.
    final String _sql = "SELECT * FROM favorites_old ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OldFavoriteMovieDb>>() {
      @Override
      public List<OldFavoriteMovieDb> call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
          // throws if the table lacks the column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfZonaId = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_id");
          final List<OldFavoriteMovieDb> _result = new ArrayList<OldFavoriteMovieDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OldFavoriteMovieDb _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpZonaId;
            _tmpZonaId = _cursor.getLong(_cursorIndexOfZonaId);
            _item = new OldFavoriteMovieDb(_tmpId,_tmpZonaId);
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
}
