package app.ui.click2

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import app.ui.click.ConnectionErrorController
import mobi.quasatec.lite.R
import mobi.quasatec.ui.controller.splash.SplashController
import moxy.presenterScope

class ControllerClickListener2(val target: Any, val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when(actionId) {
            2 -> {
                val controller = target as mobi.quasatec.ui.controller.filters.FiltersController
                controller.presenter.viewState.showLoading()
            }
            3 -> {
                val controller = target as mobi.quasatec.ui.controller.filters.GenreFilterController
                controller.selectionTracker?.d()
            }
            4 -> {
                val holder = target as app.moviesearch.MovieSearchAdapter.MovieViewHolder
                holder.movie?.let { holder.onItemClick(it) }
            }
            5 -> {
                val controller = target as mobi.quasatec.ui.controller.player.PlayerChannelsController
                controller.releaseDisposable()
                controller.player?.m0()
                controller.progressBar.visibility = View.VISIBLE
                controller.presenter.loadChannels()
            }
            6 -> {
                val controller = target as mobi.quasatec.ui.controller.player.PlayerController
                controller.l.A()
            }
            7 -> {
                val controller = target as mobi.quasatec.ui.controller.player.new_player.PlayerController
                controller.presenter.showPlayerInfo()
            }
            8 -> {
                val controller = target as mobi.quasatec.ui.controller.player.youtube.YoutubePlayerActivity
                val uiFlags =
                    View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                controller.window.decorView.systemUiVisibility = uiFlags
            }
            9 -> {
                val controller = target as mobi.quasatec.ui.controller.profile.SettingAppController
                controller.l.A()
            }
            10 -> {
                val controller = target as mobi.quasatec.ui.controller.report_error.ReportErrorController
                controller.focusDescription(controller.radioBtn2.id)
            }
            11 -> {
                val controller = target as mobi.quasatec.ui.controller.search.SearchController
                val permissionCheck =
                    c0.a_2.a(
                        controller.O3()!!,
                        Manifest.permission.RECORD_AUDIO
                    )
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    controller.presenter.startVoiceRecognition()
                } else {
                    controller.k4(
                        arrayOf(Manifest.permission.RECORD_AUDIO),
                        1023
                    )
                }
            }
            12 -> {
                val holder = target as app.adapters.SeasonAdapter.SeasonViewHolder
                holder.season ?: return
                holder.expanded = !holder.expanded
                holder.onExpanded(holder.expanded, holder.f())
                if (holder.expanded) {
                    holder.innerRecycler.visibility =
                        if (holder.expanded) View.VISIBLE else View.GONE
                    holder.innerRecycler.requestFocus()
                    holder
                        .innerRecycler
                        .j0(0)
                } else {
                    holder.expandIcon.setImageDrawable(
                        f.a_2.a(
                            holder.a.context,
                            R.drawable.ic_collapsed_season
                        )
                    )
                    holder.innerRecycler.visibility =
                        if (holder.expanded) View.VISIBLE else View.GONE
                }
            }
            13 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.TvChannelsController
                val presenter = controller.presenter
                presenter.filtersRepository.clearAllFilters()
                presenter.loadChannels()
            }
            14 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.filters.TvGenreFilterController
                controller.presenter.viewState.showLoading()
            }
            15 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.filters.TvYearsPickerFilterController
                val presenter = controller.presenter
                xa.z0_2.g(
                    presenter.presenterScope,
                    null,
                    0,
                    tvfilter
                        .DefaultYearsSetter(presenter, null),
                    3
                )
                val presener = controller.presenter
                xa.z0_2.g(
                    presener.presenterScope,
                    null,
                    0,
                    tvfilter.YearsRangeLoader(presener, null),
                    3
                )
            }
            16 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.movie_details.TvMovieDetailsController
                if (controller.presenter.isWebViewAvailable()) {
                    val presenter = controller.presenter
                    // constant flavor comparison
                    if ("lite" == "lite") {
                        xa.z0_2.g(presenter.presenterScope, null, 0, app.tv.coroutines.ResetViewStateAction(presenter, null), 3)
                        xa.z0_2.g(presenter.presenterScope, null, 0, app.tv.coroutines.MyTargetAdLoader(presenter, null, null), 3)
                    } else {
                        xa.z0_2.g(presenter.presenterScope, null, 0, app.tv.coroutines.ResumeMovieAction(presenter, null), 3)
                    }
                } else {
                    controller.showReportErrorDialog()
                }
            }
            17 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.person.TvPersonDetailsController
                controller.l.A()
            }
            18 -> {
                val controller = target as mobi.quasatec.ui.tv_controller.player.new_player.TvPlayerController
                controller.savePosition = 0
                controller.presenter.savePosition(controller.player?.Z() ?: 0L)
                controller.player?.H0()
                controller.presenter.nextEpisode()
            }
            0 -> {
                val view = target as com.google.android.exoplayer2.ui.d_2.a_2
                val dInstance = view.`this$0$`
                if (dInstance.P != null) {
                    dInstance.P.W(
                        dInstance
                            .P.Q().a()
                            .b(1)
                            .h(1)
                            .a()
                    )
                    dInstance.s0.b[1] =
                        dInstance.resources.getString(R.string.exo_track_selection_auto)
                    dInstance.u0.dismiss()
                }
            }
            1 -> {
                val controller = target as ConnectionErrorController
                when (controller.errorCode) {
                    747663 -> {
                        controller.V3()?.X3(controller.errorCode, Activity.RESULT_OK, null)
                        controller.l?.A()
                    }
                    474774 -> {
                        controller.l?.g("player_controller_tag")?.let { prevController ->
                            controller.l?.z(prevController)
                        }
                        controller.l?.A()
                    }
                    76846 -> {
                        controller.l?.A()
                    }
                    999999993 -> {
                        val transaction = c3.m_2(SplashController())
                        transaction.b(d3.e_2())
                        controller.l?.M(transaction)
                    }
                    else -> {
                        controller.V3()?.X3(controller.errorCode, Activity.RESULT_OK, null)
                        controller.l?.A()
                    }
                }
            }
            else -> {
                val controller = target as mobi.quasatec.ui.tv_controller.recommendations.TvRecommendationsDetailController
                controller.presenter.viewState.onButtonClicked()
            }
        }
    }
}
