/*
 * Runs LocationSearchJob against a local backend server inside a Robolectric home activity. It
 * checks what the job writes to the result sink, to the layout's error and to the host callback.
 * Each search sets the query text and runs a fresh job to completion under runBlocking. The sink,
 * the layout and the heard counter are shared by every search in a test, so later assertions see
 * what earlier searches left.
 */
package app.core

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.BackendServer

@RunWith(RobolectricTestRunner::class)
class LocationSearchJobTest {
    private val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    private val server = BackendServer()
    private val service = get<SearchService>()
    private val input = EditText(home)
    private val layout = TextInputLayout(home)
    private val sink = ResultContinuation<SearchService.SearchResult>()
    private var heard = 0
    private val host = object : LocationSearchHost {
        override val context = home
        override fun onSearchResult() { heard++ }
    }

    /**
     * The resolved ServerApi is pointed at the local server before any search runs, so requests
     * reach it.
     */
    init { get<ServerApi>().baseUrl = server.baseUrl }

    @After fun stop() = server.close()

    /**
     * Resolves T from the root scope of the global Koin container, with no qualifier and no
     * parameters.
     */
    private inline fun <reified T> get() =
        KoinAware.DefaultImpls.getKoin().scopeRegistry.rootScope.resolve(null, T::class, null) as T

    private fun search(text: String) = runBlocking {
        input.setText(text)
        LocationSearchJob(input, sink, service, layout, host).run()
    }

    @Test
    fun theStandInDownShowsTheConnectionErrorAndClearsTheResult() {
        search("paris")
        assertEquals("Paris, France", sink.result!!.name)
        assertEquals(1, heard)
        // Closing the server makes the second search fail to connect. The test expects the
        // connection error, a cleared result and no new host callback, so heard stays at 1.
        server.close()
        search("paris")
        assertEquals(home.getString(R.string.error_no_server_connection), layout.error)
        assertNull(sink.result)
        assertEquals(1, heard)
    }

    @Test
    fun noMatchAndABlankQueryShowTheNoResultsErrorAndTheHostHearsNothing() {
        // An unknown place and a whitespace-only query are both expected to end in the same
        // no-results error, with no result.
        for (query in listOf("Atlantis", "  ")) {
            search(query)
            assertEquals(home.getString(R.string.dialog_weather_location_no_results), layout.error)
            assertNull(sink.result)
        }
        assertEquals(0, heard)
    }
}
