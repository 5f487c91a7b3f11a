/*
 * Builds one styled text by chained append calls, each adding text to a shared
 * SpannableStringBuilder and attaching spans over just the range it added. The nested span and
 * drawable types do the drawing. LabelDrawable paints a label, icon, overlay or loaded image;
 * CenterImageSpan places a drawable on the text line; the gradient, solid-colour and no-underline
 * spans change how the paint draws the text. appendStretchBackground turns text into a bitmap with
 * a stretched background, and for a String source the background arrives later through Glide,
 * after which the view given to setView is invalidated. NetDrawableTarget passes a Glide result
 * into a LabelDrawable in the same way, and getBuilder hands out the live builder.
 */
package com.ixrivex.common_data.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.text.style.UpdateAppearance;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.AppBase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrivex.common_data.utils.ColorResolver;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;

import java.util.ArrayList;

public class CharacterHelper {

  private static final String TAG = "CharacterHelper";
  /**
   * Every append method writes into this one instance, and getBuilder returns it directly, so
   * later appends or clear also change text a caller already holds.
   */
  private final SpannableStringBuilder builder = new SpannableStringBuilder();
  /**
   * Read only when an asynchronous background load finishes in createTextBitmap, so it may be set
   * after the append call; when null, nothing is invalidated.
   */
  private View view;

  /**
   * Drawing checks its sources in a fixed order: an overlay drawable, then a loaded image, then an
   * icon resource or a filled rounded rectangle, with text on top only in the last case.
   */
  public static class LabelDrawable extends Drawable {

    /**
     * When empty, draw skips the text and updateBounds uses the width and height as given instead
     * of sizing from the text.
     */
    String text = "";

    private TextPaint textPaint;
    /**
     * drawText overwrites this with 60% of the label height on every draw, and applyTextStyle
     * copies it back into the paint.
     */
    private int textSize = 30;

    @ColorInt private int textColor = Color.BLACK;

    @DrawableRes private int iconRes = 0;

    /**
     * The defaults also act as markers: updateBounds sizes any dimension still equal to 50 or 30
     * from the text, so an explicit 50 or 30 is treated the same way.
     */
    private int defaultWidth = 50;
    private int defaultHeight = 30;
    private int width = defaultWidth;
    private int height = defaultHeight;
    /**
     * Only setImage reads this.
     */
    private boolean keepAspect = false;

    /**
     * Starts at 0, a fully transparent colour, so the fallback rectangle is invisible until
     * setFillColor is called.
     */
    private int backgroundColor;
    private Paint fillPaint;
    private Drawable iconDrawable;
    private Context context;
    private Drawable overlayDrawable;
    private Drawable imageDrawable;
    /**
     * 0 means no tint. It is applied only when the icon is first created in draw, so a later call
     * does not affect an icon already cached.
     */
    private int tint;
    /**
     * Stays null until some setBounds call, and draw returns before the icon or rectangle while it
     * is null; a drawable built with the one-argument constructor has no bounds yet.
     */
    private RectF bounds;

    /**
     * Removes the 10 px left inset in updateBounds, and nothing sets it back to false.
     */
    private boolean flush;

    public boolean isKeepAspect() {
      return keepAspect;
    }

    /**
     * Creates both paints and applies the default fill and text style, but does not compute
     * bounds.
     */
    public LabelDrawable(Context context) {
      this.context = context;
      if (fillPaint == null) {
        fillPaint = new Paint();
      }
      if (textPaint == null) {
        textPaint = new TextPaint();
      }
      applyFillColor();
      applyTextStyle();
    }

