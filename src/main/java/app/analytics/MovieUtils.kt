/*
 * Shared helpers for a movie catalogue app: mapping between stored movie rows and `Movie` models,
 * moving image urls onto another host, grouping streams by quality, and formatting dates, ratings,
 * links and empty-state messages for Android views. The functions are stand-alone top-level or
 * extension functions with no shared state; each works only on its arguments and receiver. The
 * rating helpers share one parsing rule: a comma is accepted as the decimal mark, a null or
 * unparsable value hides the view, and a negative value is shifted up by 10 and shown in the
 * toolbar colour.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import java.net.URL
import kotlin.Pair
import mobi.quasatec.data.database.models.DbMovie
import mobi.quasatec.data.database.models.movies.DbFavoriteMovie
import mobi.quasatec.data.database.models.movies.DbWatchedMovie
import mobi.quasatec.data.database.models.serials.DbFavoriteSerial
import mobi.quasatec.data.database.models.serials.DbWatchedSerial
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.data.model.Quality
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.lite.R

public fun Activity.hideKeyboard() {
    // `currentFocus` is null when no view holds focus, so a fresh detached `View` stands in to
    // give the calls below a receiver.
    val currentFocusedView = currentFocus ?: View(this)
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
        currentFocusedView.windowToken,
        0
    )
    // Focus is dropped as well as the keyboard being hidden, so the focused field no longer holds
    // focus afterwards.
    currentFocusedView.clearFocus()
}

// Moves the path of the given url onto another domain; on a malformed url the original is returned.
public fun resolveUrl(url: String?, newDomain: String): String {
    // A null or empty url skips the whole block and yields "" at the end, not the original value.
    url?.let {
        if (url.isNotEmpty()) {
            try {
                val stub = URL(newDomain)
                // `URL.file` is the path plus any query string, and a spec that begins with "/"
                // replaces the path of `stub`. For example, a url whose file is "/img/x.jpg?s=1"
                // comes back as `newDomain`'s scheme and host followed by "/img/x.jpg?s=1".
                return URL(stub, URL(url).file).toExternalForm()
            } catch (e: Exception) {
                // A `MalformedURLException` from either the domain or the url lands here.
                e.printStackTrace()
                return url
            }
        }
    }
    // Reached only for null or empty input.
    return ""
}

// The extension form of resolveUrl, as the repositories call it.
@JvmName("resolveUrlExtension")
public fun String?.resolveUrl(imgPath: String): String = resolveUrl(this, imgPath)

/**
 * Every non-list field is unwrapped with `!!`, so a row with any of them null throws
 * `NullPointerException`. The five source-type, director and writer lists default to empty
 * instead, and `serial` and `updatedAt` pass through unchanged.
 */
public fun DbMovie.toMovie(): Movie {
    return Movie(
        id = zonaId!!,
        name = name!!,
        coverUrl = coverUrl!!,
        year = year!!,
        description = description!!,
        quality = quality!!,
        trailerSourceTypes = trailerSourceTypes ?: listOf(),
        movieSourceTypes = movieSourceTypes ?: listOf(),
        genres = genres!!,
        countries = countries!!,
        zonaRating = zonaRating!!,
        imdbRating = imdbRating!!,
        ksRating = ksRating!!,
        director = director!!,
        directors = directors ?: listOf(),
        scenario = scenario!!,
        writers = writers ?: listOf(),
        releaseDateInt = releaseDateInt!!,
        releaseDateRus = releaseDateRus!!,
        actors = actors!!,
        originalName = originalName!!,
        duration = duration!!,
        poster = poster!!,
        rels = rels!!,
        serial = serial,
        updatedAt = updatedAt,
    )
}

/**
 * Applies the same field mapping as `toMovie` to each row in order. The first row with a null
 * required field throws, so no partial list is returned.
 */
