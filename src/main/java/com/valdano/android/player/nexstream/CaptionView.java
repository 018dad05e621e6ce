package com.valdano.android.player.nexstream;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.nexstreaming.nexplayerengine.NexClosedCaption;
import com.valdano.android.player.CvpPlayer;
import com.valdano.android.player.closedCaption.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * a renderer view to render the content of a {@link NexClosedCaption} object as CEA-608 caption type.
 */
public class CaptionView extends View {
    private static String TAG = "CVP_NexCaptionRender";

    // scale applied to the render area size
    public static double scale = 0.8;

    //NOTE: linespacing.
    private static double lineHeightFactor = 1.3;

    private static int MAX_CACHE_SIZE = 16000;

    private static Map<String, CellMetrics> metricsCache = new HashMap<String, CellMetrics>();

    private int blockWidth = 0;
    private int blockHeight = 0;
    private int areaX;
    private int areaY;

    private NexClosedCaption caption = null;
    private Paint paint = null;
    private Rect textBounds = new Rect();
    private Rect cellBounds = new Rect();
    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private long lastDrawTime = 0;// ms
    private boolean blank = true;

    /**
     * create a renderer view for CEA-608
     *
     * @param context view context
     */
    public CaptionView(Context context) {
        super(context);
    }

    /**
     * set caption text data to be rendered this view.
     *
     * @param caption caption data and attributes as spec'ed in 608 transcoding data
     */
    public void setCaption(NexClosedCaption caption) {
        this.caption = caption;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
        );
    }

    /**
     * provide the x,y coordinates of the block for this CaptionView
     * on the VideoView surface where the text should be rendered.
     *
     * @param x x position in pixels
     * @param y y position in pixels
     * @param w width in pixels
     * @param h height in pixels
     */
    public void setRenderArea(int x, int y, int w, int h) {
        areaX = x;
        areaY = y;
        blockWidth = (int) (w * scale);
        blockHeight = (int) (h * scale);

        Settings settings = CvpPlayer.getCaptionSetting();
        settings.setBlockWidthAndHeight(blockWidth, blockHeight);

        Log.d(TAG, "SetRenderArea : X = " + areaX + "" + areaY + "" + w + "" + h);
        clearCaption();
        postInvalidate();
    }

    public void clearCaption() {
        if (caption != null) {
            caption.makeBlankData();
            blank = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // don't go any further if we have no caption data
        if (caption == null) {
            return;
        }
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        lastDrawTime = System.currentTimeMillis();
        blank = false;
        paint.reset();

        // get caption settings info
        Settings settings = CvpPlayer.getCaptionSetting();
        // look up cell metrics that have already been calculated for this
        // screen realestate based on the font size factor
        String key = Integer.toString(blockWidth) + "-" + Integer.toString(blockHeight) + "-" + Double.toString(settings.getFontSize().getSizeFactor());
        CellMetrics cellMetrics = metricsCache.get(key);
        if (cellMetrics == null) {
            Log.v(TAG, key + " IS NOT IN DimHash");
            // no cell metrics for this font size and screen realestate currently exist.
            // calculate new metrics and add them to the cache
            int desiredFontSize = 2;
            Rect fontBounds = new Rect();
            int sizedWidth = (int) (blockWidth * settings.getFontSize().getSizeFactor());
            int sizedHeight = (int) (blockHeight * settings.getFontSize().getSizeFactor());
            int bgMaxWidth = sizedWidth / 34;
            int blankHeight = sizedHeight / 16;
            // Start with a small font size and increase it until
            // the height or width constraint is reached
            paint.setTypeface(Settings.CaptionFont.SANS.getCaptionTypeface(0));
            paint.setTextSize(desiredFontSize);
            int lineHeight = (int) paint.getFontSpacing();
            double sepX = Settings.CaptionFont.SANS.getSpacingX();
            paint.getTextBounds(new char[]{'W'}, 0, 1, fontBounds);
            while (lineHeight < blankHeight &&
                    fontBounds.width() * (1 + sepX) < bgMaxWidth) {
                desiredFontSize++;
                paint.setTextSize(desiredFontSize);
                lineHeight = (int) paint.getFontSpacing();
                paint.getTextBounds(new char[]{'W'}, 0, 1, fontBounds);
            }
            desiredFontSize--;

            // now that we have the desired text size, test the measured font bounds against
            // the desired cell size to determine the padding-x needed for each cell
            int paddingX = (int) (fontBounds.width() * settings.getTypeface().getSpacingX());
            int bgWidth = (int) (fontBounds.width() * (1 + settings.getTypeface().getSpacingX()));
            cellMetrics = new CellMetrics(
                    desiredFontSize,
                    paddingX,
                    bgWidth,
                    sizedWidth,
                    sizedHeight,
                    bgMaxWidth,
                    blankHeight);
            metricsCache.put(key, cellMetrics);
            paint.reset();
        } else {
            Log.v(TAG, key);
        }

        // x value of our current draw position in the canvas
        int x;
        // y value of our current draw position in the canvas
        int y;

        // load selected typeface
        Settings.CaptionFont settingsFont = settings.getTypeface();
        paint.setTypeface(settingsFont.getCaptionTypeface(0));
        paint.setTextSize(cellMetrics.textSize);

        // background color of the last drawn character, kept across rows
        int lastBgColor = 0;

        // y base value is the top of the sized screen area
        y = areaY - (cellMetrics.yOffset / 2);
        if (settings.getFontSize() == Settings.CaptionFontSize.SMALLER) {
            y = areaY - (blockHeight / 2);
        }

        char[] letter = {'\0'};
        // loop through all rows
        for (int row = 0; row < 15; row++) {

            // start position of the row
            x = areaX - (cellMetrics.xOffset / 2);
            cellBounds.top = y;
            // initialize our field to the default color so we can handle the first cell
            int bgColor = 0xFFFFFFFF;
            // becomes true once the leading background cell of the row has been handled
            boolean lastPaintedBackgroundCell = false;

            // loop through all columns
            for (int col = 0; col < 32; col++) {

                cellBounds.left = x;
                // draw this character as long as it is not a null, ie: '\0'
                letter[0] = caption.getCharCode(row, col);

                if (letter[0] != 0) {

                    // use the configured background color unless it is DEFAULT
                    if (settings.getBgColor() != Settings.CaptionColor.DEFAULT) {
                        bgColor = settings.getBgColor().getValue();
                    } else {
                        bgColor = caption.getBGColor(row, col).getBGColor();
                    }

                    // if we haven't handled the leading cell of the row yet
                    if (!lastPaintedBackgroundCell) {
                        boolean transparentBg =
                                bgColor == NexClosedCaption.CaptionColor.TRANSPARENT.getBGColor();

                        // draw block if not a space or a transparent character
                        if (!Character.isWhitespace(letter[0]) && !transparentBg) {

                            // set the color for the drawn rectangle/square
                            paint.setColor(bgColor);
                            paint.setAlpha(settings.getBgOpacity().getValue());
                            paint.setStyle(Paint.Style.FILL);

                            // calc the right side of where we draw
                            cellBounds.right = cellBounds.left + cellMetrics.cellWidth;
                            cellBounds.bottom = cellBounds.top + (int) (paint.getFontSpacing() * lineHeightFactor);

                            // draw the rectangle
                            canvas.drawRect(cellBounds, paint);
                            // move x over or we will draw over previous block
                            x = cellBounds.right;

                            // mark the leading block as drawn
                            lastPaintedBackgroundCell = true;

                         // else space and transparent bg optimization
                        } else if ((Character.isWhitespace(letter[0]) && bgColor == NexClosedCaption.CaptionColor.TRANSPARENT.getBGColor())) {
                            // still need to move the drawing position
                            cellBounds.right = cellBounds.left + cellMetrics.cellWidth;
                            // change x for next drawing position
                            x = cellBounds.right;

                        // else advance without drawing a background
                        } else {
                            // need to process most the block width
                            cellBounds.right = cellBounds.left + cellMetrics.cellWidth;
                            // change x for next drawing position
                            x = cellBounds.right;
                            lastPaintedBackgroundCell = true;
                        }
                    }

                    // start actual drawing for this character
                    cellBounds.left = x;
                    paint.setTextSkewX(0.0f);
                    paint.setTypeface(settingsFont.getCaptionTypeface(0));

                    if (caption.isItalic(row, col)) {
                        paint.setTextSkewX(-0.25f);
                        if (caption.isLarge(row, col)) {
                            paint.setTypeface(settingsFont.getCaptionTypeface(1));
                        }
                    } else if (caption.isLarge(row, col)) {
                        paint.setTypeface(settingsFont.getCaptionTypeface(1));
                    }

                    paint.getFontMetricsInt(fontMetrics);

                    // background paint for this cell
                    paint.setColor(bgColor);
                    paint.setAlpha(settings.getBgOpacity().getValue());
                    paint.setStyle(Paint.Style.FILL);

                    if (Character.isWhitespace(letter[0])) {
                        cellBounds.right = cellBounds.left + cellMetrics.cellWidth;
                    } else {
                        // measure the character to size its cell
                        paint.getTextBounds(letter, 0, letter.length, textBounds);
                        cellBounds.right = cellBounds.left + textBounds.width() + cellMetrics.charPadding;
                    }

                    cellBounds.bottom = cellBounds.top + (int) (paint.getFontSpacing() * lineHeightFactor);
                    int fgColor;

                    if (settings.getFgColor() != Settings.CaptionColor.DEFAULT) {
                        fgColor = settings.getFgColor().getValue();
                    } else {
                        // get text color before we reset the paint style
                        fgColor = caption.getFGColor(row, col).getFGColor();
                    }

                    if (NexClosedCaption.CaptionColor.TRANSPARENT.getBGColor() != bgColor) {
                        // draw background rectangle
                        canvas.drawRect(cellBounds, paint);

                        // draw underlines if needed
                        if (caption.isUnderline(row, col)) {
                            paint.setColor(fgColor);
                            paint.setAlpha(settings.getFgOpacity().getValue());
                            canvas.drawLine(cellBounds.left, cellBounds.bottom - fontMetrics.descent,
                                    cellBounds.right, cellBounds.bottom - fontMetrics.descent, paint);
                        }
                    }

                    // draw character
                    paint.setColor(fgColor);
                    paint.setAlpha(settings.getFgOpacity().getValue());
                    if (settings.getEdge() != Settings.CaptionEdge.NONE) {
                        Settings.CaptionEdge edge = settings.getEdge();
                        paint.setShadowLayer(edge.getRadius(), edge.getDx(), edge.getDy(),
                                settings.getEdgeColor().getValue());
                    }

                    // apply the edge style: drop shadow, raised, depressed, uniform
                    Settings.CaptionEdge edgeStyle = settings.getEdge();
                    Settings.CaptionColor edgeColor = settings.getEdgeColor();
                    if (edgeStyle == Settings.CaptionEdge.RAISED) {
                        paint.setShadowLayer(edgeStyle.getRadius(), edgeStyle.getDx(), edgeStyle.getDy(), edgeColor.getDarkerValue());
                    } else if (edgeStyle == Settings.CaptionEdge.DEPRESSED) {
                        paint.setShadowLayer(edgeStyle.getRadius(), edgeStyle.getDx(), edgeStyle.getDy(), edgeColor.getDarkerValue());
                    } else if (edgeStyle == Settings.CaptionEdge.DROP_SHADOW || edgeStyle == Settings.CaptionEdge.UNIFORM) {
                        paint.setShadowLayer(edgeStyle.getRadius(), edgeStyle.getDx(), edgeStyle.getDy(), edgeColor.getValue());
                    }

                    canvas.drawText(letter, 0, letter.length, cellBounds.left,
                            cellBounds.top + (cellBounds.height() - fontMetrics.ascent - fontMetrics.descent) / 2,
                            paint);

                    // second pass with the opposite edge's shadow in a lighter color
                    if (edgeStyle == Settings.CaptionEdge.RAISED) {
                        paint.setShadowLayer(Settings.CaptionEdge.DEPRESSED.getRadius(),
                                Settings.CaptionEdge.DEPRESSED.getDx(), Settings.CaptionEdge.DEPRESSED.getDy(), edgeColor.getLighterValue());
                        canvas.drawText(letter, 0, 1, cellBounds.left,
                                cellBounds.top + (cellBounds.height() - fontMetrics.ascent - fontMetrics.descent) / 2, paint);
                    } else if (edgeStyle == Settings.CaptionEdge.DEPRESSED) {
                        paint.setShadowLayer(Settings.CaptionEdge.RAISED.getRadius(),
                                Settings.CaptionEdge.RAISED.getDx(), Settings.CaptionEdge.RAISED.getDy(), edgeColor.getLighterValue());
                        canvas.drawText(letter, 0, 1, cellBounds.left,
                                cellBounds.top + (cellBounds.height() - fontMetrics.ascent - fontMetrics.descent) / 2, paint);
                    }

                    // move drawing position for next character
                    x = cellBounds.right;
                    // reset the paint shadow settings
                    paint.clearShadowLayer();

                    lastBgColor = bgColor;

                } else if (!lastPaintedBackgroundCell) { // character is null before the leading cell

                    cellBounds.right = cellBounds.left + cellMetrics.blankAdvance;
                    x = cellBounds.right;

                }

            }   // end loop per character

            // track how much x and y I should change for the next block
            if (!lastPaintedBackgroundCell) {
                cellBounds.bottom = cellBounds.top + cellMetrics.blankHeight;
            } else if (!Character.isWhitespace(letter[0]) && lastBgColor != NexClosedCaption.CaptionColor.TRANSPARENT.getBGColor()) {
                cellBounds.left = x;
                paint.setColor(bgColor);
                paint.setAlpha(settings.getBgOpacity().getValue());
                paint.setStyle(Paint.Style.FILL);
                cellBounds.right = cellBounds.left + cellMetrics.cellWidth;
                canvas.drawRect(cellBounds, paint);
            }

            // cellBounds.bottom is top plus cell height (i.e. one line)
            y = cellBounds.bottom;
        }   // end loop per line
    }

    private static class CellMetrics {
        int textSize;
        int xOffset;
        int yOffset;
        int blankAdvance;
        int blankHeight;
        int charPadding;
        int cellWidth;

        public CellMetrics(int textSize, int charPadding, int cellWidth, int xOffset, int yOffset,
                           int blankAdvance, int blankHeight) {
            this.textSize = textSize;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            this.blankAdvance = blankAdvance;
            this.blankHeight = blankHeight;
            this.charPadding = charPadding;
            this.cellWidth = cellWidth;
        }
    }
}
