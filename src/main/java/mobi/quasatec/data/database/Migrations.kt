/*
 * Schema migrations for two Room databases: the MIGRATION_OLD chain steps from version 1 to 6, the
 * version OldZonaDatabase declares, and the MIGRATION chain steps from 1 to 7,
 * FavoriteDataBase.DB_VERSION. Room runs the steps in sequence, so a database at version 3 opening
 * at version 7 goes through 3_4, 4_5, 5_6 and 6_7. Each step either adds nullable or defaulted
 * columns with ALTER TABLE, or rebuilds a table. A rebuild creates a copy, moves the rows with
 * INSERT ... SELECT, drops the old table and renames the copy, because SQLite's ALTER TABLE cannot
 * change the constraints of existing columns.
 */
package mobi.quasatec.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Splits the old favorites table into a movies table holding the details and a favorites table
 * holding only zona_id links, then adds watched_episodes keyed by name_id. Rows are copied into
 * movies before favorites is dropped; reversing that order would lose the data.
 */
internal val MIGRATION_OLD_1_2: Migration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // zona_id, mobi_link_id and name_id are UNIQUE ON CONFLICT REPLACE. During the copy below,
        // a source row that repeats any of them deletes the row inserted before it, so two
        // favorites sharing one name_id leave a single row in movies.
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS movies (
                _id INTEGER PRIMARY KEY AUTOINCREMENT,
                zona_id INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE,
                cover TEXT,
                mobi_link_id INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE,
                name_eng TEXT,
                name_rus TEXT,
                name_id TEXT NOT NULL UNIQUE ON CONFLICT REPLACE,
                rating REAL DEFAULT 0.0,
                rating_kinopoisk REAL DEFAULT 0.0,
                rating_kinopoisk_count INTEGER DEFAULT 0,
                rating_imdb REAL DEFAULT 0.0,
                rating_imdb_count INTEGER DEFAULT 0,
                serial INTEGER NOT NULL DEFAULT 0,
                serial_end_year INTEGER,
                serial_ended INTEGER,
                year INTEGER)"""
        )
        database.execSQL(
            "INSERT INTO movies (zona_id, cover, mobi_link_id, name_eng, name_rus, name_id, rating," +
                    "                rating_kinopoisk, rating_kinopoisk_count, rating_imdb, rating_imdb_count, serial, serial_end_year," +
                    "                serial_ended, year) SELECT zona_id, cover, mobi_link_id, name_eng, name_rus, name_id," +
                    "                rating, rating_kinopoisk, rating_kinopoisk_count, rating_imdb, rating_imdb_count, serial," +
                    "                serial_end_year, serial_ended, year FROM favorites"
        )
        database.execSQL("DROP TABLE IF EXISTS favorites")
        // The recreated favorites keeps only zona_id and added_at. Its zona_id references
        // movies.zona_id, which is UNIQUE as SQLite requires of a foreign-key parent, and deletes
        // and updates in movies cascade into it.
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS favorites (
                    zona_id INTEGER NOT NULL UNIQUE,
                    added_at DATETIME DEFAULT CURRENT_TIMESTAMP,
                    FOREIGN KEY(zona_id) REFERENCES movies(zona_id) ON DELETE CASCADE ON UPDATE CASCADE)"""
        )
        // Only zona_id is inserted, so every row's added_at takes CURRENT_TIMESTAMP at the moment
        // this step runs.
        database.execSQL("INSERT INTO favorites (zona_id) SELECT zona_id FROM movies")

        // UNIQUE(name_id, episode_key) ON CONFLICT ROLLBACK means a repeated pair in a later
        // insert rolls back the whole surrounding transaction, not just that statement.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS watched_episodes (\n" +
                    "                    name_id TEXT NOT NULL, \n" +
                    "                    episode_key TEXT NOT NULL, \n" +
                    "                    FOREIGN KEY(name_id) REFERENCES movies(name_id) ON DELETE CASCADE ON UPDATE CASCADE, \n" +
                    "                    UNIQUE(name_id, episode_key) ON CONFLICT ROLLBACK)"
        )
    }
}


/**
 * Rebuilds movies without the NOT NULL and UNIQUE rules on mobi_link_id and name_id, leaving
 * zona_id as the only unique column. It then rekeys watched_episodes from name_id to zona_id.
 */
