package app.sync2

import android.bluetooth.BluetoothServerSocket
import android.bluetooth.BluetoothSocket
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket

/** A connection to the desktop whose streams one side uses while another may close it; its deadline is in [System.nanoTime]. */
interface ClosablePipe : AutoCloseable {
    fun openInputStream(): InputStream
    fun openOutputStream(): OutputStream
    fun setSoTimeout(timeout: Int)
    fun getDeadline(): Long
}

/** A TCP connection as a pipe, without a deadline of its own. */
class SocketPipe(val socket: Socket) : ClosablePipe {
    override fun openInputStream(): InputStream = socket.getInputStream()
    override fun openOutputStream(): OutputStream = socket.getOutputStream()
    override fun setSoTimeout(timeout: Int) { socket.soTimeout = timeout }
    override fun getDeadline(): Long = Long.MAX_VALUE
    override fun close() = socket.close()
}

/** A Bluetooth (RFCOMM) connection as a pipe; it has no read timeout and no deadline of its own. */
class BluetoothPipe(val socket: BluetoothSocket) : ClosablePipe {
    override fun openInputStream(): InputStream = socket.inputStream
    override fun openOutputStream(): OutputStream = socket.outputStream
    override fun setSoTimeout(timeout: Int) {}
    override fun getDeadline(): Long = Long.MAX_VALUE
    override fun close() = socket.close()
}

/** The phone's RFCOMM server socket while it is discoverable, opened over [connector]; each connection comes as a [BluetoothPipe]. */
class ResourcePool(val server: BluetoothServerSocket, val connector: PhoneConnector) : AutoCloseable {
    fun accept() = BluetoothPipe(server.accept())
    override fun close() = server.close()
}
