/*
 * Maps `DbWatchedSerial` objects to rows of the `watched_serials` table and back, and wraps each
 * read and write in a suspendable call that runs on the database through `CoroutinesRoom.execute`.
 * The constructor builds four SQL statements once: a bulk insert-or-replace, a delete keyed on
 * `_id`, a delete keyed on `zona_id`, and a partial update keyed on `zona_id`. The public methods
 * reuse those statements, bind their arguments, and run every write inside a transaction. The two
 * queries read rows column by column into new entities. List and JSON-like fields pass through one
 * shared `SomeTypeConverter` instance in both directions.
 */
package mobi.quasatec.data.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import mobi.quasatec.data.database.models.serials.DbWatchedSerial;

import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every method returns the `Object` that `CoroutinesRoom.execute` produces for the given
 * `Continuation`. Callers therefore use these methods as suspending functions, and none of them
 * blocks the calling thread with the SQL work.
 */
public final class WatchSeriesDao_Impl implements WatchSeriesDao {
  /**
   * The database that every statement, transaction and query in this class runs against. All the
   * adapters and shared statements below are bound to this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and knows how to bind all 27 columns of one entity.
   * `insertWatchSerials` is its only user.
   */
  private final EntityInsertionAdapter<DbWatchedSerial> __insertionAdapterOfDbWatchedSerial;

  /**
   * Holds a DELETE whose only key is `_id`, so only the `_id` of each entity passed in matters
   * when it is used.
   */
  private final EntityDeletionOrUpdateAdapter<DbWatchedSerial> __deletionAdapterOfDbWatchedSerial;

  /**
   * One reusable DELETE statement keyed on `zona_id`. It must be acquired and released around each
   * use so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWatchedSerialById;

  /**
   * One reusable UPDATE statement keyed on `zona_id`. It is acquired, bound and released in the
   * same way as the delete statement above.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWatchSerial;

  /**
   * A single converter instance shared by the insert binder and both queries. Lists and rels go
   * out through its `from...ToString` methods and come back through its `fromStringToActors` and
   * `fromJson...` methods.
   */
  private final SomeTypeConverter __someTypeConverter = new SomeTypeConverter();

