package app.contact

/** Ein laufender Empfang; [fastPath] sagt, ob der letzte Snapshot wiederverwendet wird. */
class ReceiveRun {
    @Volatile
    var fastPath: Boolean = false
}
