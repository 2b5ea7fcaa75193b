/*
 * Saves the checked genre names to the presenter's filters repository as a set, which drops
 * duplicate names.
 */
package mobi.quasatec.ui.tv_controller.filters


class GenreCheckedHandler(
    private val controller: TvFiltersController
) : (List<String>, Boolean) -> Unit {

    override fun invoke(checkedGenres: List<String>, isChecked: Boolean) {
        val firstSelectedGenre = checkedGenres.toSet()

        controller.presenter.filtersRepository.saveGenres(firstSelectedGenre)
    }
}
