/*
 * Serializable search filter of genre names, country ids and optional year and rating bounds.
 */
package mobi.quasatec.data.model

import java.io.Serializable

/**
 * All four bounds default to null, leaving either end of a range open.
 */
data class SearchFilter (val genres: List<String>,
                         val countries: List<Int>,
                         val yearFrom: Int? = null,
                         val yearTo: Int? = null,
                         val ratingFrom: Int? = null,
                         val ratingTo: Int? = null) : Serializable
