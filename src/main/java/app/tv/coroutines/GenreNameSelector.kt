/*
 * Maps a Genre to its name as a plain function object.
 */
package app.tv.coroutines

import mobi.quasatec.data.model.Genre

class GenreNameSelector : Function1<Genre, String> {
    override fun invoke(genre: Genre): String {
        return genre.name
    }
}
