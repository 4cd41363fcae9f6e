package io.gitlab.sylanor.magnolienotes.daten

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ZeiterfassungStand(
    val eintraege: List<Zeiteintrag> = emptyList(),
    val aktiviert: Boolean = false,
    val wlanAutomatik: ZeitWlanAutomatik = ZeitWlanAutomatik(),
    val pausenlaeufe: Map<String, ZeitPausenlauf> = emptyMap(),
    val papierkorb: List<ZeitPapierkorb> = emptyList(),
    val pausenfenster: List<ZeitPausenfenster> = emptyList(),
    val manuellePausen: List<ZeitManuellePause> = emptyList(),
    val feierabendwecker: ZeitFeierabendwecker? = null,
    val pausenwecker: ZeitPausenwecker? = null,
    val kalender: ZeitKalender = ZeitKalender(),
    /** Die Ids der gelöschten Einträge, die ganz gelöschten Monate ("2024-03"), Konfliktfassungen von Einträgen und wann der Stand zuletzt geändert wurde. */
    val ids: Set<String> = emptySet(),
    val monate: Set<String> = emptySet(),
    val konflikte: List<Zeiteintrag> = emptyList(),
    val geaendert: Long = 0,
    /** Die Minute (seit der Epoche), auf die der Stand zuletzt gesetzt wurde (TimeFilter, withMinute). */
    val minute: Long = 0,
    /** Die Kennung, die StateTransform Art 24 als aktuelle setzt; keine Datei sagt, wer sie liest. */
    val aktuell: String = "",
) {
    /** Der Stand, geändert um [nun]. */
    fun touch(nun: Long): ZeiterfassungStand = copy(geaendert = nun)

    val calendar: ZeitKalender get() = kalender
    // The names of the desktop's time control (TimerProtocol).
    val entries: List<Zeiteintrag> get() = eintraege
    val enabled: Boolean get() = aktiviert
    /** Ob die Zeiterfassung eingeschaltet ist (StateUpdateLambda 0): erst dann lässt sich ein Eintrag beginnen (TimeEntryItem). */
    @Transient @JvmField val active: Boolean = aktiviert
    fun withMinute(minute: Long): ZeiterfassungStand = copy(minute = minute)
    fun validate() = pruefen()

    /** Ein Beginn (TimeStampAction 0): [eintrag] kommt als laufender, nicht pausierter Eintrag hinzu. */
    fun recordStart(eintrag: Zeiteintrag): ZeiterfassungStand =
        copy(eintraege = eintraege + eintrag.copy(end = null, activeSinceMs = null))

    /**
     * Ein Ende (TimeStampAction 1): eine laufende Pause endet mit, der Eintrag mit [eintrag]s Id endet um
     * [ende] (Millisekunden), seine Minuten sind seine Pausen bis dahin (ZeitPausenplan).
     */
    fun recordStop(eintrag: Zeiteintrag, ende: Long): ZeiterfassungStand {
        val stand = finishEntry(eintrag, ende)
        val plan = ZeitPausenplan(pausenfenster, stand.manuellePausen)
        return stand.copy(eintraege = stand.eintraege.map { if (it.id == eintrag.id) plan.adjustEntry(it.copy(end = ende), ende) else it })
    }

    /**
     * Eine Pause beginnt (StateAction 2, nicht pausiert): der laufende Eintrag pausiert ab [nun]; [activeSinceMs][Zeiteintrag.activeSinceMs] hält ihren Beginn,
     * der [pausenwecker] zählt von ihm an (noch ohne Dauer).
     */
    fun startEntry(eintrag: Zeiteintrag, nun: Long): ZeiterfassungStand {
        if (eintraege.none { it.id == eintrag.id && it.end == null && it.activeSinceMs == null }) return this
        return copy(pausenwecker = ZeitPausenwecker(nun), eintraege = eintraege.map { if (it.id == eintrag.id && it.end == null) it.copy(activeSinceMs = nun) else it })
    }

    /** Die Pause endet (StateAction 2, pausiert): sie kommt zu den manuellen Pausen, die Minuten des Eintrags sind seine Pausen (ZeitPausenplan); ihr Wecker endet mit. */
    fun finishEntry(eintrag: Zeiteintrag, nun: Long): ZeiterfassungStand {
        val seit = eintraege.firstOrNull { it.id == eintrag.id && it.end == null }?.activeSinceMs ?: return this
        val pausen = manuellePausen + ZeitManuellePause(seit, maxOf(seit, nun))
        val plan = ZeitPausenplan(pausenfenster, pausen)
        return copy(manuellePausen = pausen, pausenwecker = null, eintraege = eintraege.map { if (it.id == eintrag.id) plan.adjustEntry(it.copy(activeSinceMs = null), nun) else it })
    }

    /** Ob der laufende [eintrag] zur Minute [minute] (seit der Epoche) in seiner Pause ist. */
    fun isPaused(eintrag: Zeiteintrag, minute: Long): Boolean =
        eintrag.end == null && eintrag.activeSinceMs.let { it != null && it / 60_000 <= minute }

    /** Ob der [eintrag] um [bis] (Millisekunden) läuft: ohne Ende und nicht in seiner Pause. */
    fun isRunning(eintrag: Zeiteintrag, bis: Long): Boolean = eintrag.end == null && !isPaused(eintrag, bis / 60_000)

    /** Die Einträge, die unter derselben Id mehr als einmal stehen (TimeEntryDetails bietet für sie einen Knopf). */
    val childrenOf: Map<String, List<Zeiteintrag>> get() = eintraege.groupBy { it.id }.filterValues { it.size > 1 }
    val entriesById: Map<String, List<Zeiteintrag>> get() = eintraege.groupBy { it.id }

    /** Legt den Eintrag [id] um [nun] in den Papierkorb der Zeiteinträge (eine Gruppe mit seiner Id und seinem Pausenlauf); StateTransform 1 holt sie zurück. */
    fun loesche(id: String, nun: Long): ZeiterfassungStand =
        copy(
            eintraege = eintraege.filterNot { it.id == id }, ids = ids + id, pausenlaeufe = pausenlaeufe - id,
            papierkorb = papierkorb + eintraege.filter { it.id == id }.map { ZeitPapierkorb(id, nun, listOf(it), pauseRuns = pausenlaeufe.filterKeys { k -> k == id }) },
        )

    /** Prüft die Einträge, die Pausenfenster und die WLAN-Automatik (vor dem Speichern einer Änderung). */
    fun pruefen() {
        eintraege.forEach { it.validate() }
        pausenfenster.forEach { it.validate() }
        wlanAutomatik.pruefe()
    }

    /** Die Prüfung unter dem Namen, unter dem StateTransform sie nach einer Änderung ruft. */
    fun normalize() = pruefen()
}

