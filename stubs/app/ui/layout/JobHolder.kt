// Stands for the (job, value) session that Compose ui's SessionMutex keeps (internal there, so no
// public type to hand on to): the job that owns the session and the value made for it.
package app.ui.layout

import kotlinx.coroutines.Job

internal class JobHolder(val job: Job?, val value: Any?)
