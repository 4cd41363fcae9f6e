/*
 * Kinds 0, 13 and the else of DispatchFunctionAdapter, moved out of it so that its kinds 1-12 compile: kind 0 is the
 * phone sync's deletion decision (SyncService.decideDeletion), which waits for the phone sync engine; 13 and the else
 * are library internals no file declares: 13 kotlinx-serialization's JsonElementMarker.readIfAbsent
 * (DescriptorFilter, SerialDescriptor.e()), the else AndroidComposeView's focus handling (FocusHostView.handleFocus,
 * Document, FocusNode). This file stays out of the build.
 */
package app.sync

import io.gitlab.sylanor.magnolienotes.daten.Ablage
import app.deletion.HtmlEncoder
import app.sync2.JsonEncoder as JsonWriter
import app.sync2.JsonEncoder
import app.sync2.SyncService
import app.serialization.DescriptorFilter
import app.document.Document
import app.focus.FocusNode
import app.view.FocusHostView
import kotlinx.serialization.descriptors.SerialDescriptor

// The branches of DispatchFunctionAdapter.invoke for these kinds:
internal fun DispatchFunctionAdapter.otherKinds(p1: Any?, p2: Any?): Any? =
        when (caseId) {
            0 -> {
              val contactIdentifier = p1 as String
              val sourceIdentifier = p2 as String
              val exchangeService = receiver as SyncService
              // Locks on the same service monitor that ExistsCheckCoroutine holds, so a deletion
              // decision and a mapping lookup never interleave.
              synchronized(exchangeService) { exchangeService.decideDeletion(contactIdentifier, sourceIdentifier, true) }
            }
            13 -> {
              val toBeEncoded = p1 as SerialDescriptor
              val elementIndex = (p2 as Number).toInt()
              val filter = receiver as DescriptorFilter
              // True only for a required element whose own descriptor's e() is true. The value is
              // stored on the filter and also returned.
              val requiredNullable = toBeEncoded.isElementOptional(elementIndex).not() &&
                  toBeEncoded.getElementDescriptor(elementIndex).e()
              filter.requiredNullable = requiredNullable
              requiredNullable
            }
            else -> {
              val focusContext = p1 as Document
              val activationCause = p2 as FocusNode
              val dispatcher = receiver as FocusHostView
              dispatcher.handleFocus(focusContext, activationCause)
            }
        }
