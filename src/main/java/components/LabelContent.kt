package components

/** The text inside a note label option's button (AttachmentRowContent mode 0): its shown name. */
class LabelContent(
    private val kategorie: String,
    private val text: String,
    private val selected: String?,
    private val kind: Int,
) : (G.p_2, Int) -> Unit {
    override fun invoke(composer: G.p_2, changed: Int) {
        if ((changed and 3) == 2 && composer.B()) {
            composer.P()
            return
        }
        D.r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
    }
}
