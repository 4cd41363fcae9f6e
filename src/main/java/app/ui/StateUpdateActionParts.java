/*
 * The last mode of StateUpdateAction (kotlinx-serialization's ClassValueCache entry: the serializer its compute
 * function gives for a class, in a CacheEntry), moved out of it so that its modes 0-3 (mode 1 marks the tapped row
 * of the tasks tab) compile: c2.k_2 (CacheEntry) and z.t_2 (ClassValueCache, its compute in field b) are
 * package-private in kotlinx-serialization, so no alias can name them. This file stays out of the build.
 */
package app.ui;

// The branch of StateUpdateAction.invoke for the other modes:
            default -> {
                return new c2.k_2((KSerializer) ((Function1) ((z.t_2) this.source).b).invoke((KClass) this.target));
            }
