package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import cn.hzw.doodle.core.IDoodle;

/**
 * Stand-in for the doodle library, which is not served here. Shows the template bitmap, fitted
 * and centred; strokes are drawn by touch on a layer of the template's size, where the brush
 * paints in its colour and size and the eraser clears back to the template. Draws nothing in edit
 * mode. save() hands the template with its strokes to the listener.
 */
public class DoodleView extends View implements IDoodle {
    private static final PorterDuffXfermode CLEAR = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private final Bitmap template;
    private final Bitmap strokes;
    private final Canvas strokeCanvas;
    private final IDoodleListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale = 1, left, top, lastX, lastY;
    private boolean ready;
    private boolean editMode;
    private DoodlePen pen = DoodlePen.BRUSH;
    private DoodleShape shape = DoodleShape.HAND_WRITE;
    private float size = 10;
    private DoodleColor color = new DoodleColor(Color.BLACK);

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        super(context);
        template = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        strokes = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        strokeCanvas = new Canvas(strokes);
        this.listener = listener;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only fits and centres the template here; the library also lets the user zoom, rotate and
        // move it.
        scale = Math.min((float) w / template.getWidth(), (float) h / template.getHeight());
        left = (w - template.getWidth() * scale) / 2;
        top = (h - template.getHeight() * scale) / 2;
        if (!ready && w > 0 && h > 0) {
            ready = true;
            listener.onReady(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        canvas.drawBitmap(template, 0, 0, null);
        canvas.drawBitmap(strokes, 0, 0, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editMode) {
            return false;
        }
        float x = (event.getX() - left) / scale;
        float y = (event.getY() - top) / scale;
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            paint.setStrokeWidth(size);
            paint.setColor(color.color);
            paint.setXfermode(pen == DoodlePen.ERASER ? CLEAR : null);
            strokeCanvas.drawLine(lastX, lastY, x, y, paint);
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    public void save() {
        Bitmap bitmap = template.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(bitmap).drawBitmap(strokes, 0, 0, null);
        // The callback is always null here, unlike the library's save(), which passes one along
        // with the bitmap.
        listener.onSaved(this, bitmap, null);
    }

    public DoodlePen getPen() {
        return pen;
    }

    public void setPen(DoodlePen pen) {
        this.pen = pen;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public DoodleShape getShape() {
        return shape;
    }

    public void setShape(DoodleShape shape) {
        // The shape is stored but not used here: every stroke follows the finger, whereas the
        // library also draws lines, arrows, circles and rectangles.
        this.shape = shape;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public DoodleColor getColor() {
        return color;
    }

    public void setColor(DoodleColor color) {
        this.color = color;
    }
}