/** Ein Zeiteintrag; [end] null, solange er läuft, [activeSinceMs] der Beginn seiner laufenden Pause, [minutes] seine Pausenminuten. */
@Serializable
data class Zeiteintrag(
    @JvmField val id: String,
    val start: Long,
    @JvmField val end: Long? = null,
    val activeSinceMs: Long? = null,
    val calculationTz: String = "UTC",
    val minutes: Long = 0,
    val titel: String = "",
    val note: String = "",
    val deleted: Boolean = false,
    /** Per device (its id) the count of the desktop's time control operations applied to the entry (ZeitSteuerBeleg.clock). */
    val clock: Map<String, Long> = emptyMap(),
) {
    fun validate() {
        require(start in 0 until 253_402_300_800_000L && (end == null || end >= start))
        require(minutes >= 0 && titel.length <= 120 && note.length <= 20000)
        ZoneId.of(calculationTz)
    }

    val inaktiv: Boolean get() = deleted
    val title: String get() = titel
    val ende: Long? get() = end
    @Transient @JvmField val startTime: Long = start

    /** Minuten vom Beginn bis zum Ende oder, solange der Eintrag läuft, bis [bis] (Millisekunden). */
    fun dauerBis(bis: Long): Long = ((end ?: bis) - start) / 60000
    fun durationMinutes(bis: Long): Long = dauerBis(bis)

    /** Die Pausenminuten bis [bis] (Millisekunden): die gezählten und eine laufende Pause. */
    fun minutes(bis: Long): Long = minutes + (activeSinceMs?.takeIf { end == null }?.let { maxOf(0, bis - it) / 60_000 } ?: 0)

    /** Die Arbeitsminuten bis [bis] ohne die Pausen. */
    fun duration(bis: Long): Long = dauerBis(bis) - minutes(bis)

    /** Die Zone, in der der Eintrag gerechnet wird. */
    val zoneId: String get() = calculationTz

    /** Die Pausenminuten des Eintrags (ZeitPausenplan.adjustEntry setzt sie). */
    val breakMinutes: Long get() = minutes

    fun toLocalDateTime(ms: Long): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.of(calculationTz))

    companion object {
        /** Die aktuelle Zeit in Millisekunden. */
        fun jetzt(): Long = System.currentTimeMillis()
        fun now(): Long = jetzt()
        fun currentTimestamp(): Long = jetzt()

        /** Minuten als Stunden und Minuten, etwa 2:05. */
        fun formatiereDauer(minuten: Long, locale: java.util.Locale): String =
            String.format(locale, "%s%d:%02d", if (minuten < 0) "-" else "", Math.abs(minuten) / 60, Math.abs(minuten) % 60)
        fun formatDuration(minuten: Long, locale: java.util.Locale): String = formatiereDauer(minuten, locale)
    }
}

