/*
 * Plain holder for an id, title and description, with year kept as text.
 */
package mobi.quasatec.data.model

class RemoveListItem(
    val id: Int,
    val title: String,
    val description: String,
    val year: String,
)