internal val MIGRATION_OLD_2_3: Migration = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS movies_v3 (\n" +
                "                _id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "                zona_id INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE,\n" +
                "                cover TEXT,\n" +
                "                mobi_link_id INTEGER,\n" +
                "                name_eng TEXT,\n" +
                "                name_rus TEXT,\n" +
                "                name_id TEXT,\n" +
                "                rating REAL DEFAULT 0.0,\n" +
                "                rating_kinopoisk REAL DEFAULT 0.0,\n" +
                "                rating_kinopoisk_count INTEGER DEFAULT 0,\n" +
                "                rating_imdb REAL DEFAULT 0.0,\n" +
                "                rating_imdb_count INTEGER DEFAULT 0,\n" +
                "                serial INTEGER NOT NULL DEFAULT 0,\n" +
                "                serial_end_year INTEGER,\n" +
                "                serial_ended INTEGER,\n" +
                "                year INTEGER)")

        database.execSQL("INSERT INTO movies_v3 (zona_id, cover, mobi_link_id, name_eng, name_rus, name_id, rating,\n" +
                " rating_kinopoisk, rating_kinopoisk_count, rating_imdb, rating_imdb_count, serial, serial_end_year,\n" +
                " serial_ended, year) SELECT zona_id, cover, mobi_link_id, name_eng, name_rus, name_id,\n" +
                " rating, rating_kinopoisk, rating_kinopoisk_count, rating_imdb, rating_imdb_count, serial,\n" +
                " serial_end_year, serial_ended, year FROM movies")

        // movies is dropped only after its rows are in movies_v3, and the rename gives the copy
        // the movies name that the join below reads.
        database.execSQL("DROP TABLE IF EXISTS movies")
        database.execSQL("ALTER TABLE movies_v3 RENAME TO movies")

        database.execSQL("CREATE TABLE IF NOT EXISTS watched_episodes_v3 (\n" +
                "                    zona_id INTEGER NOT NULL,\n" +
                "                    episode_key TEXT NOT NULL,\n" +
                "                    FOREIGN KEY(zona_id) REFERENCES movies(zona_id) ON DELETE CASCADE ON UPDATE CASCADE,\n" +
                "                    UNIQUE(zona_id, episode_key) ON CONFLICT ROLLBACK)")
        // The inner join maps each watched name_id to the zona_id of its movie, and an episode
        // whose name_id matches no movie row is not copied. Example: movie (zona_id 42, name_id
        // 'a') turns watched ('a', 's1e2') into (42, 's1e2').
        database.execSQL("INSERT INTO watched_episodes_v3 (zona_id, episode_key)\n" +
                " SELECT m.zona_id, w.episode_key FROM movies m JOIN watched_episodes w\n" +
                " ON m.name_id = w.name_id")

        // The name_id-keyed table goes only after its rows are copied, freeing the name for the
        // rekeyed table.
        database.execSQL("DROP TABLE IF EXISTS watched_episodes")
        database.execSQL("ALTER TABLE watched_episodes_v3 RENAME TO watched_episodes")
    }
}

/**
 * A no-op step still gives Room a path from version 3 to 4, so opening a version 3 database does
 * not fail for lack of a migration.
 */
internal val MIGRATION_OLD_3_4: Migration = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Схема в этой версии не меняется
    }
}

internal val MIGRATION_OLD_4_5: Migration = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Creates watched_episodes_v2 empty, with _id as row key and zona_id defaulting to 0. No
        // rows are copied and watched_episodes is left in place. Without IF NOT EXISTS, the
        // statement throws if the table already exists.
        database.execSQL(
            "CREATE TABLE watched_episodes_v2 (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "zona_id INTEGER NOT NULL DEFAULT 0, episode_key TEXT NOT NULL)"
        )
    }
}

internal val MIGRATION_OLD_5_6: Migration = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Creates favorites_old empty with no data copied, so OldFavoriteDao.getFavMovies returns
        // an empty list on a database fresh from this step.
        database.execSQL("CREATE TABLE favorites_old (_id INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL, zona_id INTEGER NOT NULL DEFAULT 0)")
    }
}

/**
 * Adds updated_at to all four tables. SQLite requires a non-null default when adding a NOT NULL
 * column, so every existing row reads 0.
 */
