/*
 * A plain mutable holder for one movie or serial record. Every field defaults to null, zero or
 * false, so the record can be filled one field at a time.
 */
package mobi.quasatec.data.database.models

import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Rel

open class DbMovie {
    var _id: Long = 0
    var zonaId: Long? = null
    var name: String? = null
    var coverUrl: String? = null
    var year: String? = null
    var originalName: String? = null
    var description: String? = null
    /**
     * These list fields use the same element types that SomeTypeConverter turns into JSON text for
     * storage.
     */
    var trailerSourceTypes: List<String>? = null
    var movieSourceTypes: List<String>? = null
    var countries: String? = null
    var genres: String? = null
    var writers: List<Actor>? = null
    var zonaRating: String? = null
    var imdbRating: String? = null
    var ksRating: String? = null
    var releaseDateInt: String? = null
    var releaseDateRus: String? = null
    var quality: String? = null
    var duration: String? = null
    var director: String? = null
    var actors: List<Actor>? = null
    var directors: List<Actor>? = null
    var poster: String? = null
    var scenario: String? = null
    var rels: List<Rel>? = null
    /**
     * Tells serial records apart from movies; false unless set.
     */
    var serial: Boolean = false
    var updatedAt: Long = 0
}
