/*
 * Saves a rating range on the IO dispatcher, then updates the filter count once the save has
 * finished.
 */
package filters.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.mvp.presenter.filters.FiltersPresenter

internal suspend fun applyRatings(

  presenter: FiltersPresenter,
  minRating: Float,
  maxRating: Float
) {
  withContext(Dispatchers.IO) {
    // `toInt` truncates toward zero, so a rating of 7.9 is stored as 7.
    presenter.movOrSerFiltersRepository.saveRatings(
        minRating.toInt(),
        maxRating.toInt()
    )
  }
  presenter.updateFilterCount()
}
