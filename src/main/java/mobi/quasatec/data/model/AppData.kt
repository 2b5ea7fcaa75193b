/*
 * Groups the sorting options and filters, with settings optional and null by default.
 */
package mobi.quasatec.data.model

data class AppData(
    val settings: Settings? = null,
    val sorting: List<SortingItem>,
    val filters: Filters
)
