/*
 * Hosts the main TV screen: a toolbar radio group picks the section, and a child router shows its
 * content. onCreateView creates the child router, hides the channels tab in the lite flavor,
 * installs the tab listener and selects movies, then saves the current touch mode in the
 * presenter's preferences. On back, it first tries to re-select the tab for the previous backstack
 * entry by its tag. A matching result can restart the app through a splash controller, and
 * presenter messages appear as toasts.
 */
package mobi.quasatec.ui.tv_controller

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import app.movie.details.NoticeView
import listeners.ToolbarCheckedChangeListener
import mobi.quasatec.Application
import mobi.quasatec.lite.BuildConfig
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.tv_presenter.TvMainPresenter
import moxy.MvpView
import moxy.presenter.InjectPresenter
import app.mvp2.BaseMvpController

class TvMainController : BaseMvpController(), MvpView, NoticeView, TvMainPresenter.TvMainView {
    /**
     * Child router for tab content, set in onCreateView; handleBack reads it, so it throws if used
     * before a view exists.
     */
    lateinit var mainRouter: Router

    @InjectPresenter
    lateinit var presenter: TvMainPresenter

    init {
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    private lateinit var toolbarRadioGroup: RadioGroup

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.view_tv_controller_main, container, false)
        // The tag lets the same child router be found again when the view is recreated, and true
        // creates it if it is missing.
        mainRouter = getChildRouter(
            view.findViewById<ViewGroup>(R.id.tabControllerContent)!!, "tagCatalogRouter", true
        )!!
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbarRadioGroup = view.findViewById<RadioGroup>(R.id.toolbarRadioGroup)!!
        if("lite" == BuildConfig.FLAVOR) view.findViewById<AppCompatRadioButton>(
            R.id.channelsButton
        )!!.setVisibility(View.GONE)
        toolbarRadioGroup.setOnCheckedChangeListener(ToolbarCheckedChangeListener(this))
        // check notifies the listener set on the line above, which is why the listener is
        // installed first; the movies tab is selected on each view creation.
        toolbarRadioGroup.check(R.id.moviesButton)

        val isTouch = view.isInTouchMode
        // Saved asynchronously with apply under is_touch_mode, from the mode at view creation.
        this.presenter.isTvPrefs.edit().putBoolean("is_touch_mode", isTouch).apply()

        return view
    }


    override fun injectDependencies() {
        presenter = Application.getComponent().tvMainPresenter()
    }


    override fun handleBack(): Boolean {

        // Example: with a backstack of [movies, search], lastIndex is 1 and the tag is movies, so
        // the movies tab is checked and the back press is consumed. With one entry, or a null or
        // unknown tag, Conductor's default handling runs.
        val lastIndex = mainRouter.backstack.lastIndex
        val prevBackStackTracks = if(lastIndex > 0) mainRouter.backstack[lastIndex - 1].tag() else null
        if (prevBackStackTracks != null) {
            val airBarTabId = when(prevBackStackTracks){
                "recommendations" -> R.id.recommendationsButton
                "movies" -> R.id.moviesButton
                "search" -> R.id.searchButton
                "series" -> R.id.serialsButton
                "profile" -> R.id.profileButton
                "tv_channels" -> R.id.channelsButton
                else -> {
                    null
                }
            }
            if (airBarTabId != null) {
                toolbarRadioGroup.check(airBarTabId)
                return true

            }
        }

        return super.handleBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 32948 is handled, and the !! on extras throws if data carries no
        // extras.
        if (requestCode != 32948){
            return
        }
        if (data != null) {
            val isUpdated: Boolean = data.getExtras()!!.getBoolean("UPDATE_ANSWER_BUNDLE", false)
            if (isUpdated) {
                // The splash controller is pushed on this controller's own router, not on the
                // child router.
                val updatedSplashController = TvSplashController(true)
                router.pushController(RouterTransaction.with(updatedSplashController))
            }
        }
    }

    override fun hideMessage() {
        Toast.makeText(activity, R.string.connection_error_description, Toast.LENGTH_LONG).show()
    }

    override fun setProgress(i2: Int) {
        Toast.makeText(activity, i2, Toast.LENGTH_LONG).show()
    }

    override fun showMessage(str: String) {
        Toast.makeText(activity, str, Toast.LENGTH_LONG).show()
    }

    override fun onTvDetected() {
        // Exceptions from check are printed and swallowed, such as the uninitialized
        // toolbarRadioGroup before onCreateView.
        try {
            toolbarRadioGroup.check(R.id.recommendationsButton)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
