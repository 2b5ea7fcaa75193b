package mobi.quasatec

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplicationTest {

    @Test
    fun startBuildsOneComponentForTheApplication() {
        val app = RuntimeEnvironment.getApplication() as Application
        val component = Application.getComponent()
        assertSame(app, component.application)
        assertSame(component, Application.initComponent(app))
    }
}
