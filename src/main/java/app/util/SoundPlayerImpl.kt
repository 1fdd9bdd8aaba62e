package app.util

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator

/** A [SoundPlayer] beeping through the system tone generator (no sound files needed). */
class SoundPlayerImpl(context: Context) : SoundPlayer {

    private var generator: ToneGenerator? = try {
        ToneGenerator(AudioManager.STREAM_MUSIC, 80)
    } catch (e: RuntimeException) {
        null
    }

    override fun play(type: Int) {
        val g = generator ?: return
        val tone = when (type) {
            SoundPlayer.FAIL -> ToneGenerator.TONE_PROP_NACK
            SoundPlayer.SUCCESS -> ToneGenerator.TONE_PROP_BEEP
            SoundPlayer.COMPLETED -> ToneGenerator.TONE_PROP_ACK
            SoundPlayer.ERROR -> ToneGenerator.TONE_SUP_ERROR
            SoundPlayer.REWARD -> ToneGenerator.TONE_PROP_BEEP2
            else -> return
        }
        g.startTone(tone, SoundPlayer.toneOf(type)!![1])
    }

    override fun release() {
        generator?.release()
        generator = null
    }
}