internal val MIGRATION_1_2: Migration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE favorite_movies ADD COLUMN updated_at INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE favorite_serials ADD COLUMN updated_at INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE watched_movies ADD COLUMN updated_at INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE watched_serials ADD COLUMN updated_at INTEGER NOT NULL DEFAULT 0")
    }
}

/**
 * Rebuilds favorite_movies, favorite_serials, watched_movies and watched_serials in four rounds of
 * the same order: rename the table aside, create it again under its name with an _id key, copy the
 * rows, drop the renamed one. Renaming first keeps the old rows readable while the new table takes
 * the name.
 */
internal val MIGRATION_2_3: Migration = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE favorite_movies RENAME TO _favorite_movies")
        database.execSQL("CREATE TABLE favorite_movies (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0," +
                "zona_id INTEGER DEFAULT null," +
                "name TEXT DEFAULT null," +
                "cover_url TEXT DEFAULT null," +
                "year TEXT DEFAULT null," +
                "description TEXT DEFAULT null," +
                "quality TEXT DEFAULT null," +
                "genres TEXT DEFAULT null," +
                "countries TEXT DEFAULT null," +
                "zona_rating TEXT DEFAULT null," +
                "imdb_rating TEXT DEFAULT null," +
                "ks_rating TEXT DEFAULT null," +
                "director TEXT DEFAULT null," +
                "scenario TEXT DEFAULT null," +
                "release_date_int TEXT DEFAULT null," +
                "release_date_rus TEXT DEFAULT null," +
                "actors TEXT DEFAULT null," +
                "original_name TEXT DEFAULT null," +
                "duration TEXT DEFAULT null," +
                "poster TEXT DEFAULT null," +
                "rels TEXT DEFAULT null," +
                "is_serial INTEGER NOT NULL DEFAULT 0," +
                "updated_at INTEGER NOT NULL DEFAULT 0)"
        )
        // The old id column lands in zona_id, so each row keeps its previous identifier there.
        // updated_at is not in the column list, so every copied row gets its default 0, whatever
        // value it held after MIGRATION_1_2.
        database.execSQL("INSERT INTO favorite_movies (zona_id, name, cover_url, year, description, " +
                "quality, genres, countries, zona_rating, imdb_rating, " +
                "ks_rating, director, scenario, release_date_int, release_date_rus, " +
                "actors, original_name, duration, poster, rels, is_serial) " +
                "SELECT id,name,cover_url,year,description,quality,genres,countries,zona_rating,imdb_rating," +
                "ks_rating,director,scenario,release_date_int,release_date_rus,actors,original_name," +
                "duration,poster,rels,is_serial  FROM _favorite_movies")
        // Dropped only after the copy, so a failing insert throws before any old data is removed.
        database.execSQL("DROP TABLE _favorite_movies")

        database.execSQL("ALTER TABLE favorite_serials RENAME TO _favorite_serials")
        database.execSQL("CREATE TABLE favorite_serials (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, " +
                "zona_id INTEGER DEFAULT null, " +
                "name TEXT DEFAULT null, " +
                "cover_url TEXT DEFAULT null, " +
                "year TEXT DEFAULT null, " +
                "description TEXT DEFAULT null, " +
                "quality TEXT DEFAULT null, " +
                "genres TEXT DEFAULT null, " +
                "countries TEXT DEFAULT null, " +
                "zona_rating TEXT DEFAULT null, " +
                "imdb_rating TEXT DEFAULT null, " +
                "ks_rating TEXT DEFAULT null, " +
                "director TEXT DEFAULT null, " +
                "scenario TEXT DEFAULT null, " +
                "release_date_int TEXT DEFAULT null, " +
                "release_date_rus TEXT DEFAULT null, " +
                "actors TEXT DEFAULT null, " +
                "original_name TEXT DEFAULT null, " +
                "duration TEXT DEFAULT null, " +
                "poster TEXT DEFAULT null, " +
                "rels TEXT DEFAULT null, " +
                "is_serial INTEGER NOT NULL DEFAULT 0, " +
                "updated_at INTEGER NOT NULL DEFAULT 0)"
        )
        // Same mapping as favorite_movies: the old id goes to zona_id and updated_at restarts at
        // 0.
        database.execSQL("INSERT INTO favorite_serials (zona_id, name, cover_url, year, description, " +
                "quality, genres, countries, zona_rating, imdb_rating, " +
                "ks_rating, director, scenario, release_date_int, release_date_rus, " +
                "actors, original_name, duration, poster, rels, is_serial) " +
                "SELECT id, name, cover_url, year, description, " +
                "quality, genres, countries, zona_rating, imdb_rating, " +
                "ks_rating, director, scenario, release_date_int, release_date_rus, " +
                "actors, original_name, duration, poster, rels, is_serial " +
                "FROM _favorite_serials")
        database.execSQL("DROP TABLE _favorite_serials")

        database.execSQL("ALTER TABLE watched_movies RENAME TO _watched_movies")
        database.execSQL("CREATE TABLE watched_movies (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, " +
                "zona_id INTEGER DEFAULT null, " +
                "name TEXT DEFAULT null, " +
                "cover_url TEXT DEFAULT null, " +
                "year TEXT DEFAULT null, " +
                "description TEXT DEFAULT null, " +
                "quality TEXT DEFAULT null, " +
                "genres TEXT DEFAULT null, " +
                "countries TEXT DEFAULT null, " +
                "zona_rating TEXT DEFAULT null, " +
                "imdb_rating TEXT DEFAULT null, " +
                "ks_rating TEXT DEFAULT null, " +
                "director TEXT DEFAULT null, " +
                "scenario TEXT DEFAULT null, " +
                "release_date_int TEXT DEFAULT null, " +
                "release_date_rus TEXT DEFAULT null, " +
                "actors TEXT DEFAULT null, " +
                "original_name TEXT DEFAULT null, " +
                "duration TEXT DEFAULT null, " +
                "poster TEXT DEFAULT null, " +
                "rels TEXT DEFAULT null, " +
                "is_serial INTEGER  NOT NULL DEFAULT 0, " +
                "updated_at INTEGER NOT NULL DEFAULT 0)"
        )
        // watched_movies copies the same columns, again without updated_at, so its rows also
        // restart at 0.
        database.execSQL("INSERT INTO watched_movies (zona_id, name, cover_url, year, description, " +
                "quality, genres, countries, zona_rating, imdb_rating, " +
                "ks_rating, director, scenario, release_date_int, release_date_rus, " +
                "actors, original_name, duration, poster, rels, is_serial) " +
                "SELECT id, name, cover_url, year, description, " +
                "quality, genres, countries, zona_rating, imdb_rating, " +
                "ks_rating, director, scenario, release_date_int, release_date_rus, " +
                "actors, original_name, duration, poster, rels, is_serial " +
                "FROM _watched_movies")
        database.execSQL("DROP TABLE _watched_movies")

        database.execSQL("ALTER TABLE watched_serials RENAME TO _watched_serials")
        database.execSQL("CREATE TABLE watched_serials (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, " +
                "zona_id INTEGER DEFAULT null, " +
                "name TEXT DEFAULT null, " +
                "cover_url TEXT DEFAULT null, " +
                "year TEXT DEFAULT null, " +
                "description TEXT DEFAULT null, " +
                "quality TEXT DEFAULT null, " +
                "genres TEXT DEFAULT null, " +
                "countries TEXT DEFAULT null, " +
                "zona_rating TEXT DEFAULT null, " +
                "imdb_rating TEXT DEFAULT null, " +
                "ks_rating TEXT DEFAULT null, " +
                "director TEXT DEFAULT null, " +
                "scenario TEXT DEFAULT NULL, " +
                "release_date_int TEXT DEFAULT null, " +
                "release_date_rus TEXT DEFAULT null, " +
                "actors TEXT DEFAULT null, " +
                "original_name TEXT DEFAULT null, " +
                "duration TEXT DEFAULT null, " +
                "poster TEXT DEFAULT null, " +
                "rels TEXT DEFAULT null, " +
                "is_serial INTEGER NOT NULL DEFAULT 0, " +
                "updated_at INTEGER NOT NULL DEFAULT 0)"
        )
        // watched_serials follows the same mapping, and its updated_at values reset to 0 as well.
        database.execSQL("INSERT INTO watched_serials (zona_id, name, cover_url, year, description, " +
                "quality, genres, countries, zona_rating, imdb_rating, " +
                "ks_rating, director, scenario, release_date_int, release_date_rus, " +
                "actors, original_name, duration, poster, rels, is_serial) " +
                "SELECT id, name, cover_url, year, description, " +
                "quality, genres, countries, zona_rating, imdb_rating, " +
                "ks_rating, director, scenario, release_date_int, release_date_rus, " +
                "actors, original_name, duration, poster, rels, is_serial " +
                "FROM _watched_serials")
        database.execSQL("DROP TABLE _watched_serials")
    }
}

