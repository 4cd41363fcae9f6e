package app.sync2

/**
 * Daten eines gefundenen Desktops.
 */
data class DiscoveredDesktop(
    val deviceId: String,
    @JvmField val name: String,
    val host: String,
    val token: String,
    val port: Int = 8741,
    val localAddress: java.net.InetAddress? = null,
    val confirmationAtPhone: Boolean = false
) {
    /**
     * Returns a copy with only the local address replaced; passing null clears it.
     */
    fun withLocalAddress(address: java.net.InetAddress?): DiscoveredDesktop =
        copy(localAddress = address)

    /** Its id under the name the paired-device choice compares with a peer's id (TelefonPeer's id is the device id). */
    val id: String get() = deviceId

    /** Its host under the name the phone screen shows when it has no name. */
    val address: String get() = host

    companion object {
        /** The same under the form the accept loop calls. */
        fun withLocalAddress(desktop: DiscoveredDesktop, address: java.net.InetAddress?) = desktop.withLocalAddress(address)
    }
}
