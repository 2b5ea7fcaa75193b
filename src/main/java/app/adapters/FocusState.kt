package app.adapters

/**
 * The frame a TV movie item shows: none, the focus frame, or the frame of the current movie.
 */
enum class FocusState {
    NONE,
    SELECTED,
    BACKGROUND
}
