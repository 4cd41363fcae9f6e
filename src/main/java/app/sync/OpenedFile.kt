package app.sync

import java.io.File

/** Eine geöffnete Datei mit ihrem MIME-Typ. */
internal data class Geoeffnet(
    val datei: File,
    val mime: String,
)
