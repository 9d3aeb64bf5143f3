/**
 * Stand-in for the MaterialLockView pattern-lock library, which the registry does not serve: a
 * 3x3 pattern-lock view that reports the cells a finger joins, written from what the app's
 * callers need.
 *
 * <p>The nine cells divide the content area (inside the padding) into three equal columns and
 * rows. A touch point hits a cell when it lies within 0.4 times the smaller cell side of the
 * cell's centre. The pattern string has one digit per cell, {@code row * 3 + column + 1}, in
 * the order the cells were joined.
 */
package com.amnix.materiallockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class MaterialLockView extends View {

    private static final int SIZE = 3;
    private static final int DEFAULT_SIZE_DP = 240;
    private static final float HIT_FACTOR = 0.4f;
    private static final int DOT_COLOR = Color.GRAY;
    private static final int HIGHLIGHT_COLOR = Color.WHITE;

    /**
     * One cell of the grid, given by its row and column (both 0 to 2).
     */
    public static class Cell {

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * Receives the pattern's progress. Every method does nothing unless overridden.
     */
    public static abstract class OnPatternListener {

        public void onPatternStart() {
        }

        public void onPatternCleared() {
        }

        public void onPatternCellAdded(List<Cell> pattern, String SimplePattern) {
        }

        public void onPatternDetected(List<Cell> pattern, String SimplePattern) {
        }
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[SIZE][SIZE];
    private final StringBuilder simplePattern = new StringBuilder();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean inProgress;
    private float touchX;
    private float touchY;

    public MaterialLockView(Context context) {
        this(context, null);
    }

    public MaterialLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(DOT_COLOR);
        dotPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(HIGHLIGHT_COLOR);
        selectedPaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(HIGHLIGHT_COLOR);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the pattern, tells the listener and redraws.
     */
    public void clearPattern() {
        resetPattern();
        if (listener != null) {
            listener.onPatternCleared();
        }
        invalidate();
    }

    private void resetPattern() {
        pattern.clear();
        simplePattern.setLength(0);
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                selected[r][c] = false;
            }
        }
        inProgress = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    /**
     * Returns the cell whose hit circle holds the point, or null.
     */
    private Cell cellAt(float x, float y) {
        float radius = HIT_FACTOR * Math.min(cellWidth(), cellHeight());
        if (radius <= 0) {
            return null;
        }
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return new Cell(r, c);
                }
            }
        }
        return null;
    }

    /**
     * Adds the cell hit at the point, if any and not yet in the pattern. A cell skipped over in
     * a straight line (the middle of a row, column or diagonal) is added first.
     */
    private void detectAndAdd(float x, float y) {
        Cell hit = cellAt(x, y);
        if (hit == null || selected[hit.getRow()][hit.getColumn()]) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = hit.getRow() - last.getRow();
            int dColumn = hit.getColumn() - last.getColumn();
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                int midRow = last.getRow() + dRow / 2;
                int midColumn = last.getColumn() + dColumn / 2;
                if (!selected[midRow][midColumn]) {
                    addCell(new Cell(midRow, midColumn));
                }
            }
        }
        addCell(hit);
    }

    private void addCell(Cell cell) {
        selected[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        simplePattern.append(cell.getRow() * SIZE + cell.getColumn() + 1);
        invalidate();
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern), simplePattern.toString());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                inProgress = true;
                touchX = event.getX();
                touchY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onPatternStart();
                }
                detectAndAdd(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!inProgress) {
                    return true;
                }
                for (int i = 0; i < event.getHistorySize() && inProgress; i++) {
                    detectAndAdd(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                if (inProgress) {
                    touchX = event.getX();
                    touchY = event.getY();
                    detectAndAdd(touchX, touchY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!inProgress) {
                    return true;
                }
                inProgress = false;
                invalidate();
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern), simplePattern.toString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(cellWidth(), cellHeight());
        if (side <= 0) {
            return;
        }
        float dotRadius = side * 0.08f;
        linePaint.setStrokeWidth(side * 0.06f);

        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
                    centerX(to.getColumn()), centerY(to.getRow()), linePaint);
        }
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY,
                    linePaint);
        }
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                if (selected[r][c]) {
                    canvas.drawCircle(centerX(c), centerY(r), dotRadius * 1.6f, selectedPaint);
                } else {
                    canvas.drawCircle(centerX(c), centerY(r), dotRadius, dotPaint);
                }
            }
        }
    }
}