public fun List<DbMovie>.toMovies(): List<Movie> {
    // An empty input returns a new empty list without allocating the mutable buffer.
    if (isEmpty()) return listOf()
    val movies = mutableListOf<Movie>()
    forEach { dbMovie ->
        movies.add(
            Movie(
                id = dbMovie.zonaId!!,
                name = dbMovie.name!!,
                coverUrl = dbMovie.coverUrl!!,
                year = dbMovie.year!!,
                description = dbMovie.description!!,
                quality = dbMovie.quality!!,
                trailerSourceTypes = dbMovie.trailerSourceTypes ?: listOf(),
                movieSourceTypes = dbMovie.movieSourceTypes ?: listOf(),
                genres = dbMovie.genres!!,
                countries = dbMovie.countries!!,
                zonaRating = dbMovie.zonaRating!!,
                imdbRating = dbMovie.imdbRating!!,
                ksRating = dbMovie.ksRating!!,
                director = dbMovie.director!!,
                directors = dbMovie.directors ?: listOf(),
                scenario = dbMovie.scenario!!,
                writers = dbMovie.writers ?: listOf(),
                releaseDateInt = dbMovie.releaseDateInt!!,
                releaseDateRus = dbMovie.releaseDateRus!!,
                actors = dbMovie.actors!!,
                originalName = dbMovie.originalName!!,
                duration = dbMovie.duration!!,
                poster = dbMovie.poster!!,
                rels = dbMovie.rels!!,
                serial = dbMovie.serial,
                updatedAt = dbMovie.updatedAt,
            )
        )
    }
    return movies
}

/**
 * Copies every field of each `Movie` into a new `DbFavoriteMovie`, keeping input order. An empty
 * list gives an empty list.
 */
public fun List<Movie>.toFavoriteMovieEntities(): List<DbFavoriteMovie> {
    val movies = mutableListOf<DbFavoriteMovie>()
    forEach { dbMovie ->
        movies.add(DbFavoriteMovie().apply {
            zonaId = dbMovie.id
            name = dbMovie.name
            coverUrl = dbMovie.coverUrl
            year = dbMovie.year
            description = dbMovie.description
            quality = dbMovie.quality
            genres = dbMovie.genres
            countries = dbMovie.countries
            zonaRating = dbMovie.zonaRating
            imdbRating = dbMovie.imdbRating
            ksRating = dbMovie.ksRating
            director = dbMovie.director
            directors = dbMovie.directors
            scenario = dbMovie.scenario
            writers = dbMovie.writers
            releaseDateInt = dbMovie.releaseDateInt
            releaseDateRus = dbMovie.releaseDateRus
            actors = dbMovie.actors
            originalName = dbMovie.originalName
            duration = dbMovie.duration
            poster = dbMovie.poster
            rels = dbMovie.rels
            serial = dbMovie.serial
            // The model's own `updatedAt` is ignored and the time is read once per item, so
            // entries built in one call may differ by a few milliseconds.
            updatedAt = System.currentTimeMillis()
            trailerSourceTypes = dbMovie.trailerSourceTypes
            movieSourceTypes = dbMovie.movieSourceTypes
        })
    }
    return movies
}

/**
 * Same field copy as `toFavoriteMovieEntities`, but into `DbFavoriteSerial`. `updatedAt` is again
 * set to the current time for each item.
 */
public fun List<Movie>.toFavoriteSerialEntities(): List<DbFavoriteSerial> {
    val movies = mutableListOf<DbFavoriteSerial>()
    forEach { dbMovie ->
        movies.add(DbFavoriteSerial().apply {
            zonaId = dbMovie.id
            name = dbMovie.name
            coverUrl = dbMovie.coverUrl
            year = dbMovie.year
            description = dbMovie.description
            quality = dbMovie.quality
            genres = dbMovie.genres
            countries = dbMovie.countries
            zonaRating = dbMovie.zonaRating
            imdbRating = dbMovie.imdbRating
            ksRating = dbMovie.ksRating
            director = dbMovie.director
            directors = dbMovie.directors
            scenario = dbMovie.scenario
            writers = dbMovie.writers
            releaseDateInt = dbMovie.releaseDateInt
            releaseDateRus = dbMovie.releaseDateRus
            actors = dbMovie.actors
            originalName = dbMovie.originalName
            duration = dbMovie.duration
            poster = dbMovie.poster
            rels = dbMovie.rels
            serial = dbMovie.serial
            updatedAt = System.currentTimeMillis()
            trailerSourceTypes = dbMovie.trailerSourceTypes
            movieSourceTypes = dbMovie.movieSourceTypes
        })
    }
    return movies
}

