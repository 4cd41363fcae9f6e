package app.connection

/** Die offene Verbindung einer Partner-Sitzung (app.contact.Sitzung): die Verbindung zum Partner. */
typealias ConnectionHandle = app.contact.ChannelSession
