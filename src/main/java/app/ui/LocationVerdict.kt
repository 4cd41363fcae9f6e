package app.ui

/** Was ein Wisch auf einem Listeneintrag tut (ActionHandler wählt nach der Ordnungszahl). */
enum class LocationVerdict { KEINE, ABGLEICHEN, LOESCHEN }

/** The swipe action under the name the list rows' swipe (WischBox) uses. */
typealias SwipeAktion = LocationVerdict
