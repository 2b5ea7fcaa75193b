/*
 * Saves, updates, deletes and reads favorite movie rows in the favorite_movies table through Room.
 * Every method that implements FavMoviesDao wraps its work in a Callable and returns the result of
 * a suspending CoroutinesRoom.execute call against the shared RoomDatabase. The constructor builds
 * one insert adapter, one delete adapter keyed on _id and three reusable SQL statements, and they
 * are kept for the life of the instance. The five writing methods open an explicit transaction, so
 * a failure partway through a call rolls that whole call back. The two readers run a pooled query,
 * copy every column of each row onto a DbFavoriteMovie, and close the cursor and release the query
 * in finally blocks, while one converter turns list-valued fields into text on the way in and back
 * on the way out.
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

import mobi.quasatec.data.database.models.movies.DbFavoriteMovie;

import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Holds no per-call state besides the objects built in the constructor, so one instance can serve
 * many calls; the statement objects are handed out and taken back through acquire and release
 * rather than shared while in use.
 */
public final class FavMoviesDao_Impl implements FavMoviesDao {
    /**
     * The database every Callable below uses to open transactions, run queries and prepare
     * statements; the adapters and statements are built against this same instance.
     */
    private final RoomDatabase __db;
    /**
     * Writes whole DbFavoriteMovie objects with INSERT OR REPLACE, binding all 27 columns in the
     * order its query lists them.
     */
    private final EntityInsertionAdapter<DbFavoriteMovie> __insertionAdapterOfDbFavoriteMovie;
    /**
     * Deletes by primary key only: for each entity it binds just _id, so the other field values of
     * the passed objects play no part in which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<DbFavoriteMovie> __deletionAdapterOfDbFavoriteMovie;
    /**
     * Reusable delete statement that matches on zona_id, not on _id; it is acquired, bound,
     * executed and released inside deleteMovieById.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteMovieById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllFavoriteMovies;
    /**
     * Reusable partial update statement with 16 placeholders, 15 SET values followed by the
     * zona_id used in WHERE; updateFavMovie fills it from its own string arguments without passing
     * them through the converter.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateFavMovie;
    /**
     * One converter instance is used both for writing, turning actor lists, rels and source lists
     * into strings, and for reading, turning those strings back, so both directions go through the
     * same object.
     */
    private final SomeTypeConverter __someTypeConverter = new SomeTypeConverter();

