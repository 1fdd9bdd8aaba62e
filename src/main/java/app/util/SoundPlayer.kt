package app.util

/**
 * Short feedback sounds of the scan and reward screens, by type: [FAIL] 0, [SUCCESS] 1,
 * [COMPLETED] 2, [ERROR] 3, [REWARD] 4.
 */
interface SoundPlayer {

    /** Plays the sound of [type]; an unknown type plays nothing. */
    fun play(type: Int)

    fun playSound(type: Int) = play(type)

    /** Frees the player; it plays nothing afterwards. */
    fun release()

    companion object {
        const val FAIL = 0
        const val SUCCESS = 1
        const val COMPLETED = 2
        const val ERROR = 3
        const val REWARD = 4

        /** Tone frequency (Hz) and length (ms) of each type's beep. */
        @JvmStatic
        fun toneOf(type: Int): IntArray? = when (type) {
            FAIL -> intArrayOf(440, 300)
            SUCCESS -> intArrayOf(1760, 120)
            COMPLETED -> intArrayOf(1320, 250)
            ERROR -> intArrayOf(330, 450)
            REWARD -> intArrayOf(2093, 350)
            else -> null
        }
    }
}
