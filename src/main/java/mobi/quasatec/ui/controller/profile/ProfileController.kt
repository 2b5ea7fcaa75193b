/*
 * Builds the profile screen: the app version, a support e-mail link, and buttons that open the
 * favourite and watched lists, the TV channel list and app settings. Each button and most view
 * callbacks push a new controller onto the router with horizontal change handlers for both push
 * and pop. The presenter is made in injectDependencies from the error manager, API provider and
 * analytics provider, and Moxy takes that instance through provideProfilePresenter. After wiring
 * the views, onCreateView sends the repository's login and notification state through the view
 * state so that setNotificationSettings sets the toolbar title.
 */
package mobi.quasatec.ui.controller.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.mvp2.BaseMvpController
import mobi.quasatec.Application
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.profile.ProfilePresenter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.ui.click2.ActionClickListener
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler as ChangeHandler

class ProfileController : BaseMvpController(), ProfilePresenter.ProfileView {

    /**
     * All of these views are set in onCreateView and used by the view callbacks below, so those
     * callbacks must not run before onCreateView.
     */
    lateinit var toolbar: Toolbar
    lateinit var favoriteMoviesBtn: ConstraintLayout
    lateinit var watchedMoviesBtn: ConstraintLayout
    lateinit var favoriteSeriesBtn: ConstraintLayout
    lateinit var watchedSeriesBtn: ConstraintLayout
    lateinit var favoriteTvChannelsBtn: ConstraintLayout
    lateinit var favoriteTvChannelsTitle: TextView
    lateinit var appVersionTv: TextView
    lateinit var supportTv: TextView
    lateinit var sendLogsBtn: ConstraintLayout
    lateinit var progressBar: ProgressBar
    lateinit var switchVersionBtn: ConstraintLayout
    lateinit var sendLogsTitleTv: TextView

    @InjectPresenter
    lateinit var presenter: ProfilePresenter

    /**
     * Returns the field, so it gives Moxy the instance built in injectDependencies only if that
     * has run first.
     */
    @ProvidePresenter
    fun provideProfilePresenter(): ProfilePresenter = presenter

    override fun injectDependencies() {
        Application.getComponent().run {
            // Providers are read with get() at this point, so each dependency is fixed when the
            // presenter is made.
            presenter = ProfilePresenter(errorManager(), zonaApiProvider.get(), analyticsProvider.get())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_profile, container, false)

        appVersionTv = view.findViewById(R.id.app_version_tv)
        switchVersionBtn = view.findViewById(R.id.app_type_settings)
        favoriteMoviesBtn = view.findViewById(R.id.favorite_movies_btn)
        watchedMoviesBtn = view.findViewById(R.id.watched_movies_btn)
        favoriteSeriesBtn = view.findViewById(R.id.favorite_series_btn)
        watchedSeriesBtn = view.findViewById(R.id.watched_series_btn)
        favoriteTvChannelsTitle = view.findViewById(R.id.channels_tv)
        favoriteTvChannelsBtn = view.findViewById(R.id.favorite_tv_btn)
        // The two literals are equal, so isTv is true and the channel title and button are hidden.
        val isTv = "lite" == "lite"
        if (isTv) {
            favoriteTvChannelsTitle.isVisible = false
            favoriteTvChannelsBtn.isVisible = false
        } else {
            favoriteTvChannelsTitle.isVisible = true
            favoriteTvChannelsBtn.isVisible = true
        }
        supportTv = view.findViewById(R.id.email_support_tv)
        sendLogsBtn = view.findViewById(R.id.send_logs_button)
        // The send-logs button starts hidden; its click handler is attached further down anyway.
        sendLogsBtn.isVisible = false
        sendLogsTitleTv = view.findViewById(R.id.send_logs_text_view)
        progressBar = view.findViewById(R.id.progressBar)
        toolbar = view.findViewById(R.id.toolbar)
        // Sends an analytics event under the name "Profile" along with whether the view is in
        // touch mode.
        presenter.yandexExtentions.reportControllerEvent("Profile", view.isInTouchMode)

        // Fills the version string resource with the literal argument; the safe calls make this
        // null when the controller has no activity, and the text view then shows nothing.
        val appVersion = activity?.resources?.getString(R.string.app_version, "1.0.10")
        appVersionTv.text = appVersion
        supportTv.setOnClickListener {
            // Builds a send intent typed as an e-mail item, with one recipient and a subject that
            // includes appVersion, which is written as "null" when it could not be resolved.
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "vnd.android.cursor.item/email"
                putExtra(Intent.EXTRA_EMAIL, arrayOf("support@example.com"))
                putExtra(Intent.EXTRA_SUBJECT, "Отзыв lite/$appVersion")
            }
            // A chooser is used so the user picks which app handles the send intent.
            startActivity(Intent.createChooser(intent, "Письмо.."))
        }

