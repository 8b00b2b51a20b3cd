/*
 * Copies one file to another byte for byte through a 1 KB buffer, and use closes both streams even
 * if a read or write throws.
 */
package com.renmerex.mycosta.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class FileUtils {

    companion object {
        fun copy(src: File, dst: File) {
            FileInputStream(src).use { `in` ->
                FileOutputStream(dst).use { out ->
                    // Transfer bytes from in to out
                    val buf = ByteArray(1024)
                    var len = 0
                    // read returns -1 at end of stream, which stops the loop, and each write sends
                    // only the len bytes actually read.
                    while ((`in`.read(buf)).also { len = it } > 0) {
                        out.write(buf, 0, len)
                    }
                }
            }
        }
    }

}