/**
 * Adds trailer_source_types as a nullable column to all four tables. Existing rows read null,
 * which the nullable trailerSourceTypes parameter of the DAO update queries also accepts.
 */
internal val MIGRATION_3_4: Migration = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE favorite_movies ADD COLUMN trailer_source_types TEXT DEFAULT null")
        database.execSQL("ALTER TABLE favorite_serials ADD COLUMN trailer_source_types TEXT DEFAULT null")
        database.execSQL("ALTER TABLE watched_movies ADD COLUMN trailer_source_types TEXT DEFAULT null")
        database.execSQL("ALTER TABLE watched_serials ADD COLUMN trailer_source_types TEXT DEFAULT null")
    }
}

/**
 * Adds movie_source_types the same way; existing rows read null, matching the nullable
 * movieSourceTypes update parameter.
 */
internal val MIGRATION_4_5: Migration = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE favorite_movies ADD COLUMN movie_source_types TEXT DEFAULT null")
        database.execSQL("ALTER TABLE favorite_serials ADD COLUMN movie_source_types TEXT DEFAULT null")
        database.execSQL("ALTER TABLE watched_movies ADD COLUMN movie_source_types TEXT DEFAULT null")
        database.execSQL("ALTER TABLE watched_serials ADD COLUMN movie_source_types TEXT DEFAULT null")
    }
}

