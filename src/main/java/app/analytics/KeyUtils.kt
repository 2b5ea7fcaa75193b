/*
 * Two string transforms: deriveId complements each hex digit of a fixed string, and buildKey
 * reverses and mirrors the tail of a key through a 64-character alphabet.
 */
package app.analytics

object KeyUtils {
    // Reads the digits backwards, replaces each hex digit d by 0xf - d and keeps the dashes at their positions
    fun deriveId(): String {
        val reverse = "d744a3ab-2466-4434-baab-0dfdf7874906".toCharArray()

        val output = StringBuilder()
        val forbiddenCharsIds = ArrayList<Int>()

        for (i in reverse.size - 1 downTo 0) {
            if (reverse[i] == '-') {
                forbiddenCharsIds.add(i)
                continue
            }

            output.append(Integer.toHexString(0xf - reverse[i].toString().toInt(0x10)))
        }

        for (i in forbiddenCharsIds.size - 1 downTo 0) {
            // Dash indices were stored from high to low, so walking the list backwards inserts the
            // lowest first, and each dash lands at its recorded index.
            output.insert(forbiddenCharsIds[i], '-')
        }

        return output.toString()
    }

    // [\-\-]|[0-9]|[\_\_]|[a-z]|[A-Z]
    fun buildKey(key: String): String {
        val seeds = arrayOf(
            '-' to '-',
            '0' to '9',
            '_' to '_',
            'a' to 'z',
            'A' to 'Z'
        )

        val builder = ArrayList<Char>()
        for (i in 0 until 5) {
            val seed = seeds[i]
            for (charId in seed.first.toInt()..seed.second.toInt()) {
                builder.add(charId.toChar())
            }
        }

        val stringBytes = key.toByteArray()
        val retvalBytes = stringBytes.copyOf()
        // Bytes 0 to 5 stay as they are, and a key of six bytes or fewer comes back unchanged.
        // Position i takes the byte at size - (i - 5), which reverses the tail, and maps alphabet
        // index k to 63 - k. For example, 'a' (12) becomes 'N' (51). A byte not in the alphabet
        // gives index 64, which throws.
        for (i in 6 until stringBytes.size) {
            retvalBytes[i] = builder
                .let {
                    it[it.size - (it.indexOf(
                        stringBytes[stringBytes.size - (i - 5)].toUShort().toInt().toChar()
                    ) + 1)]

                }
                .code.toByte()
        }

        return String(retvalBytes)
    }
}
