package mobi.quasatec

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApplicationTest {

    /** The start (native library, metrics, component) ran; later calls keep the one component. */
    @Test
    fun startBuildsTheComponentOnce() {
        val app = RuntimeEnvironment.getApplication() as Application
        val component = Application.getComponent()
        assertSame(component, Application.initComponent(app))
    }
}
