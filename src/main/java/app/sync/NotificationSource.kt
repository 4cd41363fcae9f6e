package app.sync

/** Die Dienste, die eine Vordergrund-Benachrichtigung zeigen; bei mehreren gewinnt der mit der höchsten Ordinalzahl (ForegroundNotifier). */
enum class NotificationSource { BAUM, ZEIT }
