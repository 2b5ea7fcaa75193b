/*
 * Routes clicks from several unrelated screens through one View.OnClickListener: the integer kind
 * picks a branch, and target and argument are cast to the types that branch expects. Kind 0 opens
 * an email composer prefilled with device details. Kind 1 saves the chosen genres through the
 * filter controller's presenter. Kind 2 passes a view holder's actor to a callback, and kind 3
 * asks a search-query adapter to delete a row. Any other kind pushes a person details screen.
 * Callers must pair each kind with matching target and argument types, or a cast in onClick throws
 * ClassCastException.
 */
package app.ui.actions

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import app.ui.adapters.ActorAdapter
import app.ui.suggest.SearchQueryAdapter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import kotlin.jvm.internal.Ref
import mobi.quasatec.data.model.Actor
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.filters.GenreFilterController
import mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController

// Shared click listener; kind selects which screen's handler runs.
class ActionClickListener(val target: Any, val argument: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST") val controller = target as ReportedErrorController
                val emailRecipient = argument as String

                // The body lists app version, device model and API level, one per line; if
                // resources is null, each getString yields null and the text "null" is appended
                // for that line.
                var emailText = ""
                emailText += controller
                    .resources?.getString(R.string.app_version, "1.0.10") + "\n"
                emailText += controller.resources?.getString(R.string.device_model, Build.MODEL) + "\n"
                emailText += controller.resources?.getString(
                        R.string.device_android_api_level,
                        Build.VERSION.SDK_INT
                    ) + "\n"
                try {
                    // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps. Any
                    // failure, such as no app handling the intent, is printed and otherwise
                    // ignored.
                    val emailIntent = Intent(Intent.ACTION_SENDTO)
                    emailIntent.data = Uri.parse("mailto:")
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailRecipient))
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                    emailIntent.putExtra(Intent.EXTRA_TEXT, emailText)

                    controller.startActivity(emailIntent)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            1 -> {
                val controller = target as GenreFilterController
                val updated = argument as Ref.ObjectRef<List<String>>
                // Channel genres and movie genres are kept in separate repositories.
                if (controller.args.getBoolean("is_for_channel", false)) {
                    controller.presenter.saveGenresIds(updated.element)
                } else {
                    controller.presenter.saveGenres(updated.element)
                }
            }

            2 -> {
                val adapter = target as ActorAdapter.ActorViewHolder
                val action = argument as (Actor) -> Unit
                // Reading actor at click time picks up the item bound most recently; a null actor
                // means nothing is bound, and the click is ignored.
                val item = adapter.actor
                if (item != null) {
                    action(item)
                }
            }

            3 -> {
                @Suppress("UNCHECKED_CAST") val v = target as SearchQueryAdapter.QueryViewHolder
                val adapter = argument as SearchQueryAdapter

                // A holder with no query bound is skipped, so onItemDeleted never receives null.
                val query = v.query
                if (query != null) {
                    adapter.onItemDeleted(query)
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST") val actor = target as Actor
                val controller = argument as TvMovieDetailsController
                // Fade handlers are set for both push and pop, so leaving the person screen fades
                // as well.
                controller
                    .getRouter()
                    .pushController(
                        RouterTransaction
                            .with(TvPersonDetailsController(actor))
                            .pushChangeHandler(FadeChangeHandler())
                            .popChangeHandler(FadeChangeHandler())
                    )
            }
        }
    }
}