  /**
   * Builds all four statements up front. Their SQL is compiled lazily on first use by the adapter
   * and statement classes, so constructing this object runs no SQL.
   */
  public WatchSeriesDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Binds one entity's fields to the 27 placeholders in the order of the column list in
    // `createQuery`. Placeholder n must correspond to the nth column listed there, so adding or
    // moving a column means changing both places together.
    this.__insertionAdapterOfDbWatchedSerial = new EntityInsertionAdapter<DbWatchedSerial>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final DbWatchedSerial entity) {
        // `_id` is bound without a null check because it is a primitive long. The `nullif(?, 0)`
        // in the query turns a value of 0 into NULL on the SQL side.
        statement.bindLong(1, entity.get_id());
        // Nullable fields follow the same pattern throughout: a null Java value binds SQL NULL,
        // and anything else binds its value. Without the check, passing null to the typed bind
        // methods would not store NULL.
        if (entity.getZonaId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getZonaId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getCoverUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCoverUrl());
        }
        if (entity.getYear() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getYear());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDescription());
        }
        if (entity.getQuality() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getQuality());
        }
        if (entity.getGenres() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getGenres());
        }
        if (entity.getCountries() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getCountries());
        }
        if (entity.getZonaRating() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getZonaRating());
        }
        if (entity.getImdbRating() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getImdbRating());
        }
        if (entity.getKsRating() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getKsRating());
        }
        if (entity.getDirector() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDirector());
        }
        // `directors` is not a plain string column. The converter turns the entity's list into one
        // string, and a null result from the converter is stored as NULL.
        final String _tmp = __someTypeConverter.fromActorsToString(entity.getDirectors());
        if (_tmp == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp);
        }
        if (entity.getScenario() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getScenario());
        }
        // Writers use the same actor converter as directors, so both columns hold strings in the
        // same format.
        final String _tmp_1 = __someTypeConverter.fromActorsToString(entity.getWriters());
        if (_tmp_1 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_1);
        }
        if (entity.getReleaseDateInt() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getReleaseDateInt());
        }
        if (entity.getReleaseDateRus() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getReleaseDateRus());
        }
        // Actors go through the same conversion as directors and writers before binding at
        // position 19.
        final String _tmp_2 = __someTypeConverter.fromActorsToString(entity.getActors());
        if (_tmp_2 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_2);
        }
        if (entity.getOriginalName() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getOriginalName());
        }
        if (entity.getDuration() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getDuration());
        }
        if (entity.getPoster() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getPoster());
        }
        // `rels` uses a separate converter method. The read path reverses it with
        // `fromJsonToRels`, so the stored text must stay in the format that method parses.
        final String _tmp_3 = __someTypeConverter.fromRelsToString(entity.getRels());
        if (_tmp_3 == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, _tmp_3);
        }
        // The boolean is stored as an integer, true as 1 and false as 0. The read path treats any
        // non-zero value as true.
        final int _tmp_4 = entity.getSerial() ? 1 : 0;
        statement.bindLong(24, _tmp_4);
        // `updated_at` is a primitive long, so it is always bound and never NULL on insert.
        statement.bindLong(25, entity.getUpdatedAt());
        // Trailer and movie source types share one converter method. They are read back with
        // `fromJsonToSources` into `List<String>`.
        final String _tmp_5 = __someTypeConverter.fromSourcesToString(entity.getTrailerSourceTypes());
        if (_tmp_5 == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, _tmp_5);
        }
        final String _tmp_6 = __someTypeConverter.fromSourcesToString(entity.getMovieSourceTypes());
        if (_tmp_6 == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, _tmp_6);
        }
      }

      @Override
      public String createQuery() {
        // Because of `nullif(?, 0)`, an entity whose `_id` is 0 inserts NULL into `_id`, while any
        // other `_id` is written as given. OR REPLACE means that a row conflicting on a unique key
        // is removed and replaced by the new row, instead of the insert failing.
        return "INSERT OR REPLACE INTO `watched_serials` (`_id`,`zona_id`,`name`,`cover_url`,`year`,`description`,`quality`,`genres`,`countries`,`zona_rating`,`imdb_rating`,`ks_rating`,`director`,`directors`,`scenario`,`writers`,`release_date_int`,`release_date_rus`,`actors`,`original_name`,`duration`,`poster`,`rels`,`is_serial`,`updated_at`,`trailer_source_types`,`movie_source_types`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // The deletion adapter binds only the `_id` of each entity. For example, deleting an entity
    // with `_id` 7 removes the row whose `_id` is 7, whatever its `zona_id` or other fields hold.
    this.__deletionAdapterOfDbWatchedSerial = new EntityDeletionOrUpdateAdapter<DbWatchedSerial>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final DbWatchedSerial entity) {
        statement.bindLong(1, entity.get_id());
      }

      @Override
      public String createQuery() {
        // The placeholder is matched against `_id` only. An entity whose `_id` matches no row
        // deletes nothing and raises no error.
        return "DELETE FROM `watched_serials` WHERE `_id` = ?";
      }
    };
    // Deletes by `zona_id`, not by `_id`. Every row that shares the given `zona_id` is removed by
    // one execution.
    this.__preparedStmtOfDeleteWatchedSerialById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM watched_serials WHERE zona_id = ?";
        return _query;
      }
    };
    // A partial update: only the fifteen columns in the SET list change, and columns such as
    // `quality`, `genres`, `actors`, `directors`, `is_serial` and `zona_id` keep their stored
    // values.
    this.__preparedStmtOfUpdateWatchSerial = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The sixteen placeholders are bound by position in `updateWatchSerial`: positions 1 to 14
        // are the text columns in the order listed, 15 is `updated_at`, and 16 is the `zona_id`
        // filter.
        final String _query = "UPDATE watched_serials SET name = ?, cover_url = ?, year = ?, description = ?, trailer_source_types = ?, movie_source_types = ?, zona_rating = ?, imdb_rating = ?, ks_rating = ?, release_date_int = ?, release_date_rus = ?, duration = ?, poster = ?, rels = ?, updated_at = ? WHERE zona_id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because the converter this class uses is created directly in the field
   * above rather than supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts a whole list in one transaction. Either every row is written, or a failure rolls all
   * of them back.
   */
  @Override
  public Object insertWatchSerials(final List<DbWatchedSerial> list,
      final Continuation<? super Unit> $completion) {
    // The `true` argument marks this as a transactional write for `CoroutinesRoom.execute`, which
    // chooses the context the lambda runs on before it is resumed.
    return CoroutinesRoom.execute(__db, true, () -> {
      // The explicit transaction groups all rows into one commit. Without it, each row would
      // commit on its own and a failure partway would leave the earlier rows stored.
      __db.beginTransaction();
      try {
        // Binds and executes the insert once per element, in list order. With OR REPLACE, a later
        // element that conflicts with an earlier one in the same list replaces it. An empty list
        // runs no SQL and still commits.
        __insertionAdapterOfDbWatchedSerial.insert(list);
        // This must come after every insert has succeeded. If an exception skips this line,
        // `endTransaction` rolls back instead of committing.
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        // Runs on both success and failure, so the transaction is always closed. It commits only
        // when marked successful above.
        __db.endTransaction();
      }
    }, $completion);
  }

  /**
   * Deletes rows whose `_id` matches each given entity, all inside one transaction.
   */
  @Override
  public Object deleteWatchSerials(final List<DbWatchedSerial> serials,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        // `handleMultiple` runs the `_id` delete once per entity. Entities whose `_id` matches
        // nothing are skipped silently, and the transaction still commits.
        __deletionAdapterOfDbWatchedSerial.handleMultiple(serials);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  /**
   * The parameter is matched against `zona_id`, not `_id`, so a value taken from an entity's `_id`
   * would target different rows.
   */
  @Override
  public Object deleteWatchedSerialById(final long id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      // Borrows the shared compiled statement. It is released in the `finally` block below, so the
      // next call can reuse it even after a failure.
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWatchedSerialById.acquire();
      int _argIndex = 1;
      // Binding happens before the transaction begins. The statement has a single placeholder, so
      // only index 1 is used.
      _stmt.bindLong(_argIndex, id);
      __db.beginTransaction();
      try {
        // Returns the number of affected rows, which is ignored here. Deleting a `zona_id` with no
        // rows still succeeds.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        // Released after `endTransaction`, so the statement is returned only once the transaction
        // it ran in is closed.
        __preparedStmtOfDeleteWatchedSerialById.release(_stmt);
      }
    }, $completion);
  }

  /**
   * Writes fresh values for fifteen columns of every row whose `zona_id` equals `id`. `rels`,
   * `trailerSourceTypes` and `movieSourceTypes` arrive as strings and are bound unchanged, without
   * going through the converter. Callers must therefore pass the same stored form that insert
   * writes, or later reads will hand unexpected text to the converter.
   */
  @Override
  public Object updateWatchSerial(final long id, final String name, final String coverUrl,
      final String year, final String description, final String trailerSourceTypes,
      final String movieSourceTypes, final String zonaRating, final String imdbRating,
      final String ksRating, final String releaseDataInt, final String releaseDataRus,
      final String duration, final String poster, final String rels, final long updatedAt,
      final Continuation<? super Unit> $completion) {
    // Runs as a transactional write, just as insert and delete do.
    return CoroutinesRoom.execute(__db, true, () -> {
      // Shares the single compiled UPDATE statement with any other caller. The `finally` block
      // returns it.
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWatchSerial.acquire();
      int _argIndex = 1;
      // Each nullable argument binds NULL when null, so passing null clears that column rather
      // than keeping its old value.
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _argIndex = 2;
      if (coverUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, coverUrl);
      }
      _argIndex = 3;
      if (year == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, year);
      }
      _argIndex = 4;
      if (description == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, description);
      }
      _argIndex = 5;
      if (trailerSourceTypes == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, trailerSourceTypes);
      }
      _argIndex = 6;
      if (movieSourceTypes == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, movieSourceTypes);
      }
      _argIndex = 7;
      if (zonaRating == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, zonaRating);
      }
      _argIndex = 8;
      if (imdbRating == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, imdbRating);
      }
      _argIndex = 9;
      if (ksRating == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, ksRating);
      }
      // The `releaseDataInt` argument goes to the `release_date_int` column at position 10, and
      // `releaseDataRus` goes to `release_date_rus` at position 11.
      _argIndex = 10;
      if (releaseDataInt == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, releaseDataInt);
      }
      _argIndex = 11;
      if (releaseDataRus == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, releaseDataRus);
      }
      _argIndex = 12;
      if (duration == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, duration);
      }
      _argIndex = 13;
      if (poster == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, poster);
      }
      _argIndex = 14;
      if (rels == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, rels);
      }
      // `updatedAt` is primitive, so it always overwrites the stored value.
      _argIndex = 15;
      _stmt.bindLong(_argIndex, updatedAt);
      _argIndex = 16;
      // `id` fills the WHERE placeholder, matching `zona_id`. A `zona_id` with no rows updates
      // nothing and still commits.
      _stmt.bindLong(_argIndex, id);
      // The transaction starts only after all sixteen values are bound, so it covers just the
      // single execution.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
        // Returning the statement to its shared holder after closing the transaction lets the next
        // update call reuse it.
        __preparedStmtOfUpdateWatchSerial.release(_stmt);
      }
    }, $completion);
  }

  /**
   * Despite the method name, the argument filters on `zona_id`. The result is the first matching
   * row mapped to a new entity, or null when no row matches.
   */
  @Override
  public Object getWatchedSerialById(final long zonaId,
      final Continuation<? super DbWatchedSerial> $completion) {
    final String _sql = "SELECT *FROM watched_serials WHERE zona_id = ?";
    // Takes a pooled query object sized for one argument. The `finally` block returns it to the
    // pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zonaId);
    // The cancellation signal lets the running query be abandoned when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The `false` argument marks this as a non-transactional read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, () -> {
      // The cursor must be closed in every case, which the `finally` block below guarantees even
      // if mapping throws.
      final Cursor _cursor = __db.query(_statement, null);
      try {
        // Column positions are looked up by name once, before any row is read. Row mapping
        // therefore does not depend on the order of columns that `SELECT *` returns.
        final int _columnIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
        final int _columnIndexOfZonaId = CursorUtil.getColumnIndex(_cursor, "zona_id");
        final int _columnIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
        final int _columnIndexOfCoverUrl = CursorUtil.getColumnIndex(_cursor, "cover_url");
        final int _columnIndexOfYear = CursorUtil.getColumnIndex(_cursor, "year");
        final int _columnIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
        final int _columnIndexOfQuality = CursorUtil.getColumnIndex(_cursor, "quality");
        final int _columnIndexOfGenres = CursorUtil.getColumnIndex(_cursor, "genres");
        final int _columnIndexOfCountries = CursorUtil.getColumnIndex(_cursor, "countries");
        final int _columnIndexOfZonaRating = CursorUtil.getColumnIndex(_cursor, "zona_rating");
        final int _columnIndexOfImdbRating = CursorUtil.getColumnIndex(_cursor, "imdb_rating");
        final int _columnIndexOfKsRating = CursorUtil.getColumnIndex(_cursor, "ks_rating");
        final int _columnIndexOfDirector = CursorUtil.getColumnIndex(_cursor, "director");
        final int _columnIndexOfDirectors = CursorUtil.getColumnIndex(_cursor, "directors");
        final int _columnIndexOfScenario = CursorUtil.getColumnIndex(_cursor, "scenario");
        final int _columnIndexOfWriters = CursorUtil.getColumnIndex(_cursor, "writers");
        final int _columnIndexOfReleaseDateInt = CursorUtil.getColumnIndex(_cursor, "release_date_int");
        final int _columnIndexOfReleaseDateRus = CursorUtil.getColumnIndex(_cursor, "release_date_rus");
        final int _columnIndexOfActors = CursorUtil.getColumnIndex(_cursor, "actors");
        final int _columnIndexOfOriginalName = CursorUtil.getColumnIndex(_cursor, "original_name");
        final int _columnIndexOfDuration = CursorUtil.getColumnIndex(_cursor, "duration");
        final int _columnIndexOfPoster = CursorUtil.getColumnIndex(_cursor, "poster");
        final int _columnIndexOfRels = CursorUtil.getColumnIndex(_cursor, "rels");
        final int _columnIndexOfSerial = CursorUtil.getColumnIndex(_cursor, "is_serial");
        final int _columnIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updated_at");
        final int _columnIndexOfTrailerSourceTypes = CursorUtil.getColumnIndex(_cursor, "trailer_source_types");
        final int _columnIndexOfMovieSourceTypes = CursorUtil.getColumnIndex(_cursor, "movie_source_types");
        final DbWatchedSerial _result;
        // Only the first row is mapped. If several rows share this `zona_id`, the others are
        // ignored, and which row comes first is not fixed because the query has no ORDER BY.
        if (_cursor.moveToFirst()) {
          _result = new DbWatchedSerial();
          final long _tmpId;
          // `_id` is read as a primitive long with no null check.
          _tmpId = _cursor.getLong(_columnIndexOfId);
          _result.set_id(_tmpId);
          final Long _tmpZonaId;
          // `zona_id` maps to a nullable Long. The null check keeps a NULL column from becoming a
          // number.
          if (_cursor.isNull(_columnIndexOfZonaId)) {
            _tmpZonaId = null;
          } else {
            _tmpZonaId = _cursor.getLong(_columnIndexOfZonaId);
          }
          _result.setZonaId(_tmpZonaId);
          final String _tmpName;
          if (_cursor.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_columnIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpCoverUrl;
          if (_cursor.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _cursor.getString(_columnIndexOfCoverUrl);
          }
          _result.setCoverUrl(_tmpCoverUrl);
          final String _tmpYear;
          if (_cursor.isNull(_columnIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _cursor.getString(_columnIndexOfYear);
          }
          _result.setYear(_tmpYear);
          final String _tmpDescription;
          if (_cursor.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
          }
          _result.setDescription(_tmpDescription);
          final String _tmpQuality;
          if (_cursor.isNull(_columnIndexOfQuality)) {
            _tmpQuality = null;
          } else {
            _tmpQuality = _cursor.getString(_columnIndexOfQuality);
          }
          _result.setQuality(_tmpQuality);
          final String _tmpGenres;
          if (_cursor.isNull(_columnIndexOfGenres)) {
            _tmpGenres = null;
          } else {
            _tmpGenres = _cursor.getString(_columnIndexOfGenres);
          }
          _result.setGenres(_tmpGenres);
          final String _tmpCountries;
          if (_cursor.isNull(_columnIndexOfCountries)) {
            _tmpCountries = null;
          } else {
            _tmpCountries = _cursor.getString(_columnIndexOfCountries);
          }
          _result.setCountries(_tmpCountries);
          final String _tmpZonaRating;
          if (_cursor.isNull(_columnIndexOfZonaRating)) {
            _tmpZonaRating = null;
          } else {
            _tmpZonaRating = _cursor.getString(_columnIndexOfZonaRating);
          }
          _result.setZonaRating(_tmpZonaRating);
          final String _tmpImdbRating;
          if (_cursor.isNull(_columnIndexOfImdbRating)) {
            _tmpImdbRating = null;
          } else {
            _tmpImdbRating = _cursor.getString(_columnIndexOfImdbRating);
          }
          _result.setImdbRating(_tmpImdbRating);
          final String _tmpKsRating;
          if (_cursor.isNull(_columnIndexOfKsRating)) {
            _tmpKsRating = null;
          } else {
            _tmpKsRating = _cursor.getString(_columnIndexOfKsRating);
          }
          _result.setKsRating(_tmpKsRating);
          final String _tmpDirector;
          if (_cursor.isNull(_columnIndexOfDirector)) {
            _tmpDirector = null;
          } else {
            _tmpDirector = _cursor.getString(_columnIndexOfDirector);
          }
          _result.setDirector(_tmpDirector);
          final String _tmp;
          if (_cursor.isNull(_columnIndexOfDirectors)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_columnIndexOfDirectors);
          }
          // The stored `directors` string, or null, is handed to the converter, and its result
          // becomes the entity's list. How null is handled is decided by the converter.
          _result.setDirectors(__someTypeConverter.fromStringToActors(_tmp));
          final String _tmpScenario;
          if (_cursor.isNull(_columnIndexOfScenario)) {
            _tmpScenario = null;
          } else {
            _tmpScenario = _cursor.getString(_columnIndexOfScenario);
          }
          _result.setScenario(_tmpScenario);
          final String _tmp_1;
          if (_cursor.isNull(_columnIndexOfWriters)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_columnIndexOfWriters);
          }
          _result.setWriters(__someTypeConverter.fromStringToActors(_tmp_1));
          final String _tmpReleaseDateInt;
          if (_cursor.isNull(_columnIndexOfReleaseDateInt)) {
            _tmpReleaseDateInt = null;
          } else {
            _tmpReleaseDateInt = _cursor.getString(_columnIndexOfReleaseDateInt);
          }
          _result.setReleaseDateInt(_tmpReleaseDateInt);
          final String _tmpReleaseDateRus;
          if (_cursor.isNull(_columnIndexOfReleaseDateRus)) {
            _tmpReleaseDateRus = null;
          } else {
            _tmpReleaseDateRus = _cursor.getString(_columnIndexOfReleaseDateRus);
          }
          _result.setReleaseDateRus(_tmpReleaseDateRus);
          final String _tmp_2;
          if (_cursor.isNull(_columnIndexOfActors)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_columnIndexOfActors);
          }
          _result.setActors(__someTypeConverter.fromStringToActors(_tmp_2));
          final String _tmpOriginalName;
          if (_cursor.isNull(_columnIndexOfOriginalName)) {
            _tmpOriginalName = null;
          } else {
            _tmpOriginalName = _cursor.getString(_columnIndexOfOriginalName);
          }
          _result.setOriginalName(_tmpOriginalName);
          final String _tmpDuration;
          if (_cursor.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getString(_columnIndexOfDuration);
          }
          _result.setDuration(_tmpDuration);
          final String _tmpPoster;
          if (_cursor.isNull(_columnIndexOfPoster)) {
            _tmpPoster = null;
          } else {
            _tmpPoster = _cursor.getString(_columnIndexOfPoster);
          }
          _result.setPoster(_tmpPoster);
          final String _tmp_3;
          if (_cursor.isNull(_columnIndexOfRels)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_columnIndexOfRels);
          }
          // `rels` is read back through the JSON parser that pairs with `fromRelsToString` on
          // insert.
          _result.setRels(__someTypeConverter.fromJsonToRels(_tmp_3));
          final boolean _tmpSerial;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_columnIndexOfSerial);
          // Any non-zero integer counts as true. For example, a stored 1 gives true and a stored 0
          // gives false.
          _tmpSerial = _tmp_4 != 0;
          _result.setSerial(_tmpSerial);
          final long _tmpUpdatedAt;
          // `updated_at` is read as a primitive long without a null check.
          _tmpUpdatedAt = _cursor.getLong(_columnIndexOfUpdatedAt);
          _result.setUpdatedAt(_tmpUpdatedAt);
          final List<String> _tmpTrailerSourceTypes;
          final String _tmp_5;
          if (_cursor.isNull(_columnIndexOfTrailerSourceTypes)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_columnIndexOfTrailerSourceTypes);
          }
          // Both source-type columns are parsed into `List<String>` with the same converter
          // method.
          _tmpTrailerSourceTypes = __someTypeConverter.fromJsonToSources(_tmp_5);
          _result.setTrailerSourceTypes(_tmpTrailerSourceTypes);
          final List<String> _tmpMovieSourceTypes;
          final String _tmp_6;
          if (_cursor.isNull(_columnIndexOfMovieSourceTypes)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getString(_columnIndexOfMovieSourceTypes);
          }
          _tmpMovieSourceTypes = __someTypeConverter.fromJsonToSources(_tmp_6);
          _result.setMovieSourceTypes(_tmpMovieSourceTypes);
        } else {
          // No matching row gives a null result rather than an exception.
          _result = null;
        }
        return _result;
      } finally {
        // Closing the cursor before releasing the statement frees the query's resources whether
        // mapping succeeded or threw.
        _cursor.close();
        _statement.release();
      }
    }, $completion);
  }

  /**
   * Returns every row, mapped exactly as in `getWatchedSerialById`, in a single list.
   */
  @Override
  public Object getWatchedSerials(final Continuation<? super List<DbWatchedSerial>> $completion) {
    // Rows come back with the highest `_id` first. For example, `_id` values 3, 1 and 2 are
    // returned as 3, 2, 1.
    final String _sql = "SELECT * FROM watched_serials ORDER BY _id DESC";
    // The query takes no arguments, so the pooled object is acquired with a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, () -> {
      final Cursor _cursor = __db.query(_statement, null);
      try {
        final int _columnIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
        final int _columnIndexOfZonaId = CursorUtil.getColumnIndex(_cursor, "zona_id");
        final int _columnIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
        final int _columnIndexOfCoverUrl = CursorUtil.getColumnIndex(_cursor, "cover_url");
        final int _columnIndexOfYear = CursorUtil.getColumnIndex(_cursor, "year");
        final int _columnIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
        final int _columnIndexOfQuality = CursorUtil.getColumnIndex(_cursor, "quality");
        final int _columnIndexOfGenres = CursorUtil.getColumnIndex(_cursor, "genres");
        final int _columnIndexOfCountries = CursorUtil.getColumnIndex(_cursor, "countries");
        final int _columnIndexOfZonaRating = CursorUtil.getColumnIndex(_cursor, "zona_rating");
        final int _columnIndexOfImdbRating = CursorUtil.getColumnIndex(_cursor, "imdb_rating");
        final int _columnIndexOfKsRating = CursorUtil.getColumnIndex(_cursor, "ks_rating");
        final int _columnIndexOfDirector = CursorUtil.getColumnIndex(_cursor, "director");
        final int _columnIndexOfDirectors = CursorUtil.getColumnIndex(_cursor, "directors");
        final int _columnIndexOfScenario = CursorUtil.getColumnIndex(_cursor, "scenario");
        final int _columnIndexOfWriters = CursorUtil.getColumnIndex(_cursor, "writers");
        final int _columnIndexOfReleaseDateInt = CursorUtil.getColumnIndex(_cursor, "release_date_int");
        final int _columnIndexOfReleaseDateRus = CursorUtil.getColumnIndex(_cursor, "release_date_rus");
        final int _columnIndexOfActors = CursorUtil.getColumnIndex(_cursor, "actors");
        final int _columnIndexOfOriginalName = CursorUtil.getColumnIndex(_cursor, "original_name");
        final int _columnIndexOfDuration = CursorUtil.getColumnIndex(_cursor, "duration");
        final int _columnIndexOfPoster = CursorUtil.getColumnIndex(_cursor, "poster");
        final int _columnIndexOfRels = CursorUtil.getColumnIndex(_cursor, "rels");
        final int _columnIndexOfSerial = CursorUtil.getColumnIndex(_cursor, "is_serial");
        final int _columnIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updated_at");
        final int _columnIndexOfTrailerSourceTypes = CursorUtil.getColumnIndex(_cursor, "trailer_source_types");
        final int _columnIndexOfMovieSourceTypes = CursorUtil.getColumnIndex(_cursor, "movie_source_types");
        // The list is presized to the cursor's row count. An empty table returns an empty list,
        // never null.
        final List<DbWatchedSerial> _result = new ArrayList<DbWatchedSerial>(_cursor.getCount());
        // Each loop pass maps one row into a new entity with the same per-column rules as the
        // single-row query. The two mapping blocks must therefore be changed together.
        while (_cursor.moveToNext()) {
          final DbWatchedSerial _item;
          _item = new DbWatchedSerial();
          final long _tmpId;
          _tmpId = _cursor.getLong(_columnIndexOfId);
          _item.set_id(_tmpId);
          final Long _tmpZonaId;
          if (_cursor.isNull(_columnIndexOfZonaId)) {
            _tmpZonaId = null;
          } else {
            _tmpZonaId = _cursor.getLong(_columnIndexOfZonaId);
          }
          _item.setZonaId(_tmpZonaId);
          final String _tmpName;
          if (_cursor.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpCoverUrl;
          if (_cursor.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _cursor.getString(_columnIndexOfCoverUrl);
          }
          _item.setCoverUrl(_tmpCoverUrl);
          final String _tmpYear;
          if (_cursor.isNull(_columnIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _cursor.getString(_columnIndexOfYear);
          }
          _item.setYear(_tmpYear);
          final String _tmpDescription;
          if (_cursor.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
          }
          _item.setDescription(_tmpDescription);
          final String _tmpQuality;
          if (_cursor.isNull(_columnIndexOfQuality)) {
            _tmpQuality = null;
          } else {
            _tmpQuality = _cursor.getString(_columnIndexOfQuality);
          }
          _item.setQuality(_tmpQuality);
          final String _tmpGenres;
          if (_cursor.isNull(_columnIndexOfGenres)) {
            _tmpGenres = null;
          } else {
            _tmpGenres = _cursor.getString(_columnIndexOfGenres);
          }
          _item.setGenres(_tmpGenres);
          final String _tmpCountries;
          if (_cursor.isNull(_columnIndexOfCountries)) {
            _tmpCountries = null;
          } else {
            _tmpCountries = _cursor.getString(_columnIndexOfCountries);
          }
          _item.setCountries(_tmpCountries);
          final String _tmpZonaRating;
          if (_cursor.isNull(_columnIndexOfZonaRating)) {
            _tmpZonaRating = null;
          } else {
            _tmpZonaRating = _cursor.getString(_columnIndexOfZonaRating);
          }
          _item.setZonaRating(_tmpZonaRating);
          final String _tmpImdbRating;
          if (_cursor.isNull(_columnIndexOfImdbRating)) {
            _tmpImdbRating = null;
          } else {
            _tmpImdbRating = _cursor.getString(_columnIndexOfImdbRating);
          }
          _item.setImdbRating(_tmpImdbRating);
          final String _tmpKsRating;
          if (_cursor.isNull(_columnIndexOfKsRating)) {
            _tmpKsRating = null;
          } else {
            _tmpKsRating = _cursor.getString(_columnIndexOfKsRating);
          }
          _item.setKsRating(_tmpKsRating);
          final String _tmpDirector;
          if (_cursor.isNull(_columnIndexOfDirector)) {
            _tmpDirector = null;
          } else {
            _tmpDirector = _cursor.getString(_columnIndexOfDirector);
          }
          _item.setDirector(_tmpDirector);
          final String _tmp;
          if (_cursor.isNull(_columnIndexOfDirectors)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_columnIndexOfDirectors);
          }
          _item.setDirectors(__someTypeConverter.fromStringToActors(_tmp));
          final String _tmpScenario;
          if (_cursor.isNull(_columnIndexOfScenario)) {
            _tmpScenario = null;
          } else {
            _tmpScenario = _cursor.getString(_columnIndexOfScenario);
          }
          _item.setScenario(_tmpScenario);
          final String _tmp_1;
          if (_cursor.isNull(_columnIndexOfWriters)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_columnIndexOfWriters);
          }
          _item.setWriters(__someTypeConverter.fromStringToActors(_tmp_1));
          final String _tmpReleaseDateInt;
          if (_cursor.isNull(_columnIndexOfReleaseDateInt)) {
            _tmpReleaseDateInt = null;
          } else {
            _tmpReleaseDateInt = _cursor.getString(_columnIndexOfReleaseDateInt);
          }
          _item.setReleaseDateInt(_tmpReleaseDateInt);
          final String _tmpReleaseDateRus;
          if (_cursor.isNull(_columnIndexOfReleaseDateRus)) {
            _tmpReleaseDateRus = null;
          } else {
            _tmpReleaseDateRus = _cursor.getString(_columnIndexOfReleaseDateRus);
          }
          _item.setReleaseDateRus(_tmpReleaseDateRus);
          final String _tmp_2;
          if (_cursor.isNull(_columnIndexOfActors)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_columnIndexOfActors);
          }
          _item.setActors(__someTypeConverter.fromStringToActors(_tmp_2));
          final String _tmpOriginalName;
          if (_cursor.isNull(_columnIndexOfOriginalName)) {
            _tmpOriginalName = null;
          } else {
            _tmpOriginalName = _cursor.getString(_columnIndexOfOriginalName);
          }
          _item.setOriginalName(_tmpOriginalName);
          final String _tmpDuration;
          if (_cursor.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _cursor.getString(_columnIndexOfDuration);
          }
          _item.setDuration(_tmpDuration);
          final String _tmpPoster;
          if (_cursor.isNull(_columnIndexOfPoster)) {
            _tmpPoster = null;
          } else {
            _tmpPoster = _cursor.getString(_columnIndexOfPoster);
          }
          _item.setPoster(_tmpPoster);
          final String _tmp_3;
          if (_cursor.isNull(_columnIndexOfRels)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_columnIndexOfRels);
          }
          // `rels` is parsed here with the same JSON method the single-row query uses.
          _item.setRels(__someTypeConverter.fromJsonToRels(_tmp_3));
          final boolean _tmpSerial;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_columnIndexOfSerial);
          // Any non-zero stored value maps to true here as well.
          _tmpSerial = _tmp_4 != 0;
          _item.setSerial(_tmpSerial);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _cursor.getLong(_columnIndexOfUpdatedAt);
          _item.setUpdatedAt(_tmpUpdatedAt);
          final List<String> _tmpTrailerSourceTypes;
          final String _tmp_5;
          if (_cursor.isNull(_columnIndexOfTrailerSourceTypes)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_columnIndexOfTrailerSourceTypes);
          }
          _tmpTrailerSourceTypes = __someTypeConverter.fromJsonToSources(_tmp_5);
          _item.setTrailerSourceTypes(_tmpTrailerSourceTypes);
          final List<String> _tmpMovieSourceTypes;
          final String _tmp_6;
          if (_cursor.isNull(_columnIndexOfMovieSourceTypes)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getString(_columnIndexOfMovieSourceTypes);
          }
          _tmpMovieSourceTypes = __someTypeConverter.fromJsonToSources(_tmp_6);
          _item.setMovieSourceTypes(_tmpMovieSourceTypes);
          // Items are appended in cursor order, so the list keeps the descending `_id` order from
          // the query.
          _result.add(_item);
        }
        return _result;
      } finally {
        // The cursor is closed and the pooled statement released even if mapping a row throws
        // partway through the loop.
        _cursor.close();
        _statement.release();
      }
    }, $completion);
  }
}