    /**
     * Reports an empty list of required converter classes; the converter this class uses is
     * created directly in the field above instead of being looked up through this list.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Only fixes the SQL text and the binding code for each adapter and statement; nothing is run
     * against the database until one of the methods below is called.
     */
    public FavMoviesDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbFavoriteMovie = new EntityInsertionAdapter<DbFavoriteMovie>(__db) {
            @Override
            public String createQuery() {
                // The first placeholder is wrapped in nullif(?, 0), so an entity whose _id is 0 is
                // inserted with NULL in that column, which for an integer primary key lets SQLite
                // assign a fresh rowid; an _id of 42 stays 42, and OR REPLACE then replaces any
                // existing row whose key conflicts with it.
                return "INSERT OR REPLACE INTO `favorite_movies` (`_id`,`zona_id`,`name`,`cover_url`,`year`,`description`,`quality`,`genres`,`countries`,`zona_rating`,`imdb_rating`,`ks_rating`,`director`,`directors`,`scenario`,`writers`,`release_date_int`,`release_date_rus`,`actors`,`original_name`,`duration`,`poster`,`rels`,`is_serial`,`updated_at`,`trailer_source_types`,`movie_source_types`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DbFavoriteMovie entity) {
                // Placeholder numbers must follow the column order of the query above: 1 is _id, 2
                // is zona_id and so on up to 27 for movie_source_types, so adding or moving a
                // column means renumbering every bind after it.
                statement.bindLong(1, entity.get_id());
                // zona_id is a boxed Long, so a missing value is stored as SQL NULL rather than 0;
                // the string fields that follow use the same null check before bindString.
                if (entity.getZonaId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getZonaId().longValue());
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
                // directors, writers and actors are not plain strings; each is first turned into
                // one string by fromActorsToString, and a null result from the converter is stored
                // as NULL.
                String _tmp = FavMoviesDao_Impl.this.__someTypeConverter.fromActorsToString(entity.getDirectors());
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
                String _tmp_1 = FavMoviesDao_Impl.this.__someTypeConverter.fromActorsToString(entity.getWriters());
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
                String _tmp_2 = FavMoviesDao_Impl.this.__someTypeConverter.fromActorsToString(entity.getActors());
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
                // rels goes through a different converter method than the actor lists, and
                // getAllMovies and getFavMovieById read it back with fromJsonToRels.
                String _tmp_3 = FavMoviesDao_Impl.this.__someTypeConverter.fromRelsToString(entity.getRels());
                if (_tmp_3 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp_3);
                }
                // is_serial is stored as an integer: true binds 1 and false binds 0, and the
                // readers below turn any nonzero value back into true.
                statement.bindLong(24, entity.getSerial() ? 1L : 0L);
                // updated_at is bound from a primitive without a null check, so every inserted row
                // gets a numeric value in this column.
                statement.bindLong(25, entity.getUpdatedAt());
                // Both trailer and movie source lists are written with fromSourcesToString and
                // read back with fromJsonToSources.
                String _tmp_4 = FavMoviesDao_Impl.this.__someTypeConverter.fromSourcesToString(entity.getTrailerSourceTypes());
                if (_tmp_4 == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, _tmp_4);
                }
                String _tmp_5 = FavMoviesDao_Impl.this.__someTypeConverter.fromSourcesToString(entity.getMovieSourceTypes());
                if (_tmp_5 == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, _tmp_5);
                }
            }
        };
        this.__deletionAdapterOfDbFavoriteMovie = new EntityDeletionOrUpdateAdapter<DbFavoriteMovie>(__db) {
            @Override
            public String createQuery() {
                // Matches on _id alone; a movie whose _id has no row in the table makes this
                // statement affect zero rows without raising an error.
                return "DELETE FROM `favorite_movies` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DbFavoriteMovie entity) {
                statement.bindLong(1, entity.get_id());
            }
        };
        this.__preparedStmtOfDeleteMovieById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row whose zona_id equals the bound value, so if several rows share
                // one zona_id all of them are deleted in one execution.
                return "DELETE FROM favorite_movies WHERE zona_id = ?";
            }
        };
        this.__preparedStmtOfDeleteAllFavoriteMovies = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause: one execution empties the whole favorite_movies table.
                return "DELETE FROM favorite_movies";
            }
        };
        this.__preparedStmtOfUpdateFavMovie = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows are chosen by zona_id and only these 15 columns change; _id, zona_id,
                // quality, genres, countries, director, directors, scenario, writers, actors,
                // original_name and is_serial keep their stored values, and if no row has the
                // given zona_id nothing is written and no row is added.
                return "UPDATE favorite_movies SET name = ?, cover_url = ?, year = ?, description = ?, trailer_source_types = ?, movie_source_types = ?, zona_rating = ?, imdb_rating = ?, ks_rating = ?, release_date_int = ?, release_date_rus = ?, duration = ?, poster = ?, rels = ?, updated_at = ? WHERE zona_id = ?";
            }
        };
    }

    @Override // mobi.quasatec.data.database.FavMoviesDao
    public Object insertFavMovies(final List<DbFavoriteMovie> listMovie, Continuation<? super Unit> continuation) {
        // The second argument true makes CoroutinesRoom run the Callable as a write that may hold
        // a transaction, and the caller's coroutine is suspended until it finishes.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // Wrapping the whole list in one transaction makes the insert all or nothing: with
                // three movies and a failure on the third, none of the three stays in the table.
                FavMoviesDao_Impl.this.__db.beginTransaction();
                try {
                    // Each movie is bound through the insertion adapter and executed in turn; an
                    // empty list runs no insert, and the transaction is still committed.
                    FavMoviesDao_Impl.this.__insertionAdapterOfDbFavoriteMovie.insert(listMovie);
                    // Marking success before endTransaction is what makes the finally block
                    // commit; if insert throws, this line is skipped and endTransaction rolls
                    // back.
                    FavMoviesDao_Impl.this.__db.setTransactionSuccessful();
                    Unit unit = Unit.INSTANCE;
                    return unit;
                } finally {
                    // Runs on both normal return and exception, so the transaction begun above is
                    // always closed before the Callable exits.
                    FavMoviesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // mobi.quasatec.data.database.FavMoviesDao
    public Object deleteFavMovie(final List<DbFavoriteMovie> movies, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                FavMoviesDao_Impl.this.__db.beginTransaction();
                try {
                    // handleMultiple runs the delete-by-_id statement once per movie in the list,
                    // all inside the single transaction opened above.
                    FavMoviesDao_Impl.this.__deletionAdapterOfDbFavoriteMovie.handleMultiple(movies);
                    FavMoviesDao_Impl.this.__db.setTransactionSuccessful();
                    Unit unit = Unit.INSTANCE;
                    return unit;
                } finally {
                    FavMoviesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // mobi.quasatec.data.database.FavMoviesDao
    public Object deleteMovieById(final long movieId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // The shared statement is taken for the length of this call and must be given back
                // with release, which happens in the finally block below.
                SupportSQLiteStatement statement = FavMoviesDao_Impl.this.__preparedStmtOfDeleteMovieById.acquire();
                // The id is bound before the transaction starts; it fills the zona_id placeholder,
                // so this deletes by zona_id and not by the _id primary key.
                statement.bindLong(1, movieId);
                FavMoviesDao_Impl.this.__db.beginTransaction();
                try {
                    // The count of deleted rows that executeUpdateDelete returns is ignored, so an
                    // id with no matching rows ends normally.
                    statement.executeUpdateDelete();
                    FavMoviesDao_Impl.this.__db.setTransactionSuccessful();
                    Unit unit = Unit.INSTANCE;
                    return unit;
                } finally {
                    FavMoviesDao_Impl.this.__db.endTransaction();
                    // Release comes after endTransaction and also runs when the delete throws, so
                    // the statement is always returned for the next caller.
                    FavMoviesDao_Impl.this.__preparedStmtOfDeleteMovieById.release(statement);
                }
            }
        }, continuation);
    }

    @Override // mobi.quasatec.data.database.FavMoviesDao
    public Object deleteAllFavoriteMovies(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // This statement has no placeholders, so it is executed right after acquire
                // without binding anything.
                SupportSQLiteStatement statement = FavMoviesDao_Impl.this.__preparedStmtOfDeleteAllFavoriteMovies.acquire();
                FavMoviesDao_Impl.this.__db.beginTransaction();
                try {
                    // Deletes every row inside the transaction, so either the whole table is
                    // emptied or, if it fails, nothing is removed.
                    statement.executeUpdateDelete();
                    FavMoviesDao_Impl.this.__db.setTransactionSuccessful();
                    Unit unit = Unit.INSTANCE;
                    return unit;
                } finally {
                    FavMoviesDao_Impl.this.__db.endTransaction();
                    FavMoviesDao_Impl.this.__preparedStmtOfDeleteAllFavoriteMovies.release(statement);
                }
            }
        }, continuation);
    }

    @Override // mobi.quasatec.data.database.FavMoviesDao
    public Object updateFavMovie(final long id, final String name, final String coverUrl, final String year, final String description, final String trailerSourceTypes, final String movieSourceTypes, final String zonaRating, final String imdbRating, final String ksRating, final String releaseDataInt, final String releaseDataRus, final String duration, final String poster, final String rels, final long updatedAt, Continuation<? super Unit> continuation) {
        // Runs as a write through CoroutinesRoom like the other modifying methods, suspending the
        // caller until the update has been committed or rolled back.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SupportSQLiteStatement stmt = FavMoviesDao_Impl.this.__preparedStmtOfUpdateFavMovie.acquire();
                // Each nullable string argument becomes SQL NULL when null, so passing null clears
                // that column instead of leaving it unchanged; positions 1 to 14 follow the SET
                // order of the query.
                if (name == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, name);
                }
                if (coverUrl == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, coverUrl);
                }
                if (year == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, year);
                }
                if (description == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, description);
                }
                // trailerSourceTypes, movieSourceTypes and rels arrive as strings and are stored
                // as given, so a caller must pass text in the same form the converter writes, or
                // the readers may not be able to turn it back.
                if (trailerSourceTypes == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, trailerSourceTypes);
                }
                if (movieSourceTypes == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, movieSourceTypes);
                }
                if (zonaRating == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, zonaRating);
                }
                if (imdbRating == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, imdbRating);
                }
                if (ksRating == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, ksRating);
                }
                if (releaseDataInt == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, releaseDataInt);
                }
                if (releaseDataRus == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, releaseDataRus);
                }
                if (duration == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, duration);
                }
                if (poster == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, poster);
                }
                if (rels == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, rels);
                }
                // updatedAt fills the fifteenth placeholder and id fills the sixteenth, which is
                // the zona_id in the WHERE clause; swapping these two would make the update match
                // rows by the timestamp.
                stmt.bindLong(15, updatedAt);
                stmt.bindLong(16, id);
                FavMoviesDao_Impl.this.__db.beginTransaction();
                try {
                    // The number of updated rows is not checked, so calling this for a zona_id
                    // that is not stored completes without an error.
                    stmt.executeUpdateDelete();
                    FavMoviesDao_Impl.this.__db.setTransactionSuccessful();
                    Unit unit = Unit.INSTANCE;
                    return unit;
                } finally {
                    FavMoviesDao_Impl.this.__db.endTransaction();
                    // Released after the transaction closes, in the finally block, so the
                    // statement is returned even when the update throws.
                    FavMoviesDao_Impl.this.__preparedStmtOfUpdateFavMovie.release(stmt);
                }
            }
        }, continuation);
    }

    @Override // mobi.quasatec.data.database.FavMoviesDao
    public Object getAllMovies(Continuation<? super List<DbFavoriteMovie>> continuation) {
        // Takes a pooled query object with zero arguments; rows come back with the highest _id
        // first, so ids 3, 7 and 5 are returned as 7, 5, 3.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorite_movies ORDER BY _id DESC", 0);
        // A fresh signal is made for this call and handed to CoroutinesRoom.execute together with
        // the read Callable.
        CancellationSignal _cancellationSignal = new CancellationSignal();
        // false means the read runs without opening a transaction.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<DbFavoriteMovie>>() {
            @Override // java.util.concurrent.Callable
            public List<DbFavoriteMovie> call() throws Exception {
                // The query runs against the shared database; the cursor it returns is closed in
                // the finally block below.
                Cursor _cursor = FavMoviesDao_Impl.this.__db.query(_statement, null);
                try {
                    // Column positions are looked up by name once before the row loop; if a column
                    // is missing from the result, getColumnIndexOrThrow throws and no list is
                    // returned.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    int _cursorIndexOfZonaId = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
                    int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
                    int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
                    int _cursorIndexOfCountries = CursorUtil.getColumnIndexOrThrow(_cursor, "countries");
                    int _cursorIndexOfZonaRating = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_rating");
                    int _cursorIndexOfImdbRating = CursorUtil.getColumnIndexOrThrow(_cursor, "imdb_rating");
                    int _cursorIndexOfKsRating = CursorUtil.getColumnIndexOrThrow(_cursor, "ks_rating");
                    int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
                    int _cursorIndexOfDirectors = CursorUtil.getColumnIndexOrThrow(_cursor, "directors");
                    int _cursorIndexOfScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario");
                    int _cursorIndexOfWriters = CursorUtil.getColumnIndexOrThrow(_cursor, "writers");
                    int _cursorIndexOfReleaseDateInt = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date_int");
                    int _cursorIndexOfReleaseDateRus = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date_rus");
                    int _cursorIndexOfActors = CursorUtil.getColumnIndexOrThrow(_cursor, "actors");
                    int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_name");
                    int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
                    int _cursorIndexOfRels = CursorUtil.getColumnIndexOrThrow(_cursor, "rels");
                    int _cursorIndexOfIsSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_serial");
                    int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    int _cursorIndexOfTrailerSourceTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_source_types");
                    int _cursorIndexOfMovieSourceTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_source_types");
                    // The list is sized from the row count up front; an empty table gives an empty
                    // list, never null.
                    List<DbFavoriteMovie> _result = new ArrayList<>(_cursor.getCount());
                    // moveToNext starts before the first row, so the loop visits every row exactly
                    // once in the order the query returned them.
                    while (_cursor.moveToNext()) {
                        DbFavoriteMovie _item = new DbFavoriteMovie();
                        // _id is read with getLong and no null check, unlike the nullable fields
                        // that follow.
                        _item.set_id(_cursor.getLong(_cursorIndexOfId));
                        // Each nullable column is checked with isNull first, so a NULL cell
                        // becomes a null field rather than 0 or an empty string.
                        _item.setZonaId(_cursor.isNull(_cursorIndexOfZonaId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfZonaId)));
                        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                        _item.setCoverUrl(_cursor.isNull(_cursorIndexOfCoverUrl) ? null : _cursor.getString(_cursorIndexOfCoverUrl));
                        _item.setYear(_cursor.isNull(_cursorIndexOfYear) ? null : _cursor.getString(_cursorIndexOfYear));
                        _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
                        _item.setQuality(_cursor.isNull(_cursorIndexOfQuality) ? null : _cursor.getString(_cursorIndexOfQuality));
                        _item.setGenres(_cursor.isNull(_cursorIndexOfGenres) ? null : _cursor.getString(_cursorIndexOfGenres));
                        _item.setCountries(_cursor.isNull(_cursorIndexOfCountries) ? null : _cursor.getString(_cursorIndexOfCountries));
                        _item.setZonaRating(_cursor.isNull(_cursorIndexOfZonaRating) ? null : _cursor.getString(_cursorIndexOfZonaRating));
                        _item.setImdbRating(_cursor.isNull(_cursorIndexOfImdbRating) ? null : _cursor.getString(_cursorIndexOfImdbRating));
                        _item.setKsRating(_cursor.isNull(_cursorIndexOfKsRating) ? null : _cursor.getString(_cursorIndexOfKsRating));
                        _item.setDirector(_cursor.isNull(_cursorIndexOfDirector) ? null : _cursor.getString(_cursorIndexOfDirector));
                        // The raw text of directors, or null, is handed to fromStringToActors,
                        // which builds the list the entity holds; writers and actors go through
                        // the same method.
                        String _tmp_20 = _cursor.isNull(_cursorIndexOfDirectors) ? null : _cursor.getString(_cursorIndexOfDirectors);
                        _item.setDirectors(FavMoviesDao_Impl.this.__someTypeConverter.fromStringToActors(_tmp_20));
                        _item.setScenario(_cursor.isNull(_cursorIndexOfScenario) ? null : _cursor.getString(_cursorIndexOfScenario));
                        String _tmp_21 = _cursor.isNull(_cursorIndexOfWriters) ? null : _cursor.getString(_cursorIndexOfWriters);
                        _item.setWriters(FavMoviesDao_Impl.this.__someTypeConverter.fromStringToActors(_tmp_21));
                        _item.setReleaseDateInt(_cursor.isNull(_cursorIndexOfReleaseDateInt) ? null : _cursor.getString(_cursorIndexOfReleaseDateInt));
                        _item.setReleaseDateRus(_cursor.isNull(_cursorIndexOfReleaseDateRus) ? null : _cursor.getString(_cursorIndexOfReleaseDateRus));
                        String _tmp_22 = _cursor.isNull(_cursorIndexOfActors) ? null : _cursor.getString(_cursorIndexOfActors);
                        _item.setActors(FavMoviesDao_Impl.this.__someTypeConverter.fromStringToActors(_tmp_22));
                        _item.setOriginalName(_cursor.isNull(_cursorIndexOfOriginalName) ? null : _cursor.getString(_cursorIndexOfOriginalName));
                        _item.setDuration(_cursor.isNull(_cursorIndexOfDuration) ? null : _cursor.getString(_cursorIndexOfDuration));
                        _item.setPoster(_cursor.isNull(_cursorIndexOfPoster) ? null : _cursor.getString(_cursorIndexOfPoster));
                        String _tmp_23 = _cursor.isNull(_cursorIndexOfRels) ? null : _cursor.getString(_cursorIndexOfRels);
                        // rels and the two source lists are rebuilt with fromJsonToRels and
                        // fromJsonToSources, the counterparts of the converter methods used when
                        // inserting.
                        _item.setRels(FavMoviesDao_Impl.this.__someTypeConverter.fromJsonToRels(_tmp_23));
                        // Any nonzero integer reads as true: a stored 1 gives true and 0 gives
                        // false.
                        _item.setSerial(_cursor.getInt(_cursorIndexOfIsSerial) != 0);
                        _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
                        String _tmp_24 = _cursor.isNull(_cursorIndexOfTrailerSourceTypes) ? null : _cursor.getString(_cursorIndexOfTrailerSourceTypes);
                        _item.setTrailerSourceTypes(FavMoviesDao_Impl.this.__someTypeConverter.fromJsonToSources(_tmp_24));
                        String _tmp_25 = _cursor.isNull(_cursorIndexOfMovieSourceTypes) ? null : _cursor.getString(_cursorIndexOfMovieSourceTypes);
                        _item.setMovieSourceTypes(FavMoviesDao_Impl.this.__someTypeConverter.fromJsonToSources(_tmp_25));
                        _result.add(_item);
                    }
                    // The finally block still runs after this return, so the cursor is closed and
                    // the query released before the list reaches the caller.
                    return _result;
                } finally {
                    // Closing the cursor and then releasing the query gives back both resources
                    // even when a getter or converter throws while mapping a row.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override // mobi.quasatec.data.database.FavMoviesDao
    public Object getFavMovieById(final long zonaId, Continuation<? super DbFavoriteMovie> continuation) {
        // The query takes one argument; the value bound next fills the zona_id placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorite_movies WHERE zona_id = ?", 1);
        // Binding happens before the Callable is built, so the query already carries its argument
        // when the read runs.
        _statement.bindLong(1, zonaId);
        CancellationSignal _cancellationSignal = new CancellationSignal();
        // A read without a transaction, like getAllMovies, resolving to a single movie or to null.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<DbFavoriteMovie>() {
            @Override // java.util.concurrent.Callable
            public DbFavoriteMovie call() throws Exception {
                DbFavoriteMovie _result;
                Cursor _cursor = FavMoviesDao_Impl.this.__db.query(_statement, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    int _cursorIndexOfZonaId = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
                    int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
                    int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
                    int _cursorIndexOfCountries = CursorUtil.getColumnIndexOrThrow(_cursor, "countries");
                    int _cursorIndexOfZonaRating = CursorUtil.getColumnIndexOrThrow(_cursor, "zona_rating");
                    int _cursorIndexOfImdbRating = CursorUtil.getColumnIndexOrThrow(_cursor, "imdb_rating");
                    int _cursorIndexOfKsRating = CursorUtil.getColumnIndexOrThrow(_cursor, "ks_rating");
                    int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
                    int _cursorIndexOfDirectors = CursorUtil.getColumnIndexOrThrow(_cursor, "directors");
                    int _cursorIndexOfScenario = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario");
                    int _cursorIndexOfWriters = CursorUtil.getColumnIndexOrThrow(_cursor, "writers");
                    int _cursorIndexOfReleaseDateInt = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date_int");
                    int _cursorIndexOfReleaseDateRus = CursorUtil.getColumnIndexOrThrow(_cursor, "release_date_rus");
                    int _cursorIndexOfActors = CursorUtil.getColumnIndexOrThrow(_cursor, "actors");
                    int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "original_name");
                    int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
                    int _cursorIndexOfRels = CursorUtil.getColumnIndexOrThrow(_cursor, "rels");
                    int _cursorIndexOfIsSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_serial");
                    int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    int _cursorIndexOfTrailerSourceTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_source_types");
                    int _cursorIndexOfMovieSourceTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_source_types");
                    // Only the first row is mapped; if several rows share this zona_id the rest
                    // are ignored, and with no ORDER BY the query does not fix which one comes
                    // first.
                    if (_cursor.moveToFirst()) {
                        DbFavoriteMovie _result2 = new DbFavoriteMovie();
                        // Uses the same column mapping and converter calls as getAllMovies, so a
                        // change to one mapping has to be made in both places.
                        _result2.set_id(_cursor.getLong(_cursorIndexOfId));
                        _result2.setZonaId(_cursor.isNull(_cursorIndexOfZonaId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfZonaId)));
                        _result2.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                        _result2.setCoverUrl(_cursor.isNull(_cursorIndexOfCoverUrl) ? null : _cursor.getString(_cursorIndexOfCoverUrl));
                        _result2.setYear(_cursor.isNull(_cursorIndexOfYear) ? null : _cursor.getString(_cursorIndexOfYear));
                        _result2.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
                        _result2.setQuality(_cursor.isNull(_cursorIndexOfQuality) ? null : _cursor.getString(_cursorIndexOfQuality));
                        _result2.setGenres(_cursor.isNull(_cursorIndexOfGenres) ? null : _cursor.getString(_cursorIndexOfGenres));
                        _result2.setCountries(_cursor.isNull(_cursorIndexOfCountries) ? null : _cursor.getString(_cursorIndexOfCountries));
                        _result2.setZonaRating(_cursor.isNull(_cursorIndexOfZonaRating) ? null : _cursor.getString(_cursorIndexOfZonaRating));
                        _result2.setImdbRating(_cursor.isNull(_cursorIndexOfImdbRating) ? null : _cursor.getString(_cursorIndexOfImdbRating));
                        _result2.setKsRating(_cursor.isNull(_cursorIndexOfKsRating) ? null : _cursor.getString(_cursorIndexOfKsRating));
                        _result2.setDirector(_cursor.isNull(_cursorIndexOfDirector) ? null : _cursor.getString(_cursorIndexOfDirector));
                        String _tmp_19 = _cursor.isNull(_cursorIndexOfDirectors) ? null : _cursor.getString(_cursorIndexOfDirectors);
                        _result2.setDirectors(FavMoviesDao_Impl.this.__someTypeConverter.fromStringToActors(_tmp_19));
                        _result2.setScenario(_cursor.isNull(_cursorIndexOfScenario) ? null : _cursor.getString(_cursorIndexOfScenario));
                        String _tmp_20 = _cursor.isNull(_cursorIndexOfWriters) ? null : _cursor.getString(_cursorIndexOfWriters);
                        _result2.setWriters(FavMoviesDao_Impl.this.__someTypeConverter.fromStringToActors(_tmp_20));
                        _result2.setReleaseDateInt(_cursor.isNull(_cursorIndexOfReleaseDateInt) ? null : _cursor.getString(_cursorIndexOfReleaseDateInt));
                        _result2.setReleaseDateRus(_cursor.isNull(_cursorIndexOfReleaseDateRus) ? null : _cursor.getString(_cursorIndexOfReleaseDateRus));
                        String _tmp_21 = _cursor.isNull(_cursorIndexOfActors) ? null : _cursor.getString(_cursorIndexOfActors);
                        _result2.setActors(FavMoviesDao_Impl.this.__someTypeConverter.fromStringToActors(_tmp_21));
                        _result2.setOriginalName(_cursor.isNull(_cursorIndexOfOriginalName) ? null : _cursor.getString(_cursorIndexOfOriginalName));
                        _result2.setDuration(_cursor.isNull(_cursorIndexOfDuration) ? null : _cursor.getString(_cursorIndexOfDuration));
                        _result2.setPoster(_cursor.isNull(_cursorIndexOfPoster) ? null : _cursor.getString(_cursorIndexOfPoster));
                        String _tmp_22 = _cursor.isNull(_cursorIndexOfRels) ? null : _cursor.getString(_cursorIndexOfRels);
                        _result2.setRels(FavMoviesDao_Impl.this.__someTypeConverter.fromJsonToRels(_tmp_22));
                        _result2.setSerial(_cursor.getInt(_cursorIndexOfIsSerial) != 0);
                        _result2.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
                        String _tmp_23 = _cursor.isNull(_cursorIndexOfTrailerSourceTypes) ? null : _cursor.getString(_cursorIndexOfTrailerSourceTypes);
                        _result2.setTrailerSourceTypes(FavMoviesDao_Impl.this.__someTypeConverter.fromJsonToSources(_tmp_23));
                        String _tmp_24 = _cursor.isNull(_cursorIndexOfMovieSourceTypes) ? null : _cursor.getString(_cursorIndexOfMovieSourceTypes);
                        _result2.setMovieSourceTypes(FavMoviesDao_Impl.this.__someTypeConverter.fromJsonToSources(_tmp_24));
                        _result = _result2;
                    } else {
                        // No row with this zona_id gives null rather than an exception.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // As in getAllMovies, the cursor is closed and the pooled query released
                    // whether mapping succeeded or threw.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
