/*
 * Fills a rounded-rectangle ShapeDrawable with one colour, then draw strokes the border over it
 * and centres the text on top. Builder implements all three step interfaces and returns itself
 * from each, so the interfaces only limit which call may come next; build copies its fields into a
 * new drawable. A width, height or font size left at -1 is worked out from the bounds when drawn.
 */
package com.pellerio.crew.ui.common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Text drawn centred on a filled rounded rectangle, with an optional border. Made with the chain
 * {@code builder().beginConfig()...endConfig().roundRect(radius)}, then {@code build(text, color)}.
 * The text is white. Without {@code borderColor} the border is a darker shade of the fill colour.
 */
public class TextDrawable extends ShapeDrawable {

    /**
     * Each RGB channel is scaled by this and truncated while alpha is kept, so a channel of 200
     * becomes 180.
     */
    private static final float SHADE_FACTOR = 0.9f;

    private final Paint textPaint;
    private final Paint borderPaint;
    private final String text;
    private final int height;
    private final int width;
    private final int fontSize;
    private final float radius;
    private final int borderThickness;

    private TextDrawable(Builder builder) {
        // The interface chain reaches build only through roundRect, so the shape is set before
        // this runs.
        super(builder.shape);

        text = builder.text;
        height = builder.height;
        width = builder.width;
        fontSize = builder.fontSize;
        radius = builder.radius;
        borderThickness = builder.borderThickness;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(builder.isBold);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // borderColor is a boxed Integer so that null means unset and any int, even 0, can still
        // be chosen as a colour.
        borderPaint.setColor(builder.borderColor != null ? builder.borderColor : getDarkerShade(builder.color));
        borderPaint.setStyle(Paint.Style.STROKE);
        // The default thickness of 0 leaves the border undrawn.
        borderPaint.setStrokeWidth(borderThickness);

        // The fill uses the ShapeDrawable's own paint, which super.draw paints with.
        getPaint().setColor(builder.color);
    }

    private static int getDarkerShade(int color) {
        return Color.argb(Color.alpha(color),
                (int) (SHADE_FACTOR * Color.red(color)),
                (int) (SHADE_FACTOR * Color.green(color)),
                (int) (SHADE_FACTOR * Color.blue(color)));
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill goes down first, so the border and the text are painted over it.
        super.draw(canvas);
        Rect bounds = getBounds();

        if (borderThickness > 0) {
            // The stroke is centred on the path, so the path is inset by half of it to keep the
            // border inside the bounds.
            RectF rect = new RectF(bounds);
            // A thickness of 4 insets the path by 2 on each side, so the stroke runs from the edge
            // to 4 pixels in.
            rect.inset(borderThickness / 2f, borderThickness / 2f);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }

        // Restoring to this count undoes the translate, so later drawing on the canvas is not
        // shifted.
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        int w = width < 0 ? bounds.width() : width;
        int h = height < 0 ? bounds.height() : height;
        // A font size of -1 gives half the smaller side: 100 by 60 gives 30.
        textPaint.setTextSize(fontSize < 0 ? Math.min(w, h) / 2 : fontSize);
        // Ascent is negative, so subtracting the mean of descent and ascent lowers the baseline
        // until the glyphs' middle sits on h / 2: ascent -28 and descent 8 put the baseline at h /
        // 2 + 10.
        canvas.drawText(text, w / 2f, h / 2f - ((textPaint.descent() + textPaint.ascent()) / 2f), textPaint);
        canvas.restoreToCount(count);
    }

    /**
     * A width of -1 is passed on as is, which drawables read as having no intrinsic width.
     */
    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public interface IConfigBuilder {
        IConfigBuilder withBorder(int thickness);

        IConfigBuilder borderColor(int color);

        IConfigBuilder fontSize(int size);

        IConfigBuilder bold();

        IConfigBuilder height(int height);

        IConfigBuilder width(int width);

        IShapeBuilder endConfig();
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        IBuilder roundRect(int radius);
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    private static class Builder implements IConfigBuilder, IShapeBuilder, IBuilder {

        private String text = "";
        private int color = Color.GRAY;
        private Integer borderColor;
        private int borderThickness;
        /**
         * -1 marks unset, for width, height and font size alike.
         */
        private int width = -1;
        private int height = -1;
        private int fontSize = -1;
        private boolean isBold;
        private RoundRectShape shape;
        private float radius;

        @Override
        public IConfigBuilder withBorder(int thickness) {
            borderThickness = thickness;
            return this;
        }

        @Override
        public IConfigBuilder borderColor(int color) {
            borderColor = color;
            return this;
        }

        @Override
        public IConfigBuilder fontSize(int size) {
            fontSize = size;
            return this;
        }

        @Override
        public IConfigBuilder bold() {
            isBold = true;
            return this;
        }

        @Override
        public IConfigBuilder height(int height) {
            this.height = height;
            return this;
        }

        @Override
        public IConfigBuilder width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IBuilder roundRect(int radius) {
            this.radius = radius;
            // Eight values, an x and a y radius for each of the four corners; the null inset and
            // inner radii make the shape solid.
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            shape = new RoundRectShape(radii, null, null);
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            this.text = text;
            this.color = color;
            // The drawable copies the builder's current fields, so one builder can go on making
            // more drawables.
            return new TextDrawable(this);
        }
    }
}
