package app.contact

import java.util.concurrent.Semaphore

/** A kept session and when it was last used: TimeFilter 1 finds the ones at or before a time and releases their session. */
class CacheEntry(val stamp: Long, val session: Semaphore)
