package app.analytics

/**
 * What an ad plays before; AnalyticsReporter.reportAdStarted sends the constant's name.
 */
enum class AdType { MOVIE, SERIAL, TRAILER, TV }