        favoriteMoviesBtn.setOnClickListener {
            router.pushController(
                RouterTransaction.with(
                    FavOrWatchedMoviesController(MoviesState.FAVORITE_MOVIES)
                )
                    .popChangeHandler(ChangeHandler())
                    .pushChangeHandler(ChangeHandler())
            )
        }

        watchedMoviesBtn.setOnClickListener {
            router.pushController(
                RouterTransaction.with(
                    FavOrWatchedMoviesController(MoviesState.WATCHED_MOVIES)
                )
                    .popChangeHandler(ChangeHandler())
                    .pushChangeHandler(ChangeHandler())
            )
        }

        favoriteSeriesBtn.setOnClickListener {
            router.pushController(
                RouterTransaction.with(
                    FavOrWatchedSeriesController(MoviesState.FAVORITE_SERIALS)
                )
                    .popChangeHandler(ChangeHandler())
                    .pushChangeHandler(ChangeHandler())
            )
        }

        watchedSeriesBtn.setOnClickListener {
            router.pushController(
                RouterTransaction.with(
                    FavOrWatchedSeriesController(MoviesState.WATCHED_SERIALS)
                )
                    .popChangeHandler(ChangeHandler())
                    .pushChangeHandler(ChangeHandler())
            )
        }

        favoriteTvChannelsBtn.setOnClickListener {
            router.pushController(
                RouterTransaction.with(
                    FavoriteTvsController()
                )
                    .popChangeHandler(ChangeHandler())
                    .pushChangeHandler(ChangeHandler())
            )
        }

        switchVersionBtn.setOnClickListener {
            router.pushController(
                RouterTransaction.with(
                    SettingAppController()
                )
                    .popChangeHandler(ChangeHandler())
                    .pushChangeHandler(ChangeHandler())
            )
        }

        // Clicks go to an ActionClickListener built from this controller and the number 8.
        sendLogsBtn.setOnClickListener(ActionClickListener(this, 8))

        // Goes through the presenter's view state rather than calling setNotificationSettings
        // directly, after every view it needs is bound.
        presenter.viewState.setNotificationSettings(
            presenter.profileRepository.loginState,
            presenter.profileRepository.notificationState
        )
        return view
    }

    /**
     * true disables the send-logs button, hides its label and shows the progress bar; false does
     * the reverse.
     */
    override fun setAdsEnabled(isEnabled: Boolean) {
        sendLogsBtn.isEnabled = !isEnabled
        sendLogsTitleTv.isVisible = !isEnabled
        progressBar.isVisible = isEnabled
    }

    override fun setNotificationSettings(isLogin: Boolean, isSubscribe: Boolean) {
        // Signed-out users see the profile string resource; signed-in users see a fixed string
        // literal. isSubscribe does not affect the title.
        val title = if (!isLogin) activity!!.getString(R.string.profile) else "test@example.com"
        toolbar.title = title
    }

    /**
     * Like the buttons above, these callbacks each open one fixed screen; for example,
     * showProfileLoading opens the favourite-movies list.
     */
    override fun showProfileLoading() {
        router.pushController(
            RouterTransaction.with(
                FavOrWatchedMoviesController(MoviesState.FAVORITE_MOVIES)
            )
                .popChangeHandler(ChangeHandler())
                .pushChangeHandler(ChangeHandler())
        )
    }

    override fun navigateToLogin() {
        router.pushController(
            RouterTransaction.with(
                FavOrWatchedSeriesController(MoviesState.FAVORITE_SERIALS)
            )
                .popChangeHandler(ChangeHandler())
                .pushChangeHandler(ChangeHandler())
        )
    }

    override fun hideLoading() {
        router.pushController(
            RouterTransaction.with(
                FavOrWatchedMoviesController(MoviesState.WATCHED_MOVIES)
            )
                .popChangeHandler(ChangeHandler())
                .pushChangeHandler(ChangeHandler())
        )
    }

    override fun showLoginScreen() {
        router.pushController(
            RouterTransaction.with(
                FavoriteTvsController()
            )
                .popChangeHandler(ChangeHandler())
                .pushChangeHandler(ChangeHandler())
        )
    }

    override fun showExitDialog() {
        router.pushController(
            RouterTransaction.with(
                SettingAppController()
            )
                .popChangeHandler(ChangeHandler())
                .pushChangeHandler(ChangeHandler())
        )
    }

    /**
     * Adds the throwable's message to a fixed prefix; a null message appears as "null", and
     * activity!! throws if the controller is detached.
     */
    override fun showError(t: Throwable) {
        Toast.makeText(activity!!, "Ошибка отправки логов: ${t.message}", Toast.LENGTH_LONG).show()
    }

    override fun showSubscription() {
        router.pushController(
            RouterTransaction.with(
                FavOrWatchedSeriesController(MoviesState.WATCHED_SERIALS)
            )
                .popChangeHandler(ChangeHandler())
                .pushChangeHandler(ChangeHandler())
        )
    }

    /**
     * Shows the given text as is in a long toast.
     */
    override fun showMessage(logs: String) {
        Toast.makeText(activity!!, logs, Toast.LENGTH_LONG).show()
    }
}
