package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.data.model.Genre

class GenreCheckedHandler(
    private val controller: TvFiltersController
) : (List<Genre>, Boolean) -> Unit {

    /**
     * The whole checked list is saved as a set, so duplicates collapse.
     */
    override fun invoke(checkedGenres: List<Genre>, isChecked: Boolean) {
        val firstSelectedGenre = checkedGenres.toSet()

        controller.presenter.filtersRepository.saveGenres(firstSelectedGenre)
    }
}
