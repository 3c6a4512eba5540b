/*
 * Walks each nested class of com.zenratra.view3d.R by reflection and asserts that each of its
 * fields holds the same int as the field of that name in the generated R.
 */
package com.zenratra.gxmb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Field;

/** The hand-written com.zenratra.view3d.R names the same resources as the generated R (res/values/public.xml). */
public class ResourceIdsTest {
    @Test
    public void view3dIdsMatchTheGeneratedOnes() throws ReflectiveOperationException {
        for (Class<?> type : com.zenratra.view3d.R.class.getDeclaredClasses()) {
            // Nested classes are found by their binary name, Outer$Inner. A class missing from the
            // generated R throws here and fails the test.
            Class<?> generated = Class.forName(R.class.getName() + "$" + type.getSimpleName());
            for (Field field : type.getDeclaredFields()) {
                assertEquals(type.getSimpleName() + "." + field.getName(),
                        generated.getField(field.getName()).getInt(null), field.getInt(null));
            }
        }
    }
}
