/*
 * Kind 1 of EnableResultLambda (a chosen device id), with its constructor, moved out of it so that kind 0 (the
 * Bluetooth permission result) compiles: connectPeer is declared nowhere, and no file says which device it connects
 * or what it writes into the state. This file stays out of the build.
 */
package app.sync

// The constructor of kind 1 in EnableResultLambda:
    /**
     * This constructor and the next differ only in the order of state and context. That order
     * alone selects kind 1 or 0.
     */
    constructor(scope: CoroutineScope, host: CategoryHost, state: MutableState<Any?>, context: Context) :
        this(1, scope, host, state, context)

// The branch of EnableResultLambda.invoke for kind 1:
            else -> {
                val id = value as String
                scope.launch { connectPeer(host, id, state, context) }
            }
