/*
 * Lists the user's favourite TV channels vertically, driven by FavoriteTvsPresenter. onCreateView
 * wires the adapter with click and focus listeners built from this controller, then asks the
 * presenter to load. addChannels stores and displays the result or an empty state, and showChannel
 * opens the player. The last loaded list is kept in tvShows, so the player receives the whole
 * favourites list along with the chosen channel.
 */
package mobi.quasatec.ui.controller.profile

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp2.BaseMvpController
import channels.ChannelAdapter
import com.bluelinelabs.conductor.RouterTransaction
import listeners.ChannelClickListener
import listeners.ShowAllFocusListener
import mobi.quasatec.Application
import mobi.quasatec.data.model.Channel
import mobi.quasatec.lite.R
import mobi.quasatec.mvp.presenter.profile.FavoriteTvsPresenter
import mobi.quasatec.ui.controller.player.PlayerChannelsController
import moxy.presenter.InjectPresenter

class FavoriteTvsController : BaseMvpController(), FavoriteTvsPresenter.FavoriteTvsView {

    @InjectPresenter
    lateinit var presenter: FavoriteTvsPresenter

    lateinit var movieList: RecyclerView
    lateinit var emptyDescription: TextView
    private lateinit var emptyTitle: TextView

    private var adapter: ChannelAdapter? = null

    /**
     * Holds the last list passed to addChannels; it starts empty and is handed to the player in
     * showChannel.
     */
    private var tvShows = listOf<Channel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_favorite_tvs, container, false)
        movieList = view.findViewById(R.id.favorite_list_rv)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        emptyDescription = view.findViewById(R.id.empty_description)
        emptyTitle = view.findViewById(R.id.title_empty_tv)
        val context = view.context

        adapter = ChannelAdapter(
            ChannelClickListener(this, context),
            ShowAllFocusListener(this)
        )
        movieList.adapter = adapter
        movieList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        movieList.setHasFixedSize(true)
        // Loading starts only after the adapter is attached, so addChannels can fill it.
        presenter.loadChannels()
        return view
    }

    override fun addChannels(tvShows: List<Channel>, context: Context) {
        this.tvShows = tvShows
        adapter?.channels = tvShows
        adapter?.notifyDataSetChanged()
        // The list is visible only when there is at least one channel.
        movieList.visibility = if (tvShows.isNotEmpty()) View.VISIBLE else View.GONE
        if (tvShows.isEmpty()) {
            emptyTitle.visibility = View.VISIBLE
            emptyDescription.visibility = View.VISIBLE
            val span = context.getString(R.string.empty_favorite_tvs)
            // Chooses the drawable for the inline icon by platform version, with API 21 as the
            // boundary.
            val icon = if (Build.VERSION.SDK_INT < 21) {
                ImageSpan(context, 2131231064)
            } else {
                ImageSpan(context, R.drawable.ic_favorite)
            }
            val spannableString = SpannableString(span)
            // Draws the icon in place of the character at index 13 of the text
            spannableString.setSpan(icon, 13, 14, 0)
            emptyDescription.text = spannableString
            emptyTitle.text = context.getString(R.string.favorite_list_empty)
        }
    }

    /**
     * Pushes the player on the parent controller's router with the default change handlers; if
     * there is no parent, nothing happens.
     */
    override fun showChannel(context: Context, channel: Channel) {
        parentController?.router?.pushController(
            RouterTransaction.with(PlayerChannelsController(channel, tvShows))
        )
    }

    /**
     * Pops this controller from its router instead of showing an empty message.
     */
    override fun showEmptyState() {
        router.popCurrentController()
    }

    override fun injectDependencies() {
        Application.getComponent().run {
            presenter = FavoriteTvsPresenter(
                repository = profileRepository(),
                context = context
            )
        }
    }

    /**
     * Clearing the adapter makes its later calls in addChannels do nothing until the view is built
     * again.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        adapter = null
    }
}
