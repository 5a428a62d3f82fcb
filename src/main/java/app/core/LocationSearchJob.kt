/*
 * Reads the typed location from the input field and passes it to the search service, storing the
 * answer in the shared result sink. A connection failure or a search failure shows a matching
 * error on the input layout and clears the sink. The host is told only when the sink ends up
 * holding a result.
 */
package app.core

import android.widget.EditText
import dralalio.launcher.R
import com.google.android.material.textfield.TextInputLayout
import java.io.IOException

class LocationSearchJob(
        private val cityInput: EditText,
        private val resultSink: ResultContinuation<SearchService.SearchResult>,
        private val searchService: SearchService,
        private val inputLayout: TextInputLayout,
        private val searchHost: LocationSearchHost
) {

    // Looks up the typed location; on failure the input shows an error and the result is cleared.
    suspend fun run() {
        val query = InputTextReader.readText(cityInput)
        try {
            // The sink is assigned only when search returns; any exception other than the two
            // caught ones leaves run with the sink unchanged.
            resultSink.result = searchService.search(query)
        } catch (networkError: IOException) {
            inputLayout.error = with(searchHost) { context.getString(R.string.error_no_server_connection) }
            resultSink.result = null
        } catch (searchFailure: SearchService.SearchFailure) {
            inputLayout.error = with(searchHost) {
                context.getString(R.string.dialog_weather_location_no_results)
            }
            resultSink.result = null
        }

        // Both catch branches set the sink to null, so onSearchResult runs only after a search
        // that returned a non-null result.
        if (resultSink.result != null) {
            searchHost.onSearchResult()
        }
    }
}