/**
 * Same field copy into `DbWatchedMovie`, with `updatedAt` stamped with the current time per item.
 */
public fun List<Movie>.toWatchedMovieEntities(): List<DbWatchedMovie> {
    val movies = mutableListOf<DbWatchedMovie>()
    forEach { dbMovie ->
        movies.add(DbWatchedMovie().apply {
            zonaId = dbMovie.id
            name = dbMovie.name
            coverUrl = dbMovie.coverUrl
            year = dbMovie.year
            description = dbMovie.description
            quality = dbMovie.quality
            genres = dbMovie.genres
            countries = dbMovie.countries
            zonaRating = dbMovie.zonaRating
            imdbRating = dbMovie.imdbRating
            ksRating = dbMovie.ksRating
            director = dbMovie.director
            directors = dbMovie.directors
            scenario = dbMovie.scenario
            writers = dbMovie.writers
            releaseDateInt = dbMovie.releaseDateInt
            releaseDateRus = dbMovie.releaseDateRus
            actors = dbMovie.actors
            originalName = dbMovie.originalName
            duration = dbMovie.duration
            poster = dbMovie.poster
            rels = dbMovie.rels
            serial = dbMovie.serial
            updatedAt = System.currentTimeMillis()
            trailerSourceTypes = dbMovie.trailerSourceTypes
            movieSourceTypes = dbMovie.movieSourceTypes
        })
    }
    return movies
}

/**
 * Same field copy into `DbWatchedSerial`, with `updatedAt` stamped with the current time per item.
 */
public fun List<Movie>.toWatchedSerialEntities(): List<DbWatchedSerial> {
    val movies = mutableListOf<DbWatchedSerial>()
    forEach { dbMovie ->
        movies.add(DbWatchedSerial().apply {
            zonaId = dbMovie.id
            name = dbMovie.name
            coverUrl = dbMovie.coverUrl
            year = dbMovie.year
            description = dbMovie.description
            quality = dbMovie.quality
            genres = dbMovie.genres
            countries = dbMovie.countries
            zonaRating = dbMovie.zonaRating
            imdbRating = dbMovie.imdbRating
            ksRating = dbMovie.ksRating
            director = dbMovie.director
            directors = dbMovie.directors
            scenario = dbMovie.scenario
            writers = dbMovie.writers
            releaseDateInt = dbMovie.releaseDateInt
            releaseDateRus = dbMovie.releaseDateRus
            actors = dbMovie.actors
            originalName = dbMovie.originalName
            duration = dbMovie.duration
            poster = dbMovie.poster
            rels = dbMovie.rels
            serial = dbMovie.serial
            updatedAt = System.currentTimeMillis()
            trailerSourceTypes = dbMovie.trailerSourceTypes
            movieSourceTypes = dbMovie.movieSourceTypes
        })
    }
    return movies
}

// Groups streams by quality title and orders the groups by the number in the title, highest first.
public fun groupByQuality(streams: List<StreamInfo>): List<Quality> {
    // Builds one `Quality` per stream from its quality string, so duplicates exist until the next
    // step.
    var currentQualities = streams.map { it.quality }.map {
        Quality(it)
    }
    // Duplicates are removed through `Quality`'s `equals`/`hashCode`, keeping first-seen order.
    currentQualities = currentQualities.toSet().toList()
    // Each quality collects the streams whose quality string equals its title, with duplicate
    // streams dropped by their `equals`.
    currentQualities.forEach { quality ->
        quality.streams = streams.filter {
            it.quality == quality.title
        }.toSet().toList()
    }
    val sortedQualities = mutableListOf<Quality>()
    // Only digits are kept from each title. For example, titles "1080p", "720p" and "HD" give
    // 1080, 720 and 0, sorted as 1080, 720, 0.
    val legals = currentQualities.map { quality ->
        try {
            // A title with no digits gives "", and a digit run too long for `Int` also fails, so
            // both fall to 0 and sort last.
            quality.title.replace("[^0-9]".toRegex(), "").toInt()
        } catch (e: Throwable) {
            0
        }
    }.sorted().reversed()
    // Each number in the descending list takes the first quality in currentQualities not yet taken
    // whose title yields that number.
    legals.forEach { legalQuality ->
        for (quality in currentQualities) {
            val legal = try {
                quality.title.replace("[^0-9]".toRegex(), "").toInt()
            } catch (e: Throwable) {
                0
            }
            // Identity (`===`) rather than equality is checked, so two distinct titles that give
            // the same number are both placed, in their original order.
            if (legal == legalQuality && sortedQualities.none { it === quality }) {
                sortedQualities.add(quality)
                break
            }
        }
    }
    // Holds every deduplicated quality exactly once, since `legals` has one entry per quality.
    return sortedQualities
}

