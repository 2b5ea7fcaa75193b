/*
 * Stores and reads watched-movie records in the watched_movies SQLite table through the Room
 * library, exposing each operation as a Kotlin suspend function. The constructor builds four
 * reusable statement holders over the shared RoomDatabase: an insert-or-replace over all 27
 * columns, a delete matched on _id, a delete matched on zona_id and a partial update matched on
 * zona_id. Each write method binds its values, runs them inside a database transaction and hands
 * that work to CoroutinesRoom.execute. The two readers select every column, resolve column indexes
 * by name and copy each row back into a DbWatchedMovie field by field. List-like fields pass
 * through one SomeTypeConverter instance on the way in and the way out, so what the insert binder
 * writes and what the readers decode must stay in step. Only the entity delete and the insert work
 * with _id; the id-taking delete, the update and the single-row lookup all match on zona_id.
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

import mobi.quasatec.data.database.models.movies.DbWatchedMovie;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements WatchMoviesDao. Every public method returns whatever CoroutinesRoom.execute returns
 * for the given continuation, which is either the finished value or the coroutine suspension
 * marker, so these methods are meant to be reached as suspend calls from Kotlin rather than called
 * for a direct result.
 */
public final class WatchMoviesDao_Impl implements WatchMoviesDao {
    /**
     * One converter instance serves the insert binder and both readers. It is built here rather
     * than handed in by the database, which is why getRequiredConverters reports no converters.
     */
    private final SomeTypeConverter __someTypeConverter = new SomeTypeConverter();
    /**
     * Owner of every statement in this class; all transactions, queries and statement holders
     * below are tied to this one database.
     */
    private final RoomDatabase __db;
    /**
     * Writes whole DbWatchedMovie rows with INSERT OR REPLACE; only insertWatchMovies uses it.
     */
    private final EntityInsertionAdapter<DbWatchedMovie> __insertionAdapterOfDbWatchedMovie;
    /**
     * Deletes whole entities matched on their _id; only deleteWatchedMovies uses it.
     */
    private final EntityDeletionOrUpdateAdapter<DbWatchedMovie> __deletionAdapterOfDbWatchedMovie;
    /**
     * Holder for the DELETE keyed on zona_id. A statement taken from it with acquire must be given
     * back with release after execution so it can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteWatchedMovieById;
    /**
     * Holder for the fifteen-column UPDATE keyed on zona_id; same acquire and release rule as the
     * delete holder above.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateWatchMovie;

    /**
     * Only stores the database and creates the statement holders. Each holder supplies its SQL
     * from createQuery when a statement is first needed, so nothing is compiled against the
     * database while the constructor runs.
     */
    public WatchMoviesDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        __insertionAdapterOfDbWatchedMovie = new EntityInsertionAdapter<DbWatchedMovie>(__db) {

            @Override
            public String createQuery() {
                // OR REPLACE makes a conflicting insert overwrite the existing row instead of
                // failing the statement. nullif(?, 0) turns an _id of 0 into NULL, so an entity
                // whose id is 0 goes in as a new row; with an integer primary key SQLite then
                // picks the rowid itself. Example: get_id() returning 0 binds NULL and creates a
                // row, while get_id() returning 42 creates row 42 or replaces the row already
                // holding it.
                return "INSERT OR REPLACE INTO `watched_movies` (`_id`,`zona_id`,`name`,`cover_url`,`year`,`description`,`quality`,`genres`,`countries`,`zona_rating`,`imdb_rating`,`ks_rating`,`director`,`directors`,`scenario`,`writers`,`release_date_int`,`release_date_rus`,`actors`,`original_name`,`duration`,`poster`,`rels`,`is_serial`,`updated_at`,`trailer_source_types`,`movie_source_types`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final DbWatchedMovie value) {
                // Parameter positions follow the column list in the INSERT one to one, from 1 for
                // _id to 27 for movie_source_types. Adding, removing or reordering a column means
                // changing the SQL string and every index here together, or values land in the
                // wrong columns.
                statement.bindLong(1, value.get_id());
                // zonaId is a boxed Long; unboxing null for bindLong would throw, so a null id is
                // written through bindNull and stays NULL in the row.
                if (value.getZonaId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getZonaId());
                }
                // Each plain text column follows one pattern: SQL NULL when the getter returns
                // null, otherwise the string exactly as held by the entity, with no trimming or
                // conversion.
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
                // The three ratings are stored as text, not numbers, so any numeric sorting or
                // comparison has to happen outside SQL or after conversion by the caller.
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
                // directors is not stored directly: fromActorsToString turns it into one string,
                // and that result, not the raw field, decides between NULL and text. The readers
                // reverse this with fromStringToActors.
                final String _tmp = __someTypeConverter.fromActorsToString(value.getDirectors());
                if (_tmp == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp);
                }
                if (value.getScenario() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getScenario());
                }
                // writers is encoded with the same actor converter as directors, so both columns
                // share one string format and one decoder on read.
                final String _tmp_1 = __someTypeConverter.fromActorsToString(value.getWriters());
                if (_tmp_1 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, _tmp_1);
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
                // actors is the third column encoded with fromActorsToString; all three are
                // decoded with fromStringToActors in both readers.
                final String _tmp_2 = __someTypeConverter.fromActorsToString(value.getActors());
                if (_tmp_2 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, _tmp_2);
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
                // rels has its own converter, fromRelsToString; the readers decode it with
                // fromJsonToRels, so a change to one side of that pair needs the matching change
                // on the other.
                final String _tmp_3 = __someTypeConverter.fromRelsToString(value.getRels());
                if (_tmp_3 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp_3);
                }
                // The boolean is stored as an integer: true binds 1 and false binds 0. The readers
                // treat any nonzero integer as true, so this pair round-trips exactly.
                statement.bindLong(24, value.getSerial() ? 1L : 0L);
                // updated_at comes from a primitive long and is always bound; this column is never
                // written as NULL by the insert.
                statement.bindLong(25, value.getUpdatedAt());
                // Both source-type lists go through fromSourcesToString, and the readers decode
                // both with fromJsonToSources; the update method instead takes these two columns
                // as ready-made strings.
                final String _tmp_4 = __someTypeConverter.fromSourcesToString(value.getTrailerSourceTypes());
                if (_tmp_4 == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, _tmp_4);
                }
                final String _tmp_5 = __someTypeConverter.fromSourcesToString(value.getMovieSourceTypes());
                if (_tmp_5 == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, _tmp_5);
                }
            }
        };
        // Deletes entities matched on _id alone; every other field of a passed entity is ignored
        // by this statement.
        __deletionAdapterOfDbWatchedMovie = new EntityDeletionOrUpdateAdapter<DbWatchedMovie>(__db) {

            @Override
            public String createQuery() {
                // Matches on _id, the column the insert fills from get_id(), and not on zona_id as
                // deleteWatchedMovieById does.
                return "DELETE FROM `watched_movies` WHERE `_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final DbWatchedMovie value) {
                // The entity's _id fills the single placeholder; an entity whose id is 0 matches
                // only a row whose _id is literally 0.
                statement.bindLong(1, value.get_id());
            }
        };
        // Deletes by zona_id. One execution removes every row carrying that zona_id, and removes
        // nothing when no row has it.
        __preparedStmtOfDeleteWatchedMovieById = new SharedSQLiteStatement(__db) {

            @Override
            public String createQuery() {
                final String _query = "DELETE FROM watched_movies WHERE zona_id = ?";
                return _query;
            }
        };
        // Partial update: only the fifteen columns named in the SET clause change. _id, zona_id,
        // quality, genres, countries, director, directors, scenario, writers, actors,
        // original_name and is_serial keep their stored values.
        __preparedStmtOfUpdateWatchMovie = new SharedSQLiteStatement(__db) {

            @Override
            public String createQuery() {
                // Placeholder order here is the binding order used in updateWatchMovie: 1 is name
                // through 15 for updated_at, and 16 is the zona_id in the WHERE clause. rels and
                // the two source-type columns receive the caller's strings with no converter step,
                // so callers must pass text in the encoding the readers decode with fromJsonToRels
                // and fromJsonToSources.
                final String _query = "UPDATE watched_movies SET name = ?, cover_url = ?, year = ?, description = ?, trailer_source_types = ?, movie_source_types = ?, zona_rating = ?, imdb_rating = ?, ks_rating = ?, release_date_int = ?, release_date_rus = ?, duration = ?, poster = ?, rels = ?, updated_at = ? WHERE zona_id = ?";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list, telling Room that no converter instances have to be supplied to the
     * database builder for this DAO, because SomeTypeConverter is created in the field above.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Removes every row whose zona_id equals id; it does not look at _id. Passing true to
     * CoroutinesRoom.execute marks the work as a write, so Room runs it in its transaction
     * context.
     */
    @Override
    public Object deleteWatchedMovieById(final long id,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // acquire hands out the statement held for this DELETE; the finally block
                        // releases it even when the delete throws, so it is never left checked
                        // out.
                        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWatchedMovieById.acquire();
                        int _argIndex = 1;
                        // Binding happens before the transaction opens, since only the execution
                        // needs to be inside it; the statement's single placeholder is the
                        // zona_id.
                        _stmt.bindLong(_argIndex, id);
                        // A commit needs setTransactionSuccessful before endTransaction. If
                        // executeUpdateDelete throws, the flag is never set and endTransaction
                        // rolls the change back.
                        __db.beginTransaction();
                        try {
                            // The affected-row count is discarded, so deleting a zona_id that is
                            // not present completes normally and the caller cannot tell it apart
                            // from a real delete.
                            _stmt.executeUpdateDelete();
                            __db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            // endTransaction runs before release, so the statement becomes
                            // available for reuse only after its transaction has been closed.
                            __db.endTransaction();
                            __preparedStmtOfDeleteWatchedMovieById.release(_stmt);
                        }
                    }
                }, $completion);
    }

    /**
     * Deletes every passed entity by _id inside one transaction, so either all deletes commit or,
     * if one throws, none do. An empty list simply commits an empty transaction.
     */
    @Override
    public Object deleteWatchedMovies(final List<DbWatchedMovie> movies,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        __db.beginTransaction();
                        try {
                            // handleMultiple binds each entity's _id and runs the delete once per
                            // element of the list; the total of removed rows it reports is not
                            // used here.
                            __deletionAdapterOfDbWatchedMovie.handleMultiple(movies);
                            __db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, $completion);
    }

    /**
     * Writes the whole list inside one transaction with INSERT OR REPLACE semantics, so an
     * exception on any element also rolls back the elements already inserted.
     */
    @Override
    public Object insertWatchMovies(final List<DbWatchedMovie> list,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        __db.beginTransaction();
                        try {
                            // insert runs the statement once per element, filling it through the
                            // adapter's bind method shown in the constructor; the new row ids are
                            // not returned to the caller.
                            __insertionAdapterOfDbWatchedMovie.insert(list);
                            __db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            __db.endTransaction();
                        }
                    }
                }, $completion);
    }

    /**
     * Rewrites fifteen columns of every row whose zona_id equals id and leaves the rest untouched.
     * A null string argument binds NULL and so clears that column rather than keeping its old
     * value. A zona_id with no row makes the call a silent no-op.
     */
    @Override
    public Object updateWatchMovie(final long id, final String name, final String coverUrl,
            final String year, final String description, final String trailerSourceTypes,
            final String movieSourceTypes, final String zonaRating, final String imdbRating,
            final String ksRating, final String releaseDataInt, final String releaseDataRus,
            final String duration, final String poster, final String rels, final long updatedAt,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // acquire returns the statement held for this UPDATE; it is bound and
                        // executed here and handed back by release in the finally block, even when
                        // the update throws.
                        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWatchMovie.acquire();
                        // _argIndex is set to a literal before each bind, so every position is
                        // fixed in the code rather than counted; each one must match the
                        // placeholder order in the UPDATE string.
                        int _argIndex = 1;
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
                        // trailerSourceTypes and movieSourceTypes are bound at positions 5 and 6
                        // as raw strings; unlike the insert path, fromSourcesToString is not
                        // applied here.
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

                        // Positions 7 to 9 take the three rating strings in the order zona, imdb,
                        // ks, matching the SET clause.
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

                        // Positions 10 and 11 take the two release-date strings; a null argument
                        // clears the stored date.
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

                        // rels at position 14 is stored verbatim, so the caller's string must be
                        // one fromJsonToRels can read back in getWatchedMovieById and
                        // getWatchedMovies.
                        _argIndex = 14;
                        if (rels == null) {
                            _stmt.bindNull(_argIndex);
                        } else {
                            _stmt.bindString(_argIndex, rels);
                        }

                        // updatedAt and id are primitives, so positions 15 and 16 are always bound
                        // and there is no null branch for them.
                        _argIndex = 15;
                        _stmt.bindLong(_argIndex, updatedAt);
                        _argIndex = 16;
                        // id fills the last placeholder, which is the zona_id filter and not the
                        // _id key.
                        _stmt.bindLong(_argIndex, id);
                        __db.beginTransaction();
                        try {
                            // The affected-row count is discarded, so the caller cannot tell
                            // whether any row matched the zona_id.
                            _stmt.executeUpdateDelete();
                            __db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            __db.endTransaction();
                            __preparedStmtOfUpdateWatchMovie.release(_stmt);
                        }
                    }
                }, $completion);
    }

    /**
     * Looks up a row by zona_id and resolves to null when none exists. When several rows share the
     * zona_id, only the first one the cursor yields is mapped, and the query has no ORDER BY to
     * fix which one that is.
     */
    @Override
    public Object getWatchedMovieById(final long id,
            final Continuation<? super DbWatchedMovie> $completion) {
        final String _sql = "SELECT * FROM watched_movies WHERE zona_id = ?";
        // RoomSQLiteQuery.acquire takes a pooled query sized for one argument. It is bound on the
        // calling thread here and released in the callable's finally block once the cursor has
        // been closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false marks this as a read, so no transaction is opened around the query.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DbWatchedMovie>() {
                    @Override
                    public DbWatchedMovie call() throws Exception {
                        final Cursor _cursor = __db.query(_statement, null);
                        try {
                            // Indexes are resolved by name because the query selects every column
                            // with *. getColumnIndexOrThrow throws when a column is missing, so a
                            // table lacking any of these 27 columns fails loudly instead of
                            // filling fields from the wrong positions.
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
                            final DbWatchedMovie _result;
                            // moveToFirst returns false on an empty result, which leads to the
                            // null branch at the end.
                            if (_cursor.moveToFirst()) {
                                _result = new DbWatchedMovie();
                                // _id is read with getLong directly because the entity holds it as
                                // a primitive; zona_id, read next, stays nullable.
                                _result.set_id(_cursor.getLong(_cursorIndexOfId));
                                final Long _tmpZonaId;
                                // isNull is checked before getLong because getLong returns a
                                // primitive and cannot give null; the check keeps a NULL zona_id
                                // distinct from a stored 0.
                                if (_cursor.isNull(_cursorIndexOfZonaId)) {
                                    _tmpZonaId = null;
                                } else {
                                    _tmpZonaId = _cursor.getLong(_cursorIndexOfZonaId);
                                }
                                _result.setZonaId(_tmpZonaId);
                                final String _tmpName;
                                // Every text column uses the same check, so a NULL column becomes
                                // a null field and any stored string, empty or not, is copied as
                                // is.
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
                                // directors comes back as one string and is decoded with
                                // fromStringToActors; a NULL column passes null to the converter,
                                // whose handling of null decides the field value.
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfDirectors)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfDirectors);
                                }
                                _result.setDirectors(__someTypeConverter.fromStringToActors(_tmp));
                                final String _tmpScenario;
                                if (_cursor.isNull(_cursorIndexOfScenario)) {
                                    _tmpScenario = null;
                                } else {
                                    _tmpScenario = _cursor.getString(_cursorIndexOfScenario);
                                }
                                _result.setScenario(_tmpScenario);
                                // writers is decoded with the same actor converter as directors,
                                // mirroring the insert side.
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
                                // actors is decoded with fromStringToActors as well, the reverse
                                // of fromActorsToString on insert.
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
                                // rels uses fromJsonToRels, the reading counterpart of
                                // fromRelsToString used by the insert binder.
                                final String _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfRels)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getString(_cursorIndexOfRels);
                                }
                                _result.setRels(__someTypeConverter.fromJsonToRels(_tmp_3));
                                final boolean _tmpIsSerial;
                                // is_serial is read without a null check; any nonzero integer maps
                                // to true, so the 1 and 0 written by insert round-trip to true and
                                // false.
                                _tmpIsSerial = _cursor.getInt(_cursorIndexOfSerial) != 0;
                                _result.setSerial(_tmpIsSerial);
                                final long _tmpUpdatedAt;
                                // updated_at is read without a null check as well, matching the
                                // primitive long the entity holds.
                                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                                _result.setUpdatedAt(_tmpUpdatedAt);
                                // Both source-type columns are decoded with fromJsonToSources,
                                // whether they were written by the insert converter or passed as
                                // strings to updateWatchMovie.
                                final String _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfTrailerSourceTypes)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getString(_cursorIndexOfTrailerSourceTypes);
                                }
                                _result.setTrailerSourceTypes(__someTypeConverter.fromJsonToSources(_tmp_4));
                                final String _tmp_5;
                                if (_cursor.isNull(_cursorIndexOfMovieSourceTypes)) {
                                    _tmp_5 = null;
                                } else {
                                    _tmp_5 = _cursor.getString(_cursorIndexOfMovieSourceTypes);
                                }
                                _result.setMovieSourceTypes(__someTypeConverter.fromJsonToSources(_tmp_5));
                            } else {
                                // No matching row, so the suspend call completes with null rather
                                // than throwing.
                                _result = null;
                            }
                            return _result;
                        } finally {
                            // The cursor is closed and the pooled query released whether mapping
                            // succeeds or a converter throws, so neither is left open after a
                            // failure.
                            _cursor.close();
                            _statement.release();
                        }
                    }
                }, $completion);
    }

    /**
     * Loads every row, largest _id first, and resolves to an empty list when the table is empty;
     * it never resolves to null.
     */
    @Override
    public Object getWatchedMovies(final Continuation<? super List<DbWatchedMovie>> $completion) {
        final String _sql = "SELECT * FROM watched_movies ORDER BY _id DESC";
        // The pooled query is acquired with zero bindings because this SELECT has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false marks a read, so the query runs without an enclosing transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DbWatchedMovie>>() {
                    @Override
                    public List<DbWatchedMovie> call() throws Exception {
                        final Cursor _cursor = __db.query(_statement, null);
                        try {
                            // Column indexes are looked up once, before the loop, and reused for
                            // every row; a missing column throws before any row is mapped.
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
                            // The list is presized to the cursor's row count so it does not grow
                            // while rows are added.
                            final List<DbWatchedMovie> _result = new ArrayList<DbWatchedMovie>(_cursor.getCount());
                            // The cursor starts before the first row, so the first moveToNext
                            // lands on row one and the loop stops after the last row; an empty
                            // cursor skips the body entirely.
                            while (_cursor.moveToNext()) {
                                final DbWatchedMovie _item;
                                // Each row gets a fresh entity, filled column by column with the
                                // same null checks and converters as getWatchedMovieById.
                                _item = new DbWatchedMovie();
                                _item.set_id(_cursor.getLong(_cursorIndexOfId));
                                final Long _tmpZonaId;
                                if (_cursor.isNull(_cursorIndexOfZonaId)) {
                                    _tmpZonaId = null;
                                } else {
                                    _tmpZonaId = _cursor.getLong(_cursorIndexOfZonaId);
                                }
                                _item.setZonaId(_tmpZonaId);
                                final String _tmpName;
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
                                // directors is decoded with fromStringToActors, and a NULL column
                                // is passed to the converter as null.
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfDirectors)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfDirectors);
                                }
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
                                // rels is decoded with fromJsonToRels, the counterpart of the
                                // insert converter.
                                _item.setRels(__someTypeConverter.fromJsonToRels(_tmp_3));
                                final boolean _tmpIsSerial;
                                // Any nonzero is_serial value becomes true, exactly as in the
                                // single-row reader.
                                _tmpIsSerial = _cursor.getInt(_cursorIndexOfSerial) != 0;
                                _item.setSerial(_tmpIsSerial);
                                final long _tmpUpdatedAt;
                                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                                _item.setUpdatedAt(_tmpUpdatedAt);
                                final String _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfTrailerSourceTypes)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getString(_cursorIndexOfTrailerSourceTypes);
                                }
                                _item.setTrailerSourceTypes(__someTypeConverter.fromJsonToSources(_tmp_4));
                                final String _tmp_5;
                                if (_cursor.isNull(_cursorIndexOfMovieSourceTypes)) {
                                    _tmp_5 = null;
                                } else {
                                    _tmp_5 = _cursor.getString(_cursorIndexOfMovieSourceTypes);
                                }
                                _item.setMovieSourceTypes(__someTypeConverter.fromJsonToSources(_tmp_5));
                                // Items are appended in cursor order, which keeps the _id DESC
                                // ordering; example: rows with ids 3, 7 and 5 come back as 7, 5,
                                // 3.
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            // The cursor is closed and the pooled query released even if a
                            // converter throws partway through the rows, in which case no partial
                            // list is returned.
                            _cursor.close();
                            _statement.release();
                        }
                    }
                }, $completion);
    }
}
