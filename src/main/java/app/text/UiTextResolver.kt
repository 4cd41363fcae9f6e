package app.text

import androidx.compose.runtime.Composer
import app.ui.LokalisierterTechnischerWert

/** Resolves a screen text (UiTexts): a resource with its count and arguments, any other text as it stands. */
object UiTextResolver {
    @JvmStatic
    fun resolve(text: Any?, composer: Composer): String = when (text) {
        is LokalisierterTechnischerWert -> text.menge?.let { t0.d_2.d(text.resource, it, text.argumente.toTypedArray(), composer) }
            ?: t0.d_2.f(text.resource, text.argumente.toTypedArray(), composer)
        else -> text.toString()
    }
}
