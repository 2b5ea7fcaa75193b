package app.details.coroutines

import mobi.quasatec.mvp.presenter.MovieDetailsPresenter

/**
 * Marks the current title as watched only when no watched entry exists, so repeat calls insert
 * nothing. A null movie does nothing.
 */
suspend fun MovieDetailsPresenter.WatchedMovieSync() {
    try {
        // Получение фильма
        val currentMovie = movie ?: return  // если movie null, выходим

        with(detailMovieRepository) {
            // Проверка для сериалов
            if (currentMovie.serial) {
                // Serials are checked and stored apart from movies.
                val watchedSerial = getWatchedSerialById(currentMovie.id)

                if (watchedSerial == null) {
                    // Если сериал не в просмотренных, добавляем его
                    insertToWatchedSerials(currentMovie)
                }
            } else {
                // Если это фильм, проверяем в просмотренных фильмах
                val watchedMovie = getWatchedMovieById(currentMovie.id)

                if (watchedMovie == null) {
                    // Если фильм не в просмотренных, добавляем его
                    insertToWatchedMovies(currentMovie)
                }
            }
        }
    } catch (e: Throwable) {
        // Обработка ошибок
        e.printStackTrace()
    }
}