/**
 * Rebuilds tvs with an autoincrement id and a TEXT zona_id that receives the old id. The new table
 * is built under the name favorite_tvs and renamed to tvs after the old one is dropped.
 */
internal val MIGRATION_5_6: Migration = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS favorite_tvs " +
                    "(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT NOT NULL," +
                    "links TEXT NOT NULL," +
                    "zona_id TEXT NOT NULL," +
                    "image_url TEXT DEFAULT null," +
                    "tv_countries TEXT DEFAULT null," +
                    "tv_genres TEXT DEFAULT null," +
                    "adult INTEGER NOT NULL)"
        )

        // Old integer ids stored in the TEXT zona_id column are converted to text by SQLite column
        // affinity, so id 15 becomes '15'. tv_countries and tv_genres are not copied and start
        // null. A source row with a null name, links or adult breaks the NOT NULL rules and makes
        // this insert fail.
        database.execSQL(
            "INSERT INTO favorite_tvs (zona_id, name, links, image_url, adult) " +
                    "SELECT id, name, links, image_url, adult " +
                    " FROM tvs"
        )
        // tvs is dropped only after its rows are copied, which frees the name for the rename.
        database.execSQL("DROP TABLE IF EXISTS tvs")
        database.execSQL("ALTER TABLE favorite_tvs RENAME TO tvs")
    }
}

/**
 * Adds writers and directors to all four tables with one ALTER TABLE per column, since SQLite adds
 * a single column per statement; existing rows read null. This step ends at version 7,
 * FavoriteDataBase.DB_VERSION.
 */
internal val MIGRATION_6_7: Migration = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE favorite_movies ADD COLUMN writers TEXT DEFAULT null")
        database.execSQL("ALTER TABLE favorite_movies ADD COLUMN directors TEXT DEFAULT null")
        database.execSQL("ALTER TABLE favorite_serials ADD COLUMN writers TEXT DEFAULT null")
        database.execSQL("ALTER TABLE favorite_serials ADD COLUMN directors TEXT DEFAULT null")
        database.execSQL("ALTER TABLE watched_movies ADD COLUMN writers TEXT DEFAULT null")
        database.execSQL("ALTER TABLE watched_movies ADD COLUMN directors TEXT DEFAULT null")
        database.execSQL("ALTER TABLE watched_serials ADD COLUMN writers TEXT DEFAULT null")
        database.execSQL("ALTER TABLE watched_serials ADD COLUMN directors TEXT DEFAULT null")
    }
}
