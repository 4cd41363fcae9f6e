/*
 * Android drag-shadow builder that sizes the shadow from a packed size and a density, and draws it
 * by running drawBlock against the system canvas. onDrawShadow wraps the canvas in a Z.c_2. It
 * then points a fresh drawing scope's state at this density, left-to-right direction, that wrapper
 * and the size. It runs the block between g() and b(), then puts the saved values back.
 */
package app.ui.drag;

import J0.k_2;

import Z.q_2;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ShadowBuilder extends View.DragShadowBuilder {
    public final Function1 drawBlock;
    public final J0.c_2 density;
    public final long size;

    public ShadowBuilder(J0.c_2 density, long size, Function1 drawBlock) {
        this.density = density;
        this.size = size;
        this.drawBlock = drawBlock;
    }

    @Override // android.view.View.DragShadowBuilder
    public final void onDrawShadow(Canvas canvas) {
        b0.b_2 drawScope = new b0.b_2();
        k_2 layoutDirection = k_2.Ltr;
        Canvas emptyCanvas = Z.d_2.a;
        Z.c_2 canvasScope = new Z.c_2();
        canvasScope.a = canvas;
        b0.a_2 drawState = drawScope.c;
        J0.b_2 savedDensity = drawState.a;
        k_2 savedLayoutDirection = drawState.b;
        q_2 savedCanvas = drawState.c;
        long savedSize = drawState.d;
        drawState.a = this.density;
        drawState.b = layoutDirection;
        drawState.c = canvasScope;
        drawState.d = this.size;
        canvasScope.g();
        this.drawBlock.invoke(drawScope);
        canvasScope.b();
        drawState.a = savedDensity;
        drawState.b = savedLayoutDirection;
        drawState.c = savedCanvas;
        drawState.d = savedSize;
    }

    @Override // android.view.View.DragShadowBuilder
    public final void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        long size = this.size;
        float width = Y.f.d(size);
        J0.c_2 density = this.density;
        outShadowSize.set(density.g(width / density.b()), density.g(Y.f.b(size) / density.b()));
        // The touch point is the centre of the shadow, found by integer division, so a 201 by 100
        // shadow is held at (100, 50).
        outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2);
    }
}
