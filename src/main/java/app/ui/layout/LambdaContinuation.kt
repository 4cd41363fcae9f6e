package app.ui.layout

import base.LambdaBase
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/** Element that keeps a [block] of three arguments; [completion] goes to the base class. */
internal class LambdaContinuation(
    completion: Function1<Any?, Any?>,
    private val block: Function3<Any?, Any?, Any?, Any?>,
) : LambdaBase(2, completion), SnapshotWriter
