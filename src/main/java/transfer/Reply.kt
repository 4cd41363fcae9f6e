package transfer

/**
 * Die Antwort der Gegenstelle, wie ChannelSession.open sie liefert. Einziger Gebrauch:
 * der Parameter von MagnolieEncoder.onReply; niemand liest Mitglieder davon.
 */
typealias Reply = kotlinx.serialization.json.JsonObject
