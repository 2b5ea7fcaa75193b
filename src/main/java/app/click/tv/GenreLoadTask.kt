package app.click.tv

import kotlin.jvm.internal.Ref
import androidx.recyclerview.selection.SelectionTracker
import mobi.quasatec.ui.controller.filters.GenreFilterController

class GenreLoadTask(
    val genres: Ref.ObjectRef<List<String>>,
    val controller: GenreFilterController
) : SelectionTracker.SelectionObserver<String>() {
    override fun onSelectionChanged() {
        // Replaces the shared ref's list; !! throws if selectionTracker or its selection is null.
        genres.element = controller.selectionTracker?.selection!!.toList()
    }
}
