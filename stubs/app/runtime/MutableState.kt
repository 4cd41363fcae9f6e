/* Readable alias of androidx.compose.runtime.MutableState; G.p0_2 implements it. */
package app.runtime

interface MutableState : G.h0_2
