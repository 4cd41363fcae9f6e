package app.sync

/** A personal sync run's journal and queueing (personalSyncTask, ActionDispatcher 17) is SaveCoroutine's kind 2. */
typealias DatabaseAction = SaveCoroutine
