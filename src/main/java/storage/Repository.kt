package storage

/** Die Ablage der App unter dem Namen, den die Partnerseite nennt. */
typealias Repository = io.gitlab.sylanor.magnolienotes.daten.Ablage
