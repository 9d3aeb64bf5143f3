/*
 * Builds float PropertyValuesHolder objects for the rotation, translationX and translationY
 * properties, passing the given values through unchanged.
 */
package app.util;

import android.animation.PropertyValuesHolder;

/**
 * Helper factory for creating {@link PropertyValuesHolder} definitions used in property animations
 */
public class PropertyValuesFactory {

    /**
     * The property name is resolved by string to the animated target's matching setter, such as
     * setRotation.
     */
    public static PropertyValuesHolder createRotationHolder(float... values) {
        return PropertyValuesHolder.ofFloat("rotation", values);
    }

    public static PropertyValuesHolder createTranslationXHolder(float... values) {
        return PropertyValuesHolder.ofFloat("translationX", values);
    }

    public static PropertyValuesHolder createTranslationYHolder(float... values) {
        return PropertyValuesHolder.ofFloat("translationY", values);
    }
}