public fun Activity.hideSystemBars() {
    // From API 30 the window insets controller is used; older versions fall back to the deprecated
    // `systemUiVisibility` flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        window?.setDecorFitsSystemWindows(false)
        window?.insetsController?.let {
            it.hide(WindowInsets.Type.systemBars())
            // Bars swiped into view show only temporarily and then hide again.
            it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    } else {
        // `IMMERSIVE_STICKY` plus the hide flags give the same swipe-to-peek behaviour on older
        // releases, and the `LAYOUT_*` flags keep content laid out behind the bars.
        @Suppress("DEPRECATION")
        window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
    }
}

/**
 * Returns 10 characters, each drawn independently from the 62 letters and digits using Kotlin's
 * default `Random`.
 */
public fun randomAlphanumeric(): String {
    val charPool: List<Char> = ('A'..'Z') + ('a'..'z') + ('0'..'9')
    // Repeats are allowed, so any of 62^10 strings can come out.
    return (1..10)
        .map { charPool.random() }
        .joinToString("")
}

// Turns "yyyy-MM-dd..." into "dd <month in Russian genitive> yyyy"; an unknown month gives "".
public fun formatRussianDate(dateString: String): String {
    // Anything after the first 'T', such as a time part, is discarded.
    val time = dateString.split('T').first()
    // Every character other than digits and '-' is dropped, so stray spaces or letters do not
    // break the split below.
    val filtered = buildString {
        for (ch in time) {
            if (ch.isDigit() || ch == '-') {
                append(ch)
            }
        }
    }
    // The year is the text before the first '-', and the month and day are peeled off by stripping
    // each prefix in turn.
    val year = filtered.split('-').first()
    val afterYear = filtered.removePrefix("$year-")
    val month = afterYear.split('-').first()
    // The day keeps any leading zero, so "05" stays "05" in the output.
    val day = afterYear.removePrefix("$month-")
    // A non-numeric or missing month becomes 0, which reaches the `else` branch. A month such as
    // "03" parses to 3.
    val monthValue = month.toIntOrNull() ?: 0
    val monthName: String = when (monthValue) {
        1 -> "января"
        2 -> "февраля"
        3 -> "марта"
        4 -> "апреля"
        5 -> "мая"
        6 -> "июня"
        7 -> "июля"
        8 -> "августа"
        9 -> "сентября"
        10 -> "октября"
        11 -> "ноября"
        12 -> "декабря"
        else -> ""
    }
    // Only months 1 to 12 produce output; the day and year are not validated.
    if (monthName.isEmpty()) return ""
    return "$day $monthName $year"
}

/**
 * Each pair is a phrase to find in the current text and the listener to run when it is tapped. The
 * phrases must be passed in the order they appear in the text.
 */
public fun TextView.setClickableLinks(vararg links: Pair<String, View.OnClickListener>) {
    val spannableString = SpannableString(text)
    // Starts at -1 so the first search begins at index 0.
    var startIndexOfLink = -1
    for (link in links) {
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Moves the selection back to position 0 so the link is not left highlighted after
                // the tap. The casts hold because the text is set as a `Spannable` below.
                Selection.setSelection((view as TextView).text as Spannable, 0)
                view.invalidate()
                link.second.onClick(view)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                // Leaves the link text without the default link styling.
            }
        }
        // Each link is searched for after the start of the previous one.
        startIndexOfLink = text.toString().indexOf(link.first, startIndexOfLink + 1)
        // If a phrase is not found after the previous match, `indexOf` gives -1 and `setSpan`
        // throws `IndexOutOfBoundsException`.
        spannableString.setSpan(
            clickableSpan,
            startIndexOfLink,
            startIndexOfLink + link.first.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // Without `LinkMovementMethod`, touches are not routed to the `ClickableSpan` objects.
    movementMethod = LinkMovementMethod.getInstance()
    // Setting the text as `SPANNABLE` keeps it a `Spannable` that the selection call in `onClick`
    // can modify.
    setText(spannableString, TextView.BufferType.SPANNABLE)
}

