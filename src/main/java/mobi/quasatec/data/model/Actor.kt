/*
 * A serializable actor whose name is required, while id, surname and avatarUrl may be null.
 */
package mobi.quasatec.data.model

import java.io.Serializable

data class Actor(
    val id: String?,
    val name: String,
    val surname: String?,
    val avatarUrl: String?
) : Serializable
