package app.util;

import android.view.Gravity;
import android.view.View;

/**
 * Utility class to perform frequently used layout components ie. sizes and directions
 * computations (math)
 *
 */
public class LayoutMath {

    /**
     * Gets the horizontal projection of a distance based on a given angle.
     *
     * @param distance the total distance
     * @param degrees  the directional angle
     * @return distance * cos(degrees)
     */
    public static float projectX(float distance, float degrees) {
        // Angles are in degrees, with 0 along +x. For example, distance 10 at 60 degrees gives 5.
        return (float) (distance * Math.cos(Math.toRadians(degrees)));
    }

    /**
     * Gets the vertical projection of a distance based on a given angle.
     *
     * @param distance the total distance
     * @param degrees  the directional angle
     * @return distance * sin(degrees)
     */
    public static float projectY(float distance, float degrees) {
        // Screen y grows downward, so positive angles project downward. For example, distance 10
        // at 30 degrees gives 5.
        return (float) (distance * Math.sin(Math.toRadians(degrees)));
    }

    /**
     * Computes a vertical offset adjustment to compensate for the vertical gravity used
     * in a container.
     *
     * @param gravity  the gravity being used in the container
     * @param laidSize the overall size of the laid out container
     * @param boxSize  the size of the item that is being positioned
     * @return gravity_offset
     */
    public static int getVerticalGravityOffset(int gravity, int laidSize, int boxSize) {
        // Only the vertical bits of gravity are read, and any unmatched value takes the center
        // branch. With laidSize 100 and boxSize 30, TOP gives 0, BOTTOM gives 70, and center
        // gives 70 / 2 = 35.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                return 0;
            case Gravity.BOTTOM:
                return laidSize - boxSize;
            case Gravity.CENTER_VERTICAL:
            default:
                return (laidSize - boxSize) / 2;
        }
    }

    /**
     * Resolves the appropriate layout size for use in a containers
     * {@link View#onMeasure(int, int)} method.
     *
     * @param measureSpec      the measure spec of the container that is suggesting a size
     * @param minimumSuggested the size suggested by the container, used when the spec does not
     *                         fix an exact size
     * @return resolved_size
     */
    public static int resolveMeasureSize(int measureSpec, int minimumSuggested) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        switch (mode) {
            // An exact spec ignores the suggestion entirely.
            case View.MeasureSpec.EXACTLY:
                return View.MeasureSpec.getSize(measureSpec);
            case View.MeasureSpec.AT_MOST:
                // Caps the suggestion at the spec size. For example, AT_MOST 200 with a suggestion
                // of 250 gives 200.
                return Math.min(minimumSuggested,
                        View.MeasureSpec.getSize(measureSpec));
            case View.MeasureSpec.UNSPECIFIED:
            default:
                return minimumSuggested;
        }
    }

    /**
     * Computes a horizontal offset adjustment to compensate for the horizontal gravity used
     * in a container.
     *
     * @param gravity  the gravity being used in the container
     * @param laidSize the overall size of the laid out container
     * @param boxSize  the size of the item that is being positioned
     * @return gravity_offset
     */
    public static int getHorizontalGravityOffset(int gravity, int laidSize, int boxSize) {
        // START and END reduce to LEFT and RIGHT under this mask, regardless of layout direction.
        // The numbers follow the vertical case: 100 and 30 give 0, 70 or 35.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                return 0;
            case Gravity.RIGHT:
                return laidSize - boxSize;
            case Gravity.CENTER_HORIZONTAL:
            default:
                return (laidSize - boxSize) / 2;
        }
    }
}
