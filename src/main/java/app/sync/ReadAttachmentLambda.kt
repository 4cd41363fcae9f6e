package app.sync

import app.crypto.codec.MagnolieEncoder
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import screens.AttachmentFormat

/** Reads an attachment for its export: the content's type, extension and bytes; null when it can't be read. */
class ReadAttachmentLambda(private val anhang: Anhang) : () -> AttachmentFormat? {
    override fun invoke(): AttachmentFormat? = MagnolieEncoder.attachmentFormat(anhang)
}
