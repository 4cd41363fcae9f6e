/* Readable alias of androidx.compose.runtime.MutableState; G.p0_2 implements it. */
package compose

interface ValueState : G.h0_2
