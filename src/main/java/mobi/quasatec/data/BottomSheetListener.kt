/*
 * Hides a bottom sheet; Moxy's @Skip keeps this command out of saved view state.
 */
package mobi.quasatec.data

import moxy.viewstate.strategy.alias.Skip

interface BottomSheetListener {

    @Skip
    fun hideBottomSheet()
}
