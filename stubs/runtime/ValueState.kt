/* Readable alias of androidx.compose.runtime.MutableState; G.p0_2 implements it. */
package runtime

interface ValueState : G.h0_2
