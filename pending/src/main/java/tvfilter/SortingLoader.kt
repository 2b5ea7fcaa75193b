package tvfilter

import mobi.quasatec.data.model.SortingItem
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvSortFilterPresenter

/**
 * Loads the List<SortingItem> from the dataManager and selected sorting.
 *
 */
suspend fun sortingLoader(presenter: TvSortFilterPresenter) {
    try {
        var list: MutableList<SortingItem> = presenter.dataManager.sorting.toMutableList()
        val sortingPos = presenter.movOrSerRepository.getSorting()
        // An empty sorting list is handled like a failure: message, then loadSortingOptions.
        if (list.isNotEmpty()) {
            //filter out "По дате добавления"
            list = list.filter { item ->
                !item.name.equals("По дате добавления")
            }.toMutableList()
            presenter.viewState.showSortingItems(list, sortingPos)
        } else {
            presenter.viewState.showMessage(presenter.appContext.resources.getString(R.string.cannot_get_data))
            presenter.loadSortingOptions()
        }
    } catch (e: Exception) {
        // Any exception takes the same path as an empty list.
        e.printStackTrace()
        presenter.viewState.showMessage(presenter.appContext.resources.getString(R.string.cannot_get_data))
        presenter.loadSortingOptions()
    }
}
