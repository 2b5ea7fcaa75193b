/*
 * Stand-in for the app's native library "zona", which Application loads with
 * System.loadLibrary("zona"). The library itself is not part of this source tree and no
 * Java or Kotlin code declares a native method, so this stand-in is empty: it exists so that the
 * load succeeds. The build compiles it to target/native/libzona.so.
 */
