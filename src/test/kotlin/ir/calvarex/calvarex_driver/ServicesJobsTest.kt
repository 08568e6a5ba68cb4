/*
 * Starts MainActivity with a session already stored for a fixed phone and checks, from home, the
 * services list and a service's passengers. The order-0 rule signs in through the app's API before
 * the order-1 compose rule launches the activity, so the app opens at home. A single test walks
 * the list, a service with passengers (active ones first, then all), then back to a service with
 * none.
 */
package ir.calvarex.calvarex_driver

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode

import ir.calvarex.calvarex_driver.activity.HomeTabContentCategoryAction
import ir.calvarex.calvarex_driver.activity.MainActivity
import ir.calvarex.calvarex_driver.activity.Utils.PreferenceManager

import kotlinx.coroutines.runBlocking

import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 8: J21 shuttle services list and J22 passengers of a service, from home. */
@RunWith(RobolectricTestRunner::class)
class ServicesJobsTest {
    /**
     * Runs before the activity starts: old tokens are cleared, then a fresh session is stored.
     */
    @get:Rule(order = 0)
    val storedSession = object : ExternalResource() {
        override fun before(): Unit = runBlocking {
            PreferenceManager(TestBackend.app).clearTokens()
            TestBackend.signIn("09128000001")
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Polls up to 15 s for any node containing the text.
     */
    private fun waitForText(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun servicesListAndTheirActiveAllAndNoPassengers() {
        // Home's services category label comes from the app's own constant, so the test follows
        // its value.
        waitForText(HomeTabContentCategoryAction.SERVICES)
        compose.onNodeWithText(HomeTabContentCategoryAction.SERVICES).performClick()
        // J21: the services from GetAll, the one on a trip first and marked
        waitForText("سرویس صبح شمال")
        compose.onNodeWithText("در حال سفر", substring = true).assertExists()
        compose.onNodeWithText("میدان تجریش", substring = true).assertExists()

        // J22: active passengers first, then all of them
        compose.onNodeWithText("سرویس صبح شمال", substring = true).performClick()
        waitForText("مریم احمدی")
        compose.onNodeWithText("علی رضایی", substring = true).assertExists()
        // Only active passengers are listed at first, so the third name must be absent until
        // show-all is pressed. `check` throws if it is shown.
        check(!shown("سارا کریمی"))
        compose.onNodeWithText("نمایش همه مسافران").performClick()
        waitForText("سارا کریمی")

        // a service with no passengers
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("سرویس صبح شمال")
        // The passenger-less service lies below the visible part of the list, so the list is
        // scrolled to it before the click.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("سرویس ذخیره", substring = true))
        compose.onNodeWithText("سرویس ذخیره", substring = true).performClick()
        waitForText("مسافری وجود ندارد")
    }
}
