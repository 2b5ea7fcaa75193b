/*
 * Serializable relation record whose r value decides the relation kind.
 */
package mobi.quasatec.data.model

import java.io.Serializable

class Rel(val rmi: Int,
          val mi: Int,
          val r: Int,
          val p: Int) : Serializable {

    enum class RelType {
        Sequel, Recommend
    }

    fun getRelType(): RelType {
        // Only r == 1 gives Sequel; every other value, including 0, gives Recommend.
        return when(r) {
            1 -> RelType.Sequel
            else -> RelType.Recommend
        }
    }
}
