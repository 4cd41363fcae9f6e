/*
 * A no-argument callback whose behaviour is chosen by kind. Kind 0 with flag set wipes cached sync
 * data when sync is enabled. Any other kind stops the session when flag is false.
 */
package app.sync

import app.sync2.ExcludedKeys
import app.sync2.SyncService

class SessionCleanupAction(
    private val flag: Boolean,
    private val session: SyncService,
    private val kind: Int,
) : () -> Any? {
    override fun invoke() {
        if (kind == 0) {
            if (flag) {
                // The wipe holds the session's monitor, so other code that synchronizes on the
                // same session object cannot see it half done.
                synchronized(session) {
                    if (session.settings.isSyncEnabled()) {
                        // Drops the stored keys of every id and clears the cached entry data
                        for (id in session.registry.ids()) {
                            for (key in ExcludedKeys.keys) {
                                session.store.remove(id, key)
                            }
                            session.cache.remove(id)
                        }
                        for (entry in session.entries.values) {
                            entry.cachedContent = null
                            entry.cachedIndex = null
                        }
                        // Persist runs only after all removals and cache clearing, then refresh is
                        // called with true.
                        session.persist()
                        session.refresh(true)
                    }
                }
            }
        } else {
            if (!flag) session.stop()
        }
    }
}
