package mobi.quasatec.data.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb;

import n1.f_2;
import n1.u_2;
import n1.z_2;

import p1.b_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OldFavoriteDao_Impl implements OldFavoriteDao {
  private final u_2 __db;

  public OldFavoriteDao_Impl(u_2 __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getFavMovies(Continuation<? super List<OldFavoriteMovieDb>> continuation) {
    // Newest first: rows come back by descending _id.
    final String _sql = "SELECT * FROM favorites_old ORDER BY _id DESC";
    final z_2 _statement = z_2.d(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return f_2.a(__db, _cancellationSignal, new Callable<List<OldFavoriteMovieDb>>() {
      @Override
      public List<OldFavoriteMovieDb> call() {
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Column positions are looked up by name once before the loop, so the column order of
          // SELECT * does not matter.
          final int _cursorIndexOfId = b_2.a(_cursor, "_id");
          final int _cursorIndexOfZonaId = b_2.a(_cursor, "zona_id");
          // The list is sized to the row count. An empty table gives an empty list, never null.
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
          _statement.h();
        }
      }
    }, continuation);
  }
}