    /**
     * Padding is fixed at 0, so the label area is the full bounds. Text is centred horizontally by
     * subtracting half its measured width from the midpoint, and vertically by placing the
     * baseline a third of the text size below the middle.
     */
    private void drawText(@NonNull Canvas canvas) {
      float padding = 0;
      float labelWidth = bounds.right - bounds.left - (padding * 2);
      float labelHeight = bounds.bottom - bounds.top - (padding * 2);
      // Text starts at 60% of the label height and then shrinks in steps of 5 px until it fits the
      // width or another step would leave no size. For example, height 30 starts at 18.
      textSize = (int) (labelHeight * 0.6f);

      textPaint.setTextSize(textSize);
      float stringWidth = textPaint.measureText(text);

      // Each pass removes 5 px while the size is still above 5. With height 30 the sizes tried are
      // 18, 13, 8 and 3, so very long text can end at 3 px and still overflow.
      while (stringWidth > labelWidth && textPaint.getTextSize() > 5) {
        textPaint.setTextSize(textPaint.getTextSize() - 5);
        stringWidth = textPaint.measureText(text);
      }

      final float xPos = padding + bounds.left + (labelWidth / 2.0f);
      final float yPos = padding + bounds.top + (labelHeight / 2.0f);

      float baseLineY = textPaint.getTextSize() / 3f;

      canvas.drawText(text, xPos - stringWidth / 2, yPos + baseLineY, textPaint);
    }

    private void applyFillColor() {
      fillPaint.setColor(backgroundColor);
    }

    private void applyTextStyle() {
      textPaint.setTextSize(textSize);
      textPaint.setColor(textColor);
      textPaint.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Bounds are computed immediately through setSize, so the drawable can be placed in a span
     * straight away.
     */
    public LabelDrawable(Context context, int width, int height, boolean keepAspect) {
      this(context);
      this.keepAspect = keepAspect;
      setSize(width, height);
    }

    public LabelDrawable(Context context, int width, int height) {
      this(context);
      setSize(width, height);
    }

    /**
     * Recomputes bounds at once. A value equal to the default marker is replaced by a size derived
     * from the text.
     */
    public void setSize(int width, int height) {
      this.width = width;
      this.height = height;
      updateBounds();
    }

    /**
     * The icon is loaded lazily in draw and cached, so changing the resource after the first draw
     * keeps the old icon.
     */
    public void setIconRes(@DrawableRes int img) {
      iconRes = img;
      updateBounds();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
      // An overlay or loaded image replaces all other content, and each draws with its own bounds
      // rather than this drawable's.
      if (overlayDrawable != null) {
        overlayDrawable.draw(canvas);
        return;
      }

      if (imageDrawable != null) {
        imageDrawable.draw(canvas);
        return;
      }

      if (bounds == null) return;

      if (iconRes != 0) {
        if (iconDrawable == null) {
          // The icon's bounds are fixed from the current bounds when it is first created, so later
          // resizing does not move or stretch a cached icon.
          iconDrawable = context.getResources().getDrawable(iconRes);
          if (tint != 0) {
            iconDrawable.setTint(tint);
          }
          iconDrawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        }
        iconDrawable.draw(canvas);
      } else {
        // Corner radius is 10 px in both directions, painted with the fill colour, alpha and
        // colour filter.
        canvas.drawRoundRect(bounds, 10, 10, fillPaint);
      }

      if (TextUtils.isEmpty(text)) return;

      drawText(canvas);
    }

    /**
     * This drawable takes its size from the overlay, the reverse of setOverlayFitted. A null
     * overlay is ignored.
     */
    public void setOverlay(Drawable overlayDrawable) {
      if (overlayDrawable == null) {
        return;
      }

      this.overlayDrawable = overlayDrawable;
      this.setBounds(overlayDrawable.getBounds());
    }

    /**
     * The overlay is stretched to this drawable's current bounds, which are null-sized if none
     * were set yet. A null overlay is ignored.
     */
    public void setOverlayFitted(Drawable overlayDrawable) {
      if (overlayDrawable == null) {
        return;
      }

      this.overlayDrawable = overlayDrawable;
      overlayDrawable.setBounds(getBounds());

    }

    public void setFillColor(@ColorInt int backgroundColor) {
      this.backgroundColor = backgroundColor;
      applyFillColor();
    }

    /**
     * Recomputes this drawable's bounds from size and text first, then fits the overlay to them.
     * The argument must not be null, since unlike the other overlay setters it is not checked.
     */
    public void setOverlayLayout(Drawable overlayDrawable) {
      this.overlayDrawable = overlayDrawable;
      updateBounds();
      overlayDrawable.setBounds(getBounds());
    }

    /**
     * With keepAspect the width follows the image's proportions at the current height. For
     * example, a 200 by 100 image at height 30 gives ratio 2.0 and bounds 0, 0, 60, 30, and the
     * left edge is 0 whatever flush says. A zero intrinsic dimension falls back to updateBounds.
     */
    public void setImage(Drawable resource) {
      imageDrawable = resource;
      if (keepAspect) {
        int w = resource.getIntrinsicWidth();
        int h = resource.getIntrinsicHeight();
        if (w != 0 && h != 0) {
          float ratio = (float) w / h;
          int scaledWidth = (int) (ratio * height);
          setBounds(0, 0, scaledWidth, height);
          resource.setBounds(getBounds());
        } else {
          updateBounds();
          resource.setBounds(getBounds());
        }
      } else {
        updateBounds();
        resource.setBounds(getBounds());
      }
    }

    public void setFlush() {
      this.flush = true;
    }

    /**
     * Right and bottom are absolute edges, so the 10 px left inset takes space out of the given
     * width. Sized from text, with text measuring 40 at paint size 30, the bounds become 10, 0,
     * 60, 45. The paint size used is whatever was last set, including a size left by an earlier
     * drawText.
     */
    public void updateBounds() {
      if (TextUtils.isEmpty(text)) {
        this.setBounds(flush ? 0 : 10, 0, width, height);
      } else {
        float textWidth = textPaint.measureText(text);
        this.setBounds(
            flush ? 0 : 10,
            0,
            width == defaultWidth ? (int) textWidth + 20 : width,
            height == defaultHeight ? (int) (textPaint.getTextSize() * 1.5f) : height);
      }
    }

    /**
     * applyTextStyle also resets the paint size to the textSize field, which discards a size given
     * earlier through setTextSize or setTextSizeRes.
     */
    public void setTextColor(@ColorInt int textColor) {
      this.textColor = textColor;
      applyTextStyle();
    }

    /**
     * Affects only the fill paint, not the text, icon, overlay or image.
     */
    @Override
    public void setAlpha(int alpha) {
      fillPaint.setAlpha(alpha);
    }

    /**
     * Changes only the paint, so it affects sizing in updateBounds. The drawn size still comes
     * from the label height in drawText, and setting it alone does not recompute bounds.
     */
    public void setTextSize(int textSize) {
      textPaint.setTextSize(textSize);
    }

    public void setTextSizeRes(@DimenRes int res) {
      int textSize = context.getResources().getDimensionPixelSize(res);
      textPaint.setTextSize(textSize);
    }

    /**
     * Like setAlpha, this reaches only the rounded rectangle.
     */
    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
      fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
    }

