package app.player.listeners2

import android.view.View

import mobi.quasatec.ui.controller.player.PlayerChannelsController

import p6.s_2

import app.media.flac.a2_2
import app.media.flac.b2
import app.media.flac.j1_2
import app.media.flac.m1_2
import app.media.flac.p
import app.media.flac.p2_2
import app.media.flac.q2_2
import app.media.flac.y1_2

/**
 * Sends player callbacks to the channel screen. Only L and N change views; every other override
 * has an empty body that the interface requires.
 */
class PlayerChannelsEventListener(
    private val controller: PlayerChannelsController
) : b2.c_2 {

    /**
     * Runs on each playback state change. The bar's visibility is recomputed every time rather
     * than toggled.
     */
    override fun L(playbackState: Int) {
        // progress is shown only while buffering (state 2)
        controller.progressBar.visibility = if (playbackState == 2) View.VISIBLE else View.GONE
        if (playbackState == 3) {
        }
    }

    /**
     * Runs on every event batch, so the screen's keep-on flag always matches player.C(). With no
     * surface view, nothing is set.
     */
    override fun N(player: b2, events: b2.b_2) {
        controller.surfaceView?.keepScreenOn = player.C()
    }

    // Unused

    override fun d(value: Int) {
    }

    override fun g() {
    }

    override fun A(value: Int) {
    }

    override fun W(flag: Boolean, value: Int) {
    }

    override fun F(flag: Boolean) {
    }

    override fun Y(value: Int) {
    }

    override fun f0(flag: Boolean) {
    }

    override fun Z(flag: Boolean, value: Int) {
    }

    override fun H(value: Float) {
    }

    override fun u(items: List<*>?) {
    }

    override fun p(data: q5.a_2?) {
    }

    override fun P(flag: Boolean) {
    }

    override fun U(data: p?) {
    }

    override fun V(value: Int, flag: Boolean) {
    }

    override fun b(data: t6.s_2?) {
    }

    override fun D(flag: Boolean) {
    }

    override fun S(item: j1_2?, value: Int) {
    }

    override fun d0(data: q2_2?) {
    }

    override fun s() {
    }

    override fun t(flag: Boolean) {
    }

    override fun o(data: f6.c_2?) {
    }

    override fun E(data: y1_2?) {
    }

    override fun h(data: y1_2?) {
    }

    override fun K(data: p2_2?, value: Int) {
    }

    override fun b0(value: Int, other: Int) {
    }

    override fun J(data: a2_2?) {
    }

    override fun I(data: s_2?) {
    }

    override fun Q(first: b2.d_2?, second: b2.d_2?, value: Int) {
    }

    override fun a0(data: m1_2?) {
    }

    override fun c0(data: b2.a_2?) {
    }
}
