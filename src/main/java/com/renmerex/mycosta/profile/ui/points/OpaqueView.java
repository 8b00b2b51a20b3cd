/*
 * Paints a translucent overlay band: a thin solid black strip on the left edge, low-alpha black
 * across the rest of the width, and a small solid black triangle in the top-left corner. Every
 * constructor calls init, which prepares all three paints and the band's vertical extent once, so
 * onDraw only reads them. Both edges of the band are shifted down by the same central margin taken
 * from a dimension resource.
 */
package com.renmerex.mycosta.profile.ui.points;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renmerex.mycosta.R;

public class OpaqueView extends View {

  /**
   * Black at alpha 50 out of 255, so content underneath stays visible through the wide part of the
   * band.
   */
  private Paint rectanglePaint;
  private Paint linePaint;
  /**
   * Written only in init, so the band always starts exactly at centralMargin.
   */
  private float top;
  private float bottom;
  private Paint trianglePaint;
  private float centralMargin;

  public OpaqueView(Context context) {
    super(context);
    init();
  }

  public OpaqueView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public OpaqueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public OpaqueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {

    rectanglePaint = new Paint();
    rectanglePaint.setStyle(Paint.Style.FILL);
    rectanglePaint.setColor(Color.BLACK);
    rectanglePaint.setAlpha(50);
    rectanglePaint.setAntiAlias(true);

    linePaint = new Paint();
    linePaint.setStyle(Paint.Style.FILL);
    linePaint.setColor(Color.BLACK);
    linePaint.setAntiAlias(true);

    top = 0;
    // Band bottom in pixels, read from a dimension resource; both edges are later offset by
    // centralMargin.
    bottom = getResources().getDimensionPixelSize(R.dimen.points_level_view_height);
    centralMargin = getResources().getDimensionPixelSize(R.dimen.points_box_central_margin);

    trianglePaint = new Paint();
    trianglePaint.setColor(Color.BLACK);
    trianglePaint.setStyle(Paint.Style.FILL);
    trianglePaint.setAntiAlias(true);
  }

  // Draws a fixed-size downward triangle in the top-left corner; position arguments are not used.
  @SuppressLint("DrawAllocation")
  private void drawTriangle(Canvas canvas, Paint paint, float x, float h, int size) {
    int halfWidth = size / 2;

    Path path = new Path();
    // Vertices (15,30), (0,0) and (30,0) give a 30-pixel top edge with the tip 30 pixels below its
    // midpoint, in raw canvas pixels whatever the screen density.
    path.moveTo(15, 30);
    path.lineTo(0, 0);
    path.lineTo(30, 0);
    path.lineTo(15, 30);
    path.close();
    canvas.drawPath(path, paint);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The strip is 4 pixels wide and the translucent fill starts at x=4, so the two never overlap.
    // For example, with margin 10 and bottom 40 both span y 10 to 50.
    canvas.drawRect(0, top + centralMargin, 4, bottom + centralMargin, linePaint);

    canvas.drawRect(4, top + centralMargin, canvas.getWidth(), bottom + centralMargin, rectanglePaint);

    // Drawn last so the triangle sits over both the strip and the fill.
    drawTriangle(canvas, trianglePaint, 32, top, 60);
  }
}
