/*
 * Reads every row of the watched_episodes_v2 table as a WatchedEpisode list, through Room's
 * coroutine support. getAllWatchedEpisodes does not query at once: it wraps the read in a Callable
 * and hands it to CoroutinesRoom.execute, which runs it and resumes the given Continuation with
 * the list. The query statement and the cursor are released in a finally block, whether the rows
 * are read in full or an exception ends the read.
 */
package mobi.quasatec.data.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import mobi.quasatec.data.database.models.serials.WatchedEpisode;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

public final class WatchedSeriesDao_Impl implements WatchedSeriesDao {
  /**
   * Database that every query in this DAO runs against; it is set once in the constructor and
   * never replaced.
   */
  private final RoomDatabase db;

  public WatchedSeriesDao_Impl(RoomDatabase db) {
    this.db = db;
  }


  /**
   * The empty list tells Room that this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getAllWatchedEpisodes(final Continuation<? super List<WatchedEpisode>> continuation) {
    final String _sql = "SELECT * FROM watched_episodes_v2";
    // The query has no placeholders, so the statement is acquired with zero bind arguments; it
    // comes from a shared pool and is handed back by release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passed to Room so the running query can be aborted if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false argument runs the read outside a transaction; the list returned by call() is what
    // the Continuation resumes with.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<WatchedEpisode>>() {
      @Override
      public List<WatchedEpisode> call() {
          final Cursor _cursor = db.query(_statement, null);
          try {
            // Each index is looked up by column name and throws if the column is absent, so a
            // table that lacks _id, zona_id or episode_key fails here before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfZonaId = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_id");
            final int _cursorIndexOfEpisodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_key");
            // The list is sized from the row count up front; an empty table yields an empty list,
            // not null.
            final List<WatchedEpisode> _result = new ArrayList<WatchedEpisode>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final WatchedEpisode _item;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final long _tmpZonaId;
              _tmpZonaId = _cursor.getLong(_cursorIndexOfZonaId);
              final String _tmpEpisodeKey;
              // episode_key is the one column checked for NULL, so a NULL there reaches
              // WatchedEpisode as a null String.
              if (_cursor.isNull(_cursorIndexOfEpisodeKey)) {
                _tmpEpisodeKey = null;
              } else {
                _tmpEpisodeKey = _cursor.getString(_cursorIndexOfEpisodeKey);
              }
              _item = new WatchedEpisode(_tmpId,_tmpZonaId,_tmpEpisodeKey);
              _result.add(_item);
            }
            return _result;
          } finally {
            // Closing the cursor and releasing the statement here frees both even when reading a
            // row throws.
            _cursor.close();
            _statement.release();
          }
      }
    }, continuation);
  }
}