    public void setTint(int tint) {
      this.tint = tint;
    }

    /**
     * Keeps a float copy that draw and drawText use, so bounds set any other way than this method
     * would not reach drawing.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
      super.setBounds(left, top, right, bottom);
      this.bounds = new RectF(left, top, right, bottom);
    }

    /**
     * Bounds are recomputed from the new text straight away, so call this after setSize, setFlush
     * or text-size changes to have them take part.
     */
    public void setText(String text) {
      this.text = text;
      updateBounds();
    }
  }

  /**
   * Line i gets its baseline at (i + 1) * baseLineY + i * yMargin + padding. For example, with
   * baseline 30, margin 14 and padding 24 the lines sit at 54, 98 and 142.
   */
  private void drawLines(
      int padding,
      int yMargin,
      Paint paint,
      Canvas canvas,
      float baseLineY,
      ArrayList<String> contents) {
    int size = contents.size();
    for (int i = 0; i < size; i++) {
      String content = contents.get(i);
      canvas.drawText(content, padding, (i + 1) * baseLineY + i * yMargin + padding, paint);
    }
  }

  /**
   * Wraps the text to fit starBound minus both paddings, sizes a bitmap to the lines, and draws
   * the text over a background chosen by the type of data.
   */
  private Bitmap createTextBitmap(int starBound, String content, ColorResolver colorResolver, Object data) {
    int padding = CommonUtils.dpToPxInt(12);
    int margin = CommonUtils.dpToPxInt(7);
    int maxWidth = starBound;
    float dTotalWidth = maxWidth - padding * 2;
    Bitmap.Config config = Bitmap.Config.ARGB_8888;
    Paint paint = new Paint();
    paint.setTextSize(CommonUtils.spToPx(AppBase.getContext(), 14));
    paint.setAntiAlias(true);
    final ArrayList<String> lines = new ArrayList<>();
    int contentLength = content.length();
    // Width includes both paddings, but it is compared with and capped to the width that already
    // has them removed.
    int realWidth = (int) paint.measureText(content) + padding * 2;
    if (realWidth > dTotalWidth) {
      realWidth = (int) dTotalWidth;
      try {
        int startIndex = 0;
        for (int i = 0; i < contentLength; i++) {
          // Measures the text from the start of the current line up to and including character i,
          // so each pass checks whether one more character still fits.
          float sampleWidth = paint.measureText(content, startIndex, i + 1);

          if (sampleWidth + padding * 2 > dTotalWidth) {
            // 收集当前行
            int endIndex = i - 1;
            // The line stops before character i - 1, which becomes the first character of the next
            // line.
            String line = content.substring(startIndex, endIndex);
            // If the cut would split a surrogate pair, the line is extended by one char to keep
            // the pair together.
            if (!line.isEmpty() && Character.isHighSurrogate(line.charAt(line.length() - 1))) {
              endIndex = i;
              line = content.substring(startIndex, endIndex);
            }
            lines.add(line);
            float width = paint.measureText(content, endIndex, content.length());
            // The tail is added once it fits on one line; it then never overflows again, so the
            // loop ends without adding it a second time.
            if (width + padding * 2 < dTotalWidth) {
              // 剩下的值连一行都不够，直接加上
              lines.add(content.substring(endIndex));
            }
            startIndex = endIndex;
            // 从新行的起点继续测量
            i = endIndex;
          }
        }
      } catch (Exception e) {
        // A failure partway through keeps whatever lines were already collected.
        LogUtils.error(TAG, "drawableToBitmap: ", e);
      }
    } else {
      lines.add(content);
    }

    final int realLineNum = lines.size();
    // The text size is truncated to an int before multiplying. For example, size 40, three lines,
    // margin 20 and padding 30 give 120 + 40 + 60 = 220 px.
    int realHeight = (int) paint.getTextSize() * realLineNum + (realLineNum - 1) * margin + padding * 2;

    Bitmap result = Bitmap.createBitmap(realWidth, realHeight, config);

    final Canvas canvas = new Canvas(result);
    Paint.FontMetrics fm = paint.getFontMetrics();
    // Offset from the top of a text-size-tall box to a baseline that centres the glyphs' full
    // top-to-bottom extent in that box.
    float baseLineY = (fm.bottom - fm.top) / 2 - (fm.bottom) + paint.getTextSize() / 2f;

    // Only type 1 sets a colour, using the second colour; otherwise the paint keeps its default
    // black.
    if (colorResolver.getType() == 1) {
      paint.setColor(colorResolver.getColor2());
    }
    // String data draws the text at once and returns, and Glide repaints the same bitmap later
    // with the background under the text. Integer data draws a drawable resource synchronously.
    // Any other type returns a blank bitmap with no text.
    if (data instanceof String) {
      drawLines(padding, margin, paint, canvas, baseLineY, lines);
      Glide.with(AppBase.getContext())
          .asBitmap()
          .load(data)
          .into(
              new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap bit, @Nullable Transition<? super Bitmap> transition) {
                  // Clears the first-pass text so it does not show through translucent parts of
                  // the background.
                  canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                  // The chunk from the loaded bitmap defines its stretch regions, so the image
                  // stretches to fill the whole text bitmap.
                  byte[] chunk = CommonUtils.createNinePatchChunk(bit);
                  NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(AppBase.getContext().getResources(), new NinePatch(bit, chunk));
                  int height = result.getHeight();
                  int width = result.getWidth();
                  ninePatchDrawable.setBounds(0, 0, width, height);
                  ninePatchDrawable.draw(canvas);
                  drawLines(padding, margin, paint, canvas, baseLineY, lines);
                  // Spans do not notice bitmap changes, so the view must redraw to show the new
                  // background.
                  if (view != null) {
                    view.invalidate();
                  }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {}
              });
    } else if (data instanceof Integer) {
      Drawable drawable = AppBase.getContext().getDrawable((int) data);
      drawable.setBounds(0, 0, result.getWidth(), result.getHeight());
      drawable.draw(canvas);
      drawLines(padding, margin, paint, canvas, baseLineY, lines);
    }
    return result;
  }

  private @ColorInt int resolveColor(@ColorRes int resId) {
    return CommonUtils.getInstance().getAppContext().getResources().getColor(resId);
  }

  /**
   * Empty or null text adds nothing. Each span covers exactly the text just added, and passing a
   * span object that is already attached moves it to this text.
   */
  public CharacterHelper appendWithStyles(String text, CharacterStyle... spanArray) {
    if (TextUtils.isEmpty(text)) return this;
    builder.append(text);
    for (CharacterStyle span : spanArray) {
      builder.setSpan(
          span, builder.length() - text.length(), builder.length(), Spanned.SPAN_INTERMEDIATE);
    }
    return this;
  }

  /**
   * Same as appendWithStyles except for the exclusive-exclusive flag, and it logs the builder once
   * per span.
   */
  public CharacterHelper appendDeleted(String text, CharacterStyle... spanArray) {
    if (TextUtils.isEmpty(text)) return this;
    builder.append(text);
    for (CharacterStyle span : spanArray) {
      LogUtils.debug("processDel", "processDel: " + builder.toString() + builder.length());
      builder.setSpan(
          span,
          builder.length() - text.length(),
          builder.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return this;
  }

  /**
   * Spans are removed before the text, and any exception is printed instead of being thrown.
   */
  public void clear() {
    try {
      builder.clearSpans();
      builder.clear();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setView(View view) {
    this.view = view;
  }

  /**
   * Adds plain text with no span and, unlike the other appends, without the empty check.
   */
  public CharacterHelper append(String string) {
    builder.append(string);
    return this;
  }

  /**
   * The span draws a vertical gradient from the top to the bottom of the line.
   */
  public CharacterHelper appendGradient(String text, @ColorInt int startColor, @ColorInt int endColor) {
    if (TextUtils.isEmpty(text)) return this;

    builder.append(text);

    TwoColorGradientSpan span = new TwoColorGradientSpan(startColor, endColor);

    builder.setSpan(
        span, builder.length() - text.length(), builder.length(), Spanned.SPAN_INTERMEDIATE);
    return this;
  }

  /**
   * Colours are parsed from strings in the span, and the gradient spans the measured width of the
   * text.
   */
  public CharacterHelper appendGradientColors(String text, String[] colors) {
    if (TextUtils.isEmpty(text)) return this;

    builder.append(text);

    LinearGradientTextSpan linearGradientFontSpan =
        new LinearGradientTextSpan(LinearGradientTextSpan.MODE_MEASURED, text, colors);

    builder.setSpan(
        linearGradientFontSpan,
        builder.length() - text.length(),
        builder.length(),
        Spanned.SPAN_INTERMEDIATE);
    return this;
  }

  public CharacterHelper appendImage(ImageSpan image) {
    if (image != null) {
      // A space is the placeholder character that the image replaces on screen.
      builder.append(" ");
      builder.setSpan(image, builder.length() - 1, builder.length(), Spanned.SPAN_INTERMEDIATE);
    }
    return this;
  }

  public CharacterHelper appendDrawable(LabelDrawable drawable) {
    return appendDrawableWithStyle(drawable, null);
  }

  public CharacterHelper appendDrawableWithStyle(LabelDrawable drawable, CharacterStyle style) {
    if (drawable == null) return this;
    CenterImageSpan imageSpan = new CenterImageSpan(drawable);
    // The underscore is a placeholder character for the drawable span. A non-null style is applied
    // to the same character.
    builder.append("_");
    builder.setSpan(imageSpan, builder.length() - 1, builder.length(), Spanned.SPAN_INTERMEDIATE);
    if (style != null) {
      builder.setSpan(style, builder.length() - 1, builder.length(), Spanned.SPAN_INTERMEDIATE);
    }
    return this;
  }

  public CharacterHelper appendColor(String text, @ColorInt int color) {
    return appendWithStyles(text, new ForegroundColorSpan(color));
  }

  public CharacterHelper appendColorSize(String text, @ColorInt int color, @DimenRes int size) {
    return appendWithStyles(
        text,
        new AbsoluteSizeSpan(AppBase.getContext().getResources().getDimensionPixelSize(size)),
        new ForegroundColorSpan(color));
  }

  public CharacterHelper appendClickableColor(String text, @ColorInt int color, ClickableSpan clickableSpan) {
    return appendWithStyles(text, clickableSpan, new ForegroundColorSpan(color));
  }

  public CharacterHelper appendClickable(String text, ClickableSpan clickableSpan) {
    return appendWithStyles(text, clickableSpan);
  }

  public CharacterHelper appendColorSpan(String text, @ColorInt int color) {
    if (TextUtils.isEmpty(text)) return this;
    builder.append(text);
    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
    builder.setSpan(
        foregroundColorSpan,
        builder.length() - text.length(),
        builder.length(),
        Spanned.SPAN_INTERMEDIATE);
    return this;
  }

  /**
   * Type 1 uses one colour resource. Type 2 needs exactly two resources for a gradient. For any
   * other type or count the text is not appended at all.
   */
  public CharacterHelper appendColorRes(String text, ColorResolver colorResolver) {
    if (colorResolver.getType() == 1) {
      int resId = colorResolver.getResId();
      appendColorSpan(text, resolveColor(resId));
    } else if (colorResolver.getType() == 2) {
      Integer resIds[] = colorResolver.getResIds();
      if (resIds.length == 2) {
        appendGradient(text, resolveColor(resIds[0]), resolveColor(resIds[1]));
      }
    }
    return this;
  }

  public CharacterHelper appendColorDefaultSize(String text, @ColorInt int color) {
    // Relative size 0 means no size span, only the colour span.
    return appendColorRelativeSize(text, color, 0);
  }

  public CharacterHelper appendColorRelativeSize(
      String text, @ColorInt int color, float relative) {
    if (TextUtils.isEmpty(text)) return this;
    builder.append(text);
    // A size span is added only for a positive scale other than 1.
    if (!(relative <= 0) && relative != 1) {
      RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(relative);
      builder.setSpan(
          relativeSizeSpan,
          builder.length() - text.length(),
          builder.length(),
          Spanned.SPAN_INTERMEDIATE);
    }
    // This colour span replaces the drawing of the text and centres it vertically within the line.
    SolidColorSpan foregroundColorSpan = new SolidColorSpan(color);
    builder.setSpan(
        foregroundColorSpan,
        builder.length() - text.length(),
        builder.length(),
        Spanned.SPAN_INTERMEDIATE);
    return this;
  }

  public CharacterHelper appendDeletedColor(String text, @ColorInt int strokeColor, float relative) {
    // Adds colour, scale and strikethrough to the same text.
    return appendDeleted(
        text, new ForegroundColorSpan(strokeColor), new RelativeSizeSpan(relative), new StrikethroughSpan());
  }

  public CharacterHelper appendClickableNoUnderline(String text, @ColorInt int color, ClickableSpan clickableSpan) {
    // NoUnderlineSpan turns off the underline a clickable span would otherwise draw.
    return appendWithStyles(text, clickableSpan, new ForegroundColorSpan(color), new NoUnderlineSpan());
  }

  public CharacterHelper appendColorScaled(String text, @ColorInt int color, float scale) {
    return appendWithStyles(text, new ForegroundColorSpan(color), new RelativeSizeSpan(scale));
  }

  public CharacterHelper appendColorResScaled(String text, ColorResolver colorResolver, float scale) {
    if (colorResolver.getType() == 1) {
      int resId = colorResolver.getResId();
      appendColorScaled(
          text,
          CommonUtils.getInstance().getAppContext().getResources().getColor(resId),
          scale);
    } else if (colorResolver.getType() == 2) {
      Integer resIds[] = colorResolver.getResIds();
      if (resIds.length == 2) {
        appendGradientScaled(text, resolveColor(resIds[0]), resolveColor(resIds[1]), scale);
      }
    }
    return this;
  }

  public CharacterHelper appendGradientScaled(
      String text, @ColorInt int startColor, @ColorInt int endColor, float scale) {
    return appendWithStyles(
        text, new TwoColorGradientSpan(startColor, endColor), new RelativeSizeSpan(scale));
  }

  /**
   * Line breaks are removed and the text is still appended, but the whole range is shown as one
   * bitmap. For a String source that bitmap is repainted when the background loads. Empty text
   * after removing line breaks is logged and adds nothing.
   */
  public CharacterHelper appendStretchBackground(Context context, int starBound, String content, ColorResolver colorResolver, Object data) {
    int start = builder.length();
    String s = CommonUtils.removeLineBreaks(content);
    if (TextUtils.isEmpty(s)) {
      LogUtils.info(TAG, "addProcessStretchBg: TextUtils.isEmpty(content) ");
      return this;
    }
    builder.append(s);
    Bitmap bitmap = createTextBitmap(starBound, s, colorResolver, data);

    ImageSpan imageSpan = new ImageSpan(context, bitmap);
    builder.setSpan(imageSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return this;
  }

  /**
   * Returns the live builder, not a copy.
   */
  public SpannableStringBuilder getBuilder() {
    return builder;
  }

  public View getView() {
    return view;
  }

  /**
   * In the default mode the gradient has no horizontal extent and runs top to bottom over the line
   * height. In the measured mode it also spans the text's width plus two spaces, with characters
   * matched by the pattern measured as spaces.
   */
  public static class LinearGradientTextSpan extends CharacterStyle
      implements UpdateAppearance {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_MEASURED = 1;
    private final String text;
    private int[] colors;
    @Nullable private float[] positions;
    private int mode = MODE_DEFAULT;

    public LinearGradientTextSpan(int mode, String text, String[] colors) {
      this(mode, text, colors, null);
    }

    public LinearGradientTextSpan(
        int mode, String text, String[] colors, @Nullable float[] positions) {
      this.mode = mode;
      this.text = text == null ? "" : text;
      // Fewer than two colours, or any string that fails to parse, gives a plain white gradient.
      // Positions are kept only when their count matches the colours.
      if (colors != null && colors.length >= 2) {
        try {
          int[] dColors = new int[colors.length];
          for (int i = 0; i < colors.length; i++) {
            dColors[i] = Color.parseColor(colors[i]);
          }
          this.colors = dColors;
        } catch (Exception e) {
          LogUtils.warn("CharacterHelper", "LinearGradientFontSpan1: ", e);
          this.colors = new int[] { Color.WHITE, Color.WHITE };
        }
        if (positions != null) {
          if (this.colors.length == positions.length) {
            this.positions = positions;
          }
        }
      } else {
        this.colors = new int[] { Color.WHITE, Color.WHITE };
        LogUtils.verbose(
            "CharacterHelper", "LinearGradientFontSpans: colors 颜色数量不足");
      }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
      float startX = 0;
      float width = 0;
      float startY = 0;
      float endY = 0;
      if (mode == MODE_DEFAULT) {
        width = 0;
        endY = paint.descent() - paint.ascent();
      } else {
        width = paint.measureText(" ") * 2 + paint.measureText(text.replaceAll("[\\uD83D\\uDE00-\\uD83D\\uDE4F]", " "));
        endY = paint.descent() - paint.ascent();
      }
      try {
        // Mirror tiling reflects the colours beyond the gradient's end, so text wider or taller
        // than it alternates direction.
        paint.setShader(
            new LinearGradient(
                startX, startY, width, endY, colors, positions, Shader.TileMode.MIRROR));
      } catch (Exception e) {
        LogUtils.error("CharacterHelper", "updateDrawState: ", e);
      }
    }
  }

  /**
   * Draws its text with its own colour at a baseline that centres the glyphs between the line's
   * top and bottom.
   */
  public class SolidColorSpan extends ReplacementSpan implements UpdateAppearance {
    private final int color;

    public SolidColorSpan(int color) {
      this.color = color;
    }

    @Override
    public void draw(
        Canvas canvas,
        CharSequence text,
        int start,
        int end,
        float x,
        int top,
        int y,
        int bottom,
        Paint paint) {
      paint.setColor(color);
      CharSequence span = text.subSequence(start, end);
      // 测量字体高度，以下为画在中间的算法
      Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
      // For example, y 40, ascent -30, descent 8, top 0 and bottom 50 give 29 - 25 = 4, so the
      // baseline moves to 36 and the glyph centre lands at 25, the middle of the line.
      float baseLineY = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2f - (bottom + top) / 2f;
      canvas.drawText(span.toString(), x, y - baseLineY, paint);
    }

    @Override
    public int getSize(
        Paint paint,
        CharSequence text,
        int start,
        int end,
        Paint.FontMetricsInt fontMetricsInt) {
      // Font metrics are left untouched, so the line height still follows the surrounding text.
      return (int) (paint.measureText(text.subSequence(start, end).toString()));
    }
  }

  // 只垂直居中
  public static class CenterImageSpan extends ImageSpan {

    private final String label = "CenterImageSpan";

    public CenterImageSpan(Drawable drawable) {
      super(drawable);
    }

    // 使图片在文字位置垂直居中
    @Override
    public void draw(
        @NonNull Canvas canvas,
        CharSequence text,
        int start,
        int end,
        float x,
        int top,
        int y,
        int bottom,
        @NonNull Paint paint) {

      Drawable b = getDrawable();
      canvas.save();
      Paint.FontMetricsInt fm = paint.getFontMetricsInt();
      // Centres the drawable on the text's vertical midpoint between ascent and descent. For
      // example, y 40, ascent -30, descent 8 and a drawable bottom of 30 give 29 - 15 = 14.
      int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
      canvas.translate(x, transY);
      b.draw(canvas);
      canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
      // The width returned is bounds.right, so a LabelDrawable's 10 px left inset becomes spacing
      // before the image.
      Drawable drawable = getDrawable();
      Rect bounds = drawable.getBounds();
      if (fm != null) {
        Paint.FontMetricsInt fmMetricsInt = paint.getFontMetricsInt();
        int fontH = fmMetricsInt.bottom - fmMetricsInt.top;
        int drH = bounds.bottom - bounds.top;
        // The reported metrics centre the drawable a quarter of the font height above the
        // baseline. For example, font height 40 and drawable height 30 give ascent -25 and descent
        // 5.
        int centerY = fontH / 4;
        int halfDrH = drH / 2;
        int top = -(halfDrH + centerY);
        int bottom = halfDrH - centerY;
        fm.top = fm.ascent = top;
        fm.bottom = fm.descent = bottom;
      }
      return bounds.right;
    }
  }

  /**
   * The gradient runs vertically from y 0 to the line height at x 0, so every glyph on the line
   * shares the same colour change from top to bottom.
   */
  public class TwoColorGradientSpan extends CharacterStyle
      implements UpdateAppearance {
    private int startColor;
    private int endColor;

    public TwoColorGradientSpan(int startColor, int endColor) {
      this.startColor = startColor;
      this.endColor = endColor;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
      paint.setShader(
          new LinearGradient(
              0,
              0,
              0,
              paint.descent() - paint.ascent(),
              startColor,
              endColor,
              Shader.TileMode.MIRROR));
    }
  }

  public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
      // Only turns underlining off and leaves every other paint setting as it is.
      ds.setUnderlineText(false);
    }
  }

  /**
   * Hands a Glide-loaded drawable to a LabelDrawable through setImage, which resizes it, then
   * invalidates the view so the text is laid out again. setTarget must be called before the load
   * finishes, or the result is ignored.
   */
  public static class NetDrawableTarget extends CustomTarget<Drawable> {

    private final String tag = "LoadNetDrawable";
    private LabelDrawable callback;
    private View view;

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
      if (callback != null) {
        callback.setImage(resource);
        if (view != null) {
          view.invalidate();
        }
      }
    }

    public void setTarget(LabelDrawable callback, View view) {
      this.callback = callback;
      this.view = view;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {}
  }
}
