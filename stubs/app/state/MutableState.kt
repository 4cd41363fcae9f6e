/* Readable alias of androidx.compose.runtime.MutableState; G.p0_2 implements it. */
package app.state

interface MutableState : G.h0_2
