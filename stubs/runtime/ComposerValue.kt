/* Readable alias of androidx.compose.runtime.MutableState; G.p0_2 implements it. */
package runtime

interface ComposerValue : G.h0_2
