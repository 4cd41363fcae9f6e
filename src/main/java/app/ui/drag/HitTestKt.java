/*
 * Reports whether a position falls inside a layout item's on-screen box. It returns false unless
 * both the item's c.o flag and its coordinator's O.o flag are set.
 */
package app.ui.drag;

import S.p_2;

import o0.o_2;
import o0.w_2;

public abstract class HitTestKt {
    public static final boolean containsPoint(LayoutItem layoutItem, long position) {
        if (((p_2) layoutItem).c.o) {
            w_2 coordinator = o_2.f(layoutItem).x.b;
            if (coordinator.O.o) {
                long coordinatorSize = coordinator.e;
                long origin = coordinator.U(0L);
                float left = Y.c_2.d(origin);
                float top = Y.c_2.e(origin);
                int height = (int) (coordinatorSize & 4294967295L);
                float bottom = height + top;
                float x = Y.c_2.d(position);
                // Width is the upper 32 bits of the packed size and height the lower 32. Bounds
                // are inclusive: with origin (10, 20) and a 100 by 50 size, x runs from 10 to 110
                // and y from 20 to 70, so (110, 70) counts as inside.
                if (left <= x && x <= ((int) (coordinatorSize >> 32)) + left) {
                    float y = Y.c_2.e(position);
                    if (top <= y && y <= bottom) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
