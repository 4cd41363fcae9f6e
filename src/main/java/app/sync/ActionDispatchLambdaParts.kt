/*
 * Branches 1-3 of ActionDispatchLambda, moved out of it so that branch 0 (a picked pairing file, ShareFileLambda)
 * compiles: 1 AttachmentSyncJob, declared nowhere; 2 PartnerImport (out: AttachmentCollector, model.Repository,
 * Messages, ErrorText are declared nowhere); 3 app.contact.DiscoveredDevice is declared nowhere (the
 * discovery reply's fields are Gefunden's), and EntryPublishJob (out) takes a note source, not a device. This file stays out of the build.
 */
package app.sync

import app.contact.DiscoveredDevice

// The branches of ActionDispatchLambda.invoke for 1-3:
            1 -> {
                val s = p as String
                val a1 = AttachmentSyncJob(actions, s, context, null)
                scope.launch {
                    a1.invoke(this)
                }
            }

            2 -> {
                val s = p as String
                val i1 = PartnerImport(actions, s, context, null)
                scope.launch {
                    i1.invoke(this)
                }
            }

            else -> {
                val c0 = p as DiscoveredDevice
                val o1 = EntryPublishJob(actions, c0, context, null)
                scope.launch {
                    o1.invoke(this)
                }
            }
