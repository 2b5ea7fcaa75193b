package period

/**
 * A year period of the TV filters: id, first and last year, label. The first preset is the default;
 * "custom" opens the year picker.
 */
data class PeriodItem(
    val id: String,
    val yearFrom: Int,
    val yearTo: Int,
    val title: String
) {
    companion object {
        val defaultPeriod = PeriodItem("all", 1900, 2022, "Все годы")

        val periods = listOf(
            defaultPeriod,
            PeriodItem("2020-2022", 2020, 2022, "2020-2022"),
            PeriodItem("2010-2019", 2010, 2019, "2010-2019"),
            PeriodItem("2000-2009", 2000, 2009, "2000-2009"),
            PeriodItem("1990-1999", 1990, 1999, "1990-1999"),
            PeriodItem("1980-1989", 1980, 1989, "1980-1989"),
            PeriodItem("1900-1979", 1900, 1979, "До 1980"),
            PeriodItem("custom", 0, 0, "Свой период")
        )
    }
}
