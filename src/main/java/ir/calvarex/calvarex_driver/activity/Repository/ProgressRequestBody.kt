package ir.calvarex.calvarex_driver.activity.Repository

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

/**
 * RequestBody qui notifie la progression de l'envoi du fichier (0..100).
 *
 * 1. Référence forte au listener — il vit autant que la requête, donc jusqu'à 100 %.
 * 2. AtomicBoolean isCompleted — flag d'annulation lockless, résiste aux threads concurrents.
 * 3. lastReported=-1 avec coerceIn(0,100) — le premier pourcentage est toujours notifié.
 */
class ProgressRequestBody(
    private val file: File,
    private val contentType: MediaType?,
    listener: (Int) -> Unit
) : RequestBody() {

    // Référence forte : un lambda créé à l'appel n'est tenu que par cette requête
    private val listenerRef: (Int) -> Unit = listener

    // AtomicBoolean : lockless, sûr entre threads
    private val isCompleted = AtomicBoolean(false)

    // Suivi du dernier % notifié pour éviter les appels redondants
    private var lastReported = -1

    /**
     * Null when the caller's mimeType could not be parsed.
     */
    override fun contentType() = contentType

    /**
     * Read from disk on each call, not cached.
     */
    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = file.length()
        // An empty file writes no bytes and never calls the listener.
        if (total == 0L) return

        file.inputStream().use { input ->
            var written = 0L
            val buf = ByteArray(DEFAULT_BUFFER_SIZE)

            while (true) {
                val n = input.read(buf)
                // Cancellation is checked after each read, so the chunk just read is not written.
                if (n == -1 || isCompleted.get()) break

                written += n

                // coerceIn(0,100) : protection contre débordement
                val pct = (written * 100L / total).coerceIn(0, 100).toInt()
                // Only rising values are reported. lastReported starts at -1, so the first chunk
                // is reported even at 0%.
                if (pct > lastReported) {
                    listenerRef.invoke(pct)
                    lastReported = pct
                }

                sink.write(buf, 0, n)
            }

            // 100% garanti si le stream s'est terminé normalement
            if (written >= total && lastReported < 100 && !isCompleted.get()) {
                // Sent only when the whole file was read and the upload was not cancelled.
                listenerRef.invoke(100)
            }
        }
    }

    /** Annule l'upload en cours depuis l'extérieur (ex: activity détruite). */
    fun markCompleted() {
        // Takes effect at the next chunk in writeTo, and nothing clears it.
        isCompleted.set(true)
    }

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 8192
    }
}
