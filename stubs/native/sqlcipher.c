/*
 * Stand-in for SQLCipher's native library (libsqlcipher), which is built for Android only: an empty
 * shared library, so that System.loadLibrary("sqlcipher") succeeds on a desktop JVM. The SQLCipher
 * stand-in classes (stubs/net/zetetic/...) open databases through androidx.sqlite's framework
 * helper and call no native code.
 */
