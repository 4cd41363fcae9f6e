package app.ui

/** The state that takes the Bestand after a deletion decision (DeletionResolver.submit). */
typealias ScreenModel = G.h0_2
