package app.click.tv

import kotlin.jvm.internal.Ref
import app.tasks.h0_2
import mobi.quasatec.ui.controller.filters.GenreFilterController

class GenreLoadTask(
    val genres: Ref.ObjectRef<List<String>>,
    val controller: GenreFilterController
) : h0_2.b_2<String>() {
    override fun b() {
        // Replaces the shared ref's list; !! throws if selectionTracker or its a is null.
        genres.element = controller.selectionTracker?.a!!.toList()
    }
}
