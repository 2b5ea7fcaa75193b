package app.config

/**
 * Built-in settings used when the catalog's metadata gives none.
 */
object DefaultConfig {
    /** The ad slot when the metadata names none: 0, no slot. */
    const val MY_TARGET_SLOT_ID = 0
}
