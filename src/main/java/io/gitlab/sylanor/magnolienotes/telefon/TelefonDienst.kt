package io.gitlab.sylanor.magnolienotes.telefon

/** The phone sync's service under the name ServiceSaveAction uses. */
typealias TelefonDienst = app.sync2.SyncService
