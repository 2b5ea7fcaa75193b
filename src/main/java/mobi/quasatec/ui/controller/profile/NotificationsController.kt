/*
 * Shows the user's notifications in a vertical list and lets the user clear them from the toolbar.
 * injectDependencies builds the presenter from the application component's error manager, and Moxy
 * gets that same instance through provideNotificationsPresenter. onCreateView binds every view
 * first. It then sends the error manager's stored notification list through the presenter's view
 * state into addNotifications, which switches between the list with a delete action and an
 * empty-state message. Deleting is left to the presenter, and showEmptyState closes the screen.
 */
package mobi.quasatec.ui.controller.profile

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import images.ImageLoader
import mobi.quasatec.Application
import mobi.quasatec.data.model.Notification
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.profile.NotificationsPresenter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.notify.NotificationsAdapter

class NotificationsController : BaseMvpController(), NotificationsPresenter.NotificationsView {

    /**
     * These view fields are set in onCreateView, and addNotifications reads them, so
     * addNotifications must not run before onCreateView has bound them.
     */
    lateinit var toolbar: Toolbar
    lateinit var emptyDescription: TextView
    lateinit var emptyTitle: TextView
    lateinit var notificationList: RecyclerView
    /**
     * Nullable so that onDestroyView can release it while the other view fields stay as they are.
     */
    var notificationsAdapter: NotificationsAdapter? = null
    lateinit var menuItem: MenuItem

    @InjectPresenter
    lateinit var presenter: NotificationsPresenter

    /**
     * Returns the field as it stands, so Moxy receives the instance made in injectDependencies
     * only if that method has already run.
     */
    @ProvidePresenter
    fun provideNotificationsPresenter(): NotificationsPresenter = presenter

    /**
     * Returning true consumes every menu click, but only the delete item starts work in the
     * presenter.
     */
    val menuClickListener = Toolbar.OnMenuItemClickListener { item ->
        if (item.itemId == R.id.delete_item) {
            presenter.deleteNotifications()
        }
        true
    }

    /**
     * Closes the screen by popping this controller off the router rather than drawing an empty
     * state.
     */
    override fun showEmptyState() {
        router.popCurrentController()
    }

    override fun addNotifications(list: List<Notification>) {
        // Swaps in the whole new list and redraws every row; the safe call skips this once
        // onDestroyView has set the adapter to null.
        notificationsAdapter?.apply {
            items = list
            notifyDataSetChanged()
        }

        // The delete action and the list are shown only when there is at least one notification;
        // an empty list hides both.
        menuItem.isVisible = list.isNotEmpty()
        notificationList.isVisible = list.isNotEmpty()

        if (list.isEmpty()) {
            emptyTitle.isVisible = true
            emptyDescription.isVisible = true
            // activity!! throws if the controller is not attached to an activity when this runs.
            val description = activity!!.getString(R.string.empty_notification_description)
            val imageSpan = ImageSpan(activity!!, R.drawable.ic_notifications_off)
            val spannable = SpannableString(description)
            // Draws the icon over the one character at index 13 of the description, with no span
            // flags, so the string resource must be at least 14 characters long or setSpan throws.
            spannable.setSpan(imageSpan, 13, 14, 0)
            emptyDescription.text = spannable
            emptyTitle.text = activity!!.getString(R.string.empty_notification)
        }
    }

    override fun injectDependencies() {
        Application.getComponent().run {
            // The presenter is built by hand here with the component's error manager rather than
            // created by Moxy.
            presenter = NotificationsPresenter(errorManager())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_notifications, container, false)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setOnMenuItemClickListener(menuClickListener)
        emptyDescription = view.findViewById(R.id.empty_description)
        emptyTitle = view.findViewById(R.id.title_empty_tv)
        toolbar.setNavigationOnClickListener {
            router.popCurrentController()
        }
        menuItem = toolbar.menu.findItem(R.id.delete_item)
        notificationList = view.findViewById(R.id.notification_list)
        notificationsAdapter = NotificationsAdapter(ImageLoader)
        notificationList.adapter = notificationsAdapter
        notificationList.layoutManager = LinearLayoutManager(view.context)
        notificationList.setHasFixedSize(true)

        // Runs after every view is bound, because addNotifications, reached here through the
        // presenter's view state, needs them all.
        presenter.viewState.addNotifications(presenter.errorManager.notificationList)
        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        notificationsAdapter = null
    }
}
