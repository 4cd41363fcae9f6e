package app.sync2

import io.gitlab.sylanor.magnolienotes.telefon.TelefonDienst

/** Speichert den übergebenen Zustand über den Dienst. */
fun TelefonDienst.saveAction(): suspend (TelefonUiState) -> Unit = { contact -> save(contact) }
