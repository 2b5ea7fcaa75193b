/*
 * Describes a stored TV channel whose zona_id is a String, unlike the Long ids in the other
 * models. It is Serializable, so serializing it succeeds only when its TvLink list and that list's
 * elements are serializable too.
 */
package mobi.quasatec.data.database.models.tvs

import java.io.Serializable

import mobi.quasatec.data.model.TvLink

data class TvChannel(
    val id: Long,
    val imageURL: String?,
    val name: String,
    var links: List<TvLink>,
    val zona_id: String,
    val adult: Boolean,
    val countries: String?,
    val genres: String?
) : Serializable
