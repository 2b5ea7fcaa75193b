/*
 * Supplies JavaScript for a YouTube player page: short call expressions for playback position,
 * element readiness and starting the player, plus the full player script, fetched remotely with
 * the bundled classpath copy as fallback.
 */
package mobi.quasatec.data.repositories

import java.io.BufferedReader
import java.io.InputStreamReader
import mobi.quasatec.data.ApiSwitcher
import mobi.quasatec.data.ZonaApi

class YoutubeRepository(
    private val zonaApi: ApiSwitcher<ZonaApi>
) {
    companion object {
        private const val PATH_PLAYER_SCRIPTS = "assets/"
        private const val FILENAME_PLAYER_SCRIPT = "player_script.js"
        // Relative: Retrofit resolves it against the API host the app is set to.
        private const val REMOTE_PLAYER_SCRIPT_URL = "build/v3.js"
    }

    val playbackPositionScript: String
        get() = "document.getElementById('movie_player').getCurrentTime()"

    val isElementsReadyScript: String
        get() = "checkElements()"

    val localPlayerScript: String
        get() {
            return try {
                // A missing resource yields a null stream, so building the reader fails inside the
                // try and the getter returns an empty string.
                javaClass.classLoader!!.getResourceAsStream(PATH_PLAYER_SCRIPTS + FILENAME_PLAYER_SCRIPT)
                    .use { inputStream ->
                        BufferedReader(
                            InputStreamReader(inputStream, Charsets.UTF_8)
                        ).use {
                            // readLines drops line terminators, so rejoining with "\n" turns CRLF
                            // into LF and loses any trailing newline.
                            it.readLines().joinToString("\n")
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

    // Falls back to the bundled script when the remote one can't be loaded.
    suspend fun getRemotePlayerScript(): String {
        return try {
            // A null anywhere in this chain, such as no active api instance, reaches the elvis and
            // returns the bundled script.
            zonaApi.api?.getJsCode(REMOTE_PLAYER_SCRIPT_URL)?.byteStream()
                ?.use { inputStream ->
                    BufferedReader(
                        InputStreamReader(inputStream, Charsets.UTF_8),
                        DEFAULT_BUFFER_SIZE
                    ).use {
                        it.readText()
                    }
                } ?: localPlayerScript
        } catch (e: Exception) {
            e.printStackTrace()
            // This fallback can itself be an empty string if the bundled resource is unreadable.
            localPlayerScript
        }
    }

    val runPlayerScript: String
        get() = "runPlayer()"

}