// Negative ratings are shifted by 10 and tinted with the toolbar colour.
public fun ImageView.tintRatingImage(zonaRating: String?) {
    // Any failure, including a null rating through `!!`, is caught and hides the image.
    val isRatingNotNull = try {
        // A comma decimal mark is turned into a dot, so "7,5" parses as 7.5.
        var currentRatingValue = zonaRating!!.replace(",", ".").toDouble()
        val color = if (currentRatingValue < 0) {
            currentRatingValue += 10
            resources.getColor(R.color.toolbar_color)
        } else {
            resources.getColor(R.color.content_blue_color)
        }
        setColorFilter(color)
        // Shown only for a positive value after the shift. For example, "-3,5" becomes 6.5 and is
        // visible, while "-10" becomes 0 and "0" stays 0, so both are hidden.
        currentRatingValue > 0
    } catch (e: Throwable) {
        false
    }
    // Visibility is always set, so a reused view hides itself when a later item has no rating.
    visibility = if (isRatingNotNull) View.VISIBLE else View.GONE
}

// The character at index 13 of the empty-state text is replaced by the icon.
public fun showEmptyState(state: MoviesState, context: Context, textView: TextView, titleTv: TextView) {
    // Each state sets the description with an inline icon and a title. States not listed fall to
    // `else` and leave both views unchanged.
    when (state) {
        MoviesState.FAVORITE_MOVIES -> {
            val favIcon = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ImageSpan(context, 2131231064)
            } else {
                ImageSpan(context, R.drawable.ic_favorite)
            }
            val ssb = SpannableString(context.getString(R.string.empty_favorite_movies))
            // The chosen string must be at least 14 characters long, or `setSpan` throws. A flag
            // of 0 is passed as the span mode.
            ssb.setSpan(favIcon, 13, 14, 0)
            textView.text = ssb
            titleTv.text = context.getString(R.string.favorite_list_empty)
        }

        MoviesState.WATCHED_MOVIES -> {
            val watchedIcon = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ImageSpan(context, 2131231307)
            } else {
                ImageSpan(context, R.drawable.ic_not_watched)
            }
            val ssb = SpannableString(context.getString(R.string.empty_watched_movies))
            ssb.setSpan(watchedIcon, 13, 14, 0)
            textView.text = ssb
            titleTv.text = context.getString(R.string.watched_list_empty)
        }

        MoviesState.FAVORITE_SERIALS -> {
            val favIcon = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ImageSpan(context, 2131231064)
            } else {
                ImageSpan(context, R.drawable.ic_favorite)
            }
            val ssb = SpannableString(context.getString(R.string.empty_favorite_series))
            ssb.setSpan(favIcon, 13, 14, 0)
            textView.text = ssb
            titleTv.text = context.getString(R.string.favorite_list_empty)
        }

        MoviesState.WATCHED_SERIALS -> {
            val watchedIcon = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ImageSpan(context, 2131231307)
            } else {
                ImageSpan(context, R.drawable.ic_not_watched)
            }
            val ssb = SpannableString(context.getString(R.string.empty_watched_series))
            ssb.setSpan(watchedIcon, 13, 14, 0)
            textView.text = ssb
            titleTv.text = context.getString(R.string.watched_list_empty)
        }

        // Unlike the other branches, the notification icon is not chosen by API level.
        MoviesState.NOTIFICATIONS -> {
            val favIcon = ImageSpan(context, R.drawable.ic_notifications)
            val ssb = SpannableString(context.getString(R.string.empty_notification_description))
            ssb.setSpan(favIcon, 13, 14, 0)
            textView.text = ssb
            titleTv.text = context.getString(R.string.watched_list_empty)
        }

        // This branch and the notification branch use the watched-list title string, not the
        // favourite one.
        MoviesState.FAVORITE_TV_CHANNELS -> {
            val favIcon = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ImageSpan(context, 2131231064)
            } else {
                ImageSpan(context, R.drawable.ic_favorite)
            }
            val ssb = SpannableString(context.getString(R.string.empty_favorite_tvs))
            ssb.setSpan(favIcon, 13, 14, 0)
            textView.text = ssb
            titleTv.text = context.getString(R.string.watched_list_empty)
        }

        else -> {
        }
    }
}

