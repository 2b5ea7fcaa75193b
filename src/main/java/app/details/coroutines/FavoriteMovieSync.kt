package app.details.coroutines

import mobi.quasatec.mvp.presenter.MovieDetailsPresenter

/**
 * Adds the current title to favourites only if it is absent. The serial flag decides whether the
 * serial or the movie store is used.
 */
suspend fun MovieDetailsPresenter.FavoriteMovieSync() {
    try {
        // Получение фильма
        val currentMovie = movie ?: return  // если movie null, выходим

        with(detailMovieRepository) {
            // Проверка для сериалов
            if (currentMovie.serial) {
                // Если это сериал, проверяем его в избранных сериалах
                val favoriteSerial = getFavoriteSerialById(currentMovie.id)

                if (favoriteSerial == null) {
                    // Если сериал не в избранном, добавляем его
                    insertToFavoriteSerials(currentMovie)
                }
            } else {
                // Если это фильм, проверяем в избранных фильмах
                val favoriteMovie = getFavoriteMovieById(currentMovie.id)

                if (favoriteMovie == null) {
                    // Если фильм не в избранном, добавляем его
                    insertToFavoriteMovies(currentMovie)
                }
            }
        }
    } catch (throwable: Throwable) {
        // Обработка ошибок
        throwable.printStackTrace()
    }
}
