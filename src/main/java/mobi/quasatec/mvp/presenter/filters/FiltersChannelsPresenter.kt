/*
 * Builds the channel filter summary from the stored country and genre ids, shows how many filters
 * are set, and resets them. Labels come from matching the stored ids against the repository's full
 * lists. When nothing matches, a label falls back to the "all" string.
 */
package mobi.quasatec.mvp.presenter.filters

import android.content.Context
import mobi.quasatec.data.model.FilterUI
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.data.repositories.TvChannelsFiltersRepository
import mobi.quasatec.lite.R
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

class FiltersChannelsPresenter(
    val context: Context,
    tvFiltersRepository: TvChannelsFiltersRepository
) :
    MvpPresenter<FiltersChannelsPresenter.FiltersChannelsView>() {
    val tvChannelsFiltersRepository: TvChannelsFiltersRepository

    /**
     * Walks the full country list and, inside it, the selected ids, so names follow the list
     * order. For example, with countries 1 A, 2 B, 3 C and ids [3, 1], the label is "A, C". An id
     * listed twice adds its name twice.
     */
    fun updateFilterUI() {
        val countriesIds = tvChannelsFiltersRepository.getCountriesIds()
        val countries = ArrayList<String?>()
        for (c in tvChannelsFiltersRepository.getAllCountries()) {
            for (id in countriesIds) {
                if (c.id == id) {
                    countries.add(c.name)
                }
            }
        }
        var countriesText = countries.joinToString(", ")
        // An empty label, from no ids or no matching id, is shown as the "all" string. Genres
        // below follow the same rule.
        if (countriesText.isEmpty()) countriesText = context.resources.getString(R.string.all)
        val genresIds = tvChannelsFiltersRepository.getGenresIds()
        val genresNames = ArrayList<String?>()
        for (g in tvChannelsFiltersRepository.getAllGenres()) {
            for (idGenre in genresIds) {
                if (g.id == idGenre) {
                    genresNames.add(g.name)
                }
            }
        }
        var genresText = genresNames.joinToString(", ")
        if (genresText.isEmpty()) genresText = context.resources.getString(R.string.all)
        // Only the country and genre labels are passed here; no years or ratings.
        viewState.showFilterUi(FilterUI(countriesText, genresText))
    }

    interface FiltersChannelsView : MvpView {
        @AddToEndSingle
        fun showFilterUi(filterUI: FilterUI)

        @AddToEndSingle
        fun showFilterCount(cnt: Int)

        @OneExecution
        fun showProgress()

        @OneExecution
        fun hideProgress()

        @OneExecution
        fun showEmptyState()

        @OneExecution
        fun openSearch(searchFilter: SearchFilter)

        @OneExecution
        fun clearSelection()
    }

    fun search() = viewState.openSearch(tvChannelsFiltersRepository.getFilter())

    fun openCountries() = viewState.showProgress()

    fun openGenres() = viewState.hideProgress()

    /** One per chosen country and one per chosen genre. */
    fun showFilterCount() =
        viewState.showFilterCount(tvChannelsFiltersRepository.getCountriesIds().size + tvChannelsFiltersRepository.getGenresIds().size)

    /**
     * Clearing comes first, so the label and count that follow are read from the cleared
     * repository.
     */
    fun resetAllFilters() {
        tvChannelsFiltersRepository.clearAllFilters()
        updateFilterUI()
        showFilterCount()
        viewState.showEmptyState()
    }

    init {
        this.tvChannelsFiltersRepository = tvFiltersRepository
    }
}