/**
 * Der Entwurf des Editors (ZeitEntwurfEditorComposable) zum Eintrag [eintrag]: Titel, Beginn, Ende und Beschreibung,
 * die Pause in Minuten, berechnet aus dem Pausenplan [plan] oder von Hand ([pauseManual], [pauseText]), und eine
 * getippte Dauer h:mm ([durationText]).
 */
@Serializable
data class ZeitEntwurf(
    val eintrag: Zeiteintrag,
    val plan: ZeitPausenplan = ZeitPausenplan(),
    val title: String = eintrag.titel,
    val start: Long = eintrag.start,
    val end: Long? = eintrag.end,
    val pauseText: String = eintrag.minutes.toString(),
    val pauseManual: Boolean = false,
    val durationText: String? = null,
    val description: String = eintrag.note,
) {
    /** Ein laufender Eintrag: seine Pause wird nicht automatisch gesetzt, und er wird erst beendet gelöscht. */
    val locked: Boolean get() = eintrag.end == null

    /** Die Pause in Minuten: die getippte oder die des Plans vom Beginn bis zum Ende oder [jetzt]; wirft, wenn sie nicht gilt. */
    fun computePause(jetzt: Long): Long =
        if (pauseManual) normalisiereZahl(pauseText).trim().toLong() else plan.adjustEntry(eintrag.copy(start = start, end = end), end ?: jetzt).minutes

    companion object {
        /** Eine getippte Zahl mit den Ziffern jeder Schrift (wie ein Locale sie formatiert) in ASCII-Ziffern. */
        fun normalisiereZahl(text: String): String =
            text.map { c -> Character.digit(c, 10).let { if (it >= 0) '0' + it else c } }.joinToString("")

        /** Eine getippte Dauer h:mm (mit den Ziffern jeder Schrift) in Minuten; null, wenn der Text keine ist. */
        fun dauerMinuten(text: String): Long? =
            Regex("(\\d+):([0-5]\\d)").matchEntire(normalisiereZahl(text).trim())?.groupValues?.let { it[1].toLong() * 60 + it[2].toLong() }

        /** Der Eintrag des Entwurfs, geprüft (ActionTask 23); wirft, wenn er nicht gilt. */
        fun zuZeiteintrag(entwurf: ZeitEntwurf): Zeiteintrag = with(entwurf) {
            val pause = computePause(Zeiteintrag.jetzt())
            // Eine getippte Dauer setzt das Ende: Beginn, Dauer und Pause.
            val dauer = durationText?.let { dauerMinuten(it)!! }
            val ende = dauer?.let { start + (it + pause) * 60_000 } ?: end
            eintrag.copy(titel = title, start = start, end = ende, minutes = pause, note = description)
        }.also { it.validate() }
    }
}

