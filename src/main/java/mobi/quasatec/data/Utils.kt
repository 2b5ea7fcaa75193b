/*
 * Holds string tags that name the catalog, sorting and update screens. It also has mappers that
 * turn a tab position or a header button id into one of those tags. Each mapper has an else
 * branch, so any unknown input falls back to a default tag instead of failing.
 */
package mobi.quasatec.data

import mobi.quasatec.lite.R

class Utils {
    companion object {
        const val TAG_MOVIES = "movies"
        const val TAG_SERIES = "series"
        const val TAG_SEARCH = "search"
        const val TAG_TV_CHANNELS = "tv_channels"
        const val TAG_PROFILE = "profile"
        const val TAG_RECOMMENDATIONS = "recommendations"

        const val TAG_POPULAR_SORTING = "popular_sorting"
        const val TAG_RATING_SORTING = "rating_sorting"
        const val TAG_DATE_SORTING = "date_sorting"

        const val TAG_UPDATE = "update"

        const val ACTORS_RECYCLER_VIEW_SPAN_NUMBER = 4


        //Получение тега экрана каталога по позиции
        fun getTagWithCatalogTabPosition(id: Int): String {
            // Positions follow tab order, not declaration order: 2 gives TAG_TV_CHANNELS and 4
            // gives TAG_SEARCH, while 7 or -1 gives TAG_MOVIES.
            return when (id) {
                0 -> TAG_MOVIES
                1 -> TAG_SERIES
                2 -> TAG_TV_CHANNELS
                3 -> TAG_RECOMMENDATIONS
                4 -> TAG_SEARCH
                5 -> TAG_PROFILE
                else -> TAG_MOVIES
            }
        }

        //Получение тега экрана сортировки по позиции
        fun getTagWithSortingTabPosition(id: Int): String {
            return when (id) {
                // Any position other than 0, 1 or 2 also gives the popularity tag.
                0 -> TAG_POPULAR_SORTING
                1 -> TAG_RATING_SORTING
                2 -> TAG_DATE_SORTING
                else -> TAG_POPULAR_SORTING
            }
        }

        //Получение тега экрана по id кнопки
        fun getTagWithHeaderRadioGroup(id: Int): String {
            // Any id not listed here, including -1, gives TAG_MOVIES.
            return when (id) {
                R.id.serialsButton -> TAG_SERIES
                R.id.channelsButton -> TAG_TV_CHANNELS
                R.id.recommendationsButton -> TAG_RECOMMENDATIONS
                R.id.searchButton -> TAG_SEARCH
                R.id.profileButton -> TAG_PROFILE
                else -> TAG_MOVIES
            }
        }
    }
}
