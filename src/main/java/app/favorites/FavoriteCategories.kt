package app.favorites

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.sync2.TelefonUiState
import app.ui.ExportSettings
import io.gitlab.sylanor.magnolienotes.daten.Bestand

/** The categories of the phone screen (ScreenContentLambda kind 3 restarts it): the notebooks of [bestand] by name. */
object FavoriteCategories {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    @Composable
    fun Content(telefon: TelefonUiState, bestand: Bestand, actions: ExportSettings) = Column {
        for (notizbuch in bestand.notizbuecher) Text(notizbuch.name)
    }
}
