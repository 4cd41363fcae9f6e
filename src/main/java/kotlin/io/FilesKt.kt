/*
 * Reads and writes whole files as text through the standard extensions, which default to UTF-8.
 */
@file:kotlin.jvm.JvmMultifileClass
@file:kotlin.jvm.JvmName("MagnolieFilesKt")

package kotlin.io

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

@Throws(IOException::class)
public fun File.c(text: String) {
    // Replaces any existing contents of the file.
    writeText(text)
}

public fun File.b(): String = readText()

@Throws(FileNotFoundException::class)
public fun File.a(): List<String> =
    readLines()
