package mobi.quasatec.data.model

/**
 * Which profile list a screen shows; passed through Bundles as Serializable.
 */
enum class MoviesState {
    FAVORITE_MOVIES,
    WATCHED_MOVIES,
    FAVORITE_SERIALS,
    WATCHED_SERIALS,
    NOTIFICATIONS,
    FAVORITE_TV_CHANNELS,
    RECENT_VIEWS
}
