package app.analytics

/** The kind of video an ad plays before, as AnalyticsReporter.reportAdStarted sends it. */
enum class AdType {
    MOVIE, SERIAL, TRAILER, TV
}
