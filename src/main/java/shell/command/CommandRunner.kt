/*
 * Defines a command executor contract plus a companion registry holding one replaceable, nullable
 * current instance without synchronization.
 */
package shell.command

import java.io.PrintWriter

interface CommandRunner {
    fun execute(cmd: String, writer: PrintWriter, extra: Array<String>?): Boolean

    companion object Registry {
        private var instance: CommandRunner? = null
        fun getCurrent() = instance
        fun setCurrent(runner: CommandRunner?) { instance = runner }
    }
}
