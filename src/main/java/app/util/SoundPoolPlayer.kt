package app.util

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.PI
import kotlin.math.sin

/**
 * A [SoundPlayer] on a [SoundPool]: each type's beep is written once as a small WAV file into the
 * app cache and loaded into the pool, so repeated plays start without delay.
 */
class SoundPoolPlayer(context: Context) : SoundPlayer {

    private var pool: SoundPool? = SoundPool.Builder()
        .setMaxStreams(2)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()

    private val soundIds = HashMap<Int, Int>()

    init {
        val dir = File(context.cacheDir, "sounds").apply { mkdirs() }
        for (type in SoundPlayer.FAIL..SoundPlayer.REWARD) {
            val tone = SoundPlayer.toneOf(type) ?: continue
            try {
                val file = File(dir, "tone_$type.wav")
                if (!file.exists() || file.length() == 0L) writeTone(file, tone[0], tone[1])
                soundIds[type] = pool!!.load(file.absolutePath, 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun play(type: Int) {
        val id = soundIds[type] ?: return
        pool?.play(id, 1f, 1f, 1, 0, 1f)
    }

    override fun release() {
        pool?.release()
        pool = null
        soundIds.clear()
    }

    /** A mono 16-bit 22050 Hz sine beep of [hz] for [ms], faded at both ends. */
    private fun writeTone(file: File, hz: Int, ms: Int) {
        val rate = 22050
        val samples = rate * ms / 1000
        val fade = rate / 100
        DataOutputStream(FileOutputStream(file).buffered()).use { out ->
            fun le32(v: Int) = out.writeInt(Integer.reverseBytes(v))
            fun le16(v: Int) = out.writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())
            out.writeBytes("RIFF"); le32(36 + samples * 2); out.writeBytes("WAVE")
            out.writeBytes("fmt "); le32(16); le16(1); le16(1); le32(rate); le32(rate * 2); le16(2); le16(16)
            out.writeBytes("data"); le32(samples * 2)
            for (i in 0 until samples) {
                val env = minOf(1.0, i / fade.toDouble(), (samples - i) / fade.toDouble())
                le16((sin(2 * PI * hz * i / rate) * env * 0.6 * Short.MAX_VALUE).toInt())
            }
        }
    }
}