/** Zeitfenster einer festen Pause in Minuten des Tages. */
@Serializable
data class ZeitPausenfenster(val start: Int, val end: Int) {
    fun validate() = require(start in 0 until 1440 && end in 1..1440 && start < end)
}

@Serializable
data class ZeitManuellePause(val start: Long, val end: Long)

/**
 * Erinnerung zum Feierabend (ReminderSettingsContent): zur Tageszeit [fixedTime] (Minuten des Tages) oder nach
 * [otherTime] Minuten Arbeitszeit; aus, wenn beides fehlt. Die zwei Schalter des Formulars sind [primarySetting]
 * und [secondarySetting].
 */
@Serializable
data class ZeitFeierabendwecker(
    @JvmField val fixedTime: Int? = null,
    @JvmField val otherTime: Long? = null,
    @JvmField val primarySetting: Boolean = false,
    @JvmField val secondarySetting: Boolean = false,
) {
    /** Die Arbeitsdauer bis zur Erinnerung (SwitchSupplier 0 zeigt sie, sonst 480 Minuten). */
    val minuten: Long? get() = otherTime

    /** Ob sie zur Minute [jetzt] fällig ist: ihre Tageszeit in der Zone des laufenden [eintrag]s, oder er hat ohne seine Pausen [otherTime] Minuten erreicht. */
    fun faellig(eintrag: Zeiteintrag, jetzt: Long): Boolean = when {
        fixedTime != null -> eintrag.toLocalDateTime(jetzt).let { it.hour * 60 + it.minute } == fixedTime
        otherTime != null -> eintrag.duration(jetzt) == otherTime
        else -> false
    }
}

/**
 * WLAN-Automatik: an oder aus, das Netz [ssid] und [minuten]; ihr Formular ist WlanAutomatikEditor. Sie gilt im Zeitfenster von
 * [start] bis [end] (Minuten des Tages), das ihr Formular zeigt (ZeitWlanResolver) und das ihr Übernehmen lässt, wie es ist (StateUpdater 1).
 */
@Serializable
data class ZeitWlanAutomatik(val aktiv: Boolean = false, val ssid: String = "", val minuten: Int = 0, @JvmField val start: Int = 0, @JvmField val end: Int = 1440) {
    val wert: Int get() = minuten

    /** Eine eingeschaltete Automatik braucht ein Netz; eine SSID hat höchstens 32 Zeichen, die Minuten liegen in einem Tag. */
    fun pruefe() = require(ssid.length <= 32 && minuten in 0..1440 && (!aktiv || ssid.isNotBlank()))
}

/** Die ausstehenden Pausen eines Eintrags (StateUpdater 0 nimmt bestätigte heraus). */
@Serializable
data class ZeitPausenlauf(val ausstehend: Set<String> = emptySet()) {
    val pausen: Set<String> get() = ausstehend
}

/** Gelöschte Zeiteinträge mit Löschzeitpunkt: ein Eintrag oder die eines Monats [month] ("2024-03"). */
@Serializable
data class ZeitPapierkorb(
    @JvmField val id: String, val removedMs: Long, val entries: List<Zeiteintrag>, val month: String? = null,
    /** Die Konfliktfassungen und Pausenläufe der Einträge, die mit ihnen zurückkommen. */
    val conflicts: List<Zeiteintrag> = emptyList(), val pauseRuns: Map<String, ZeitPausenlauf> = emptyMap(),
) {
    val deletedAt: Long get() = removedMs
}
