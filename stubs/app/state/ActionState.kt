/* Readable alias of androidx.compose.runtime.MutableState; G.p0_2 implements it. */
package app.state

interface ActionState : G.h0_2
