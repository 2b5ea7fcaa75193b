/*
 * Stores and reads rows of the favorite_serials table for DbFavoriteSerial entities, turning each
 * entity into 27 bound columns and each row back into a new entity. The constructor builds one
 * insertion adapter, one deletion adapter and three shared statements around the given
 * RoomDatabase. Each write method wraps one of these in an explicit transaction run through
 * CoroutinesRoom.execute, and the two reads map cursor rows into entities field by field. List and
 * structured fields pass through one SomeTypeConverter instance in both directions, so the encoder
 * used on insert and the decoder used on read must stay a matching pair. Two keys are in play:
 * deleting entities matches _id, while delete by id, update and lookup by id all match zona_id.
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

import mobi.quasatec.data.database.models.serials.DbFavoriteSerial;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements FavSeriesDao over a single RoomDatabase. Every DAO method takes a Continuation and
 * returns Object, which is the shape of a Kotlin suspend function seen from Java: the value is
 * either the finished result or the marker that the coroutine suspended, as handed back by
 * CoroutinesRoom.execute.
 */
public final class FavSeriesDao_Impl implements FavSeriesDao {
    /**
     * Database that every adapter, shared statement and query in this class is built on. It is
     * also the object whose beginTransaction and endTransaction calls bracket each write method.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE text and the per-entity binder. insertFavSerials hands it whole
     * lists, and it binds and runs the statement once for each element.
     */
    private final EntityInsertionAdapter<DbFavoriteSerial> __insertionAdapterOfDbFavoriteSerial;

    /**
     * Removes rows by `_id` only. Every other field of the entity passed in is ignored when
     * matching.
     */
    private final EntityDeletionOrUpdateAdapter<DbFavoriteSerial> __deletionAdapterOfDbFavoriteSerial;

    /**
     * One converter instance, shared by the insert binder and both readers. It is created in place
     * rather than supplied from outside, which is why getRequiredConverters returns an empty list.
     */
    private final SomeTypeConverter __someTypeConverter = new SomeTypeConverter();