/**
 * Shows a one-decimal rating or hides the view. Non-negative values show in the current text
 * colour; negative ones are shifted up by 10 and coloured with the toolbar colour.
 */
public fun TextView.setRating(zonaRating: String?) {
    // A null or unparsable rating hides the view and returns early.
    val ratingValue: Double = try {
        zonaRating!!.replace(",", ".").toDouble()
    } catch (e: Throwable) {
        visibility = View.GONE
        return
    }
    // Zero counts as non-negative, and the inner check then hides it.
    if (!(ratingValue < 0)) {
        try {
            if (ratingValue != 0.0) {
                visibility = View.VISIBLE
                // The text is cut to its first three characters, which truncates rather than
                // rounds. For example, 7.25 shows "7.2", 5.0 shows "5.0" and 10.0 shows "10.".
                val valueAdded = ratingValue.toString().substring(0..2).toString()
                text = valueAdded
            } else {
                visibility = View.GONE
            }
        } catch (e: Throwable) {
            visibility = View.GONE
        }
    } else {
        try {
            // `unaryPlus` leaves the value unchanged, so this is simply the rating plus 10. For
            // example, -2.5 becomes 7.5, and -10 becomes 0.0, which hides the view.
            val ratingValueWithoutMius = ratingValue.unaryPlus().plus(10)
            if (ratingValueWithoutMius != 0.0) {
                visibility = View.VISIBLE
                val builder = SpannableString(
                    ratingValueWithoutMius.toString().substring(0..2)
                )
                // The colour span covers the whole three-character text.
                builder.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.toolbar_color)),
                    0,
                    ratingValueWithoutMius.toString().substring(0..2).length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setText(builder, TextView.BufferType.SPANNABLE)
            } else {
                visibility = View.GONE
            }
        } catch (e: Throwable) {
            visibility = View.GONE
        }

    }

}

/**
 * Parses, shifts, truncates and colours the rating exactly as `TextView.setRating`, with the same
 * hiding on null, zero, unparsable or exception cases.
 */
public fun TextView.setRatingWithoutImage(zonaRating: String?) {
    val ratingValue: Double = try {
        zonaRating!!.replace(",", ".").toDouble()
    } catch (e: Throwable) {
        visibility = View.GONE
        return
    }
    if (!(ratingValue < 0)) {
        try {
            if (ratingValue != 0.0) {
                visibility = View.VISIBLE
                val valueAdded = ratingValue.toString().substring(0..2).toString()
                text = valueAdded
            } else {
                visibility = View.GONE
            }
        } catch (e: Throwable) {
            visibility = View.GONE
        }
    } else {
        try {
            val ratingValueWithoutMius = ratingValue.unaryPlus().plus(10)
            if (ratingValueWithoutMius != 0.0) {
                visibility = View.VISIBLE
                val builder = SpannableString(
                    ratingValueWithoutMius.toString().substring(0..2)
                )
                builder.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.toolbar_color)),
                    0,
                    ratingValueWithoutMius.toString().substring(0..2).length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setText(builder, TextView.BufferType.SPANNABLE)
            } else {
                visibility = View.GONE
            }
        } catch (e: Throwable) {
            visibility = View.GONE
        }

    }

}

/**
 * Same rule as `tintRatingImage`: a negative rating is shifted by 10 and tinted with the toolbar
 * colour, other values get the blue content colour, and the image shows only when the shifted
 * value is above zero.
 */
public fun ImageView.setRating(zonaRating: String?) {
    val isRatingNotNull = try {
        var currentRatingValue = zonaRating!!.replace(",", ".").toDouble()
        val color = if (currentRatingValue < 0) {
            currentRatingValue += 10
            resources.getColor(R.color.toolbar_color)
        } else {
            resources.getColor(R.color.content_blue_color)
        }
        setColorFilter(color)
        currentRatingValue > 0
    } catch (e: Throwable) {
        false
    }
    visibility = if (isRatingNotNull) View.VISIBLE else View.GONE
}
