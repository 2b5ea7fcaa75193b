package mobi.quasatec.data.model

/**
 * One sort order from the metadata; id is the value sent to the API.
 */
data class SortingItem(
    val id: String?,
    val name: String
)