    /**
     * Deletes by zona_id. Despite the method name it does not match `_id`, so the id a caller
     * passes must be a zona_id value.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSerialById;

    /**
     * Statement with no arguments and no WHERE clause. deleteAllFavoriteSerials uses it to empty
     * the table.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllFavoriteSerials;

    /**
     * Statement that rewrites a fixed subset of columns for rows matched by zona_id. Its 16
     * placeholders fix the bind indexes used in updateFavSerial.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateFavSerial;

    /**
     * Builds every adapter and shared statement once, so later DAO calls reuse the same holders
     * instead of creating their own for each call.
     */
    public FavSeriesDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbFavoriteSerial = new EntityInsertionAdapter<DbFavoriteSerial>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an `_id` of 0 into NULL. For example, get_id() = 0 stores
                // NULL as the key, which leaves the choice of id to the database if `_id` is an
                // integer primary key, while get_id() = 12 stores 12. OR REPLACE then removes any
                // existing row that clashes on a primary or unique key before the new row goes in.
                // The 27 column names here must stay in the same order as the bind indexes 1 to 27
                // below.
                return "INSERT OR REPLACE INTO `favorite_serials` (`_id`,`zona_id`,`name`,`cover_url`,`year`,`description`,`quality`,`genres`,`countries`,`zona_rating`,`imdb_rating`,`ks_rating`,`director`,`directors`,`scenario`,`writers`,`release_date_int`,`release_date_rus`,`actors`,`original_name`,`duration`,`poster`,`rels`,`is_serial`,`updated_at`,`trailer_source_types`,`movie_source_types`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DbFavoriteSerial value) {
                // `_id` is bound as a plain long with no null branch. The zero case is handled by
                // nullif in the SQL text, not here.
                statement.bindLong(1, value.get_id());
                // Each nullable field follows one rule: a null binds SQL NULL, otherwise the value
                // goes in at the index of its column in the INSERT list. For example, name is
                // bound at 3 because it is the third column named.
                if (value.getZonaId() == null) {
                    statement.bindNull(2);
                } else {
                    // getZonaId() yields a boxed value, so the null check must come before
                    // bindLong unboxes it. Without that check, a missing zona_id would throw
                    // instead of being stored as NULL.
                    statement.bindLong(2, value.getZonaId());
                }
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                if (value.getCoverUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getCoverUrl());
                }
                if (value.getYear() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getYear());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDescription());
                }
                if (value.getQuality() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getQuality());
                }
                if (value.getGenres() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getGenres());
                }
                if (value.getCountries() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getCountries());
                }
                if (value.getZonaRating() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getZonaRating());
                }
                if (value.getImdbRating() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getImdbRating());
                }
                if (value.getKsRating() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getKsRating());
                }
                if (value.getDirector() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getDirector());
                }
                // Directors, writers and actors all go through fromActorsToString, so the three
                // columns share one string form, and the readers decode each of them with
                // fromStringToActors. If the converter returns null, the column is stored as NULL.
                final String _tmp_1 = __someTypeConverter.fromActorsToString(value.getDirectors());
                if (_tmp_1 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_1);
                }
                if (value.getScenario() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getScenario());
                }
                // Writers reuse the actors encoding at index 16, so changing fromActorsToString
                // changes how three columns are stored at once.
                final String _tmp_2 = __someTypeConverter.fromActorsToString(value.getWriters());
                if (_tmp_2 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, _tmp_2);
                }
                if (value.getReleaseDateInt() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getReleaseDateInt());
                }
                if (value.getReleaseDateRus() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getReleaseDateRus());
                }
                // Actors go to index 19 with the same encoder as directors and writers. On read,
                // their text is decoded by fromStringToActors.
                final String _tmp_3 = __someTypeConverter.fromActorsToString(value.getActors());
                if (_tmp_3 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, _tmp_3);
                }
                if (value.getOriginalName() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getOriginalName());
                }
                if (value.getDuration() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getDuration());
                }
                if (value.getPoster() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getPoster());
                }
                // fromRelsToString produces the rels column on insert, and the readers decode it
                // with fromJsonToRels. updateFavSerial instead writes this column from a ready
                // string without calling the converter.
                final String _tmp_4 = __someTypeConverter.fromRelsToString(value.getRels());
                if (_tmp_4 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp_4);
                }
                // is_serial is stored as 1 for true and 0 for false. The readers treat any
                // non-zero value as true.
                final int _tmp_5 = value.getSerial() ? 1 : 0;
                statement.bindLong(24, _tmp_5);
                // updated_at has no null branch, so it is always written as a number. The readers
                // likewise read it with getLong and no null check.
                statement.bindLong(25, value.getUpdatedAt());
                // Trailer and movie source types share fromSourcesToString at indexes 26 and 27.
                // The readers decode both with fromJsonToSources, so these two methods must agree
                // on one format.
                final String _tmp_6 = __someTypeConverter.fromSourcesToString(value.getTrailerSourceTypes());
                if (_tmp_6 == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, _tmp_6);
                }
                final String _tmp_7 = __someTypeConverter.fromSourcesToString(value.getMovieSourceTypes());
                if (_tmp_7 == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, _tmp_7);
                }
            }
        };
        // Deletes one row per entity by `_id`. An entity whose `_id` matches no row removes
        // nothing and raises no error, so deleting an entity that was never read back from the
        // table may change nothing.
        this.__deletionAdapterOfDbFavoriteSerial = new EntityDeletionOrUpdateAdapter<DbFavoriteSerial>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `favorite_serials` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DbFavoriteSerial value) {
                // The only binding is `_id` at the single placeholder. Fields such as zona_id play
                // no part in this delete.
                statement.bindLong(1, value.get_id());
            }
        };
        // Matches zona_id, the same column that getFavoriteSerialById and updateFavSerial filter
        // on, so one id value locates the same rows across all three methods.
        this.__preparedStmtOfDeleteSerialById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM favorite_serials WHERE zona_id = ?";
                return _query;
            }
        };
        // No WHERE clause, so every row in favorite_serials is removed in one statement.
        this.__preparedStmtOfDeleteAllFavoriteSerials = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM favorite_serials";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateFavSerial = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets 14 content columns plus updated_at for rows whose zona_id equals the 16th
                // argument. quality, genres, countries, director, directors, scenario, writers,
                // actors, original_name, is_serial and `_id` are left as stored. The placeholder
                // order here is what the literal _argIndex values in updateFavSerial follow.
                final String _query = "UPDATE favorite_serials SET name = ?, cover_url = ?, year = ?, description = ?, trailer_source_types = ?, movie_source_types = ?, zona_rating = ?, imdb_rating = ?, ks_rating = ?, release_date_int = ?, release_date_rus = ?, duration = ?, poster = ?, rels = ?, updated_at = ? WHERE zona_id = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts the whole list as one unit. The `true` flag tells CoroutinesRoom.execute that the
     * block is a transaction, so it runs off the caller's thread on Room's transaction path, and
     * the block also opens its own transaction on the database.
     */
    @Override
    public Object insertFavSerials(final List<DbFavoriteSerial> serials,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If binding or inserting any element throws, setTransactionSuccessful is skipped
                // and endTransaction rolls back the rows already inserted. The list therefore
                // lands all or nothing.
                __db.beginTransaction();
                try {
                    // Each element is bound and run through INSERT OR REPLACE in list order. An
                    // empty list runs no statement, and the transaction commits with no change.
                    __insertionAdapterOfDbFavoriteSerial.insert(serials);
                    __db.setTransactionSuccessful();
                    // Unit.INSTANCE is the Kotlin Unit result that the suspend signature expects
                    // from a method with no value to return.
                    return Unit.INSTANCE;
                } finally {
                    // Ends the transaction on every path. It commits only if
                    // setTransactionSuccessful ran; otherwise it rolls back.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes each entity of the list by `_id` inside one transaction, using the same
     * commit-or-roll-back bracket as insertFavSerials.
     */
    @Override
    public Object deleteFavSerials(final List<DbFavoriteSerial> series,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Runs the `_id` delete once per entity. The total count of removed rows that
                    // handleMultiple returns is discarded here, so the caller cannot tell how many
                    // entities matched.
                    __deletionAdapterOfDbFavoriteSerial.handleMultiple(series);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * serialId is compared with zona_id, not `_id`. The shared statement is taken from its holder,
     * bound before the transaction opens, and released in finally, so it goes back for reuse even
     * when the delete throws.
     */
    @Override
    public Object deleteSerialById(final long serialId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSerialById.acquire();
                int _argIndex = 1;
                // The single placeholder in `DELETE ... WHERE zona_id = ?` receives serialId.
                _stmt.bindLong(_argIndex, serialId);
                __db.beginTransaction();
                try {
                    // Removes every row with that zona_id, whether that is none, one or several.
                    // The affected-row count is not passed back.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Release comes after endTransaction. Releasing lets the next call reuse the
                    // same compiled statement.
                    __preparedStmtOfDeleteSerialById.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Empties the table inside a transaction. There is nothing to bind because the SQL has no
     * placeholders.
     */
    @Override
    public Object deleteAllFavoriteSerials(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFavoriteSerials.acquire();
                __db.beginTransaction();
                try {
                    // Deletes all rows in one statement. If it throws, endTransaction rolls back
                    // and the table is left as it was.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Returns the statement to its holder on both the success and the failure
                    // path.
                    __preparedStmtOfDeleteAllFavoriteSerials.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * id is matched against zona_id. If no row has that zona_id, nothing changes and no error
     * surfaces, so this method cannot add a missing favourite; insertFavSerials does that. The
     * returned Object follows the same suspend shape as the other write methods.
     */
    @Override
    public Object updateFavSerial(final long id, final String name, final String coverUrl,
            final String year, final String description, final String trailerSourceTypes,
            final String movieSourceTypes, final String zonaRating, final String imdbRating,
            final String ksRating, final String releaseDataInt, final String releaseDataRus,
            final String duration, final String poster, final String rels, final long updatedAt,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavSerial.acquire();
                int _argIndex = 1;
                // Every String argument binds NULL when it is null. Passing null therefore clears
                // that column rather than keeping the stored value.
                if (name == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, name);
                }
                // _argIndex is set to a literal before each bind instead of being incremented. The
                // numbers mirror the placeholder positions in the UPDATE text, so moving a column
                // in that SQL means renumbering these lines.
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
                // The trailer and movie source types arrive as ready strings and are bound as they
                // are, with no converter call. The readers parse these columns with
                // fromJsonToSources, so the strings must be in the form that method reads.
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
                // rels is also bound as a raw string. A later read decodes it with fromJsonToRels,
                // so it must match the form fromRelsToString writes on insert.
                if (rels == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, rels);
                }
                _argIndex = 15;
                // updatedAt is a primitive long, so it has no null branch and is always written.
                _stmt.bindLong(_argIndex, updatedAt);
                _argIndex = 16;
                // id fills the 16th placeholder, which is the WHERE zona_id test, not `_id`.
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    // Runs the update in the transaction. The matched-row count, which may be
                    // zero, is discarded.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Frees the shared statement after the transaction ends, on every path.
                    __preparedStmtOfUpdateFavSerial.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Reads every row with the highest `_id` first. The `false` flag runs it as a plain read
     * rather than a transaction, and a CancellationSignal is handed to CoroutinesRoom.execute
     * together with the read.
     */
    @Override
    public Object getFavoriteSerials(Continuation<? super List<DbFavoriteSerial>> continuation) {
        final String _sql = "SELECT * FROM favorite_serials ORDER BY _id DESC";
        // The 0 is the number of bind arguments, because this SQL has none. The query object is
        // released in finally once the read is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbFavoriteSerial>>() {
            @Override
            public List<DbFavoriteSerial> call() throws Exception {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    // Column positions are looked up once per query by name, so the loop does not
                    // depend on the order in which `SELECT *` returns columns.
                    // getColumnIndexOrThrow throws if a name is absent, which stops the read
                    // before any row is mapped.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfZonaId = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
                    final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
                    final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
                    final int _cursorIndexOfCountries = CursorUtil.getColumnIndexOrThrow(_cursor, "countries");
                    final int _cursorIndexOfZonaRating = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_rating");
                    final int _cursorIndexOfImdbRating = CursorUtil.getColumnIndexOrThrow(_cursor, "imdb_rating");
                    final int _cursorIndexOfKsRating = CursorUtil.getColumnIndexOrThrow(_cursor, "ks_rating");
                    final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
                    final int _cursorIndexOfDirectors = CursorUtil.getColumnIndexOrThrow(_cursor, "directors");
                    final int _cursorIndexOfScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario");
                    final int _cursorIndexOfWriters = CursorUtil.getColumnIndexOrThrow(_cursor, "writers");
                    final int _cursorIndexOfReleaseDateInt = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date_int");
                    final int _cursorIndexOfReleaseDateRus = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date_rus");
                    final int _cursorIndexOfActors = CursorUtil.getColumnIndexOrThrow(_cursor, "actors");
                    final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_name");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
                    final int _cursorIndexOfRels = CursorUtil.getColumnIndexOrThrow(_cursor, "rels");
                    final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_serial");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfTrailerSourceTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_source_types");
                    final int _cursorIndexOfMovieSourceTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_source_types");
                    // Capacity comes from the cursor's row count. An empty table yields an empty
                    // list, never null.
                    final List<DbFavoriteSerial> _result = new ArrayList<DbFavoriteSerial>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DbFavoriteSerial _item;
                        _item = new DbFavoriteSerial();
                        final long _tmpId;
                        // `_id`, is_serial and updated_at are read without isNull checks, which
                        // matches the binder, since it writes them with no null branch.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.set_id(_tmpId);
                        final Long _tmpZonaId;
                        // zona_id is tested with isNull first so that a NULL column becomes a null
                        // Long. getLong by itself cannot report a NULL.
                        if (_cursor.isNull(_cursorIndexOfZonaId)) {
                            _tmpZonaId = null;
                        } else {
                            _tmpZonaId = _cursor.getLong(_cursorIndexOfZonaId);
                        }
                        _item.setZonaId(_tmpZonaId);
                        final String _tmpName;
                        // Every plain text column follows one pattern: NULL maps to null and any
                        // other value to getString. The result is then stored on the entity
                        // through its setter.
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpCoverUrl;
                        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                            _tmpCoverUrl = null;
                        } else {
                            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        }
                        _item.setCoverUrl(_tmpCoverUrl);
                        final String _tmpYear;
                        if (_cursor.isNull(_cursorIndexOfYear)) {
                            _tmpYear = null;
                        } else {
                            _tmpYear = _cursor.getString(_cursorIndexOfYear);
                        }
                        _item.setYear(_tmpYear);
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        _item.setDescription(_tmpDescription);
                        final String _tmpQuality;
                        if (_cursor.isNull(_cursorIndexOfQuality)) {
                            _tmpQuality = null;
                        } else {
                            _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
                        }
                        _item.setQuality(_tmpQuality);
                        final String _tmpGenres;
                        if (_cursor.isNull(_cursorIndexOfGenres)) {
                            _tmpGenres = null;
                        } else {
                            _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
                        }
                        _item.setGenres(_tmpGenres);
                        final String _tmpCountries;
                        if (_cursor.isNull(_cursorIndexOfCountries)) {
                            _tmpCountries = null;
                        } else {
                            _tmpCountries = _cursor.getString(_cursorIndexOfCountries);
                        }
                        _item.setCountries(_tmpCountries);
                        final String _tmpZonaRating;
                        if (_cursor.isNull(_cursorIndexOfZonaRating)) {
                            _tmpZonaRating = null;
                        } else {
                            _tmpZonaRating = _cursor.getString(_cursorIndexOfZonaRating);
                        }
                        _item.setZonaRating(_tmpZonaRating);
                        final String _tmpImdbRating;
                        if (_cursor.isNull(_cursorIndexOfImdbRating)) {
                            _tmpImdbRating = null;
                        } else {
                            _tmpImdbRating = _cursor.getString(_cursorIndexOfImdbRating);
                        }
                        _item.setImdbRating(_tmpImdbRating);
                        final String _tmpKsRating;
                        if (_cursor.isNull(_cursorIndexOfKsRating)) {
                            _tmpKsRating = null;
                        } else {
                            _tmpKsRating = _cursor.getString(_cursorIndexOfKsRating);
                        }
                        _item.setKsRating(_tmpKsRating);
                        final String _tmpDirector;
                        if (_cursor.isNull(_cursorIndexOfDirector)) {
                            _tmpDirector = null;
                        } else {
                            _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
                        }
                        _item.setDirector(_tmpDirector);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfDirectors)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfDirectors);
                        }
                        // The raw directors text, or null, goes to fromStringToActors. The same
                        // decoder serves writers and actors, mirroring fromActorsToString on
                        // insert.
                        _item.setDirectors(__someTypeConverter.fromStringToActors(_tmp));
                        final String _tmpScenario;
                        if (_cursor.isNull(_cursorIndexOfScenario)) {
                            _tmpScenario = null;
                        } else {
                            _tmpScenario = _cursor.getString(_cursorIndexOfScenario);
                        }
                        _item.setScenario(_tmpScenario);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfWriters)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfWriters);
                        }
                        _item.setWriters(__someTypeConverter.fromStringToActors(_tmp_1));
                        final String _tmpReleaseDateInt;
                        if (_cursor.isNull(_cursorIndexOfReleaseDateInt)) {
                            _tmpReleaseDateInt = null;
                        } else {
                            _tmpReleaseDateInt = _cursor.getString(_cursorIndexOfReleaseDateInt);
                        }
                        _item.setReleaseDateInt(_tmpReleaseDateInt);
                        final String _tmpReleaseDateRus;
                        if (_cursor.isNull(_cursorIndexOfReleaseDateRus)) {
                            _tmpReleaseDateRus = null;
                        } else {
                            _tmpReleaseDateRus = _cursor.getString(_cursorIndexOfReleaseDateRus);
                        }
                        _item.setReleaseDateRus(_tmpReleaseDateRus);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfActors)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfActors);
                        }
                        _item.setActors(__someTypeConverter.fromStringToActors(_tmp_2));
                        final String _tmpOriginalName;
                        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
                            _tmpOriginalName = null;
                        } else {
                            _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
                        }
                        _item.setOriginalName(_tmpOriginalName);
                        final String _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                        }
                        _item.setDuration(_tmpDuration);
                        final String _tmpPoster;
                        if (_cursor.isNull(_cursorIndexOfPoster)) {
                            _tmpPoster = null;
                        } else {
                            _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
                        }
                        _item.setPoster(_tmpPoster);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfRels)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfRels);
                        }
                        // rels text is decoded by fromJsonToRels, the read-side partner of
                        // fromRelsToString.
                        _item.setRels(__someTypeConverter.fromJsonToRels(_tmp_3));
                        final boolean _tmpSerial;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfSerial);
                        // Any non-zero integer reads as true, while 0 reads as false. The binder
                        // writes only 1 or 0.
                        _tmpSerial = _tmp_4 != 0;
                        _item.setSerial(_tmpSerial);
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        _item.setUpdatedAt(_tmpUpdatedAt);
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfTrailerSourceTypes)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfTrailerSourceTypes);
                        }
                        // Both source-type columns are decoded with fromJsonToSources. A NULL
                        // column passes null into the converter rather than skipping it.
                        _item.setTrailerSourceTypes(__someTypeConverter.fromJsonToSources(_tmp_5));
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfMovieSourceTypes)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfMovieSourceTypes);
                        }
                        _item.setMovieSourceTypes(__someTypeConverter.fromJsonToSources(_tmp_6));
                        // Each row becomes a new entity, appended in cursor order, so the list
                        // keeps the `_id` descending order of the query.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the query released in finally, so both are freed
                    // even if a column lookup or a converter throws partway through the rows.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * serialId is compared with zona_id. The argument is bound on the calling thread before
     * CoroutinesRoom.execute, so the pooled query already carries its value when the background
     * block runs it.
     */
    @Override
    public Object getFavoriteSerialById(final long serialId,
            Continuation<? super DbFavoriteSerial> continuation) {
        final String _sql = "SELECT * FROM favorite_serials WHERE zona_id = ?";
        // The 1 reserves one bind slot, which is filled with serialId on the next lines.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, serialId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DbFavoriteSerial>() {
            @Override
            public DbFavoriteSerial call() throws Exception {
                final Cursor _cursor = __db.query(_statement, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfZonaId = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
                    final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
                    final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
                    final int _cursorIndexOfCountries = CursorUtil.getColumnIndexOrThrow(_cursor, "countries");
                    final int _cursorIndexOfZonaRating = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_rating");
                    final int _cursorIndexOfImdbRating = CursorUtil.getColumnIndexOrThrow(_cursor, "imdb_rating");
                    final int _cursorIndexOfKsRating = CursorUtil.getColumnIndexOrThrow(_cursor, "ks_rating");
                    final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
                    final int _cursorIndexOfDirectors = CursorUtil.getColumnIndexOrThrow(_cursor, "directors");
                    final int _cursorIndexOfScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario");
                    final int _cursorIndexOfWriters = CursorUtil.getColumnIndexOrThrow(_cursor, "writers");
                    final int _cursorIndexOfReleaseDateInt = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date_int");
                    final int _cursorIndexOfReleaseDateRus = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date_rus");
                    final int _cursorIndexOfActors = CursorUtil.getColumnIndexOrThrow(_cursor, "actors");
                    final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_name");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
                    final int _cursorIndexOfRels = CursorUtil.getColumnIndexOrThrow(_cursor, "rels");
                    final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_serial");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfTrailerSourceTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_source_types");
                    final int _cursorIndexOfMovieSourceTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_source_types");
                    final DbFavoriteSerial _result;
                    // Only the first row is mapped. Because the SQL has no ORDER BY, which row
                    // comes first is not fixed when several share a zona_id. An empty result gives
                    // null instead of an entity.
                    if (_cursor.moveToFirst()) {
                        // The field mapping below repeats the one in getFavoriteSerials column for
                        // column, so a change to one mapping must be made in both places.
                        _result = new DbFavoriteSerial();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.set_id(_tmpId);
                        final Long _tmpZonaId;
                        if (_cursor.isNull(_cursorIndexOfZonaId)) {
                            _tmpZonaId = null;
                        } else {
                            _tmpZonaId = _cursor.getLong(_cursorIndexOfZonaId);
                        }
                        _result.setZonaId(_tmpZonaId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _result.setName(_tmpName);
                        final String _tmpCoverUrl;
                        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                            _tmpCoverUrl = null;
                        } else {
                            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        }
                        _result.setCoverUrl(_tmpCoverUrl);
                        final String _tmpYear;
                        if (_cursor.isNull(_cursorIndexOfYear)) {
                            _tmpYear = null;
                        } else {
                            _tmpYear = _cursor.getString(_cursorIndexOfYear);
                        }
                        _result.setYear(_tmpYear);
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        _result.setDescription(_tmpDescription);
                        final String _tmpQuality;
                        if (_cursor.isNull(_cursorIndexOfQuality)) {
                            _tmpQuality = null;
                        } else {
                            _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
                        }
                        _result.setQuality(_tmpQuality);
                        final String _tmpGenres;
                        if (_cursor.isNull(_cursorIndexOfGenres)) {
                            _tmpGenres = null;
                        } else {
                            _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
                        }
                        _result.setGenres(_tmpGenres);
                        final String _tmpCountries;
                        if (_cursor.isNull(_cursorIndexOfCountries)) {
                            _tmpCountries = null;
                        } else {
                            _tmpCountries = _cursor.getString(_cursorIndexOfCountries);
                        }
                        _result.setCountries(_tmpCountries);
                        final String _tmpZonaRating;
                        if (_cursor.isNull(_cursorIndexOfZonaRating)) {
                            _tmpZonaRating = null;
                        } else {
                            _tmpZonaRating = _cursor.getString(_cursorIndexOfZonaRating);
                        }
                        _result.setZonaRating(_tmpZonaRating);
                        final String _tmpImdbRating;
                        if (_cursor.isNull(_cursorIndexOfImdbRating)) {
                            _tmpImdbRating = null;
                        } else {
                            _tmpImdbRating = _cursor.getString(_cursorIndexOfImdbRating);
                        }
                        _result.setImdbRating(_tmpImdbRating);
                        final String _tmpKsRating;
                        if (_cursor.isNull(_cursorIndexOfKsRating)) {
                            _tmpKsRating = null;
                        } else {
                            _tmpKsRating = _cursor.getString(_cursorIndexOfKsRating);
                        }
                        _result.setKsRating(_tmpKsRating);
                        final String _tmpDirector;
                        if (_cursor.isNull(_cursorIndexOfDirector)) {
                            _tmpDirector = null;
                        } else {
                            _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
                        }
                        _result.setDirector(_tmpDirector);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfDirectors)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfDirectors);
                        }
                        // Directors, writers and actors are decoded with fromStringToActors here
                        // too, so both readers produce the same list values for the same stored
                        // text.
                        _result.setDirectors(__someTypeConverter.fromStringToActors(_tmp));
                        final String _tmpScenario;
                        if (_cursor.isNull(_cursorIndexOfScenario)) {
                            _tmpScenario = null;
                        } else {
                            _tmpScenario = _cursor.getString(_cursorIndexOfScenario);
                        }
                        _result.setScenario(_tmpScenario);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfWriters)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfWriters);
                        }
                        _result.setWriters(__someTypeConverter.fromStringToActors(_tmp_1));
                        final String _tmpReleaseDateInt;
                        if (_cursor.isNull(_cursorIndexOfReleaseDateInt)) {
                            _tmpReleaseDateInt = null;
                        } else {
                            _tmpReleaseDateInt = _cursor.getString(_cursorIndexOfReleaseDateInt);
                        }
                        _result.setReleaseDateInt(_tmpReleaseDateInt);
                        final String _tmpReleaseDateRus;
                        if (_cursor.isNull(_cursorIndexOfReleaseDateRus)) {
                            _tmpReleaseDateRus = null;
                        } else {
                            _tmpReleaseDateRus = _cursor.getString(_cursorIndexOfReleaseDateRus);
                        }
                        _result.setReleaseDateRus(_tmpReleaseDateRus);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfActors)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfActors);
                        }
                        _result.setActors(__someTypeConverter.fromStringToActors(_tmp_2));
                        final String _tmpOriginalName;
                        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
                            _tmpOriginalName = null;
                        } else {
                            _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
                        }
                        _result.setOriginalName(_tmpOriginalName);
                        final String _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                        }
                        _result.setDuration(_tmpDuration);
                        final String _tmpPoster;
                        if (_cursor.isNull(_cursorIndexOfPoster)) {
                            _tmpPoster = null;
                        } else {
                            _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
                        }
                        _result.setPoster(_tmpPoster);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfRels)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfRels);
                        }
                        // rels is decoded with fromJsonToRels as in the list reader. Text written
                        // by updateFavSerial reaches this decoder unchanged.
                        _result.setRels(__someTypeConverter.fromJsonToRels(_tmp_3));
                        final boolean _tmpSerial;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfSerial);
                        // As in the list reader, any non-zero is_serial reads as true.
                        _tmpSerial = _tmp_4 != 0;
                        _result.setSerial(_tmpSerial);
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        _result.setUpdatedAt(_tmpUpdatedAt);
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfTrailerSourceTypes)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfTrailerSourceTypes);
                        }
                        _result.setTrailerSourceTypes(__someTypeConverter.fromJsonToSources(_tmp_5));
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfMovieSourceTypes)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfMovieSourceTypes);
                        }
                        _result.setMovieSourceTypes(__someTypeConverter.fromJsonToSources(_tmp_6));
                    } else {
                        // No matching zona_id: the method completes normally with null, so callers
                        // must handle a null result instead of an exception.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing and releasing happen even when no row matched or a converter threw.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns an empty list because SomeTypeConverter is created inside this class by its field
     * initializer, so no converter needs to be supplied from outside.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
