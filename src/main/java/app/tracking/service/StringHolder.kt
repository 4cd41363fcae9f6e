package app.tracking.service

/** A network's name as the WLAN form offers it (the connected one, those nearby): SwitchSupplier 2 takes it into the form. */
class StringHolder(@JvmField val text: String)
