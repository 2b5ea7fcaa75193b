package screen

import android.app.Activity

/** The phone main screen as the screens inside its tabs reach it. */
interface MvpScreen {
    fun selectRecommendationTab()
    fun restoreMainScreen(activity: Activity)
}
